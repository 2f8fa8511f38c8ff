/*
 * A vehicle list adapter whose price unit depends on the rent type. Everything else comes from the
 * parent adapter.
 */
package com.ixratia.activity.shortlease;

import android.content.Context;

import com.ixratia.R;
import com.ixratia.model.CalendarDay;

import java.util.ArrayList;

/**
 * 特惠车辆列表：价格按租期类型（3 周租，4 月租，其他按天）显示单位
 */
class SpecialVehicleAdapter extends SortedVehicleAdapter {
	private int rentType;

	SpecialVehicleAdapter(Context context, ArrayList<CalendarDay> items, int rentType, boolean descending) {
		super(context, items, descending);
		this.rentType = rentType;
	}

	@Override
	String priceUnit() {
		// Rent type 3 gives the weekly unit and 4 the monthly unit. Any other value uses the
		// parent's unit.
		if (rentType == 3) {
			return context.getString(R.string.vehicle_price_unit_week);
		} else if (rentType == 4) {
			return context.getString(R.string.vehicle_price_unit_month);
		}
		return super.priceUnit();
	}
}
