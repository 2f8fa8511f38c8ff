/*
 * Toggles the side menu when its title is clicked, but only when the fragment's host is
 * ActivityIndex; under any other host the click does nothing.
 */
package com.ixratia.activity.index;

import android.view.View;

/**
 * 点击菜单标题收起菜单
 */
class TitleClickListener implements View.OnClickListener {
	private FragmentLeftMenu fragment;

	TitleClickListener(FragmentLeftMenu fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.getActivity() instanceof ActivityIndex) {
			((ActivityIndex) fragment.getActivity()).toggleMenu();
		}
	}
}
