/*
 * Vehicle-list callback whose only change is the list type key, so filtered loads use the filter
 * keys.
 */
package com.ixratia.activity.shortlease;

import com.ixratia.task.DelayedInitTask;

/**
 * 按筛选条件加载的车辆列表
 */
class FilteredVehicleListCallback extends VehicleListCallback {

	FilteredVehicleListCallback(VehicletListActivity activity, DelayedInitTask task) {
		super(activity, task);
	}

	/**
	 * special picks "SPECIAL_FILTER_TYPE"; otherwise "FILTER_TYPE".
	 */
	@Override
	String listType(boolean special) {
		return special ? "SPECIAL_FILTER_TYPE" : "FILTER_TYPE";
	}
}
