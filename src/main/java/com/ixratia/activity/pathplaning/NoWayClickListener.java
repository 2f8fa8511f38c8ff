/*
 * When the hint is tapped, switches the pager of the hosting ActivityPathPlaning to page index 2;
 * the cast fails under any other activity.
 */
package com.ixratia.activity.pathplaning;

import android.view.View;

/**
 * 距离很近或没有公交路线时的提示：点击转到步行路线
 */
class NoWayClickListener implements View.OnClickListener {
	private BuslineFragment fragment;

	NoWayClickListener(BuslineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		((ActivityPathPlaning) fragment.getActivity()).viewPager.setCurrentItem(2);
	}
}
