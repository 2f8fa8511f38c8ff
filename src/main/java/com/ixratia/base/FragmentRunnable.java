/*
 * Holds a tag, arguments and a listener. When run, it asks the activity to create the fragment for
 * that tag and show it under the same tag.
 */
package com.ixratia.base;

import android.os.Bundle;

/**
 * 按 tag 创建并显示底部弹出的 fragment
 */
class FragmentRunnable implements Runnable {
	private BaseFragmentActivity activity;
	private String tag;
	private Bundle bundle;
	private DateSelectListener listener;

	FragmentRunnable(BaseFragmentActivity activity, String tag, Bundle bundle, DateSelectListener listener) {
		this.activity = activity;
		this.tag = tag;
		this.bundle = bundle;
		this.listener = listener;
	}

	@Override
	public void run() {
		activity.showFragment(tag, -1, activity.createFragment(tag, bundle, listener));
	}
}
