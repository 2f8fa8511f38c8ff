/*
 * Turns a service checkbox toggle into a select or deselect call on the adapter.
 */
package com.ixratia.activity.shortlease;

import android.widget.CompoundButton;

/**
 * 勾选或取消一项可选服务
 */
class ServiceCheckedListener implements CompoundButton.OnCheckedChangeListener {
	private SelectServiceActivity.ServiceAdapter adapter;
	/**
	 * The position is fixed when the listener is made, so a row shown for another position needs a
	 * new listener.
	 */
	private int position;

	ServiceCheckedListener(SelectServiceActivity.ServiceAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			adapter.selectService(position);
		} else {
			adapter.deselectService(position);
		}
	}
}
