/*
 * Applies a picked search result to whichever field started the search, as told by
 * activity.searching. It then closes both drop-downs, hides the result list and sets clearState to
 * -1.
 */
package com.ixratia.activity.navi;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.ixratia.model.NaviPoint;
import com.ixratia.util.HistoryStore;

/**
 * 点击搜索到的地点：设为出发点或目的地（目的地记入历史），收起结果列表
 */
class NaviQueryItemClickListener implements AdapterView.OnItemClickListener {
	private ActivityNaviRouteAmap activity;

	NaviQueryItemClickListener(ActivityNaviRouteAmap activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NaviPoint point = NaviPointConverter.fromPoiItem((PoiItem) parent.getItemAtPosition(position));
		if (activity.searching) {
			activity.startPoint = point;
			activity.inputLocation.setText(point.name);
		} else {
			activity.endPoint = point;
			activity.inputAim.setText(point.name);
			// Only destinations are saved, as Gson JSON in the form fromString parses, and the
			// history view is refreshed right after.
			HistoryStore.addHistory("key_navi_route_aim", new Gson().toJson(point));
			activity.refreshHistory();
		}
		activity.inputLocation.dismissDropDown();
		activity.inputAim.dismissDropDown();
		activity.queryList.setVisibility(View.GONE);
		activity.clearState = -1;
	}
}
