/*
 * Orders stores by storeType ascending, then by name.
 */
package com.ixratia.activity.store;

import com.ixratia.model.StoreInfo;

import java.util.Comparator;

/**
 * 门店在前、服务点在后（按门店类型），同类按名称
 */
class StoreComparator implements Comparator<StoreInfo> {
	/**
	 * The activity argument is not kept.
	 */
	StoreComparator(ActivityQueryStore activity) {
	}

	@Override
	public int compare(StoreInfo a, StoreInfo b) {
		if (a.storeType != b.storeType) {
			// Smaller types come first: types 1 and 2 give 1 - 2 = -1, so type 1 sorts first.
			return a.storeType - b.storeType;
		}
		// String.compareTo compares char values, not locale order.
		return a.storeName.compareTo(b.storeName);
	}
}
