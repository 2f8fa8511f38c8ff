/*
 * Requests the airports for a city code and passes them to an AppCallback.
 */
package com.ixratia.task;

import android.content.Context;

import com.ixratia.activity.drive.AppCallback;
import com.ixratia.model.Airport;
import com.ixratia.request.BaseHttpRequest;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

import java.util.ArrayList;

/**
 * 城市的机场列表。设置回调即发送请求，成功时回调 200 和 ArrayList&lt;Airport&gt;，失败时回调 -1 和提示信息
 */
public class AirportQueryTask extends BaseHttpRequest {

	private ArrayList<Airport> airports = new ArrayList<Airport>();

	public AirportQueryTask(Context context) {
		super(context, "DriveAirport");
	}

	public void setQueryCode(String code) {
		setParam("code", code);
	}

	/**
	 * Sends immediately, so setQueryCode must be called first.
	 */
	public void setCallback(final AppCallback callback) {
		send(new HttpListener() {
			@Override
			public void beforeHandleResult() {
			}

			@Override
			public void onHandleSuccess(XmlNode xml) {
				// Passes the list onResponse last stored; before any response it is the empty list
				// set at construction.
				callback.onResult(200, airports);
			}

			@Override
			public void onHandleFailure(String message) {
				// On failure the second argument is a String, not a list, so callers must check
				// the code before casting.
				callback.onResult(-1, message);
			}
		});
	}

	@Override
	protected void onResponse(XmlNode response) {
		airports = response.toList("airport", Airport.class);
	}
}
