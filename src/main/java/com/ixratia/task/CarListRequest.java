/*
 * Serves two lists for the drive service with one request class: by default it asks for the cities
 * that offer it, and setServiceType switches the operation to ask for that service's car types;
 * each response refills both lists.
 */
package com.ixratia.task;

import android.content.Context;

import com.ixratia.model.CityInfo;
import com.ixratia.model.DriveInfo;
import com.ixratia.request.BaseHttpRequest;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

import java.util.ArrayList;

/**
 * 代驾服务的列表：setCityCode 为开通该服务的城市（按拼音首字母分组），
 * setServiceType 为该服务可选的车型
 */
public class CarListRequest extends BaseHttpRequest {

	private ArrayList<CityInfo> cities = new ArrayList<CityInfo>();
	private ArrayList<DriveInfo.Car> cars = new ArrayList<DriveInfo.Car>();

	public CarListRequest(Context context) {
		super(context, "DriveServiceCity");
	}

	public void setCityCode(String cityCode) {
		setParam("cityCode", cityCode);
	}

	public void setServiceType(String serviceType) {
		// Changes the operation, so it must be called before setCallback sends.
		setOp("DriveCarList");
		setParam("serviceType", serviceType);
	}

	/**
	 * 设置回调即发送请求
	 */
	public void setCallback(HttpListener listener) {
		// Sends at once with the parameters set so far.
		send(listener);
	}

	@Override
	protected void onResponse(XmlNode response) {
		// Both lists are replaced; a node type absent from the response leaves its list empty,
		// e.g. a city response gives an empty car list.
		cities = response.toList("city", CityInfo.class);
		cars = response.toList("car", DriveInfo.Car.class);
	}

	public ArrayList<CityInfo> getCityList() {
		return cities;
	}

	public ArrayList<DriveInfo.Car> getCarList() {
		return cars;
	}
}
