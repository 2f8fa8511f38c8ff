/*
 * Turns the AccountRecords of a ChinaCoinRequest into rows of a SimpleAdapter on the screen's
 * list, with the heading string chosen by whether any rows exist. A failed request only shows the
 * message and leaves the list as it was.
 */
package com.ixratia.activity.myself;

import android.widget.SimpleAdapter;

import com.ixratia.R;
import com.ixratia.model.AccountRecord;
import com.ixratia.request.ChinaCoinRequest;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 租车币明细已取得：列出每条收支，没有明细时提示
 */
class ChinaCoinCallback implements HttpListener {
	private ActivityChinaCoin activity;
	private ChinaCoinRequest request;

	ChinaCoinCallback(ActivityChinaCoin activity, ChinaCoinRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (AccountRecord record : request.getRecords()) {
			Map<String, String> row = new HashMap<String, String>();
			// Each row is a map whose "title" and "time" keys are bound, in that order, to text1
			// and text2 of the built-in two-line item.
			row.put("title", record.type + "  " + record.amount);
			row.put("time", record.time);
			rows.add(row);
		}
		// An empty result still installs an empty adapter, so any older list is cleared.
		activity.detailsText.setText(rows.isEmpty() ? R.string.myself_chinacoin_empty : R.string.myself_chinacoin_details);
		activity.listView.setAdapter(new SimpleAdapter(activity, rows, android.R.layout.simple_list_item_2,
				new String[] {"title", "time"}, new int[] {android.R.id.text1, android.R.id.text2}));
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
