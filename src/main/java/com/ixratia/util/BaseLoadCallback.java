/*
 * The default hook hands the bitmap back untouched; ImageLoader applies it on every display, cache
 * hits included.
 */
package com.ixratia.util;

import android.graphics.Bitmap;

/**
 * 图片加载回调：图片下载后、显示前可以加工（如缩略图）
 */
public abstract class BaseLoadCallback {

	protected Bitmap afterLoadDone(Bitmap bitmap) {
		return bitmap;
	}
}
