package com.pritabex.meme.ads;

import android.content.SharedPreferences;

/**
 * Marks this section as having an audio-track ad, then starts loading that ad.
 */
final class SaveAudioTrackFlagTask implements Runnable
{
  SaveAudioTrackFlagTask(AdController adController)
  {
    this.adController = adController;
  }
  
  public final void run()
  {
    // Uses currentContext when set, otherwise context. Mode 0 is private preferences.
    SharedPreferences.Editor localEditor = (adController.currentContext != null ? adController.currentContext : adController.context).getSharedPreferences("Preference", 0).edit();
    localEditor.putBoolean("SD_IS_AUDIOTRACK_" + this.adController.sectionId, true);
    // commit() is synchronous, so the flag is stored before loadAudioAd runs.
    localEditor.commit();
    adController.loadAudioAd();
  }
  
  private AdController adController;
}
