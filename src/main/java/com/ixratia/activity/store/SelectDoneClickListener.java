/*
 * Finishes multi-city selection when clicked.
 */
package com.ixratia.activity.store;

import android.view.View;

/**
 * 多选城市完成：返回选中的全部城市
 */
class SelectDoneClickListener implements View.OnClickListener {
	private ActivitySelectCity activity;

	SelectDoneClickListener(ActivitySelectCity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Null stands in for a single city, meaning the selection is done.
		activity.onCitySelected(null);
	}
}
