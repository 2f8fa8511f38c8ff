/*
 * On click, submits the bind only when the screen's checkInput returns true; otherwise nothing
 * happens here.
 */
package com.ixratia.activity.myself;

import android.view.View;

/**
 * 下一步：检查填写完整后提交绑定
 */
class NextClickListener implements View.OnClickListener {
	private ActivityCreditPay activity;

	NextClickListener(ActivityCreditPay activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.checkInput()) {
			activity.submitBind();
		}
	}
}
