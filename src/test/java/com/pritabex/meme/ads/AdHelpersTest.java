/*
 * Drives two ad controller helpers directly under Robolectric. One is the progress task, which
 * calls the listener's onAdProgress through a main-looper Handler. The other is the completion
 * handler that ends an audio ad. Each test sets the controller's fields by hand, calls the helper,
 * and then reads the shared counter.
 */
package com.pritabex.meme.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AdHelpersTest {

	private final AdController controller = new AdController(Robolectric.buildActivity(Activity.class).get(), "section");
	/**
	 * Counts listener callbacks. JUnit builds a fresh instance for each test, so the count starts
	 * at 0 every time.
	 */
	private int calls;

	@Test
	public void progressTicksEachIntervalUntilStoppedOrDisabled() {
		controller.adListener = new AdController.AdListener() {
			public void onAdProgress() {
				calls++;
			}
		};
		controller.progressHandler = new Handler(Looper.getMainLooper());
		controller.progressRunnable = new AdProgressTask(controller);
		controller.progressInterval = 5;
		controller.progressRunnable.run();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// The direct run gives one call and the task's repost gives one more within the idle
		// window. With an interval of 5, ticks are about five seconds apart.
		assertEquals(2, calls);
		controller.progressStopped = true;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// The repost still queued from before must not call the listener once progressStopped is
		// set.
		assertEquals(2, calls);
		controller.progressStopped = false;
		controller.progressDisabled = true;
		controller.progressRunnable.run();
		assertEquals(2, calls);
	}

	@Test
	public void audioCompletionRestoresTheVolumeAndReleasesThePlayer() {
		AudioManager audio = (AudioManager) controller.context.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
		controller.audioManager = audio;
		// The stream is at 2 and the saved volume is 7, so the check below can tell a restore from
		// a no-op.
		controller.previousVolume = 7;
		MediaPlayer player = new MediaPlayer();
		controller.mediaPlayer = player;
		controller.audioAdListener = new AdController.AudioAdListener() {
			public void onAdFinished() {
				calls++;
			}
		};
		new MediaCompletionHandler(controller).onCompletion(player);
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertNull(controller.mediaPlayer);
		assertEquals(1, calls);
	}
}
