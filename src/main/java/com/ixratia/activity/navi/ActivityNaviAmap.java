/*
 * Shows the route currently held by the AMapNavi singleton on a map, with its total distance and
 * time; the "isemulator" extra only switches the title. When no path exists, a message replaces
 * the info and no overlay is drawn. The map view needs its lifecycle forwarded from this activity.
 */
package com.ixratia.activity.navi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.view.RouteOverLay;
import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;

/**
 * 导航：在地图上显示规划好的驾车路线和全程的距离、时间（"isemulator" 为 true 时是模拟导航）
 */
public class ActivityNaviAmap extends BaseFragmentActivity implements View.OnClickListener, AMap.OnMapLoadedListener {

	private MapView mapView;
	private RouteOverLay routeOverlay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navi_amap);
		boolean emulator = getIntent().getBooleanExtra("isemulator", false);
		((TextView) findViewById(R.id.base_title_)).setText(emulator ? R.string.navi_emulator_title : R.string.navi_title);
		findViewById(R.id.navi_exit).setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.navi_map);
		mapView.onCreate(savedInstanceState);
		AMap map = mapView.getMap();
		map.setOnMapLoadedListener(this);
		AMapNaviPath path = AMapNavi.getInstance(this).getNaviPath();
		TextView info = (TextView) findViewById(R.id.navi_info);
		// Returning early leaves routeOverlay null, which onMapLoaded checks; mapView is already
		// set, so the lifecycle methods still work.
		if (path == null) {
			info.setText(R.string.navi_no_route);
			return;
		}
		routeOverlay = new RouteOverLay(map, path);
		routeOverlay.addToMap();
		// Length is divided by 1000 and shown with one decimal, and time is divided by 60 with a
		// floor of 1; for example, 12340 and 45 give 12.3 and 1.
		info.setText(getString(R.string.navi_route_info, String.format("%.1f", path.getAllLength() / 1000f),
				Math.max(1, path.getAllTime() / 60)));
	}

	@Override
	public void onMapLoaded() {
		// Fitting the view to the route happens here, once the map has loaded, and only when a
		// route was added.
		if (routeOverlay != null) {
			routeOverlay.zoomToSpan();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.navi_exit) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each MapView lifecycle call follows the matching activity callback.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
