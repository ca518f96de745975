// Stand-in for the ad SDK's logger (the SDK can't be had here): writes to the Android log.
package com.pritabex.meme.ads;

import android.util.Log;

final class AdLog {

	static void i(String tag, String message) {
		Log.i(tag, message);
	}

	static void e(String tag, String message) {
		Log.e(tag, message);
	}

	static void printStackTrace(String tag, Exception e) {
		Log.e(tag, "", e);
	}
}
