/*
 * Runs two one-shot view animations: a fade to transparent over a given time, and a 400 ms fade-in
 * played together with a slide up from 60 dp below.
 */
package com.ixratia.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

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

	/**
	 * 内容从下方滑入并淡入
	 */
	public static void startAnimation(View view) {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new AlphaAnimation(0f, 1f));
		// 60 times the density turns 60 dp into pixels, so on a density of 2 the view starts 120
		// px lower and moves up to its place.
		set.addAnimation(new TranslateAnimation(0, 0, view.getResources().getDisplayMetrics().density * 60, 0));
		set.setDuration(400);
		view.startAnimation(set);
	}
}
