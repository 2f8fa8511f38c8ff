/*
 * Closes the share screen once its slide-out animation ends.
 */
package com.ixratia.share;

import android.view.animation.Animation;

/**
 * 分享面板滑出后关闭页面
 */
class SlideOutListener implements Animation.AnimationListener {
	private ActivityShared activity;

	SlideOutListener(ActivityShared activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.finish();
		// Called right after finish with 0, 0 so no default exit animation plays after the
		// slide-out.
		activity.overridePendingTransition(0, 0);
	}
}
