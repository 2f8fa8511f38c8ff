/*
 * Shows a title-less dialog holding one centered success message; setListener attaches the dismiss
 * listener, shows the dialog and closes it 1.5 seconds later, so the listener runs whether the
 * timer or the user closes it.
 */
package com.ixratia.request;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.ixratia.R;

/**
 * 提交成功的提示框：设置关闭监听后显示，稍后自行关闭
 */
public class ResultDialog extends Dialog {

	private static final long SHOW_MILLIS = 1500;

	public ResultDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		TextView text = new TextView(context);
		// Converts 24 dp to pixels with the screen density, e.g. density 2.0 gives 48 px of
		// padding on each side.
		int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		text.setGravity(Gravity.CENTER);
		text.setText(R.string.myself_quicklink_submit_success);
		setContentView(text);
	}

	public void setListener(DialogInterface.OnDismissListener listener) {
		setOnDismissListener(listener);
		show();
		// Handler() binds to the calling thread's Looper, so setListener must run on a thread that
		// has one, normally the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The user may already have closed the dialog during the delay, so dismiss runs
				// only while it is still showing.
				if (isShowing()) {
					dismiss();
				}
			}
		}, SHOW_MILLIS);
	}
}
