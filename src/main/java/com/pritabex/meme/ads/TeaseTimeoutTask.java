/*
 * Run once the tease time has passed: logs that fact and has the controller start loading the ad.
 */
package com.pritabex.meme.ads;

final class TeaseTimeoutTask implements Runnable
{
  TeaseTimeoutTask(AdController adController)
  {
    this.adController = adController;
  }
  
  public final void run()
  {
    AdLog.i("LBAdController", "Tease Time passed - loading Ad");
    adController.startLoadingAd();
  }
  
  private AdController adController;
}
