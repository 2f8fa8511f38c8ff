/*
 * Switches between typed and picked brand and model. Checking shows the two input fields and hides
 * the two picked-value views; unchecking does the reverse. The checked state is also kept in
 * leaseOrder.customCar.
 */
package com.ixratia.activity.longlease;

import android.view.View;
import android.widget.CompoundButton;

/**
 * 勾选自定义车型时改为输入品牌和车型，取消时回到从列表中选择
 */
class CustomCarCheckListener implements CompoundButton.OnCheckedChangeListener {
	private ActivityLongLeaseMain activity;

	CustomCarCheckListener(ActivityLongLeaseMain activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.leaseOrder.customCar = isChecked;
		// input and picked are always opposite, so exactly one of the two pairs is visible at a
		// time.
		int input = isChecked ? View.VISIBLE : View.GONE;
		int picked = isChecked ? View.GONE : View.VISIBLE;
		activity.brandInput.setVisibility(input);
		activity.modelInput.setVisibility(input);
		activity.brandValue.setVisibility(picked);
		activity.modelValue.setVisibility(picked);
	}
}
