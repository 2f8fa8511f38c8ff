/*
 * Maps a tap in the store share grid to a share action on StoreShareActivity, using the grid
 * position to choose the channel.
 */
package com.ixratia.share;

import android.view.View;
import android.widget.AdapterView;

/**
 * 门店分享渠道，顺序同 share_store_targets：朋友圈、微信好友、新浪微博、QQ 好友、短信。
 * 微信和微博要先下载图片，在新线程中分享
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
	private StoreShareActivity activity;

	GridItemClickListener(StoreShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		switch (position) {
		case 0:
		// Positions 0 and 1 are swapped into the WeChat scene value: 0 becomes 1 and 1 becomes 0.
		case 1:
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 1 朋友圈，0 微信好友
					activity.shareToWeixin(position == 0 ? 1 : 0);
				}
			}).start();
			break;
		case 2:
			new Thread(new Runnable() {
				@Override
				public void run() {
					activity.shareToWeibo();
				}
			}).start();
			break;
		case 3:
			// Loads any saved QQ session before checking login, so a stored login is reused
			// instead of asking again.
			activity.restoreTencentSession();
			if (activity.isTencentLoggedIn()) {
				activity.shareToQq();
			} else {
				// Without a valid session it logs in first; sharing then happens after the login
				// completes.
				activity.loginTencent();
			}
			break;
		case 4:
			activity.sendSms();
			break;
		default:
			break;
		}
	}
}
