/*
 * List adapter for planned routes. Each row shows the route name, plus time and distance lines
 * that each carry an optional left icon. For bus routes a walking line is shown as well. The isBus
 * flag is fixed at construction and decides for every row whether the walk line is visible, so one
 * adapter serves either a bus list or a non-bus list.
 */
package com.ixratia.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.model.PathPlanRouteInfo;

import java.util.List;

/**
 * 路线规划的路线列表：路线名称、时间、距离，公交路线另有步行距离
 */
public class RouteInfoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<PathPlanRouteInfo> items;
	/**
	 * One flag for the whole list, not a value per route.
	 */
	private boolean isBus;

	public RouteInfoAdapter(LayoutInflater inflater, List<PathPlanRouteInfo> items, boolean isBus) {
		this.inflater = inflater;
		this.items = items;
		this.isBus = isBus;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public PathPlanRouteInfo getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_route_info, null);
		}
		PathPlanRouteInfo info = items.get(position);
		((TextView) convertView.findViewById(R.id.route_name)).setText(info.routeName);
		setText((TextView) convertView.findViewById(R.id.route_time), info.timeIcon, info.timeText);
		setText((TextView) convertView.findViewById(R.id.route_distance), info.distanceIcon, info.distanceText);
		TextView walk = (TextView) convertView.findViewById(R.id.route_walk);
		walk.setVisibility(isBus ? View.VISIBLE : View.GONE);
		// The walk text and icon are filled even when the view is hidden, so every row gets the
		// same treatment.
		setText(walk, info.walkIcon, info.walkText);
		return convertView;
	}

	// 图标在文字左边，0 为没有图标
	private static void setText(TextView view, int icon, String text) {
		// A resource id of 0 means no drawable in that slot, so passing 0 also removes any icon a
		// recycled row still carried.
		view.setText(text);
		view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
	}
}
