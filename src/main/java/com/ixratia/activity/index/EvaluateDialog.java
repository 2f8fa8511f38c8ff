/*
 * Dialog with submit and cancel buttons: cancel dismisses it, and submit runs the listener
 * supplied beforehand.
 */
package com.ixratia.activity.index;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixratia.R;

/**
 * 请用户给应用评分：去评分、以后再说
 */
class EvaluateDialog extends Dialog {
	private View.OnClickListener submitListener;

	EvaluateDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_evaluate);
		// The listener is attached here, when the dialog is first created. setSubmitListener must
		// therefore be called before the first show; a later call leaves the button unchanged, and
		// a null leaves submit with no action.
		findViewById(R.id.evaluate_submit).setOnClickListener(submitListener);
		findViewById(R.id.evaluate_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	void setSubmitListener(View.OnClickListener listener) {
		submitListener = listener;
	}
}
