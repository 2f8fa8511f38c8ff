/*
 * Request named "PriceRangeList" that sends an order as its "order" parameter and, on response,
 * replaces its list with the "item" children parsed as PriceItem objects.
 */
package com.ixratia.loader;

import android.content.Context;

import com.ixratia.model.FilterCondition;
import com.ixratia.model.OrderInfo2;
import com.ixratia.request.BaseHttpRequest;
import com.ixratia.request.XmlNode;

import java.util.ArrayList;

/**
 * 车辆筛选的价格区间列表（该订单可租的车辆中）
 */
public class CarPriceLoader extends BaseHttpRequest {

	/**
	 * Starts as an empty list, so getItems returns an empty list until a response replaces it.
	 */
	private ArrayList<FilterCondition.PriceItem> items = new ArrayList<FilterCondition.PriceItem>();

	public CarPriceLoader(Context context) {
		super(context, "PriceRangeList");
	}

	public void setOrderInfo(OrderInfo2 order) {
		setParam("order", order);
	}

	@Override
	protected void onResponse(XmlNode response) {
		// Replaces the list rather than appending, so a repeated request keeps only the latest
		// items.
		items = response.toList("item", FilterCondition.PriceItem.class);
	}

	public ArrayList<FilterCondition.PriceItem> getItems() {
		return items;
	}
}
