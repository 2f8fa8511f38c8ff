/*
 * Rewrites the field's text into groups of four characters separated by spaces, and moves the
 * cursor to the end.
 */
package com.ixratia.activity.myself;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 信用卡号每 4 位以空格分隔显示
 */
class CardNumberTextWatcher implements TextWatcher {
	private EditText editText;

	CardNumberTextWatcher(ActivityCreditPay activity, EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Existing spaces are removed first so the grouping starts from the bare characters. For
		// example, "1234 56789" becomes "123456789" and then "1234 5678 9".
		String digits = s.toString().replaceAll(" ", "");
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			if (i > 0 && i % 4 == 0) {
				text.append(' ');
			}
			text.append(digits.charAt(i));
		}
		// Setting the text calls this watcher again. The equality check ends that second pass,
		// which would otherwise loop.
		if (!text.toString().equals(s.toString())) {
			editText.setText(text);
			editText.setSelection(text.length());
		}
	}
}
