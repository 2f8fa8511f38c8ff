/*
 * Closes the car type filter and passes the fragment's filter model to the result callback.
 */
package com.ixratia.activity.shortlease;

/**
 * 按选中的车型筛选
 */
class CarTypeCompleteClickListener extends FilterCloseListener {

	CarTypeCompleteClickListener(FilterCarFragment fragment) {
		super(fragment.context, fragment.listener, fragment.filterModel);
	}
}
