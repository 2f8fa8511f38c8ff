/*
 * Colors the tab underline once its slide animation ends, but only when the flag says the move
 * started from a non-bus tab.
 */
package com.ixratia.activity.pathplaning;

import android.view.animation.Animation;

/**
 * 下划线移到选中的页签后：从驾车、步行页签进入时下划线这时才上色
 */
class TabAnimationListener implements Animation.AnimationListener {
	private ActivityPathPlaning activity;

	TabAnimationListener(ActivityPathPlaning activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (activity.isNonBusTab) {
			activity.cursorView.setBackgroundColor(activity.selectedColor);
			// Clearing the flag makes the color apply once for each such entry.
			activity.isNonBusTab = false;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
