/*
 * Requests the cities that have stores, optionally filtered by a query, and keeps them for
 * getCityList.
 */
package com.ixratia.task;

import android.content.Context;

import com.ixratia.model.CityInfo;
import com.ixratia.request.BaseHttpRequest;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

import java.util.ArrayList;

/**
 * 有门店的城市列表，按拼音首字母分组，热门城市另带 "#" 分组。
 * query 为空时是租车城市；"follow_city"、"take_city"、"return_city" 为顺风车的城市。
 */
public class CityStoreRequest extends BaseHttpRequest {

	private ArrayList<CityInfo> cities = new ArrayList<CityInfo>();

	public CityStoreRequest(Context context) {
		super(context, "CityStore");
	}

	public void setQuery(String query) {
		setParam("query", query);
	}

	/**
	 * 设置回调即发送请求
	 */
	public void setCallback(HttpListener listener) {
		// Sends at once, so setQuery must be called first.
		send(listener);
	}

	@Override
	protected void onResponse(XmlNode response) {
		// Replaced on each response; empty when there are no city nodes.
		cities = response.toList("city", CityInfo.class);
	}

	public ArrayList<CityInfo> getCityList() {
		return cities;
	}
}
