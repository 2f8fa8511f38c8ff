/*
 * Applies one page of query results to the query screen. It records the server total that
 * QueryScrollListener checks against the adapter count. It toasts an empty-result message when a
 * refresh finds zero cars, then appends the page. A failure hides the loading footer, which lets
 * scrolling ask for the page again, and toasts.
 */
package com.ixratia.activity.freeride;

import android.view.View;

import com.ixratia.R;
import com.ixratia.request.CarListTask;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 按城市、日期查询的一页结果：记下总数，第一页没有车时提示，再把车加到列表
 */
class QueryCarListCallback implements HttpListener {
	private ActivityQueryCarList activity;
	private CarListTask task;
	private boolean refreshing;

	QueryCarListCallback(ActivityQueryCarList activity, CarListTask task, boolean refreshing) {
		this.activity = activity;
		this.task = task;
		this.refreshing = refreshing;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.carCount = task.getTotalCount();
		// The empty message appears only for a first-page load whose total is zero; a later page
		// with no cars shows nothing.
		if (refreshing && activity.carCount == 0) {
			activity.showToast(activity.getString(R.string.free_car_query_empty));
		}
		activity.showCarList(task.getCarList());
	}

	@Override
	public void onHandleFailure(String message) {
		activity.loadingFooter.setVisibility(View.GONE);
		activity.showToast(message);
	}
}
