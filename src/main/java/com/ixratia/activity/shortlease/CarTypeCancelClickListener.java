/*
 * Closes the car type filter without results by passing a null condition.
 */
package com.ixratia.activity.shortlease;

/**
 * 取消筛选
 */
class CarTypeCancelClickListener extends FilterCloseListener {

	CarTypeCancelClickListener(FilterCarFragment fragment) {
		super(fragment.context, fragment.listener, null);
	}
}
