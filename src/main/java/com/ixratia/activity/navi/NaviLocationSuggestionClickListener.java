/*
 * Searches for a history keyword picked from the start field's drop-down, marking the results as
 * start ones with clearState 1 and a true start flag; the history list given to the constructor is
 * not stored.
 */
package com.ixratia.activity.navi;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * 点击出发点输入框下拉的历史关键字：按它搜索
 */
class NaviLocationSuggestionClickListener implements AdapterView.OnItemClickListener {
	private ActivityNaviRouteAmap activity;

	NaviLocationSuggestionClickListener(ActivityNaviRouteAmap activity, ArrayList<String> history) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 下拉列表是按输入过滤后的历史，按显示的位置取
		String keyword = (String) parent.getItemAtPosition(position);
		activity.clearState = 1;
		activity.searchPoi(keyword, true);
	}
}
