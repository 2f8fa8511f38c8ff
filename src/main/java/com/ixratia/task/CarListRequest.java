package com.ixratia.task;

import android.content.Context;

import com.ixratia.model.CityInfo;
import com.ixratia.request.BaseHttpRequest;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

import java.util.ArrayList;

/**
 * 与所给城市开通同样代驾服务的城市列表，按拼音首字母分组
 */
public class CarListRequest extends BaseHttpRequest {

	private ArrayList<CityInfo> cities = new ArrayList<CityInfo>();

	public CarListRequest(Context context) {
		super(context, "DriveServiceCity");
	}

	public void setCityCode(String cityCode) {
		setParam("cityCode", cityCode);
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
