/*
 * Checks TouchManager and Vector2D against hand-traced touch sequences built with
 * GalleryActivityTest.ev. Then checks that DBAdapter finds prompt records by message and upload
 * records by day, and still holds both after a close and reopen.
 */
package com.pritabex.meme.troll.free;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT;
import static android.view.MotionEvent.ACTION_POINTER_UP;
import static android.view.MotionEvent.ACTION_UP;
import static com.pritabex.meme.troll.free.GalleryActivityTest.ev;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.pritabex.meme.troll.db.free.DBAdapter;
import com.pritabex.meme.troll.touch.free.TouchManager;
import com.pritabex.meme.troll.touch.free.Vector2D;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the editor's gestures and its once-only records rest on. */
@RunWith(RobolectricTestRunner.class)
public class EditorRulesTest {

	@Test
	public void touchManagerTracksFingersByIdAndGivesScaleAndClockwiseTurn() {
		TouchManager t = new TouchManager(2);
		t.update(ev(ACTION_DOWN, 0, 10, 10));
		// find(0) returns (10, 10) from the down, so moveDelta(0) is (15, 30) - (10, 10) = (5,
		// 20).
		t.update(ev(ACTION_MOVE, 0, 15, 30));
		assertEquals(1, t.getPressCount());
		assertVector(5, 20, t.moveDelta(0));
		// Pointer index 1 sits in the action bits. Id 1 is new to find, so its previous position
		// copies its current one.
		t.update(ev(ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 0, 15, 30, 115, 30));
		assertEquals(2, t.getPressCount());
		assertVector(0, 0, t.moveDelta(1)); // a finger that just landed has not moved
		t.update(ev(ACTION_MOVE, 0, 15, 30, 15, 230));
		// now = (15, 230) - (15, 30) = (0, 200) and before = (115, 30) - (15, 30) = (100, 0). That
		// gives a length ratio of 2 and an angle of PI/2 from atan2.
		Vector2D now = t.getVector(0, 1), before = t.getPreviousVector(0, 1);
		assertEquals(2, now.getLength() / before.getLength(), 1e-6);
		assertEquals(Math.PI / 2, Vector2D.getSignedAngleBetween(before, now), 1e-6); // clockwise on screen
		assertEquals(-Math.PI / 2, Vector2D.getSignedAngleBetween(now, before), 1e-6);
		// With no index bits the action index is 0. Id 0 is skipped and id 1 moves into slot 0,
		// with its previous position read from its own last position.
		t.update(ev(ACTION_POINTER_UP, 0, 15, 30, 15, 230)); // the first finger lifts
		assertEquals(1, t.getPressCount());
		assertVector(0, 0, t.moveDelta(0)); // the second finger, now first, does not jump
		t.update(ev(ACTION_MOVE, 1, 20, 240));
		assertVector(5, 10, t.moveDelta(0));
		t.update(ev(ACTION_UP, 1, 20, 240));
		// The final check crosses the ±PI seam. The difference of atan2 values, about -2PI + 0.02,
		// is wrapped by adding 2PI, which leaves 0.02.
		assertEquals(0, t.getPressCount());
		// a small clockwise turn across the left-pointing axis stays small
		assertEquals(0.02, Vector2D.getSignedAngleBetween(new Vector2D(-1, 0.01f), new Vector2D(-1, -0.01f)), 1e-4);
	}

	@Test
	public void databaseFindsPromptsByMessageAndUploadsByDayAndKeepsThem() {
		Context app = RuntimeEnvironment.getApplication();
		DBAdapter db = new DBAdapter(app).open();
		assertEquals(0, db.getMessage("RageComic").getCount());
		db.insertMessage("1", "RageComic");
		db.insertPhoto("Rage Meme Photo Free", "01022024");
		// The day key matches no message, and the message matches no photo.
		assertEquals(0, db.getMessage("01022024").getCount());
		assertEquals(0, db.getPhoto("02022024").getCount());
		assertEquals(0, db.getPhoto("RageComic").getCount());
		db.close();
		// A new adapter on the same app still sees both rows, so they are kept in the database
		// itself.
		db = new DBAdapter(app).open();
		assertEquals(1, db.getMessage("RageComic").getCount());
		Cursor day = db.getPhoto("01022024");
		assertTrue(day.moveToFirst());
		assertEquals("Rage Meme Photo Free", day.getString(day.getColumnIndexOrThrow(DBAdapter.KEY_NAME)));
		assertEquals(1, day.getCount());
		db.close();
	}

	private static void assertVector(float x, float y, Vector2D v) {
		assertEquals(x, v.getX(), 1e-6);
		assertEquals(y, v.getY(), 1e-6);
	}
}
