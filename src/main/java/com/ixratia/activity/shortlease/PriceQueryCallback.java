/*
 * Turns a vehicle pricing response into the next step. The shared selected order is updated in
 * place, then either the price fragment opens or a change-store page does.
 */
package com.ixratia.activity.shortlease;

import android.content.Intent;
import android.os.Bundle;

import com.ixratia.model.CarInfo;
import com.ixratia.model.OrderInfo2;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 所选车辆已计价：车辆及其价格表记入订单（resultObject 留下计价结果）。取车门店有该车时显示价格表，
 * 已租完时去换一家有该车的门店；失败时提示
 */
class PriceQueryCallback implements HttpListener {
	private VehicletListActivity activity;

	PriceQueryCallback(VehicletListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.resultObject = xml;
		// order is the same object as activity.selectedCar, so these writes change the activity's
		// order directly.
		OrderInfo2 order = activity.selectedCar;
		order.carInfo = xml.getChild("carInfo").toObject(CarInfo.class);
		order.car = order.selectedVehicle;
		// Only the exact text "true" counts as available; a missing node or any other value leads
		// to a store change.
		if ("true".equals(xml.getChildText("available"))) {
			Bundle bundle = new Bundle();
			bundle.putString("type", "common_type");
			bundle.putSerializable("carInfo", order);
			activity.switchFragment(true, "car_price", bundle, null);
		} else {
			// vehicleType 10, the package list, picks the special change-store page.
			Intent intent = new Intent(activity, activity.vehicleType == 10 ? SpecialChangeStoreActivity.class
					: ChangeStoreActivity.class);
			intent.putExtra("order_Info", order);
			intent.putExtra("type", activity.vehicleType);
			activity.startActivity(intent);
		}
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
