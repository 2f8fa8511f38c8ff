/*
 * After a download, scales bitmaps wider than the screen down to the screen width, keeping the
 * aspect ratio; narrower bitmaps are returned unchanged.
 */
package com.ixratia.activity.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixratia.util.BaseLoadCallback;

/**
 * 图片下载后按页面宽度缩小再显示
 */
class ImageLoadCallback extends BaseLoadCallback {
	private ImageView image;

	ImageLoadCallback(ActivityImagePage.ZCPagerAdapter adapter, ImageView image) {
		this.image = image;
	}

	@Override
	protected Bitmap afterLoadDone(Bitmap bitmap) {
		int width = image.getResources().getDisplayMetrics().widthPixels;
		if (bitmap.getWidth() <= width) {
			return bitmap;
		}
		// Multiplying before dividing keeps the integer result accurate. For example, 2160 by 1440
		// on a 1080-pixel screen gives 1440 * 1080 / 2160 = 720.
		int height = bitmap.getHeight() * width / bitmap.getWidth();
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
