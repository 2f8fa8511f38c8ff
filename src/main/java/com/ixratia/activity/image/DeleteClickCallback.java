/*
 * When the deletion is confirmed, removes the current image url and broadcasts it as
 * "com.ixratia.IMAGE_DELETED" with the url under "image_url". The screen then finishes when no
 * images remain, or rebuilds its pages and title.
 */
package com.ixratia.activity.image;

import android.content.Intent;

import com.ixratia.base.DateSelectListener;

/**
 * 确认删除：去掉当前的图片并通知打开者；删完后关闭页面
 */
class DeleteClickCallback extends DateSelectListener {
	private ActivityImagePage activity;

	DeleteClickCallback(ActivityImagePage activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected(boolean selected) {
		// A declined confirmation, or a screen whose pager is not yet set, does nothing.
		if (!selected || activity.viewPager == null) {
			return;
		}
		int index = activity.viewPager.getCurrentItem();
		String url = activity.imageUrls.remove(index);
		activity.broadcastManager.sendBroadcast(new Intent("com.ixratia.IMAGE_DELETED").putExtra("image_url", url));
		if (activity.imageUrls.isEmpty()) {
			activity.finish();
			return;
		}
		// 页面全部重建，停在删除位置（删的是最后一张时停在新的最后一张）
		activity.viewPager.setAdapter(activity.pagerAdapter);
		// For example, with 4 images, deleting index 3 leaves 3 and min(3, 2) gives 2, shown as
		// "3/3". Deleting index 1 keeps index 1, shown as "2/3".
		int current = Math.min(index, activity.imageUrls.size() - 1);
		activity.viewPager.setCurrentItem(current);
		activity.showTitle((current + 1) + "/" + activity.imageUrls.size());
	}
}
