/*
 * Toggles the tapped car type: it flips the type's checked flag by position, adds the type to the
 * model's types or removes it, then redraws.
 */
package com.ixratia.activity.shortlease;

import android.view.View;
import android.widget.AdapterView;

import com.ixratia.model.FilterCondition;

/**
 * 点击车型：选中或取消该车型
 */
class CarTypeItemClickListener implements AdapterView.OnItemClickListener {
	private FilterCarFragment fragment;

	CarTypeItemClickListener(FilterCarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FilterCondition.CarTypeItem item = fragment.adapter.getItemAt(position);
		// The map is keyed by list position, so it must hold a flag for every row.
		boolean checked = !fragment.adapter.getCheckedMap().get(position);
		fragment.adapter.getCheckedMap().put(position, checked);
		if (checked) {
			fragment.filterModel.carTypes.add(item);
		} else {
			fragment.filterModel.carTypes.remove(item);
		}
		fragment.refreshTypeViews();
	}
}
