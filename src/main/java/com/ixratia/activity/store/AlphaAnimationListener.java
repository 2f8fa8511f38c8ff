/*
 * Makes the search cancel button visible as soon as its fade-in starts, so the fade is seen from
 * the first frame. Other animation events are ignored.
 */
package com.ixratia.activity.store;

import android.animation.Animator;
import android.view.View;

/**
 * 取消按钮淡入开始时显示出来
 */
class AlphaAnimationListener implements Animator.AnimatorListener {
	private ActivityStoreList activity;

	AlphaAnimationListener(ActivityStoreList activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		activity.searchCancel.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
