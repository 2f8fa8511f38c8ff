/*
 * Deletes the stored search history and empties the in-memory keyword list. It then notifies the
 * adapter so the history list redraws empty.
 */
package com.ixratia.activity.shortlease;

import android.content.DialogInterface;

import com.ixratia.util.HistoryStore;

/**
 * 确认清空搜索历史
 */
class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {
	private ChoicePositionFromMapActivity activity;

	ClearHistoryConfirmListener(ChoicePositionFromMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		HistoryStore.clearHistory("key_search_poi");
		activity.historyKeywords.clear();
		// Without this notify call, the list would keep showing the removed keywords.
		activity.historyAdapter.notifyDataSetChanged();
	}
}
