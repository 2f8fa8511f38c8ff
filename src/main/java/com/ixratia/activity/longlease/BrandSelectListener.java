/*
 * Picker callback that stores the chosen item as the order's Brand, shows its display name and
 * resets the car model, because a model picked earlier belongs to the old brand.
 */
package com.ixratia.activity.longlease;

import com.ixratia.base.DateSelectListener;
import com.ixratia.model.Brand;
import com.ixratia.model.DaiItem;

/**
 * 选定品牌；之前选的车型属于旧品牌，清掉重选
 */
class BrandSelectListener extends DateSelectListener {
	private ActivityLongLeaseMain activity;

	BrandSelectListener(ActivityLongLeaseMain activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(DaiItem item) {
		activity.leaseOrder.brand = (Brand) item;
		activity.brandValue.setText(item.displayName);
		activity.resetCarModel();
	}
}
