/*
 * Loads one page of the member's chauffeur orders with a fixed page size, and keeps that page's
 * orders and the server's total count.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.model.DaiDrivingOrder;

import java.util.ArrayList;

/**
 * 会员的代驾订单，按页（每页 10 单），orderStatus 为 0 时不限状态
 */
public class DriveOrderListRequest extends BaseHttpRequest {

	/**
	 * Sent with every page. With a total of 23 orders, pages 1 and 2 hold 10 orders each and page
	 * 3 holds 3.
	 */
	public static final int PAGE_SIZE = 10;

	private ArrayList<DaiDrivingOrder> orders = new ArrayList<DaiDrivingOrder>();
	private int total;

	public DriveOrderListRequest(Context context) {
		super(context, "DriveOrderList");
	}

	public void setParams(int pageNo, int orderStatus) {
		setParam("pageNo", pageNo);
		setParam("pageSize", PAGE_SIZE);
		setParam("orderStatus", orderStatus);
	}

	public void request(HttpListener listener) {
		send(listener);
	}

	@Override
	protected void onResponse(XmlNode response) {
		orders = response.toList("order", DaiDrivingOrder.class);
		// Missing or non-numeric total text makes parseInt throw, so the reply must carry a number
		// here.
		total = Integer.parseInt(response.getChildText("total"));
	}

	public ArrayList<DaiDrivingOrder> getOrders() {
		return orders;
	}

	public int getTotal() {
		return total;
	}
}
