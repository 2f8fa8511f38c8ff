package com.ixratia.task;

import android.content.Context;

import com.ixratia.model.AddressInfo;
import com.ixratia.model.CityInfo;
import com.ixratia.model.StoreInfo;
import com.ixratia.request.XmlNode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 按关键字搜索城市（城市为空时全部城市）的门店：结果按商圈（区）分组
 */
public class StoreSearchTask extends BaseViewTask<HashMap<AddressInfo, ArrayList<StoreInfo>>> {

	private HashMap<AddressInfo, ArrayList<StoreInfo>> groups = new HashMap<AddressInfo, ArrayList<StoreInfo>>();

	public StoreSearchTask(Context context) {
		super(context, "StoreSearch");
	}

	public void setParams(CityInfo city, String keyword) {
		setParam("cityId", city == null ? 0 : city.id);
		setParam("keyword", keyword);
	}

	public void setSearch(CityInfo city, String keyword) {
		setParams(city, keyword);
	}

	@Override
	protected void onResponse(XmlNode response) {
		for (XmlNode area : response.getChildren("area")) {
			groups.put(area.toObject(AddressInfo.class), area.toList("store", StoreInfo.class));
		}
	}

	@Override
	protected HashMap<AddressInfo, ArrayList<StoreInfo>> getResult() {
		return groups;
	}
}
