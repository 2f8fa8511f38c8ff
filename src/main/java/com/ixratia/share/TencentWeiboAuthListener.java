/*
 * Handles Tencent Weibo authorization for ActivityShared: on success stores the access token and
 * sends the share; on failure, a missing app or a version mismatch it shows the same failure
 * toast.
 */
package com.ixratia.share;

import android.content.Context;

import com.ixratia.R;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;

/**
 * 腾讯微博授权成功后保存令牌并发送分享
 */
class TencentWeiboAuthListener implements OnAuthListener {
	private ActivityShared activity;
	private Context context;

	TencentWeiboAuthListener(ActivityShared activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onAuthPassed(String name, WeiboToken token) {
		context.getSharedPreferences("ANDROID_SDK", Context.MODE_PRIVATE).edit()
				.putString("ACCESS_TOKEN", token.accessToken).commit();
		// Set on the activity before shareTencentWeibo is called.
		activity.accessToken = token.accessToken;
		activity.shareTencentWeibo();
	}

	@Override
	public void onAuthFail(int result, String error) {
		activity.showToast(activity.getString(R.string.share_send_failed));
	}

	@Override
	public void onWeiBoNotInstalled() {
		activity.showToast(activity.getString(R.string.share_send_failed));
	}

	@Override
	public void onWeiboVersionMisMatch() {
		activity.showToast(activity.getString(R.string.share_send_failed));
	}
}
