/*
 * Forwards each click to the owning feedback activity's submitFeedback and keeps no other state.
 */
package com.ixratia.activity.index;

import android.view.View;

/**
 * 提交反馈
 */
class FeedbackClickListener implements View.OnClickListener {
	private ActivityFeedback activity;

	FeedbackClickListener(ActivityFeedback activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitFeedback();
	}
}
