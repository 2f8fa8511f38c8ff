/*
 * Caps the comment at the screen's maxCommentLength and reports how many characters remain.
 */
package com.ixratia.activity.myself;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 点评文字：超出最多字数的部分去掉，并显示还可输入的字数
 */
class CommentTextWatcher implements TextWatcher {
	private ActivityOrderComment activity;

	CommentTextWatcher(ActivityOrderComment activity) {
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
		if (s.length() > activity.maxCommentLength) {
			// Deleting calls this watcher again, and the return leaves the count to that second
			// pass. For example, with a maximum of 200 and 205 characters typed, the tail is cut
			// and the next pass reports 0.
			s.delete(activity.maxCommentLength, s.length());
			return;
		}
		activity.updateWordCount(activity.maxCommentLength - s.length());
	}
}
