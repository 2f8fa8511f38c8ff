/*
 * Turns to the filter page whose index matches the checked button's position among the group's
 * children.
 */
package com.ixratia.activity.shortlease;

import android.widget.RadioGroup;

/**
 * 点击筛选栏的按钮时翻到对应的筛选页
 */
class FilterBarCheckedListener implements RadioGroup.OnCheckedChangeListener {
	private FilterFragment fragment;

	FilterBarCheckedListener(FilterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int index = group.indexOfChild(group.findViewById(checkedId));
		// The index is -1 when no direct child has that id, and the page does not change then.
		if (fragment.viewPager != null && index >= 0) {
			fragment.viewPager.setCurrentItem(index);
		}
	}
}
