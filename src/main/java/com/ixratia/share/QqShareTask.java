package com.ixratia.share;

import android.os.Bundle;

import com.ixratia.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 分享到 QQ 好友，并提示结果
 */
class QqShareTask implements Runnable, IUiListener {
	protected ActivityShared activity;
	protected Bundle params;

	QqShareTask(ActivityShared activity, Bundle params) {
		this.activity = activity;
		this.params = params;
	}

	@Override
	public void run() {
		activity.tencent.shareToQQ(activity, params, this);
	}

	@Override
	public void onComplete(Object response) {
		activity.showToast(activity.getString(R.string.share_send_success));
	}

	@Override
	public void onError(UiError error) {
		activity.showToast(error.errorMessage);
	}

	@Override
	public void onCancel() {
	}
}
