package com.ixratia.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * 控件动画
 */
public class ViewAnimUtil {

	/**
	 * 淡出
	 */
	public static void animateOut(View view, long duration) {
		AlphaAnimation anim = new AlphaAnimation(1f, 0f);
		anim.setDuration(duration);
		view.startAnimation(anim);
	}
}
