/*
 * A plain mutable holder with no logic: each field is read or written only through its own
 * accessor, and nothing checks ranges or keeps the fields consistent with each other. Primitive
 * fields start at zero, so a new object has scale 0, angle 0 and no flips until they are set.
 * Text, row count and text colour have setters only.
 */
package com.pritabex.meme.troll.touch.free;

import android.graphics.Bitmap;

/**
 * The state of one sticker on the editor: its bitmap and source drawable, kind (0 meme, 1 comic,
 * 2 text), position and size, gesture scale and angle, colour adjustments and flip flags.
 */
public class ImageObject {
	private Bitmap bitmap;
	/**
	 * Boxed, so that an unset id can be told apart from a real one; the setter takes an int and
	 * autoboxes it.
	 */
	private Integer drawableImageId;
	/**
	 * Stored as given; nothing here limits it to the three kinds.
	 */
	private int type;
	private int x;
	private int y;
	private int width;
	private int height;
	private float scale;
	private float angle;
	/**
	 * dr, dg, db, brightes and contrast are stored unchanged, and nothing here limits their
	 * ranges.
	 */
	private float dr;
	private float dg;
	private float db;
	private float brightes;
	private float contrast;
	/**
	 * Kept as an int rather than a boolean; the setters accept any value, not only 0 and 1.
	 */
	private int flipFlag;
	private int flipVerticalFlag;
	private String text;
	private int numberofRows;
	private int textColor;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Null until setDrawableImageId is called, so callers fall back to the stored bitmap.
	 */
	public Integer getDrawableImageId() {
		return drawableImageId;
	}

	public void setDrawableImageId(int drawableImageId) {
		this.drawableImageId = drawableImageId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public float getDr() {
		return dr;
	}

	public void setDr(float dr) {
		this.dr = dr;
	}

	public float getDg() {
		return dg;
	}

	public void setDg(float dg) {
		this.dg = dg;
	}

	public float getDb() {
		return db;
	}

	public void setDb(float db) {
		this.db = db;
	}

	public float getBrightes() {
		return brightes;
	}

	public void setBrightes(float brightes) {
		this.brightes = brightes;
	}

	public float getContrast() {
		return contrast;
	}

	public void setContrast(float contrast) {
		this.contrast = contrast;
	}

	/**
	 * 0 means not flipped horizontally, 1 flipped.
	 */
	public int getFlipFlag() {
		return flipFlag;
	}

	public void setFlipFlag(int flipFlag) {
		this.flipFlag = flipFlag;
	}

	/**
	 * 0 means not flipped vertically, 1 flipped.
	 */
	public int getFlipVerticalFlag() {
		return flipVerticalFlag;
	}

	public void setFlipVerticalFlag(int flipVerticalFlag) {
		this.flipVerticalFlag = flipVerticalFlag;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setNumberofRows(int numberofRows) {
		this.numberofRows = numberofRows;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
}
