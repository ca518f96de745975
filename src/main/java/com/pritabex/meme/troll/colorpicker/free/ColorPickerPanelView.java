/*
 * Paints one colour inside a one-pixel grey frame; setColor stores the colour and asks for a
 * redraw.
 */
package com.pritabex.meme.troll.colorpicker.free;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A framed rectangle filled with one colour.
 */
public class ColorPickerPanelView extends View {
	private static final int BORDER_COLOR = 0xFF6E6E6E;

	private int mColor = 0xFF000000;
	private final Paint mPaint = new Paint();

	public ColorPickerPanelView(Context context) {
		super(context);
	}

	public ColorPickerPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPaint.setColor(BORDER_COLOR);
		// The grey fills the whole view first; the colour rectangle, inset one pixel on every
		// side, then leaves only the frame showing.
		canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
		mPaint.setColor(mColor);
		canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, mPaint);
	}

	public void setColor(int color) {
		mColor = color;
		invalidate();
	}

	public int getColor() {
		return mColor;
	}
}
