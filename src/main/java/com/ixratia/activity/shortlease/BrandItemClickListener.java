/*
 * Toggles the tapped brand in the adapter's selection, then points the filter model at that same
 * list before redrawing.
 */
package com.ixratia.activity.shortlease;

import android.view.View;
import android.widget.AdapterView;

import com.ixratia.model.FilterCondition;

/**
 * 点击品牌：选中或取消该品牌
 */
class BrandItemClickListener implements AdapterView.OnItemClickListener {
	private FilterCarBrandsFragment fragment;

	BrandItemClickListener(FilterCarBrandsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FilterCondition.BrandItem item = (FilterCondition.BrandItem) parent.getItemAtPosition(position);
		// remove returns true when the brand was already selected, so one call both clears a
		// selected brand and detects an unselected one to add.
		if (!fragment.adapter.checked.remove(item)) {
			fragment.adapter.checked.add(item);
		}
		fragment.filterModel.brands = fragment.adapter.checked;
		fragment.refreshBrandViews();
	}
}
