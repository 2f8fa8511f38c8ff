/*
 * Opens the year spinner fragment and, as its listener, stores the picked Date on the screen and
 * shows it as a two-digit month and year.
 */
package com.ixratia.activity.myself;

import android.view.View;

import com.ixratia.base.DateSelectListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 选择信用卡有效期：弹出年月选择器，选定后以 MM/yy 显示
 */
class ChooseTermClickListener extends DateSelectListener implements View.OnClickListener {
	private ActivityCreditPay activity;

	ChooseTermClickListener(ActivityCreditPay activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.switchFragment(true, "year_spinner", null, this);
	}

	@Override
	public void onDateSelected(Date date) {
		activity.date = date;
		// The screen keeps the full Date; only the displayed text drops the day and the century.
		activity.chooseTermText.setText(new SimpleDateFormat("MM/yy", Locale.getDefault()).format(date));
	}
}
