/*
 * Wraps a CountDownTimer that drives a TextView. start disables the view, onTick shows the seconds
 * left, and onFinish re-enables it and restores the saved text. setTargetView must be called
 * before start, since every callback uses the view.
 */
package com.ixratia.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取短信验证码按钮的倒计时：计时中按钮不可用并显示剩余秒数，结束后恢复原来的文字。
 */
public class CodeCountDownTimer {

	private TextView targetView;
	private CharSequence originalText;
	private boolean counting = false;
	private CountDownTimer timer;

	public CodeCountDownTimer(Context context, long millisInFuture, long countDownInterval) {
		timer = new CountDownTimer(millisInFuture, countDownInterval) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division drops the fraction, so 59400 ms left shows 59.
				targetView.setText(millisUntilFinished / 1000 + "秒后重新获取");
			}

			@Override
			public void onFinish() {
				counting = false;
				targetView.setEnabled(true);
				targetView.setText(originalText);
			}
		};
	}

	public void setTargetView(TextView view) {
		targetView = view;
	}

	public void start() {
		// Saving only when idle keeps a restart during the countdown from storing the countdown
		// text as the original.
		if (!counting) {
			originalText = targetView.getText();
		}
		counting = true;
		targetView.setEnabled(false);
		timer.start();
	}

	public boolean isCounting() {
		return counting;
	}
}
