/*
 * Icon-and-text menu adapter built with the fragment's host activity as its context, so the
 * fragment must be attached when this adapter is constructed.
 */
package com.ixratia.activity.index;

/**
 * 首页左侧菜单列表
 */
class LeftMenuAdapter extends HelpCenterAdapter {

	LeftMenuAdapter(FragmentLeftMenu fragment, String[] names, int[] icons) {
		super(fragment.getActivity(), names, icons);
	}
}
