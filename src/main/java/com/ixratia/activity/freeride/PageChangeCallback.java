/*
 * Keeps the top radio group in step with the pager and refreshes the follow page whenever that
 * page is selected.
 */
package com.ixratia.activity.freeride;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 翻页时选中顶部对应的一项；翻到关注页时读出关注的城市并加载它们的车
 */
class PageChangeCallback implements ViewPager.OnPageChangeListener {
	private ActivityFreeMain activity;
	private RadioGroup group;
	private ActivityFreeMain.SectionsPagerAdapter adapter;

	PageChangeCallback(ActivityFreeMain activity, RadioGroup group, ActivityFreeMain.SectionsPagerAdapter adapter) {
		this.activity = activity;
		this.group = group;
		this.adapter = adapter;
	}

	@Override
	public void onPageSelected(int position) {
		((RadioButton) group.getChildAt(position)).setChecked(true);
		// Index 1 is the follow page. Its fragment can still be null, and when it exists it
		// refreshes on every selection of that page, not only the first.
		if (position == 1 && adapter.getFollowFragment() != null) {
			adapter.getFollowFragment().refresh();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
