/*
 * Handles one page of evaluations. The page is filed under the kind that was current when the
 * request was made, and that kind's page number is advanced. The page is shown only if that kind
 * is still displayed.
 */
package com.ixratia.activity.store.detail;

import com.ixratia.model.Evaluate;
import com.ixratia.net.EvaluateRequest;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

import java.util.ArrayList;

/**
 * 一页评价返回：加到该种评价的列表后面，页码加一
 */
class EvaluateCallback implements HttpListener {
	private EvaluateList activity;
	private EvaluateRequest request;
	// 请求时的评价种类
	private int mode;

	EvaluateCallback(EvaluateList activity, EvaluateRequest request) {
		this.activity = activity;
		this.request = request;
		// Captured here, so a reply that arrives after the user switches kinds is still filed
		// under the kind it was requested for.
		this.mode = activity.mode;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		ArrayList<Evaluate> page = request.getEvaluates();
		// The page number advances even when the page will not be shown; any mode other than 1
		// counts as 0.
		if (mode == 1) {
			activity.pageNoMode1++;
		} else {
			activity.pageNoMode0++;
		}
		// 返回前已切换到另一种评价时，只存起来
		if (mode != activity.mode) {
			// After a switch, CheckedChangeListener has moved the requested kind's items into the
			// backup list, so the page belongs there.
			activity.evaluatesBackup.addAll(page);
			return;
		}
		// The total is updated only when the requested kind is still shown.
		activity.totalCount = request.getTotalCount();
		activity.evaluates.addAll(page);
		// The page goes both into the activity's list and into the adapter, which appends it to
		// the visible rows.
		activity.adapter.addItems(page);
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
