/*
 * Keeps the activity's panelExpanded flag in step with the panel animation by flipping it once the
 * animation ends.
 */
package com.ixratia.activity.store;

import android.animation.Animator;

/**
 * 面板收起或展开的动画结束：记下面板的新状态
 */
class PanelAnimationListener implements Animator.AnimatorListener {
	private ActivityStoreList activity;

	PanelAnimationListener(ActivityStoreList activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The flag is toggled rather than set to a value, so each animation that ends must be a
		// real switch between the two states; while it runs the flag still holds the old state.
		activity.setPanelExpanded(!activity.panelExpanded);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
