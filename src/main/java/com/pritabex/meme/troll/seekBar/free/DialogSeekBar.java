package com.pritabex.meme.troll.seekBar.free;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pritabex.meme.troll.free.R;

public class DialogSeekBar extends Dialog {

	int progressSeek;
	private SeekBar mSeekBar;
	private TextView mValueText;
	private TextView maxValueText;
	private TextView minValueText;

	private int mCurrentValue;
	private ICustomDialogEventListener onCustomDialogEventListener;
	private int MAX_VALUE = 200;
	private int MIN_VALUE = 0;
	private LinearLayout mContent;

	String NameDialog = "";

	public interface ICustomDialogEventListener {
		public void customDialogEvent(int progress);
	}

	public DialogSeekBar(Context context,
			ICustomDialogEventListener onCustomDialogEventListener,
			int mCurrentValue, int maxVal, String NameDialog) {
		super(context);

		this.onCustomDialogEventListener = onCustomDialogEventListener;
		this.mCurrentValue = mCurrentValue;
		this.MAX_VALUE = maxVal;
		this.NameDialog = NameDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seekbar_dialog);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mContent = new LinearLayout(getContext());

		// To set value using SeekBar

		mSeekBar = (SeekBar) findViewById(R.id.seekbar_piker);

		// The max must be set before the progress, because SeekBar clamps progress to the current
		// max, which defaults to 100; a starting value of 150 would become 100.
		mSeekBar.setMax(MAX_VALUE);
		// The listener is attached only after this, so the initial value is not passed to
		// onProgressChanged, which also writes to mValueText, still unassigned here.
		mSeekBar.setProgress(mCurrentValue);
		mSeekBar.setOnSeekBarChangeListener(yourSeekBarListener);

		maxValueText = (TextView) findViewById(R.id.max_value);
		maxValueText.setText(Integer.toString(MAX_VALUE));

		minValueText = (TextView) findViewById(R.id.min_value);
		minValueText.setText(Integer.toString(MIN_VALUE));

		mValueText = (TextView) findViewById(R.id.current_value);
		mValueText.setText(Integer.toString(mCurrentValue));

		setTitle(NameDialog);

		Button btnOk = (Button) findViewById(R.id.your_dialog_button);
		btnOk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// make customDialogEvent with current seekBar value
				onCustomDialogEventListener.customDialogEvent(mSeekBar.getProgress());
				dismiss();
			}

		});
	}

	// All Listeners
	SeekBar.OnSeekBarChangeListener yourSeekBarListener = new SeekBar.OnSeekBarChangeListener() {

		// When progress level changed (call when you move Seek bar left or
		// right )
		public void onProgressChanged(SeekBar seekBark, int progress,
				boolean fromUser) {
			progressSeek = progress;
			mValueText.setText(Integer.toString(progress));
		}

		// Notification that the user has started a touch gesture (call when you
		// just touch the seek bar)
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		// Notification that the user has finished a touch gesture (call when
		// you remove your finger)
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

	};

}
