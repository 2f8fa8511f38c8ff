/*
 * Picker callback that stores the chosen item as the order's Car and shows its display name in the
 * model field. The picker's items must be Car instances for the cast to work.
 */
package com.ixratia.activity.longlease;

import com.ixratia.base.DateSelectListener;
import com.ixratia.model.Car;
import com.ixratia.model.DaiItem;

/**
 * 选定车型
 */
class CarSelectListener extends DateSelectListener {
	private ActivityLongLeaseMain activity;

	CarSelectListener(ActivityLongLeaseMain activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(DaiItem item) {
		activity.leaseOrder.car = (Car) item;
		activity.modelValue.setText(item.displayName);
	}
}
