/*
 * Queries the rentable vehicles for an order, an optional filter and a mode, and keeps one vehicle
 * list plus the rent type from each response.
 */
package com.ixratia.task;

import android.content.Context;

import com.ixratia.model.CalendarDay;
import com.ixratia.model.FilterCondition;
import com.ixratia.model.OrderInfo2;
import com.ixratia.request.BaseHttpRequest;
import com.ixratia.request.XmlNode;

import java.util.ArrayList;

/**
 * 车辆列表：按订单（城市、门店、时间）和筛选条件查询可租车型。每次查询得到一个列表，
 * 界面按它请求的列表（全部、筛选、特惠、特惠筛选）取出。
 */
public class DelayedInitTask extends BaseHttpRequest {

	/**
	 * Holds only the latest response; every getter below returns this same list.
	 */
	private ArrayList<CalendarDay> vehicles = new ArrayList<CalendarDay>();
	// 特惠车辆的租期类型
	public int rentType;

	public DelayedInitTask(Context context, String source) {
		super(context, "VehicleList");
	}

	/**
	 * filter 和 mode 为空时查询全部车辆；mode 为 For_Car_Type、For_Car_Price 或 For_Car_Brands
	 */
	public void loadVehicles(OrderInfo2 order, FilterCondition filter, String mode) {
		setParam("order", order);
		setParam("filter", filter);
		setParam("mode", mode);
		// Starts the request once all three parameters are set.
		start();
	}

	@Override
	protected void onResponse(XmlNode response) {
		vehicles = response.toList("vehicle", CalendarDay.class);
		String type = response.getChildText("rentType");
		// Empty text gives 0; the value must be a whole number, since "3.0" makes Integer.parseInt
		// throw.
		rentType = type.length() == 0 ? 0 : Integer.parseInt(type);
	}

	public ArrayList<CalendarDay> getAllTypeList() {
		return vehicles;
	}

	public ArrayList<CalendarDay> getFilterTypeList() {
		return vehicles;
	}

	public ArrayList<CalendarDay> getSpecialTypeList() {
		return vehicles;
	}

	public ArrayList<CalendarDay> getSpecialFilterTypeList() {
		return vehicles;
	}
}
