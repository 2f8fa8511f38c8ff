/*
 * Marks the indicator dot for the selected banner page. The position is passed through unchanged,
 * so the dot indexes must match the page indexes.
 */
package com.ixratia.activity.index;

import android.support.v4.view.ViewPager;

/**
 * 翻页时点亮对应的小点
 */
class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
	private FragmentMain fragment;

	BannerPageChangeListener(FragmentMain fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		fragment.pilotLamp.setSelectedIndex(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
