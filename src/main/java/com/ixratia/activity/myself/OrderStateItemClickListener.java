/*
 * Applies a picked order state: it stores the state's position and code, closes the panel and
 * reloads orders from page one.
 */
package com.ixratia.activity.myself;

import android.view.View;
import android.widget.AdapterView;

import com.ixratia.R;

/**
 * 选定一个订单状态：收起状态列表，从第一页重新加载该状态的订单
 */
class OrderStateItemClickListener implements AdapterView.OnItemClickListener {
	private ActivityShortLeaseOrderList activity;

	OrderStateItemClickListener(ActivityShortLeaseOrderList activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedState = position;
		activity.defaultState = activity.orderStateAdapter.getItem(position).code;
		activity.orderStateFrame.setVisibility(View.GONE);
		activity.orderStateOpen = 0;
		activity.orderChooseImage.setImageResource(R.drawable.choose_down);
		// Must be set before loadOrders, because the load callback clears the list only when
		// pageNumber is 1.
		activity.pageNumber = 1;
		activity.loadOrders(activity.defaultState, activity.orderAmountText);
	}
}
