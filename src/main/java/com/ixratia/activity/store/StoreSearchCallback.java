/*
 * Handles the result of a keyword store search: an empty result shows a no-store tip, a non-empty
 * one goes to the activity's list, and an error shows its description.
 */
package com.ixratia.activity.store;

import com.ixratia.R;
import com.ixratia.model.AddressInfo;
import com.ixratia.model.StoreInfo;
import com.ixratia.task.BaseViewLoader;
import com.ixratia.task.StoreSearchTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 关键字搜索结果：列出找到的商圈；没有结果时提示
 */
class StoreSearchCallback implements BaseViewLoader<HashMap<AddressInfo, ArrayList<StoreInfo>>> {
	private ActivityStoreList activity;
	private StoreSearchTask task;

	StoreSearchCallback(ActivityStoreList activity, StoreSearchTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onLoadingStart() {
	}

	@Override
	public void onLoadingFinish(HashMap<AddressInfo, ArrayList<StoreInfo>> result) {
		// The result maps each found area to its stores; an empty map means nothing matched.
		if (result.isEmpty()) {
			task.showError(activity.getString(R.string.store_search_store_null_tip));
		} else {
			// The whole map is passed, so the list shows areas with their stores grouped under
			// them.
			activity.showCityList(result);
		}
	}

	@Override
	public void onLoadingError(int errCode, String errDescription) {
		// Errors are shown through the task, as for an empty result.
		task.showError(errDescription);
	}
}
