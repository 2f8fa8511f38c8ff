/*
 * Loads the states by which the chauffeur order list can be filtered, and copies each state's name
 * into its displayName.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.model.OrderState;

import java.util.ArrayList;

/**
 * 代驾订单列表可按其筛选的订单状态
 */
public class DriveOrderScreeningRequest extends BaseHttpRequest {

	private ArrayList<OrderState> states = new ArrayList<OrderState>();

	public DriveOrderScreeningRequest(Context context) {
		super(context, "DriveOrderStates");
	}

	public void request(HttpListener listener) {
		send(listener);
	}

	@Override
	protected void onResponse(XmlNode response) {
		states = response.toList("state", OrderState.class);
		// Every parsed state gets a displayName equal to its name, so anything built from
		// displayName shows the server's names unchanged.
		for (OrderState state : states) {
			state.displayName = state.name;
		}
	}

	public ArrayList<OrderState> getStates() {
		return states;
	}
}
