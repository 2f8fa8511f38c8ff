/*
 * Runs after a comment is posted. It starts the store's review list with the store id and name
 * taken from the reply, reports RESULT_OK to the caller and closes the comment screen. A failure
 * only shows the message.
 */
package com.ixratia.activity.myself;

import android.app.Activity;
import android.content.Intent;

import com.ixratia.activity.store.detail.EvaluateList;
import com.ixratia.model.OrderComment;
import com.ixratia.request.CommentSubmitTask;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 点评已发表：打开该门店的点评列表（显示点评成功），关闭点评页
 */
class CommentSubmitCallback implements HttpListener {
	private ActivityOrderComment activity;

	CommentSubmitCallback(ActivityOrderComment activity, CommentSubmitTask task) {
		this.activity = activity;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		Intent intent = new Intent(activity, EvaluateList.class);
		intent.putExtra("fromFlag", 2);
		// Integer.parseInt throws NumberFormatException when storeId is not a decimal integer.
		intent.putExtra("store_id", Integer.parseInt(xml.getChildText("storeId")));
		intent.putExtra("storeName", xml.getChildText("storeName"));
		intent.putExtra("orderComment", new OrderComment());
		activity.startActivity(intent);
		// The result is set before finish so that the caller receives RESULT_OK.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
