/*
 * Handles the result of the feedback submission. On success it shows the success string and closes
 * the feedback activity. On failure it only shows the returned message, so the user stays on the
 * same page and can try again.
 */
package com.ixratia.activity.index;

import com.ixratia.R;
import com.ixratia.request.FeedbackSender;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 反馈提交成功后提示并关闭页面，失败时提示原因
 */
class FeedbackSubmitCallback implements HttpListener {
	private ActivityFeedback activity;
	private FeedbackSender sender;

	FeedbackSubmitCallback(ActivityFeedback activity, FeedbackSender sender) {
		this.activity = activity;
		this.sender = sender;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.showToast(activity.getString(R.string.msg_feedback_success));
		// The page is finished only on success, so after a failure the text the user entered is
		// still on screen.
		activity.finish();
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
