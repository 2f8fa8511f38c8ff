/*
 * Searches places for the destination field on any editor action. The trimmed text must be
 * non-empty; clearState is set to 2, and true is returned, so the action is always consumed.
 */
package com.ixratia.activity.navi;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 目的地输入框的键盘搜索：按输入的地点名称搜索，结果列表属于目的地
 */
class AimEditorActionListener implements TextView.OnEditorActionListener {
	private ActivityNaviRouteAmap activity;

	AimEditorActionListener(ActivityNaviRouteAmap activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String keyword = activity.inputAim.getText().toString().trim();
		if (!TextUtils.isEmpty(keyword)) {
			activity.clearState = 2;
			activity.searchPoi(keyword, false);
		}
		return true;
	}
}
