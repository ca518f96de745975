package com.pritabex.meme.ads;

import android.view.MotionEvent;
import android.view.View;

final class TouchCancelListener implements View.OnTouchListener
{
  TouchCancelListener(AdController adController) {}
  
  public final boolean onTouch(View view, MotionEvent motionEvent)
  {
    // Returning false still passes the rewritten event on.
    motionEvent.setAction(MotionEvent.ACTION_CANCEL);
    return false;
  }
}
