/*
 * Asks for the other stores that offer the order's car type and sends the request as soon as it is
 * constructed, so the results are read afterwards from the store list.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.model.OrderInfo2;
import com.ixratia.model.StoreInfo2;

import java.util.ArrayList;

/**
 * 取车城市中有该订单所选车型的其他门店及其价格，由近到远。创建后即开始请求
 */
public class StoreListLoader extends BaseHttpRequest {

	private ArrayList<StoreInfo2> stores = new ArrayList<StoreInfo2>();

	/**
	 * @param type 特惠套餐为 10
	 */
	public StoreListLoader(Context context, OrderInfo2 order, int type) {
		super(context, "ChangeStoreList");
		setParam("order", order);
		setParam("type", type);
		// Sends at once with only order and type set; no HttpListener is passed here.
		start();
	}

	@Override
	protected void onResponse(XmlNode response) {
		stores = response.toList("store", StoreInfo2.class);
	}

	/**
	 * getStores and getStoreList return the same list, replaced on each response.
	 */
	public ArrayList<StoreInfo2> getStores() {
		return stores;
	}

	public ArrayList<StoreInfo2> getStoreList() {
		return stores;
	}
}
