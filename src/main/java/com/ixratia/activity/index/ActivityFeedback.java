/*
 * Feedback form. The submit button gets a FeedbackClickListener built on this activity.
 * submitFeedback either shows a toast for empty input or sends the text through a FeedbackSender,
 * passing a FeedbackSubmitCallback to handle the reply.
 */
package com.ixratia.activity.index;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.request.FeedbackSender;

public class ActivityFeedback extends BaseFragmentActivity {

	private EditText feedbackEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_layout);
		showTitleRes(R.string.feedback_title);
		initServices();
	}

	/**
	 * 初始化服务
	 */
	private void initServices() {
		feedbackEdit = (EditText) findViewById(R.id.feedback_edit);
		findViewById(R.id.feedback_submit).setOnClickListener(new FeedbackClickListener(this));
	}

	/** 提交反馈 */
	final void submitFeedback() {
		// TextUtils.isEmpty rejects only zero-length text, so input that is all spaces still
		// passes and is sent.
		if (TextUtils.isEmpty(feedbackEdit.getText().toString())) {
			showToast(getString(R.string.feedback_null_tip));
		} else {
			FeedbackSender feedSender = new FeedbackSender(context);
			feedSender.setContent(feedbackEdit.getText().toString());
			// The callback is given the sender as well as this activity, so the reply handler can
			// reach the same request object.
			FeedbackSubmitCallback callback = new FeedbackSubmitCallback(this, feedSender);
			feedSender.request(callback);
		}
	}


}
