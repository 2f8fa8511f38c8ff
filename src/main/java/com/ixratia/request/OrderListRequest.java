/*
 * Loads one page of self-drive orders, filtered by state and order type, and keeps that page and
 * the server's total.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.model.OrderEntry;

import java.util.ArrayList;

/**
 * 会员的自驾订单（orderType：shortLease 短租，freedrive 顺风车），按页（每页 10 单），state 为 "0" 时不限状态
 */
public class OrderListRequest extends BaseHttpRequest {

	/**
	 * Sent with every page: a total of 10 orders fits on one page, and a total of 11 needs a
	 * second page.
	 */
	public static final int PAGE_SIZE = 10;

	private ArrayList<OrderEntry> orders = new ArrayList<OrderEntry>();
	private int total;

	public OrderListRequest(Context context) {
		super(context, "OrderList");
	}

	public void setParams(int page, String state, String orderType) {
		setParam("pageNo", page);
		setParam("pageSize", PAGE_SIZE);
		setParam("state", state);
		setParam("orderType", orderType);
	}

	public void setShowProgress(boolean show) {
		setShowLoading(show);
	}

	public void execute(HttpListener listener) {
		send(listener);
	}

	@Override
	protected void onResponse(XmlNode response) {
		orders = response.toList("order", OrderEntry.class);
		// Missing or non-numeric total text makes parseInt throw, so the reply must carry a number
		// here.
		total = Integer.parseInt(response.getChildText("total"));
	}

	public ArrayList<OrderEntry> getOrders() {
		return orders;
	}

	public int getTotal() {
		return total;
	}
}
