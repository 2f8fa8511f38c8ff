/*
 * Serves two lists. The constructor used decides the branch, since exactly one fragment field is
 * set.
 */
package com.ixratia.activity.shortlease;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixratia.activity.account.ActivityLogin;
import com.ixratia.application.ZuCheApp;
import com.ixratia.model.FilterCondition;

/**
 * 点击价格项。车辆价格表：未登录先登录（请求码 1000，返回后按 listView 的 tag 继续），
 * 已登录则选中该价格；筛选价格页：记下选中的价格区间。
 */
class PriceItemClickListener implements AdapterView.OnItemClickListener {
	private CarPriceFragment priceFragment;
	private FilterCarPriceFragment filterFragment;

	PriceItemClickListener(CarPriceFragment fragment) {
		this.priceFragment = fragment;
	}

	PriceItemClickListener(FilterCarPriceFragment fragment) {
		this.filterFragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (priceFragment != null) {
			if (ZuCheApp.getInstance().isLogin()) {
				priceFragment.onItemSelected(position);
			} else {
				// The tapped position is kept on the list view's tag so that it outlasts the login
				// round trip.
				priceFragment.listView.setTag(position);
				priceFragment.startActivityForResult(new Intent(priceFragment.context, ActivityLogin.class), 1000);
			}
		} else {
			// Only the pending price and the shown name change here; PriceCompleteClickListener
			// copies price into carPrice when the user confirms.
			FilterCondition.PriceItem item = (FilterCondition.PriceItem) parent.getItemAtPosition(position);
			filterFragment.filterModel.price = item.value;
			filterFragment.selectedPrice.name = item.name;
			filterFragment.refreshSelectedPrice();
		}
	}
}
