/*
 * Animates each child of a group between its laid-out spot and a point derived from its margins
 * and two shared offsets. The in animation starts each child at that point and slides it home with
 * an overshoot, staggered by index; the out animation runs the path backwards in reverse stagger
 * order, then hides the child and makes it unclickable. initOffset scales the offsets by screen
 * density; until it runs, the defaults 15 and -13 px are used.
 */
package com.ixratia.widget.animation;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Fan-out animations of the tab shell's composer buttons: the buttons fly out from the corner
 * button and back into it.
 */
public class InOutAnimations {

	private static int xOffset = 15;
	private static int yOffset = -13;

	public static void initOffset(Activity activity) {
		float density = activity.getResources().getDisplayMetrics().density;
		// On a density of 3, xOffset becomes 32 and yOffset -26 px.
		xOffset = (int) (10.667 * density);
		yOffset = -(int) (8.667 * density);
	}

	public static Animation getRotateAnimation(float fromDegrees, float toDegrees, int durationMillis) {
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(durationMillis);
		rotate.setFillAfter(true);
		return rotate;
	}

	public static void startAnimationsIn(ViewGroup viewgroup, int durationMillis) {
		int count = viewgroup.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = viewgroup.getChildAt(i);
			child.setVisibility(View.VISIBLE);
			child.setClickable(true);
			// Each child's layout params must be MarginLayoutParams, or this cast throws.
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
			// The start point lies leftMargin - xOffset across and yOffset + bottomMargin down
			// from the child's laid-out position.
			Animation animation = new TranslateAnimation(mlp.leftMargin - xOffset, 0F,
					yOffset + mlp.bottomMargin, 0F);
			animation.setFillAfter(true);
			animation.setDuration(durationMillis);
			// Delays spread over 0 to 100 ms: with 4 children they are 0, 33, 66 and 100 ms; a
			// single child gets none, which also avoids dividing by zero.
			animation.setStartOffset(count > 1 ? (i * 100) / (count - 1) : 0);
			animation.setInterpolator(new OvershootInterpolator(2F));
			child.startAnimation(animation);
		}
	}

	public static void startAnimationsOut(ViewGroup viewgroup, int durationMillis) {
		int count = viewgroup.getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = viewgroup.getChildAt(i);
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
			Animation animation = new TranslateAnimation(0F, mlp.leftMargin - xOffset,
					0F, yOffset + mlp.bottomMargin);
			animation.setFillAfter(true);
			animation.setDuration(durationMillis);
			// Reversed stagger: with 4 children the delays are 133, 100, 66 and 33 ms, so the last
			// child leaves first.
			animation.setStartOffset(count > 1 ? ((count - i) * 100) / (count - 1) : 0);
			animation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation arg0) {
				}

				public void onAnimationRepeat(Animation arg0) {
				}

				public void onAnimationEnd(Animation arg0) {
					// clearAnimation drops the fill-after transform, so the hidden child is back
					// at its layout position for the next in animation.
					child.clearAnimation();
					child.setVisibility(View.GONE);
					child.setClickable(false);
				}
			});
			child.startAnimation(animation);
		}
	}
}
