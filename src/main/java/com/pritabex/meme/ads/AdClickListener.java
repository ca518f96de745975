/*
 * Routes every click on the attached view to the AdController's handleAdClick; the clicked view is
 * ignored.
 */
package com.pritabex.meme.ads;

import android.view.View;

final class AdClickListener implements View.OnClickListener
{
  AdClickListener(AdController adController)
  {
    this.adController = adController;
  }
  
  public final void onClick(View view)
  {
    this.adController.handleAdClick();
  }
  
  private AdController adController;
}
