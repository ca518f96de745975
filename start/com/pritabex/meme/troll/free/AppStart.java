/*
 * Runs the app's start-up path on the local machine, with Robolectric as the device, against a
 * GalleryServer named through the meme.server.url property. It opens the manifest's launcher
 * activity, then repeatedly waits up to five seconds for the current screen to start another
 * activity and opens that one, stopping when none is started. After each screen opens, the main
 * looper is idled and the window is drawn into a bitmap saved as a numbered PNG. NATIVE graphics
 * mode is what gives those bitmaps real pixels.
 */
package com.pritabex.meme.troll.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.pritabex.meme.server.GalleryServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on this machine, with Robolectric as the phone (run: mvn test -Dtest=AppStart).
 * Starts the server stand-in and points the app at it, launches the manifest's MAIN/LAUNCHER
 * activity, lets its timer run, opens each activity the app then starts, and writes a PNG of each
 * screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		GalleryServer server = GalleryServer.start(0);
		// Set before the first activity opens, so every screen talks to this server.
		System.setProperty("meme.server.url", server.getUrl());
		System.out.println("Server stand-in at " + server.getUrl());
		try {
			Application app = RuntimeEnvironment.getApplication();
			// The manifest's MAIN/LAUNCHER activity; if there is none, intent is null and the loop
			// never runs.
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			File dir = new File("target/screens");
			dir.mkdirs();
			// n numbers the screens in the order they were opened, which gives the PNG files their
			// order.
			for (int n = 1; intent != null; n++) {
				// asSubclass throws if the intent names a class that is not an Activity.
				Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
				// Runs work the screen posted during setup before it is drawn.
				shadowOf(Looper.getMainLooper()).idle();
				File png = new File(dir, n + "-" + screen.getSimpleName() + ".png");
				snapshot(activity, png);
				System.out.println("Opened " + screen.getSimpleName() + ", screen written to " + png.getAbsolutePath());
				intent = nextStartedActivity(app, 5000);
			}
		} finally {
			// Stops the server even when opening or drawing a screen throws.
			server.stop();
		}
	}

	private static Intent nextStartedActivity(Application app, long waitMs) throws InterruptedException {
		// Wall-clock time, since the screens' timers run in real time.
		long end = System.currentTimeMillis() + waitMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// The application's queue of started activities, where the intent started by the
			// screen just opened is expected to appear.
			Intent started = shadowOf(app).getNextStartedActivity();
			if (started != null)
				return started;
			Thread.sleep(100);
		}
		// Null after the wait ends the loop in start().
		return null;
	}

	private static void snapshot(Activity activity, File png) throws Exception {
		View root = activity.getWindow().getDecorView();
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// Exact measure specs force the decor view to the display's full size, whatever its layout
		// asks for.
		root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, dm.widthPixels, dm.heightPixels);
		Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		// Layout must come before drawing, or the views would draw at zero size.
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
