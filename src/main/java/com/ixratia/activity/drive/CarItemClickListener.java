/*
 * Handles taps on the car type list. A car can be picked only after a city is chosen and only if
 * it has a price in that city. The car is then stored on the screen's driveInfo, and the flow
 * continues through request 1007: directly when logged in, otherwise after the login screen
 * returns.
 */
package com.ixratia.activity.drive;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ixratia.R;
import com.ixratia.activity.account.ActivityLogin;
import com.ixratia.model.DriveInfo.Car;

/**
 * 选择车型：先选城市，车型在该城市有报价才可选；未登录时先登录（请求 1007），
 * 已登录时直接按登录完成继续
 */
class CarItemClickListener implements AdapterView.OnItemClickListener {
	private ActivityAllRent activity;

	CarItemClickListener(ActivityAllRent activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// 列表头（城市选择）不是车型
		if (!(item instanceof Car)) {
			return;
		}
		Car car = (Car) item;
		// The city is checked first because prices are only filled in for a chosen city; without a
		// city every car would wrongly read as unavailable.
		if (activity.driveInfo.city == null) {
			activity.showToast(activity.getString(R.string.drive_choose_city_first));
		} else if (TextUtils.isEmpty(car.price)) {
			activity.showToast(activity.getString(R.string.drive_car_not_in_city));
		} else {
			activity.driveInfo.car = car;
			if (activity.app.isLogin()) {
				// Calling onActivityResult directly with 1007 and RESULT_OK runs the same
				// continuation the login screen's result would, with no Intent data.
				activity.onActivityResult(1007, Activity.RESULT_OK, null);
			} else {
				activity.startActivityForResult(new Intent(activity, ActivityLogin.class), 1007);
			}
		}
	}
}
