/*
 * Loads chauffeur prices for one service type in one city, optionally for a single car type, and
 * keeps each car's prices and a note.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.model.DriveInfo;

import java.util.ArrayList;

/**
 * 代驾服务在一个城市的价格：各车型的起步价和计费说明。carTypeId 为空时查全部车型
 */
public class PriceRequest extends BaseHttpRequest {

	/**
	 * The list and the note stay empty until a reply replaces them.
	 */
	private ArrayList<DriveInfo.Car> prices = new ArrayList<DriveInfo.Car>();
	private String note = "";

	public PriceRequest(Context context) {
		super(context, "DrivePrice");
	}

	public void setParams(String serviceType, int cityId, String carTypeId) {
		setParam("serviceType", serviceType);
		setParam("cityId", cityId);
		setParam("carTypeId", carTypeId);
	}

	@Override
	protected void onResponse(XmlNode response) {
		prices = response.toList("car", DriveInfo.Car.class);
		note = response.getChildText("note");
	}

	public ArrayList<DriveInfo.Car> getPrices() {
		return prices;
	}

	public String getNote() {
		return note;
	}
}
