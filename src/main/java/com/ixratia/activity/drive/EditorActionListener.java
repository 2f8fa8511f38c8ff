/*
 * Starts a location search with the field's text when the keyboard's search or done action fires,
 * or when an Enter key event arrives. In that case the event is consumed; other actions are left
 * to the system.
 */
package com.ixratia.activity.drive;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 键盘上的搜索键：按输入的关键字搜索
 */
class EditorActionListener implements TextView.OnEditorActionListener {
	private ActivitySearchLocation activity;

	EditorActionListener(ActivitySearchLocation activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			activity.searchLocation(v.getText().toString());
			return true;
		}
		return false;
	}
}
