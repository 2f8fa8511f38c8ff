/*
 * Handles pinch zoom and drag on one page image by changing the view's scale and translation
 * directly. When the image is zoomed, or two fingers are down, it stops the parent pager from
 * taking the gesture.
 */
package com.ixratia.activity.image;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 两指缩放图片（1 到 3 倍），放大后单指拖动；未放大时把滑动留给翻页
 */
class ImageTouchListener implements View.OnTouchListener {
	private static final float MAX_SCALE = 3f;

	private ImageView image;
	/**
	 * A startDistance of zero means no pinch is active; startScale is the scale the image had when
	 * the second finger went down.
	 */
	private float startDistance;
	private float startScale;
	/**
	 * These hold the last raw screen position for pan deltas. Raw coordinates are used because
	 * view-local ones would shift as the translation moves the view.
	 */
	private float lastX, lastY;

	ImageTouchListener(ImageView image) {
		this.image = image;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = distance(event);
			startScale = image.getScaleX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() >= 2 && startDistance > 0) {
				// The new scale is the start scale times the ratio of current to starting finger
				// distance, clamped to 1 through 3. For example, from scale 1, fingers going from
				// 100 to 250 pixels apart give 2.5, and going to 400 would give 4, which is
				// clamped to 3.
				float scale = Math.max(1f, Math.min(MAX_SCALE, startScale * distance(event) / startDistance));
				image.setScaleX(scale);
				image.setScaleY(scale);
				// At scale 1 the offset is reset, so an unzoomed image sits back in place.
				if (scale == 1f) {
					image.setTranslationX(0);
					image.setTranslationY(0);
				}
			} else if (image.getScaleX() > 1f) {
				image.setTranslationX(image.getTranslationX() + event.getRawX() - lastX);
				image.setTranslationY(image.getTranslationY() + event.getRawY() - lastY);
			}
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting a finger ends the pinch; if the image is still zoomed, later moves with the
			// remaining finger pan it.
			startDistance = 0;
			break;
		default:
			break;
		}
		// The parent may intercept only when the image is unzoomed and just one finger is down, so
		// a plain swipe still turns pages.
		boolean zoomed = image.getScaleX() > 1f || event.getPointerCount() >= 2;
		v.getParent().requestDisallowInterceptTouchEvent(zoomed);
		// Returning true keeps the rest of the gesture coming to this listener.
		return true;
	}

	private static float distance(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
