/*
 * Request named "CarTypeList" that sends an order as its "order" parameter and, on response,
 * replaces its list with the "item" children parsed as CarTypeItem objects.
 */
package com.ixratia.loader;

import android.content.Context;

import com.ixratia.model.FilterCondition;
import com.ixratia.model.OrderInfo2;
import com.ixratia.request.BaseHttpRequest;
import com.ixratia.request.XmlNode;

import java.util.ArrayList;

/**
 * 车辆筛选的车型列表（该订单可租的车辆中）
 */
public class CarTypeLoader extends BaseHttpRequest {

	/**
	 * Starts as an empty list, so getItems returns an empty list until a response replaces it.
	 */
	private ArrayList<FilterCondition.CarTypeItem> items = new ArrayList<FilterCondition.CarTypeItem>();

	public CarTypeLoader(Context context) {
		super(context, "CarTypeList");
	}

	public void setOrderInfo(OrderInfo2 order) {
		setParam("order", order);
	}

	@Override
	protected void onResponse(XmlNode response) {
		// Replaces the list rather than appending, so a repeated request keeps only the latest
		// items.
		items = response.toList("item", FilterCondition.CarTypeItem.class);
	}

	public ArrayList<FilterCondition.CarTypeItem> getItems() {
		return items;
	}
}
