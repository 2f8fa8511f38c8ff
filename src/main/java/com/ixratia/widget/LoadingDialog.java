package com.ixratia.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.ixratia.R;

/**
 * Progress dialog shown while a request runs: a spinner and a line of text.
 */
public class LoadingDialog extends Dialog {

	private TextView mLoadingText;

	public LoadingDialog(Activity context) {
		super(context, R.style.dialog_normal);
		setContentView(R.layout.dlg_loading);
		mLoadingText = (TextView) findViewById(R.id.loading_text);
		setCanceledOnTouchOutside(false);
	}

	public void setLoadingMessage(String message) {
		mLoadingText.setText(message);
	}
}
