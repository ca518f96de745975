/*
 * Checks the app's shell under Robolectric: the splash timer opening the menu, leaving the splash
 * before its timer ends, the menu buttons and the seek bar dialog. It also provides running(), a
 * stack scan of other threads that OnlineGalleryTest uses to wait for a screen's background work
 * to end.
 */
package com.pritabex.meme.troll.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;

import com.pritabex.meme.troll.seekBar.free.DialogSeekBar;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

	@Test
	public void splashOpensTheMenuWhenItsTimerRunsOut() throws Exception {
		// The timer runs in real time, so the loop sleeps, idles the main looper and checks for a
		// started activity, for at most 100 rounds of 100 ms.
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void splashLeftBeforeItsTimerEndsStopsTheTimerAndOpensNothing() throws Exception {
		ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
		// Destroys the splash right after it is set up, before the timer can have finished.
		splash.pause().stop().destroy();
		// Waits up to five seconds for every run() in the splash class or its inner classes to
		// end.
		for (int i = 0; i < 50 && running(SplashScreenActivity.class); i++)
			Thread.sleep(100);
		assertFalse(running(SplashScreenActivity.class));
		// Idles afterwards so any task posted before the end would have run and started an
		// activity.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	/** True while another thread is inside a run() of the class or one of its inner classes. */
	static boolean running(Class<?> c) {
		// Scans the stacks of every live thread except the caller's for a frame named run whose
		// class is c or a nested class of c, e.g. c's name followed by "$1".
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
			for (StackTraceElement e : t.getValue())
				if (t.getKey() != Thread.currentThread() && e.getMethodName().equals("run")
						&& (e.getClassName().equals(c.getName()) || e.getClassName().startsWith(c.getName() + "$")))
					return true;
		return false;
	}

	@Test
	public void eachMenuOptionOpensItsScreen() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// Each click adds an intent to the menu's started queue, and each call below takes the
		// oldest one off it.
		menu.findViewById(R.id.menuopt1).performClick();
		assertEquals(GalleryActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.menuopt2).performClick();
		assertEquals(OnlineGalleryActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void seekBarDialogReportsTheValueSetWhenOkIsPressed() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// An array lets the anonymous listener write the value back; -1 means nothing has been
		// reported yet.
		final int[] reported = {-1};
		DialogSeekBar.ICustomDialogEventListener listener = new DialogSeekBar.ICustomDialogEventListener() {
			public void customDialogEvent(int progress) {
				reported[0] = progress;
			}
		};
		DialogSeekBar dialog = new DialogSeekBar(activity, listener, 20, 150, "Size");
		dialog.show();
		((SeekBar) dialog.findViewById(R.id.seekbar_piker)).setProgress(120);
		dialog.findViewById(R.id.your_dialog_button).performClick();
		assertEquals(120, reported[0]);
		assertFalse(dialog.isShowing());

		// OK without moving the bar reports the value the bar shows
		DialogSeekBar untouched = new DialogSeekBar(activity, listener, 25, 100, "Size");
		untouched.show();
		untouched.findViewById(R.id.your_dialog_button).performClick();
		// The untouched bar reports the start value it was created with.
		assertEquals(25, reported[0]);
	}
}
