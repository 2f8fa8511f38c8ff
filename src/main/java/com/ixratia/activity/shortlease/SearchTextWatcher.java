/*
 * Drives keyword search from the box on every edit.
 */
package com.ixratia.activity.shortlease;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入关键字时随输入搜索；清空时显示搜索历史
 */
class SearchTextWatcher implements TextWatcher {
	private ChoicePositionFromMapActivity activity;

	SearchTextWatcher(ChoicePositionFromMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String keyword = s.toString().trim();
		// Set before searching so that KeywordSearchListener can drop results for older text;
		// because of the trim, " a " and "a" are the same keyword.
		activity.pendingKeyword = keyword;
		// Blank text starts no search and shows panel 3.
		if (keyword.length() == 0) {
			activity.switchResultPanel(3);
		} else {
			activity.searchPoi(keyword, activity.cityName);
		}
	}
}
