/*
 * Requests the description of a discount package for a day type and keeps it for getDescription.
 */
package com.ixratia.task;

import android.content.Context;

import com.ixratia.request.BaseHttpRequest;
import com.ixratia.request.XmlNode;

/**
 * 特惠套餐的说明：5 工作日，3 周租，4 月租。选择套餐后即开始请求
 */
public class DayTypeRequestTask extends BaseHttpRequest {

	private String description = "";

	public DayTypeRequestTask(Context context) {
		super(context, "PackageInfo");
	}

	public void request(int dayType) {
		// Sets the day type and starts right away; no listener is passed here.
		setParam("dayType", dayType);
		start();
	}

	@Override
	protected void onResponse(XmlNode response) {
		// Becomes "" when the response has no description node.
		description = response.getChildText("description");
	}

	public String getDescription() {
		return description;
	}
}
