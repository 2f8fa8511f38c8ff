/*
 * A dialog with the given theme whose only content is the evaluation-success text.
 */
package com.ixratia.activity.store.detail;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ixratia.R;

/**
 * 评价提交成功的提示
 */
class SuccessDialog extends Dialog {

	SuccessDialog(Context context, int theme) {
		super(context, theme);
		// The content is a single TextView made in code rather than from a layout.
		TextView text = new TextView(context);
		text.setText(R.string.evaluate_success);
		setContentView(text);
	}
}
