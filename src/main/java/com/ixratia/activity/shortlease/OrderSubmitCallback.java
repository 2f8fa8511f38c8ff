/*
 * Handles the booking check for both booking pages. Each constructor sets exactly one of the two
 * page fields, and that field decides who shows the dialogs and errors. The shared activity field
 * is used for navigation, and openVehicleList is the direct path when there is no notice to
 * confirm.
 */
package com.ixratia.activity.shortlease;

import android.app.Activity;
import android.content.Intent;

import com.ixratia.model.OrderInfo2;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 预订条件已通过检查：有需确认的提示（如异地还车费）时先提示，否则去选车。
 * 未通过时短租首页提示原因，套餐页弹出可重试的提示框
 */
class OrderSubmitCallback implements HttpListener {
	private ShortleaseMainActivity mainActivity;
	private SpecialPriceSetMainActivity specialActivity;
	private Activity activity;
	private OrderInfo2 orderInfo;

	OrderSubmitCallback(ShortleaseMainActivity activity, OrderInfo2 orderInfo) {
		this.mainActivity = activity;
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	OrderSubmitCallback(SpecialPriceSetMainActivity activity, OrderInfo2 orderInfo) {
		this.specialActivity = activity;
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	/**
	 * 选车页：特惠套餐的车辆列表为类型 10，并带上套餐类型
	 */
	static void openVehicleList(Activity activity, OrderInfo2 orderInfo) {
		Intent intent = new Intent(activity, VehicletListActivity.class);
		intent.putExtra("select_car", orderInfo);
		// Only bookings with dayType above 0 get type 10 and rentType; otherwise the list opens
		// with just the order.
		if (orderInfo.bookingInfo.dayType > 0) {
			intent.putExtra("type", 10);
			intent.putExtra("rentType", orderInfo.bookingInfo.dayType);
		}
		activity.startActivity(intent);
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		String notice = xml.getChildText("notice");
		// An empty notice goes straight on; any text needs the user's confirmation first.
		if (notice.length() == 0) {
			openVehicleList(activity, orderInfo);
		} else if (mainActivity != null) {
			mainActivity.showConfirmDialog(notice, orderInfo);
		} else {
			specialActivity.showConfirmDialog(notice, orderInfo);
		}
	}

	@Override
	public void onHandleFailure(String message) {
		// mainActivity is null exactly when the special-price constructor was used.
		if (mainActivity != null) {
			mainActivity.showToast(message);
		} else {
			specialActivity.showErrorDialog(message, orderInfo);
		}
	}
}
