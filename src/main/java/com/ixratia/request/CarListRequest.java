/*
 * Asks for the long-lease car models of one brand in one city for a lease length in months, and
 * keeps the parsed car nodes for getCarList.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.model.Car;

import java.util.ArrayList;

/**
 * 长租城市中一个品牌可选的车型，显示名带按租期算的月租金
 */
public class CarListRequest extends BaseHttpRequest {

	/**
	 * Starts as an empty list, so getCarList does not return null before a reply; onResponse
	 * replaces the list instead of adding to it.
	 */
	private ArrayList<Car> cars = new ArrayList<Car>();

	public CarListRequest(Context context) {
		super(context, "LongLeaseCar");
	}

	public void setParams(int cityId, int brandId, int rentMonths) {
		setParam("cityId", cityId);
		setParam("brandId", brandId);
		setParam("rentMonths", rentMonths);
	}

	public void execute(HttpListener listener) {
		send(listener);
	}

	@Override
	protected void onResponse(XmlNode response) {
		cars = response.toList("car", Car.class);
	}

	public ArrayList<Car> getCarList() {
		return cars;
	}
}
