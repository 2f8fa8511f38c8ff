/*
 * Reformats the phone field as groups of 3, 4 and 4 digits after every edit; for example,
 * 12345678901 becomes 123 4567 8901.
 */
package com.ixratia.activity.myself;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 手机号按 3 4 4 位以空格分隔显示
 */
class PhoneTextWatcher implements TextWatcher {
	private ActivityCreditPay activity;

	PhoneTextWatcher(ActivityCreditPay activity) {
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
		// Existing spaces are removed first, so the grouping is rebuilt from scratch however the
		// text was edited; characters past the eleventh follow with no further spaces.
		String digits = s.toString().replaceAll(" ", "");
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			if (i == 3 || i == 7) {
				text.append(' ');
			}
			text.append(digits.charAt(i));
		}
		// setText fires this watcher again, and the second pass finds the text already formatted
		// and stops, which prevents endless recursion; the cursor is then put at the end.
		if (!text.toString().equals(s.toString())) {
			activity.phoneEdit.setText(text);
			activity.phoneEdit.setSelection(text.length());
		}
	}
}
