/*
 * Holds a colour as hue, saturation, value and alpha and draws it as three touch areas. The
 * rectangles of these areas are recomputed from the current size before each draw and each
 * touch-down. A touch-down chooses the area to track, and only that area follows the finger until
 * it lifts. Each pick changes one or two components, redraws and reports the full colour to the
 * listener.
 */
package com.pritabex.meme.troll.colorpicker.free;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A saturation/value square, a hue bar on its right and, when enabled, an alpha bar below.
 * Touching a part and dragging sets that component of the colour.
 */
public class ColorPickerView extends View {
	private static final int NONE = 0, SAT_VAL = 1, HUE = 2, ALPHA = 3;
	private static final int BORDER_COLOR = 0xFF6E6E6E;

	private float mHue = 0f;
	private float mSat = 0f;
	private float mVal = 0f;
	private int mAlpha = 0xFF;
	private boolean mShowAlpha = false;
	/**
	 * Set on touch-down and cleared on up or cancel, so a drag keeps editing the area it began in
	 * even after the finger leaves it, and pick clamps the value to that area's edges.
	 */
	private int mTracking = NONE;
	private ColorPickerDialog.OnColorChangedListener mListener;

	private final float mDensity;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mSatValRect = new RectF();
	private final RectF mHueRect = new RectF();
	private final RectF mAlphaRect = new RectF();

