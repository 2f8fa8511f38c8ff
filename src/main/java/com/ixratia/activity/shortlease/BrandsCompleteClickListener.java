/*
 * Copies the chosen brands into carBrands, then closes the filter and hands the model to the
 * callback.
 */
package com.ixratia.activity.shortlease;

import android.view.View;

/**
 * 按选中的品牌筛选
 */
class BrandsCompleteClickListener extends FilterCloseListener {
	private FilterCarBrandsFragment fragment;

	BrandsCompleteClickListener(FilterCarBrandsFragment fragment) {
		super(fragment.context, fragment.listener, fragment.filterModel);
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// This must run before super.onClick, which delivers the model.
		fragment.filterModel.carBrands = fragment.filterModel.brands;
		super.onClick(v);
	}
}
