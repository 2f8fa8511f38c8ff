/*
 * List adapter for the legs of a flight. Each row shows the arrival airport and terminal and the
 * depart and arrive times. Only legs whose cityCode equals the code set through setCityCode are
 * enabled and drawn dark; the others are grey and cannot be tapped. setCityCode does not redraw,
 * so it should come before setFlightInfos, or the rows keep their old state until the next redraw.
 */
package com.ixratia.activity.drive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.model.FlightInfo;

import java.util.ArrayList;

/**
 * 航班的各段。只有到达所选城市的一段可以选择
 */
class FlightInfoAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Null until setCityCode is called; while null, equals always returns false, so every leg is
	 * disabled.
	 */
	private String cityCode;
	private ArrayList<FlightInfo> flightInfos = new ArrayList<FlightInfo>();

	FlightInfoAdapter(Context context) {
		this.context = context;
	}

	void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	void setFlightInfos(ArrayList<FlightInfo> flightInfos) {
		this.flightInfos = flightInfos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return flightInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return flightInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes the list ask isEnabled for each row instead of treating every row
		// as tappable.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Each leg needs a non-null cityCode. For example, with the city set to "SHA", a leg
		// arriving in SHA is enabled and a leg to any other code is not.
		return flightInfos.get(position).cityCode.equals(cityCode);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		FlightInfo flight = flightInfos.get(position);
		TextView titleText = (TextView) convertView.findViewById(android.R.id.text1);
		TextView timeText = (TextView) convertView.findViewById(android.R.id.text2);
		titleText.setText(context.getString(R.string.drive_flight_arrive, flight.airportName, flight.terminal));
		timeText.setText(context.getString(R.string.drive_flight_time, flight.departTime, flight.arriveTime));
		// 不到本城市的一段显示为灰色
		int color = context.getResources().getColor(isEnabled(position) ? R.color.driving_low_black : R.color.base_half_gray);
		titleText.setTextColor(color);
		timeText.setTextColor(color);
		return convertView;
	}
}
