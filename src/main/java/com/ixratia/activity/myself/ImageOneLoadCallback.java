/*
 * Shrinks a downloaded bitmap to the width of the first photo view, keeping its aspect ratio.
 */
package com.ixratia.activity.myself;

import android.graphics.Bitmap;

import com.ixratia.util.BaseLoadCallback;

/**
 * 点评照片下载后按照片框的宽度缩小再显示
 */
class ImageOneLoadCallback extends BaseLoadCallback {
	private ActivityOrderComment activity;

	ImageOneLoadCallback(ActivityOrderComment activity) {
		this.activity = activity;
	}

	@Override
	protected Bitmap afterLoadDone(Bitmap bitmap) {
		int width = activity.photoViewOne.getWidth();
		if (width <= 0 || bitmap.getWidth() <= width) {
			return bitmap;
		}
		// The height is scaled with integer math. For example, a 1200x900 bitmap for a 600-pixel
		// view becomes 600x450. A view not yet laid out (width 0) or a narrower bitmap is returned
		// unchanged.
		return Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
	}
}
