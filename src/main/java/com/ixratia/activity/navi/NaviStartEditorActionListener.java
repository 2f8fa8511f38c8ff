/*
 * Searches places for the start field on any editor action. The trimmed text must be non-empty;
 * clearState is set to 1, and true is returned, so the action is always consumed.
 */
package com.ixratia.activity.navi;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 出发点输入框的键盘搜索：按输入的地点名称搜索，结果列表属于出发点
 */
class NaviStartEditorActionListener implements TextView.OnEditorActionListener {
	private ActivityNaviRouteAmap activity;

	NaviStartEditorActionListener(ActivityNaviRouteAmap activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String keyword = activity.inputLocation.getText().toString().trim();
		if (!TextUtils.isEmpty(keyword)) {
			activity.clearState = 1;
			activity.searchPoi(keyword, true);
		}
		return true;
	}
}
