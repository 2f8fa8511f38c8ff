/*
 * Requests one page of free-ride cars that match the query and stores that page together with the
 * server's total match count. The caller can compare that total with the pages already loaded to
 * tell whether more pages remain.
 */
package com.ixratia.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixratia.model.CarInfo;

import java.util.ArrayList;

/**
 * 顺风车车源列表，分页。返回本页的车和符合条件的总数
 */
public class CarListTask extends BaseHttpRequest {

	private ArrayList<CarInfo> cars = new ArrayList<CarInfo>();
	/**
	 * Zero until a response arrives, and zero again when the reply has no totalCount text.
	 */
	private int totalCount;

	public CarListTask(Context context) {
		super(context, "FreeCarList");
	}

	/**
	 * 页码从 1 开始；还车城市、取车城市为城市代码，取车日期为 yyyy-MM-dd，
	 * 关注的城市为逗号分隔的城市 id（取车或还车在其中）。空为不限
	 */
	public void setQuery(int pageNo, int pageSize, String returnCity, String takeCity, String takeDate,
			String followCityIds) {
		setParam("pageNo", pageNo);
		setParam("pageSize", pageSize);
		setParam("returnCity", returnCity);
		setParam("takeCity", takeCity);
		setParam("takeDate", takeDate);
		setParam("followCityIds", followCityIds);
	}

	/**
	 * 刷新（第一页）时显示加载中；加载下一页时由列表底部提示
	 */
	public void setRefreshing(boolean refreshing) {
		setShowLoading(refreshing);
	}

	public void request(HttpListener listener) {
		send(listener);
	}

	@Override
	protected void onResponse(XmlNode response) {
		String total = response.getChildText("totalCount");
		// isEmpty covers both a null and a blank value, so either one gives 0; text such as "37"
		// gives 37, and non-numeric text makes parseInt throw NumberFormatException.
		totalCount = TextUtils.isEmpty(total) ? 0 : Integer.parseInt(total);
		// The list is replaced, so after each reply it holds only that page's cars.
		cars = response.toList("car", CarInfo.class);
	}

	public ArrayList<CarInfo> getCarList() {
		return cars;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
