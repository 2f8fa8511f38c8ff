/*
 * Writes the chosen use type into the order whenever the radio selection changes.
 */
package com.ixratia.activity.shortlease;

import android.widget.RadioGroup;

/**
 * 用车类型：公务用车为 1，私人用车为 0
 */
class UseTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
	private SelectServiceActivity activity;

	UseTypeCheckedListener(SelectServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than the two buttons, such as -1 when the group is cleared, leaves useType
		// unchanged.
		if (checkedId == activity.publicUseButton.getId()) {
			activity.orderInfo.useType = 1;
		} else if (checkedId == activity.privateUseButton.getId()) {
			activity.orderInfo.useType = 0;
		}
	}
}
