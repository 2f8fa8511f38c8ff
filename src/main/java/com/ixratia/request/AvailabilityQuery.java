/*
 * Door-service availability request whose query method sets three parameters and calls start at
 * once without a listener. A listener attached later through setListener receives the result, and
 * onResponse replaces warnInfo with the parsed reply.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.model.WarnInfo;

/**
 * 查询取车、还车城市能否上门送车/取车及需提前的工作小时数。设置条件后即开始请求
 */
public class AvailabilityQuery extends BaseHttpRequest {

	private WarnInfo warnInfo = new WarnInfo();

	public AvailabilityQuery(Context context) {
		super(context, "DoorService");
	}

	/**
	 * @param takeCityId 取车城市
	 * @param returnCityId 上门取车时的还车城市，否则为 ""
	 * @param takeByAddress 上门送车为 "1"，否则为 "0"
	 */
	public void query(String takeCityId, String returnCityId, String takeByAddress) {
		setParam("takeCityId", takeCityId);
		setParam("returnCityId", returnCityId);
		setParam("takeByAddress", takeByAddress);
		// start runs once per object, so a second query call only changes parameters that are
		// never sent.
		start();
	}

	@Override
	protected void onResponse(XmlNode response) {
		warnInfo = response.toObject(WarnInfo.class);
	}

	public WarnInfo getWarnInfo() {
		return warnInfo;
	}
}
