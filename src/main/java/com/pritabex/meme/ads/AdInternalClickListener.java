package com.pritabex.meme.ads;

import android.view.View;

/**
 * Sends clicks to the controller's handleInternalClick, not to handleAdClick.
 */
final class AdInternalClickListener implements View.OnClickListener
{
  AdInternalClickListener(AdController adController)
  {
    this.adController = adController;
  }
  
  public final void onClick(View view)
  {
    this.adController.handleInternalClick();
  }
  
  private AdController adController;
}
