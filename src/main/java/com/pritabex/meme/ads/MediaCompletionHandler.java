package com.pritabex.meme.ads;

import android.media.MediaPlayer;

/**
 * When playback ends, puts the volume back, frees the player, then tells the listener.
 */
final class MediaCompletionHandler implements MediaPlayer.OnCompletionListener
{
  MediaCompletionHandler(AdController adController)
  {
    this.adController = adController;
  }
  
  public final void onCompletion(MediaPlayer mediaPlayer)
  {
    // Stream 3 is AudioManager.STREAM_MUSIC. It is reset to previousVolume before anything else
    // runs.
    adController.audioManager.setStreamVolume(3, adController.previousVolume, 8);
    if (adController.mediaPlayer != null) {
      adController.mediaPlayer.release();
    }
    if (adController.audioAdListener != null) {
      adController.audioAdListener.onAdFinished();
    }
    AdController.access$1000(adController, null);
  }
  
  private AdController adController;
}
