package com.pritabex.meme.troll.touch.free;

import android.view.MotionEvent;

/**
 * Keeps the current and previous position of up to maxNumberOfTouchPoints fingers, in pointer
 * index order. Fingers are matched between events by pointer id, so a finger that appears, or
 * whose index shifts when another one lifts, never produces a jump.
 */
public class TouchManager {
	private final int maxNumberOfTouchPoints;
	private Vector2D[] points;
	private Vector2D[] previousPoints;
	private int[] ids;

	public TouchManager(int maxNumberOfTouchPoints) {
		this.maxNumberOfTouchPoints = maxNumberOfTouchPoints;
		points = new Vector2D[maxNumberOfTouchPoints];
		previousPoints = new Vector2D[maxNumberOfTouchPoints];
		ids = new int[maxNumberOfTouchPoints];
	}

	public void update(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL) {
			clear();
			if (action != MotionEvent.ACTION_DOWN)
				return;
		}
		int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		Vector2D[] newPoints = new Vector2D[maxNumberOfTouchPoints];
		Vector2D[] newPrevious = new Vector2D[maxNumberOfTouchPoints];
		int[] newIds = new int[maxNumberOfTouchPoints];
		int slot = 0;
		for (int i = 0; i < event.getPointerCount() && slot < maxNumberOfTouchPoints; i++) {
			if (i == lifted)
				continue;
			int id = event.getPointerId(i);
			Vector2D current = new Vector2D(event.getX(i), event.getY(i));
			Vector2D before = find(id);
			newPoints[slot] = current;
			newPrevious[slot] = new Vector2D().set(before != null ? before : current);
			newIds[slot] = id;
			slot++;
		}
		points = newPoints;
		previousPoints = newPrevious;
		ids = newIds;
	}

	private Vector2D find(int id) {
		for (int i = 0; i < maxNumberOfTouchPoints; i++) {
			if (points[i] != null && ids[i] == id)
				return points[i];
		}
		return null;
	}

	private void clear() {
		for (int i = 0; i < maxNumberOfTouchPoints; i++) {
			points[i] = null;
			previousPoints[i] = null;
		}
	}

	public int getPressCount() {
		int count = 0;
		for (Vector2D point : points) {
			if (point != null)
				count++;
		}
		return count;
	}

	/**
	 * Current minus previous position of finger index; zero if that finger is not down.
	 */
	public Vector2D moveDelta(int index) {
		return difference(previousPoints[index], points[index]);
	}

	/**
	 * The vector from finger indexA to finger indexB, at their current positions.
	 */
	public Vector2D getVector(int indexA, int indexB) {
		return difference(points[indexA], points[indexB]);
	}

	/**
	 * The vector from finger indexA to finger indexB, at their previous positions.
	 */
	public Vector2D getPreviousVector(int indexA, int indexB) {
		return difference(previousPoints[indexA], previousPoints[indexB]);
	}

	private static Vector2D difference(Vector2D from, Vector2D to) {
		if (from == null || to == null)
			return new Vector2D();
		return new Vector2D(to.getX() - from.getX(), to.getY() - from.getY());
	}
}
