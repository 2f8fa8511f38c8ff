/*
 * Turns the pager to the index of the checked button among the group's children, so the button
 * order must follow the page order.
 */
package com.ixratia.activity.freeride;

import android.widget.RadioGroup;

/**
 * 选中顶部的一项时翻到对应的页
 */
class CheckedChangeCallback implements RadioGroup.OnCheckedChangeListener {
	private ActivityFreeMain activity;

	CheckedChangeCallback(ActivityFreeMain activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.pager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
	}
}