	public ColorPickerView(Context context) {
		this(context, null);
	}

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = context.getResources().getDisplayMetrics().density;
	}

	public void setOnColorChangedListener(ColorPickerDialog.OnColorChangedListener listener) {
		mListener = listener;
	}

	public int getColor() {
		return Color.HSVToColor(mAlpha, new float[] { mHue, mSat, mVal });
	}

	/**
	 * Sets the colour shown, without calling the listener.
	 */
	public void setColor(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		mHue = hsv[0];
		mSat = hsv[1];
		mVal = hsv[2];
		mAlpha = Color.alpha(color);
		invalidate();
	}

	/**
	 * Hiding the alpha bar makes the colour fully opaque.
	 */
	public void setAlphaSliderVisible(boolean visible) {
		mShowAlpha = visible;
		if (!visible)
			mAlpha = 0xFF;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED)
			width = (int) (300 * mDensity);
		// At density 2 with no width limit, width is 600 px and the wanted height is 480 px, which
		// resolveSize then fits to the parent's height limit.
		int height = (int) (width * 0.8f);
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	private void layoutParts() {
		// Sizes are dp times density. When shown, the alpha bar is 24 dp tall, and its height plus
		// the 10 dp gap is taken off the bottom before the hue bar and the square are placed.
		float pad = 8 * mDensity, gap = 10 * mDensity, bar = 30 * mDensity;
		float right = getWidth() - pad, bottom = getHeight() - pad;
		if (mShowAlpha) {
			mAlphaRect.set(pad, bottom - bar * 0.8f, right, bottom);
			bottom = mAlphaRect.top - gap;
		} else {
			mAlphaRect.setEmpty();
		}
		mHueRect.set(right - bar, pad, right, bottom);
		mSatValRect.set(pad, pad, mHueRect.left - gap, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		layoutParts();
		RectF r = mSatValRect;
		mPaint.setStyle(Paint.Style.FILL);
		int pureHue = Color.HSVToColor(new float[] { mHue, 1f, 1f });
		mPaint.setShader(new LinearGradient(r.left, r.top, r.right, r.top, 0xFFFFFFFF, pureHue, Shader.TileMode.CLAMP));
		canvas.drawRect(r, mPaint);
		// Over the white-to-hue fill, a transparent-to-black gradient darkens downwards, so the
		// square shows every saturation and value of the current hue.
		mPaint.setShader(new LinearGradient(r.left, r.top, r.left, r.bottom, 0x00000000, 0xFF000000, Shader.TileMode.CLAMP));
		canvas.drawRect(r, mPaint);
		drawBorder(canvas, r);
		// Saturation maps to x and inverted value to y: sat 0.5 and val 1 on a 200 px square whose
		// left edge is at 16 puts the ring at x 116 on the top edge.
		float cx = r.left + mSat * r.width(), cy = r.top + (1f - mVal) * r.height();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2 * mDensity);
		mPaint.setColor(0xFFDDDDDD);
		canvas.drawCircle(cx, cy, 5 * mDensity, mPaint);

		r = mHueRect;
		// Stops at 0, 60 and so on up to 360 degrees span the whole hue circle from top to bottom,
		// ending on red again.
		int[] hues = new int[7];
		for (int i = 0; i < hues.length; i++)
			hues[i] = Color.HSVToColor(new float[] { i * 60f, 1f, 1f });
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setShader(new LinearGradient(r.left, r.top, r.left, r.bottom, hues, null, Shader.TileMode.CLAMP));
		canvas.drawRect(r, mPaint);
		drawBorder(canvas, r);
		drawMarker(canvas, r.left, r.top + mHue / 360f * r.height(), r.right, r.top + mHue / 360f * r.height());

		if (mShowAlpha) {
			r = mAlphaRect;
			int rgb = getColor() & 0x00FFFFFF;
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(0xFFCCCCCC);
			canvas.drawRect(r, mPaint);
			mPaint.setShader(new LinearGradient(r.left, r.top, r.right, r.top, rgb, 0xFF000000 | rgb, Shader.TileMode.CLAMP));
			canvas.drawRect(r, mPaint);
			drawBorder(canvas, r);
			float ax = r.left + mAlpha / 255f * r.width();
			drawMarker(canvas, ax, r.top, ax, r.bottom);
		}
	}

	private void drawBorder(Canvas canvas, RectF r) {
		mPaint.setShader(null);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(1);
		mPaint.setColor(BORDER_COLOR);
		canvas.drawRect(r, mPaint);
	}

	private void drawMarker(Canvas canvas, float x0, float y0, float x1, float y1) {
		mPaint.setShader(null);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(3 * mDensity);
		mPaint.setColor(0xFF1C1C1C);
		canvas.drawLine(x0, y0, x1, y1, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Outside this method the rectangles are only set in onDraw, so they are recomputed
			// for the current size before hit-testing.
			layoutParts();
			if (mSatValRect.contains(x, y))
				mTracking = SAT_VAL;
			else if (mHueRect.contains(x, y))
				mTracking = HUE;
			else if (mShowAlpha && mAlphaRect.contains(x, y))
				mTracking = ALPHA;
			else
				mTracking = NONE;
			// fall through: the touch point itself is picked
		case MotionEvent.ACTION_MOVE:
			// Returning false on a touch-down outside every area declines the gesture, so the view
			// gets none of its later events.
			if (mTracking == NONE)
				return false;
			pick(x, y);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTracking = NONE;
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void pick(float x, float y) {
		if (mTracking == SAT_VAL) {
			mSat = fraction(x, mSatValRect.left, mSatValRect.right);
			mVal = 1f - fraction(y, mSatValRect.top, mSatValRect.bottom);
		} else if (mTracking == HUE) {
			mHue = 360f * fraction(y, mHueRect.top, mHueRect.bottom);
		} else if (mTracking == ALPHA) {
			// x across the bar maps to 0..255; the midpoint gives 127.5, which rounds to 128.
			mAlpha = Math.round(255 * fraction(x, mAlphaRect.left, mAlphaRect.right));
		}
		invalidate();
		if (mListener != null)
			mListener.onColorChanged(getColor());
	}

	private static float fraction(float value, float from, float to) {
		// An empty or inverted span returns 0 instead of dividing by zero; otherwise the clamp
		// keeps drags past an edge at 0 or 1.
		if (to <= from)
			return 0f;
		return Math.max(0f, Math.min(1f, (value - from) / (to - from)));
	}
}
