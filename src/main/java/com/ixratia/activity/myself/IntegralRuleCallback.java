/*
 * When the rules request succeeds, refreshes the rule views and lists the integral records held by
 * the screen's integralLoader as two-line rows. When it fails, it shows the message and refreshes
 * the integral section instead.
 */
package com.ixratia.activity.myself;

import android.widget.SimpleAdapter;

import com.ixratia.model.AccountRecord;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分规则已取得：显示规则、会员积分和积分明细
 */
class IntegralRuleCallback implements HttpListener {
	private ActivityIntegral activity;

	IntegralRuleCallback(ActivityIntegral activity) {
		this.activity = activity;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.refreshChinaCoinRules();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// The rows come from integralLoader's stored result, not from the xml passed in, so this
		// relies on that loader already holding a result.
		for (AccountRecord record : activity.integralLoader.getResult().records) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("title", record.type + "  " + record.amount);
			row.put("time", record.time);
			rows.add(row);
		}
		// The keys "title" and "time" map to text1 and text2 of the built-in two-line row.
		activity.integralList.setAdapter(new SimpleAdapter(activity, rows, android.R.layout.simple_list_item_2,
				new String[] {"title", "time"}, new int[] {android.R.id.text1, android.R.id.text2}));
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
		activity.refreshIntegral();
	}
}
