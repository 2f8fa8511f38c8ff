/*
 * Drop-down adapter for past search keywords, one per line. ArrayAdapter's built-in filter narrows
 * them to entries whose words start with the typed text.
 */
package com.ixratia.activity.drive;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * 输入框下拉的历史关键字，按输入过滤
 */
public class HistoryAutoCompleteAdapter extends ArrayAdapter<String> {

	public HistoryAutoCompleteAdapter(Context context, ArrayList<String> history) {
		super(context, android.R.layout.simple_dropdown_item_1line, history);
	}
}
