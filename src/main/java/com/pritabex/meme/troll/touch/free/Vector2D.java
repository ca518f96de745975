package com.pritabex.meme.troll.touch.free;

/**
 * A mutable 2D vector in screen coordinates (y grows downwards).
 */
public class Vector2D {
	private float x;
	private float y;

	public Vector2D() {
	}

	public Vector2D(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	/**
	 * Adds other to this vector in place and returns this.
	 */
	public Vector2D add(Vector2D other) {
		x += other.getX();
		y += other.getY();
		return this;
	}

	public Vector2D set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Vector2D set(Vector2D other) {
		return set(other.getX(), other.getY());
	}

	public float getLength() {
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * The angle in radians that turns a onto b, in (-PI, PI]. In screen coordinates a positive
	 * angle is a clockwise turn, the same sense as Matrix.postRotate: from (1,0) to (0,1) gives
	 * PI/2.
	 */
	public static float getSignedAngleBetween(Vector2D a, Vector2D b) {
		double angle = Math.atan2(b.getY(), b.getX()) - Math.atan2(a.getY(), a.getX());
		if (angle > Math.PI)
			angle -= 2 * Math.PI;
		else if (angle <= -Math.PI)
			angle += 2 * Math.PI;
		return (float) angle;
	}
}
