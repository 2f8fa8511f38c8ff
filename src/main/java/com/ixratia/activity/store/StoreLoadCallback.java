/*
 * Ends a city-store load: hides the loading state in both outcomes, then passes the task to the
 * activity on success or shows its error on failure.
 */
package com.ixratia.activity.store;

import com.ixratia.model.StoreInfo;
import com.ixratia.task.BaseViewLoader;
import com.ixratia.task.NearbyStoreTask;

import java.util.ArrayList;

/**
 * 城市门店加载完成：分组显示
 */
class StoreLoadCallback implements BaseViewLoader<ArrayList<StoreInfo>[]> {
	private ActivityStoreList activity;
	private NearbyStoreTask task;

	StoreLoadCallback(ActivityStoreList activity, NearbyStoreTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onLoadingStart() {
	}

	@Override
	public void onLoadingFinish(ArrayList<StoreInfo>[] result) {
		activity.showLoading(false);
		// The result argument is not used; the activity is given the task instead.
		activity.onStoresLoaded(task);
	}

	@Override
	public void onLoadingError(int errCode, String errDescription) {
		activity.showLoading(false);
		task.showError(errDescription);
	}
}
