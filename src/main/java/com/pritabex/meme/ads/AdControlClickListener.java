/*
 * Click handler passing each click straight to handleAdClick on the AdController given at
 * construction.
 */
package com.pritabex.meme.ads;

import android.view.View;

final class AdControlClickListener implements View.OnClickListener
{
  AdControlClickListener(AdController adController)
  {
    this.adController = adController;
  }
  
  public final void onClick(View view)
  {
    this.adController.handleAdClick();
  }
  
  private AdController adController;
}
