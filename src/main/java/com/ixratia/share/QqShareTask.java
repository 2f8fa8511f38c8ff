/*
 * Runs a QQ friend share for either share screen and reports its result; run passes this object as
 * the SDK listener, so the outcome returns to onComplete or onError, which show a toast on the
 * same activity.
 */
package com.ixratia.share;

import android.os.Bundle;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 分享到 QQ 好友，并提示结果（ActivityShared 和 StoreShareActivity 共用）
 */
class QqShareTask implements Runnable, IUiListener {
	protected BaseFragmentActivity activity;
	protected Tencent tencent;
	protected Bundle params;

	/**
	 * Both public constructors take the Tencent instance from the activity, which must already
	 * hold it.
	 */
	QqShareTask(ActivityShared activity, Bundle params) {
		this(activity, activity.tencent, params);
	}

	QqShareTask(StoreShareActivity activity, Bundle params) {
		this(activity, activity.tencent, params);
	}

	private QqShareTask(BaseFragmentActivity activity, Tencent tencent, Bundle params) {
		this.activity = activity;
		this.tencent = tencent;
		this.params = params;
	}

	@Override
	public void run() {
		// Subclasses override only this call; the result callbacks below are shared.
		tencent.shareToQQ(activity, params, this);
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
