/*
 * Keeps the filter tab bar in step with the pager: each selected page checks the radio button at
 * the same index in the group.
 */
package com.ixratia.activity.shortlease;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 翻页时选中筛选栏中对应的按钮
 */
class FilterPageChangeListener implements ViewPager.OnPageChangeListener {
	private FilterFragment fragment;
	private RadioGroup group;

	FilterPageChangeListener(FilterFragment fragment, RadioGroup group) {
		this.fragment = fragment;
		this.group = group;
	}

	/**
	 * The page index is used directly as a child index, so the group's children must all be
	 * RadioButtons in page order; for example, page 2 checks child 2.
	 */
	@Override
	public void onPageSelected(int position) {
		((RadioButton) group.getChildAt(position)).setChecked(true);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
