/*
 * Confirm handler for the single-wheel picker: it pops the back stack through the parent, then
 * passes the fragment and the item at the wheel's current index to the static notifySelection.
 */
package com.ixratia.fragment;

import com.ixratia.third.spinnerwheel.AbstractWheel;

import android.view.View;

/**
 * 选定一项：关闭选择器并通知选择结果
 */
class SingleWheelCompleteClickListener extends PickerCloseListener {
	private AbstractWheel wheel;

	SingleWheelCompleteClickListener(SingleSpinnerWheelFragment fragment, AbstractWheel wheel) {
		super(fragment);
		this.wheel = wheel;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		SingleSpinnerWheelFragment singleFragment = (SingleSpinnerWheelFragment) fragment;
		SingleSpinnerWheelFragment.notifySelection(singleFragment, singleFragment.items.get(wheel.getCurrentItem()));
	}
}
