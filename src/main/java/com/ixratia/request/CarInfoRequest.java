/*
 * Fetches one free-ride car by its id. setCarInfo sends only car.id, and the reply's carInfo node
 * becomes a new CarInfo object that getCarInfo returns.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.model.CarInfo;

/**
 * 一辆顺风车的详情：车型、价格、限制，取车门店和营业时间，可取车的日期，默认还车门店
 */
public class CarInfoRequest extends BaseHttpRequest {

	/**
	 * Null until a response has been parsed.
	 */
	private CarInfo carInfo;

	public CarInfoRequest(Context context) {
		super(context, "FreeCarInfo");
	}

	public void setCarInfo(CarInfo car) {
		setParam("carId", car.id);
	}

	public void start(HttpListener listener) {
		send(listener);
	}

	@Override
	protected void onResponse(XmlNode response) {
		carInfo = response.getChild("carInfo").toObject(CarInfo.class);
	}

	public CarInfo getCarInfo() {
		return carInfo;
	}
}
