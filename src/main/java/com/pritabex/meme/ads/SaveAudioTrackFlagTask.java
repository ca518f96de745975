/*
 * Marks the controller's section as an audio track by storing true under "SD_IS_AUDIOTRACK_" plus
 * sectionId in the private "Preference" store, then calls loadAudioAd.
 */
package com.pritabex.meme.ads;

import android.content.Context;
import android.content.SharedPreferences;

final class SaveAudioTrackFlagTask implements Runnable
{
  SaveAudioTrackFlagTask(AdController adController)
  {
    this.adController = adController;
  }
  
  public final void run()
  {
    // Uses currentContext when set, otherwise context.
    SharedPreferences.Editor editor = (adController.currentContext != null ? adController.currentContext : adController.context).getSharedPreferences("Preference", Context.MODE_PRIVATE).edit();
    editor.putBoolean("SD_IS_AUDIOTRACK_" + this.adController.sectionId, true);
    // commit writes synchronously, so the flag is stored before loadAudioAd starts.
    editor.commit();
    adController.loadAudioAd();
  }
  
  private AdController adController;
}
