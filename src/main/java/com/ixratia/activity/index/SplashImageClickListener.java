/*
 * Click handler for one guide page. A tap on the last page opens the index activity; a tap on any
 * other page moves view_pager on to the next page.
 */
package com.ixratia.activity.index;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixratia.R;

/**
 * 点击引导图：翻到下一页，最后一页进入首页
 */
class SplashImageClickListener implements View.OnClickListener {
	private ActivitySplash.SplashPagerAdapter adapter;
	private int position;

	SplashImageClickListener(ActivitySplash.SplashPagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The clicked view's context must be the splash activity, or this cast throws.
		ActivitySplash activity = (ActivitySplash) v.getContext();
		if (position == adapter.getCount() - 1) {
			activity.openIndexActivity();
		} else {
			((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(position + 1);
		}
	}
}
