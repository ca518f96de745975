/*
 * Puts a colour picker view and two panels in a dialog. Each pick in the view is copied to the new
 * panel, and a tap on that panel passes its colour to the registered listener, if any, then
 * dismisses. setColor on the view does not call the listener, so the panels are filled by hand
 * after both listeners are attached.
 */
package com.pritabex.meme.troll.colorpicker.free;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.pritabex.meme.troll.free.R;

/**
 * Lets the user pick a colour. The old panel shows the initial colour and the new panel the one
 * being picked; tapping the new panel reports that colour and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void onColorChanged(int color);
	}

	private ColorPickerView mColorPicker;
	private ColorPickerPanelView mOldColor;
	private ColorPickerPanelView mNewColor;
	private OnColorChangedListener mListener;

	public ColorPickerDialog(Context context, int initialColor) {
		super(context);
		init(initialColor);
	}

	private void init(int color) {
		setContentView(R.layout.dialog_color_picker);
		setTitle(R.string.dialog_color_picker);

		mColorPicker = (ColorPickerView) findViewById(R.id.color_picker_view);
		mOldColor = (ColorPickerPanelView) findViewById(R.id.old_color_panel);
		mNewColor = (ColorPickerPanelView) findViewById(R.id.new_color_panel);

		mColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
			@Override
			public void onColorChanged(int picked) {
				mNewColor.setColor(picked);
			}
		});
		mNewColor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.onColorChanged(mNewColor.getColor());
				dismiss();
			}
		});

		// The new panel reads the colour back from the view, which rebuilds it from hue,
		// saturation, value and alpha, rather than copying the given int.
		mColorPicker.setColor(color);
		mOldColor.setColor(color);
		mNewColor.setColor(mColorPicker.getColor());
	}

	public void setAlphaSliderVisible(boolean visible) {
		mColorPicker.setAlphaSliderVisible(visible);
		// Hiding the alpha bar forces the view's alpha to opaque, so the new panel is refreshed to
		// match it.
		mNewColor.setColor(mColorPicker.getColor());
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		mListener = listener;
	}
}
