package com.pritabex.meme.ads;

import android.view.MotionEvent;
import android.view.View;

final class TouchCancelListener implements View.OnTouchListener
{
  TouchCancelListener(AdController adController) {}
  
  public final boolean onTouch(View view, MotionEvent motionEvent)
  {
    // Action 3 is MotionEvent.ACTION_CANCEL. Returning false still passes the rewritten event on.
    motionEvent.setAction(3);
    return false;
  }
}
