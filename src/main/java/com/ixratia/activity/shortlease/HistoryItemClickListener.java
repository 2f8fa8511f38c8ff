/*
 * Puts the tapped history keyword into the search box and places the cursor at its end; setText
 * fires any TextWatcher on the box.
 */
package com.ixratia.activity.shortlease;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点一条搜索历史：填入输入框并搜索
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	private ChoicePositionFromMapActivity activity;

	HistoryItemClickListener(ChoicePositionFromMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes historyKeywords directly, so the adapter must show that list in the
		// same order.
		String keyword = activity.historyKeywords.get(position);
		activity.poiSearchInput.setText(keyword);
		activity.poiSearchInput.setSelection(keyword.length());
	}
}
