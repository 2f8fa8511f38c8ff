/*
 * Applies one page of followed-city cars to the follow fragment. It records the server total that
 * FollowScrollListener checks against the adapter count, then appends the page. A failure hides
 * the loading footer, which lets scrolling ask for the page again, and toasts.
 */
package com.ixratia.activity.freeride;

import android.view.View;
import android.widget.Toast;

import com.ixratia.request.CarListTask;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 关注城市的车一页的结果：记下总数，再把车加到列表
 */
class FollowCarListCallback implements HttpListener {
	private FreeFollowFragment fragment;
	private CarListTask task;

	FollowCarListCallback(FreeFollowFragment fragment, CarListTask task) {
		this.fragment = fragment;
		this.task = task;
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
		fragment.showCarList(task.getCarList());
	}

	@Override
	public void onHandleFailure(String message) {
		fragment.loadingFooter.setVisibility(View.GONE);
		Toast.makeText(fragment.context, message, Toast.LENGTH_SHORT).show();
	}
}
