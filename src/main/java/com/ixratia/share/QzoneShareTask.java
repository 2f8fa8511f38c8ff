/*
 * Shares to QQ Zone with the same result toasts as QqShareTask.
 */
package com.ixratia.share;

import android.os.Bundle;

/**
 * 分享到 QQ 空间，并提示结果
 */
class QzoneShareTask extends QqShareTask {

	QzoneShareTask(ActivityShared activity, Bundle params) {
		super(activity, params);
	}

	@Override
	public void run() {
		tencent.shareToQzone(activity, params, this);
	}
}
