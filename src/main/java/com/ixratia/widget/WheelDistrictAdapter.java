package com.ixratia.widget;

import android.app.Activity;

import com.itotem.view.wheelview.adapters.AbstractWheelTextAdapter;

import java.util.List;

/**
 * Wheel adapter over a list of strings, one text row per item.
 */
public class WheelDistrictAdapter extends AbstractWheelTextAdapter {

	private List<String> mList;

	public WheelDistrictAdapter(Activity context, List<String> list) {
		super(context, NO_RESOURCE, NO_RESOURCE);
		this.mList = list;
	}

	@Override
	public int getItemsCount() {
		return mList.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return mList.get(index);
	}
}
