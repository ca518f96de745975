// Stand-in for the ad SDK's controller (the SDK can't be had here). It keeps the state that the
// SDK's helper classes in src/main/java/com/pritabex/meme/ads read and write, shows no ad, plays
// no audio and sends nothing.
package com.pritabex.meme.ads;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

public class AdController {

	interface AdListener {
		void onAdProgress();
	}

	interface AudioAdListener {
		void onAdFinished();
	}

	AdListener adListener;
	AudioAdListener audioAdListener;
	Handler progressHandler;
	Runnable progressRunnable;
	int progressInterval;
	boolean progressStopped;
	boolean progressDisabled;
	AudioManager audioManager;
	int previousVolume;
	MediaPlayer mediaPlayer;
	Context currentContext;
	Context context;
	String sectionId;

	public AdController(Activity activity, String sectionId) {
		this.context = activity;
		this.currentContext = activity;
		this.sectionId = sectionId;
	}

	public void loadAd() {
		AdLog.i("LBAdController", "loadAd: no ads in this build");
	}

	public void loadAudioAd() {
	}

	public void resumeAd() {
	}

	public void pauseAd() {
	}

	public void destroyAd() {
	}

	public void startLoadingAd() {
	}

	public void handleAdClick() {
	}

	void handleInternalClick() {
		handleAdClick();
	}
}
