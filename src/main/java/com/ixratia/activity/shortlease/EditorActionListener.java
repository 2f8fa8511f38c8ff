/*
 * Starts a place search in the current city from the keyboard's search, done or enter action, and
 * rejects blank input.
 */
package com.ixratia.activity.shortlease;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ixratia.utils.ToastUtil;

/**
 * 键盘上按搜索：搜索输入的关键字，找到时记入搜索历史
 */
class EditorActionListener implements TextView.OnEditorActionListener {
	private ChoicePositionFromMapActivity activity;

	EditorActionListener(ChoicePositionFromMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE
				&& actionId != EditorInfo.IME_NULL) {
			// Other actions return false, so the default editor handling still runs.
			return false;
		}
		String keyword = v.getText().toString().trim();
		if (keyword.length() == 0) {
			ToastUtil.show(activity, "查询内容不能为空", 0);
			// Returning true consumes the action, so nothing else handles it.
			return true;
		}
		activity.searchInProgress = true;
		activity.poiSearchInput.dismissDropDown();
		activity.showLoading(true);
		activity.searchPoi(keyword, activity.cityName);
		return true;
	}
}
