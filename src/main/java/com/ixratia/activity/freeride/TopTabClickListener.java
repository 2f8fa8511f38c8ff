/*
 * On click, asks the follow fragment to open its city selection; the clicked view is not used.
 */
package com.ixratia.activity.freeride;

import android.view.View;

/**
 * 点顶部关注的城市名时，修改关注的城市
 */
class TopTabClickListener implements View.OnClickListener {
	private FreeFollowFragment fragment;

	TopTabClickListener(FreeFollowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openCitySelect();
	}
}
