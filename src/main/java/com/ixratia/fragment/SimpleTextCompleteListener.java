/*
 * Confirm handler for the text picker: after the inherited pop it wraps the selected adapter
 * string in a new DaiItem and hands it to the fragment's listener, doing nothing more when the
 * listener is null.
 */
package com.ixratia.fragment;

import android.view.View;

import com.ixratia.model.DaiItem;
import com.ixratia.third.spinnerwheel.AbstractWheel;

/**
 * 选定小时数：关闭选择器并把所选的数字作为一项交给 listener
 */
class SimpleTextCompleteListener extends PickerCloseListener {
	private SimpleTextSpinnerWheelFragment.SimpleTextAdapter adapter;
	private AbstractWheel wheel;

	SimpleTextCompleteListener(SimpleTextSpinnerWheelFragment fragment, SimpleTextSpinnerWheelFragment.SimpleTextAdapter adapter,
			AbstractWheel wheel) {
		super(fragment);
		this.adapter = adapter;
		this.wheel = wheel;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		SimpleTextSpinnerWheelFragment textFragment = (SimpleTextSpinnerWheelFragment) fragment;
		if (textFragment.listener != null) {
			DaiItem item = new DaiItem();
			// The wheel position passes through the adapter's clampIndex before it indexes items;
			// only displayName is set on the new item.
			item.displayName = adapter.items[adapter.clampIndex(wheel.getCurrentItem())];
			textFragment.listener.onItemSelected(item);
		}
	}
}
