/*
 * Hands the outcome of the vehicle-list request to the list activity. Success and failure share
 * one path: the server message or the failure text is wrapped as JSON under msg and passed on with
 * a list type.
 */
package com.ixratia.activity.shortlease;

import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;
import com.ixratia.task.DelayedInitTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆列表已加载：交给列表页显示（特惠车辆页为 10 类），无车时列表页用返回的提示
 */
class VehicleListCallback implements HttpListener {
	private VehicletListActivity activity;
	private DelayedInitTask task;

	VehicleListCallback(VehicletListActivity activity, DelayedInitTask task) {
		this.activity = activity;
		this.task = task;
	}

	String listType(boolean special) {
		return special ? "SPECIAL_TYPE" : "ALL_TYPE";
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		deliver(xml.getChildText("message"));
	}

	@Override
	public void onHandleFailure(String message) {
		deliver(message);
	}

	private void deliver(String message) {
		String result = "";
		try {
			result = new JSONObject().put("msg", message).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A vehicleType of 10 selects SPECIAL_TYPE and anything else selects ALL_TYPE. If building
		// the JSON fails, the result stays an empty string.
		activity.onVehicleListLoaded(task, listType(activity.vehicleType == 10), result);
	}
}
