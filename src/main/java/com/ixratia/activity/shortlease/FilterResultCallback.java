/*
 * Passes a finished filter condition from the filter page to the vehicle list activity's
 * onFilterResult.
 */
package com.ixratia.activity.shortlease;

import com.ixratia.base.DateSelectListener;
import com.ixratia.model.FilterCondition;

/**
 * 筛选页完成时把筛选条件交给车辆列表
 */
class FilterResultCallback extends DateSelectListener {
	private VehicletListActivity activity;

	FilterResultCallback(VehicletListActivity activity) {
		this.activity = activity;
	}

	void onFilter(FilterCondition condition) {
		activity.onFilterResult(condition);
	}
}
