/*
 * Commits the pending price choice, then closes the filter with the fragment's model.
 */
package com.ixratia.activity.shortlease;

import android.view.View;

/**
 * 按选中的价格区间筛选
 */
class PriceCompleteClickListener extends FilterCloseListener {
	private FilterCarPriceFragment fragment;

	PriceCompleteClickListener(FilterCarPriceFragment fragment) {
		super(fragment.context, fragment.listener, fragment.filterModel);
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The copy must come before super.onClick, which hands the model on.
		fragment.filterModel.carPrice = fragment.filterModel.price;
		super.onClick(v);
	}
}
