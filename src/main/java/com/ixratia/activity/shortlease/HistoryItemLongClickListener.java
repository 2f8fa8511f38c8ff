/*
 * A long press on any history row asks whether to clear the history; which row was pressed does
 * not matter.
 */
package com.ixratia.activity.shortlease;

import android.view.View;
import android.widget.AdapterView;

/**
 * 长按搜索历史：询问是否清空
 */
class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private ChoicePositionFromMapActivity activity;

	HistoryItemLongClickListener(ChoicePositionFromMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.showClearHistoryDialog();
		// Returning true consumes the long press, so the normal item click does not fire as well.
		return true;
	}
}
