/*
 * While the controller's progress is neither stopped nor disabled, calls onAdProgress and reposts
 * progressRunnable after progressInterval seconds (an interval of 5 gives 5000 ms), forming a
 * repeating timer; an exception is logged, and if onAdProgress threw, nothing is reposted.
 */
package com.pritabex.meme.ads;

final class AdProgressTask implements Runnable
{
  AdProgressTask(AdController adController)
  {
    this.adController = adController;
  }
  
  public final void run()
  {
    try
    {
      if ((!this.adController.progressStopped) && (!adController.progressDisabled))
      {
        AdLog.i("LBAdController", "onAdProgress triggered");
        this.adController.adListener.onAdProgress();
        this.adController.progressHandler.postDelayed(this.adController.progressRunnable, 1000 * this.adController.progressInterval);
      }
      return;
    }
    catch (Exception exception)
    {
      AdLog.e("LBAdController", "error when onAdProgress triggered");
      AdLog.printStackTrace("LBAdController", exception);
    }
  }

  private AdController adController;
}
