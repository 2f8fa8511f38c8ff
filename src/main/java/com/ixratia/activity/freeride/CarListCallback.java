/*
 * Applies one page of free-ride cars to the list fragment. It records the server total that
 * CarListScrollListener compares against the adapter count. On a refresh it shows the empty view
 * when the total is zero, then appends the page. A failure hides the loading footer, which lets
 * scrolling ask for the page again, and toasts.
 */
package com.ixratia.activity.freeride;

import android.view.View;
import android.widget.Toast;

import com.ixratia.request.CarListTask;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 顺风车列表一页的结果：记下总数，第一页没有车时显示无车提示，再把车加到列表
 */
class CarListCallback implements HttpListener {
	private FreeCarListFragment fragment;
	private CarListTask task;
	/**
	 * Only when this is true is the empty view's visibility updated.
	 */
	private boolean refreshing;

	CarListCallback(FreeCarListFragment fragment, CarListTask task, boolean refreshing) {
		this.fragment = fragment;
		this.task = task;
		this.refreshing = refreshing;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		// A null view means the fragment's view is gone by the time the response arrives, so the
		// response is dropped.
		if (fragment.getView() == null) {
			return;
		}
		fragment.carCount = task.getTotalCount();
		if (refreshing) {
			fragment.emptyContent.setVisibility(fragment.carCount == 0 ? View.VISIBLE : View.GONE);
		}
		fragment.showCarList(task.getCarList());
	}

	@Override
	public void onHandleFailure(String message) {
		fragment.loadingFooter.setVisibility(View.GONE);
		Toast.makeText(fragment.context, message, Toast.LENGTH_SHORT).show();
	}
}
