/*
 * Shows a dialog with fixed help title and text from string resources; the OK button's null
 * listener simply dismisses it.
 */
package com.ixratia.activity.freeride;

import android.app.AlertDialog;
import android.view.View;

import com.ixratia.R;

/**
 * 顺风车说明
 */
class HelpClickCallback implements View.OnClickListener {
	private ActivityFreeMain activity;

	HelpClickCallback(ActivityFreeMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(activity).setTitle(R.string.free_car_help_title)
				.setMessage(R.string.free_car_help_content).setPositiveButton(R.string.free_car_help_ok, null).show();
	}
}
