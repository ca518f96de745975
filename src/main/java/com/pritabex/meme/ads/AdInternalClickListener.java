package com.pritabex.meme.ads;

import android.view.View;

/**
 * Sends clicks to the controller through a static call, not through handleAdClick.
 */
final class AdInternalClickListener implements View.OnClickListener
{
  AdInternalClickListener(AdController adController)
  {
    this.adController = adController;
  }
  
  public final void onClick(View view)
  {
    AdController.access$3100(this.adController);
  }
  
  private AdController adController;
}
