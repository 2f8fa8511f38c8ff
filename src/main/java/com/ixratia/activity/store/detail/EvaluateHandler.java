/*
 * Dismisses the evaluation list's success dialog when message 0 arrives, if the list still exists
 * and the dialog is showing.
 */
package com.ixratia.activity.store.detail;

import android.app.Activity;
import android.os.Message;

import com.ixratia.base.BaseFragmentActivity;

import java.lang.ref.WeakReference;

/**
 * 消息 0：关闭评价成功的提示框
 */
class EvaluateHandler extends BaseFragmentActivity.ActivityHandler {
	/**
	 * Held weakly so that queued messages do not keep the list alive by themselves.
	 */
	private WeakReference<EvaluateList> listRef;

	EvaluateHandler(EvaluateList list, Activity activity) {
		// ActivityHandler is an inner class of BaseFragmentActivity, so its constructor needs an
		// enclosing instance; list supplies it.
		list.super(activity);
		listRef = new WeakReference<EvaluateList>(list);
	}

	@Override
	public void handleMessage(Message msg) {
		EvaluateList list = listRef.get();
		// Any other message, a cleared reference, or a dialog that is missing or hidden leaves
		// everything as is.
		if (msg.what == 0 && list != null && list.dialog != null && list.dialog.isShowing()) {
			list.dialog.dismiss();
		}
	}
}
