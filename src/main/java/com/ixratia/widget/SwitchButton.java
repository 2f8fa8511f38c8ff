package com.ixratia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Two-state switch: the knob image sits left when off and right when on; a click flips it and
 * tells the listener.
 */
public class SwitchButton extends ImageView implements View.OnClickListener {

	public interface OnSwitchListener {
		void onSwitched(boolean isSwitchOn);
	}

	private boolean mSwitchOn;
	private OnSwitchListener mListener;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_START);
		setOnClickListener(this);
	}

	public void setOnSwitchListener(OnSwitchListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		mSwitchOn = !mSwitchOn;
		setScaleType(mSwitchOn ? ScaleType.FIT_END : ScaleType.FIT_START);
		if (mListener != null) {
			mListener.onSwitched(mSwitchOn);
		}
	}
}
