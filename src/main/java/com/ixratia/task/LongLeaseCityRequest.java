package com.ixratia.task;

import android.content.Context;

import com.ixratia.model.CityInfo;
import com.ixratia.request.BaseHttpRequest;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

import java.util.ArrayList;

/**
 * 开通长租的城市列表，按拼音首字母分组
 */
public class LongLeaseCityRequest extends BaseHttpRequest {

	private ArrayList<CityInfo> cities = new ArrayList<CityInfo>();

	public LongLeaseCityRequest(Context context) {
		super(context, "LongLeaseCity");
	}

	/**
	 * 设置回调即发送请求
	 */
	public void setCallback(HttpListener listener) {
		send(listener);
	}

	@Override
	protected void onResponse(XmlNode response) {
		cities = response.toList("city", CityInfo.class);
	}

	public ArrayList<CityInfo> getCityList() {
		return cities;
	}
}
