/*
 * Runs a keyword search when the keyboard's action key is pressed, hiding the keyboard first.
 */
package com.ixratia.activity.store;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 键盘上的搜索：按输入的商圈或门店名称搜索
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
	private ActivityStoreList activity;

	SearchEditorActionListener(ActivityStoreList activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Reads the activity's location input rather than v, and trims it, so input of only spaces
		// counts as empty and starts no search.
		String keyword = activity.locationInput.getText().toString().trim();
		if (!TextUtils.isEmpty(keyword)) {
			activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			activity.queryByKeyword(keyword);
		}
		// True is returned for every action, even with an empty keyword, so the event is always
		// consumed.
		return true;
	}
}
