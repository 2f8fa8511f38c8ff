/*
 * When a past keyword is picked from the drop-down, runs a location search with it. String.valueOf
 * turns the item into text and gives "null" for a null item.
 */
package com.ixratia.activity.drive;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选择搜索过的关键字：按它搜索
 */
class InputItemClickListener implements AdapterView.OnItemClickListener {
	private ActivitySearchLocation activity;

	InputItemClickListener(ActivitySearchLocation activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.searchLocation(String.valueOf(parent.getItemAtPosition(position)));
	}
}
