/*
 * Loads the states by which the self-drive order list can be filtered, and copies each state's
 * name into its displayName.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.model.OrderState;

import java.util.ArrayList;

/**
 * 自驾订单列表可按其筛选的订单状态
 */
public class OrderStateLoader extends BaseHttpRequest {

	private ArrayList<OrderState> states = new ArrayList<OrderState>();

	public OrderStateLoader(Context context) {
		super(context, "OrderStates");
	}

	public void execute(HttpListener listener) {
		send(listener);
	}

	@Override
	protected void onResponse(XmlNode response) {
		states = response.toList("state", OrderState.class);
		// Every state shows its server name as its displayName.
		for (OrderState state : states) {
			state.displayName = state.name;
		}
	}

	public ArrayList<OrderState> getStates() {
		return states;
	}
}
