// Stand-in for the Google AdMob SDK's AdView (the SDK can't be had here): an empty view that
// shows no ad and sends nothing.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}
}
