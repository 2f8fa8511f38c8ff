/*
 * Closes the filter and passes null as the model, unlike the complete button.
 */
package com.ixratia.activity.shortlease;

/**
 * 取消筛选
 */
class PriceCancelClickListener extends FilterCloseListener {

	PriceCancelClickListener(FilterCarPriceFragment fragment) {
		super(fragment.context, fragment.listener, null);
	}
}
