/*
 * Request named "BrandList" that sends an order as its "order" parameter and, on response,
 * replaces its list with the "item" children parsed as BrandItem objects.
 */
package com.ixratia.loader;

import android.content.Context;

import com.ixratia.model.FilterCondition;
import com.ixratia.model.OrderInfo2;
import com.ixratia.request.BaseHttpRequest;
import com.ixratia.request.XmlNode;

import java.util.ArrayList;

/**
 * 车辆筛选的品牌列表（该订单可租的车辆中）
 */
public class CarBrandsLoader extends BaseHttpRequest {

	/**
	 * Starts as an empty list, so getItems returns an empty list until a response replaces it.
	 */
	private ArrayList<FilterCondition.BrandItem> items = new ArrayList<FilterCondition.BrandItem>();

	public CarBrandsLoader(Context context) {
		super(context, "BrandList");
	}

	public void setOrderInfo(OrderInfo2 order) {
		setParam("order", order);
	}

	@Override
	protected void onResponse(XmlNode response) {
		// Replaces the list rather than appending, so a repeated request keeps only the latest
		// items.
		items = response.toList("item", FilterCondition.BrandItem.class);
	}

	public ArrayList<FilterCondition.BrandItem> getItems() {
		return items;
	}
}
