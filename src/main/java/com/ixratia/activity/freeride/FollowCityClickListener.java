/*
 * On click, asks the follow fragment to open its city selection; the clicked view is not used.
 */
package com.ixratia.activity.freeride;

import android.view.View;

/**
 * 还没有关注城市时，去选择要关注的城市
 */
class FollowCityClickListener implements View.OnClickListener {
	private FreeFollowFragment fragment;

	FollowCityClickListener(FreeFollowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openCitySelect();
	}
}
