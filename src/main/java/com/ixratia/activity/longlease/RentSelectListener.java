/*
 * Picker callback for the rent period. It shows the label, stores the SpinnerItem value as
 * rentMonths and empties the cached car list, because monthly prices depend on the period.
 */
package com.ixratia.activity.longlease;

import com.ixratia.base.DateSelectListener;
import com.ixratia.model.DaiItem;
import com.ixratia.model.SpinnerItem;

/**
 * 选定租期（月数）；车型列表的月租金随租期变化，下次选车型时重新加载
 */
class RentSelectListener extends DateSelectListener {
	private ActivityLongLeaseMain activity;

	RentSelectListener(ActivityLongLeaseMain activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(DaiItem item) {
		activity.dayValue.setText(item.displayName);
		activity.leaseOrder.rentMonths = ((SpinnerItem) item).value;
		// cars may still be null before any car list has loaded, hence the guard.
		if (activity.cars != null) {
			activity.cars.clear();
		}
	}
}
