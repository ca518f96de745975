// Stand-in for the AppFireworks tracking SDK (it can't be had here): tracks and sends nothing.
package com.appfireworks.android.track;

import android.content.Context;

public class AppTracker {

	public static void pause(Context context) {
	}

	public static void closeSession(Context context, boolean finished) {
	}
}
