/*
 * List adapter for car types. Each row shows type name, brand and seats, plus a price line chosen
 * by state: a prompt to pick a city first, a not-available note, or the price in that city.
 * setPrices writes the chosen city's prices onto the car objects in place. The price line also
 * reads activity.driveInfo.city, so rows reflect both the prices last set and the screen's current
 * city.
 */
package com.ixratia.activity.drive;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.model.DriveInfo.Car;

import java.util.ArrayList;

/**
 * 代驾服务的车型列表，选择城市后显示各车型在该城市的起步价
 */
class CarListAdapter extends BaseAdapter {
	private ActivityAllRent activity;
	private ArrayList<Car> cars;

	CarListAdapter(ActivityAllRent activity, ArrayList<Car> cars) {
		this.activity = activity;
		this.cars = cars;
	}

	/**
	 * 该城市没有报价的车型价格为空
	 */
	void setPrices(ArrayList<Car> prices) {
		// Every car is reset first, so a car absent from prices ends up null. For example, with
		// cars A and B and prices containing only A at "88", A shows "88" and B shows not
		// available. If typeIds repeat, the last match wins because the inner loop never breaks.
		for (Car car : cars) {
			car.price = null;
			for (Car price : prices) {
				// Each price entry needs a non-null typeId, or equals throws a
				// NullPointerException.
				if (price.typeId.equals(car.typeId)) {
					car.price = price.price;
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cars.size();
	}

	@Override
	public Car getItem(int position) {
		return cars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		Car car = getItem(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(
				activity.getString(R.string.drive_car_type, car.typeName, car.brand, car.seats));
		TextView priceText = (TextView) convertView.findViewById(android.R.id.text2);
		// The city test comes before the price test, so without a city every row shows the prompt,
		// whatever prices remain.
		if (activity.driveInfo.city == null) {
			priceText.setText(R.string.drive_price_after_city);
		} else if (TextUtils.isEmpty(car.price)) {
			priceText.setText(R.string.drive_car_not_in_city);
		} else {
			priceText.setText(activity.getString(R.string.drive_car_price, car.price));
		}
		return convertView;
	}
}
