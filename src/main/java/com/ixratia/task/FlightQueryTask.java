/*
 * Looks up the legs of a flight for a city and passes them to an AppCallback.
 */
package com.ixratia.task;

import android.content.Context;

import com.ixratia.activity.drive.AppCallback;
import com.ixratia.model.FlightInfo;
import com.ixratia.request.BaseHttpRequest;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

import java.util.ArrayList;

/**
 * 按航班号和日期（yyyy-MM-dd）查航班的各段。query 发送请求，setCallback 接收结果：
 * 成功时回调 200 和 ArrayList&lt;FlightInfo&gt;（没有该航班时为空），失败时回调 -1 和提示信息
 */
public class FlightQueryTask extends BaseHttpRequest {

	private ArrayList<FlightInfo> flights = new ArrayList<FlightInfo>();

	public FlightQueryTask(Context context) {
		super(context, "DriveFlight");
	}

	public void query(String flightNo, String date, String cityCode) {
		setParam("flightNo", flightNo);
		setParam("date", date);
		setParam("cityCode", cityCode);
		// Only this call sends the request.
		start();
	}

	public void setCallback(final AppCallback callback) {
		// Only registers the listener and sends nothing, so call it before query to get the
		// result.
		setListener(new HttpListener() {
			@Override
			public void beforeHandleResult() {
			}

			@Override
			public void onHandleSuccess(XmlNode xml) {
				// Passes the list onResponse last stored; before any response it is the empty list
				// set at construction.
				callback.onResult(200, flights);
			}

			@Override
			public void onHandleFailure(String message) {
				// On failure the second argument is a String, so callers must check the code
				// before casting.
				callback.onResult(-1, message);
			}
		});
	}

	@Override
	protected void onResponse(XmlNode response) {
		flights = response.toList("flight", FlightInfo.class);
	}
}
