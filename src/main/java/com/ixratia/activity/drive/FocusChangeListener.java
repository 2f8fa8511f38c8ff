/*
 * When the search field gains focus and the keyword history is not empty, opens the drop-down of
 * past keywords; losing focus does nothing.
 */
package com.ixratia.activity.drive;

import android.view.View;

/**
 * 输入框获得焦点时列出搜索过的关键字
 */
class FocusChangeListener implements View.OnFocusChangeListener {
	private ActivitySearchLocation activity;

	FocusChangeListener(ActivitySearchLocation activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus && !activity.historyList.isEmpty()) {
			activity.locationInput.showDropDown();
		}
	}
}
