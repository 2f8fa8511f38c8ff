/*
 * Closes the brand filter without results by passing a null condition.
 */
package com.ixratia.activity.shortlease;

/**
 * 取消筛选
 */
class BrandsCancelClickListener extends FilterCloseListener {

	BrandsCancelClickListener(FilterCarBrandsFragment fragment) {
		super(fragment.context, fragment.listener, null);
	}
}
