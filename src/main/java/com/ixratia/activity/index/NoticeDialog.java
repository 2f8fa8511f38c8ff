/*
 * Themed dialog that shows a Notice's title and content using the dialog_notice layout. Its
 * confirm button gets whichever listener was set before the dialog was created.
 */
package com.ixratia.activity.index;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.model.Notice;

/**
 * 显示服务器下发的提醒
 */
class NoticeDialog extends Dialog {
	private Notice notice;
	private View.OnClickListener confirmListener;

	NoticeDialog(Context context, int theme, Notice notice) {
		super(context, theme);
		this.notice = notice;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_notice);
		((TextView) findViewById(R.id.notice_title)).setText(notice.title);
		((TextView) findViewById(R.id.notice_content)).setText(notice.content);
		// The listener is attached in onCreate, which runs when the dialog is first shown.
		// setConfirmListener must therefore be called before showing; a later call does not reach
		// the button.
		findViewById(R.id.notice_confirm).setOnClickListener(confirmListener);
	}

	void setConfirmListener(View.OnClickListener listener) {
		confirmListener = listener;
	}
}
