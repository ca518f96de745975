/*
 * When playback ends, restores the music stream to the controller's saved previousVolume, releases
 * the controller's player if present, notifies the audio ad listener if one is set, and then sets
 * the player field to null so null checks like this one treat the released player as absent.
 */
package com.pritabex.meme.ads;

import android.media.AudioManager;
import android.media.MediaPlayer;

final class MediaCompletionHandler implements MediaPlayer.OnCompletionListener
{
  MediaCompletionHandler(AdController adController)
  {
    this.adController = adController;
  }
  
  public final void onCompletion(MediaPlayer mediaPlayer)
  {
    // The music volume is reset to previousVolume before anything else runs.
    adController.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, adController.previousVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    if (adController.mediaPlayer != null) {
      adController.mediaPlayer.release();
    }
    if (adController.audioAdListener != null) {
      adController.audioAdListener.onAdFinished();
    }
    adController.mediaPlayer = null;
  }
  
  private AdController adController;
}
