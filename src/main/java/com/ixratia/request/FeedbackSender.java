/*
 * Sends the feedback text given to setContent when request is called.
 */
package com.ixratia.request;

import android.content.Context;

/**
 * 提交意见反馈
 */
public class FeedbackSender extends BaseHttpRequest {

	public FeedbackSender(Context context) {
		super(context, "Feedback");
	}

	public void setContent(String content) {
		setParam("content", content);
	}

	public void request(HttpListener listener) {
		send(listener);
	}
}
