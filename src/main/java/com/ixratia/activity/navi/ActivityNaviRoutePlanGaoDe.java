/*
 * Plans bus, driving and walking routes to a store, publishes them through static RouteHolder
 * fields and hands over to the path comparison screen. The start point comes from the
 * "gaode_start_point" extra or, failing that, from one location fix. searchRoutes fires three
 * asynchronous queries, and each result callback stores a usable result and counts down pending.
 * The third result to arrive opens ActivityPathPlaning and finishes this screen.
 */
package com.ixratia.activity.navi;

import android.content.Intent;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.ixratia.R;
import com.ixratia.activity.pathplaning.ActivityPathPlaning;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.map.location.GaoDeLocationHelper;
import com.ixratia.model.RouteHolder;
import com.ixratia.model.StoreInfo;

import java.util.ArrayList;

/**
 * 到门店的路线规划：从 "gaode_start_point"（没有时为当前定位）到 "gaode_end_point" 查询公交、驾车、
 * 步行路线，放入 RouteHolder 后打开路线比较页面
 */
public class ActivityNaviRoutePlanGaoDe extends BaseFragmentActivity implements RouteSearch.OnRouteSearchListener {

	private StoreInfo store;
	private LatLonPoint endPoint;
	/**
	 * Keeps a second location fix from starting another search, since pending only counts down
	 * once.
	 */
	private boolean searched = false;
	// 还没有返回的路线查询数
	private int pending = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navi_route_plan_gaode);
		showTitleRes(R.string.navi_route_plan_title);
		store = (StoreInfo) getIntent().getSerializableExtra("store_info");
		endPoint = getIntent().getParcelableExtra("gaode_end_point");
		LatLonPoint startPoint = getIntent().getParcelableExtra("gaode_start_point");
		showLoading(true);
		// The loading view stays on until all three results are in.
		if (startPoint != null) {
			searchRoutes(startPoint);
		} else {
			GaoDeLocationHelper.getInstance(this).addListener(getClass().getName(), new GaoDeLocationHelper.LocationListener() {
				@Override
				public void onLocationChanged(AMapLocation location) {
					// Also ignores fixes that arrive after the screen has begun finishing.
					if (searched || isFinishing()) {
						return;
					}
					// A null fix counts as a failed location: the user is told and the screen
					// closes.
					if (location == null) {
						showToast(getString(R.string.locate_faild));
						finish();
					} else {
						searchRoutes(new LatLonPoint(location.getLatitude(), location.getLongitude()));
					}
				}
			}).requestLocation();
		}
	}

	private void searchRoutes(LatLonPoint startPoint) {
		searched = true;
		// Cleared before querying, so a result missing this time is not replaced by one left over
		// from an earlier search.
		RouteHolder.busRouteResult = null;
		RouteHolder.driveRouteResult = null;
		RouteHolder.walkRouteResult = null;
		RouteHolder.roadList = new ArrayList<String>();
		RouteSearch routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
		// An empty city is passed when the store or its city is unknown.
		String city = store != null && store.cityInfo != null ? store.cityInfo.cityName : "";
		routeSearch.calculateBusRouteAsyn(new RouteSearch.BusRouteQuery(fromAndTo, RouteSearch.BusDefault, city, 0));
		routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, ""));
		routeSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(fromAndTo, RouteSearch.WalkDefault));
	}

	// 查询失败或没有路线时不放入 RouteHolder，对应的页面显示没有路线
	@Override
	public void onBusRouteSearched(BusRouteResult result, int errorCode) {
		if (errorCode == 0 && result != null && !result.getPaths().isEmpty()) {
			RouteHolder.busRouteResult = result;
		}
		onRouteSearched();
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
		if (errorCode == 0 && result != null && !result.getPaths().isEmpty()) {
			RouteHolder.driveRouteResult = result;
			// Road names follow the steps of the first driving path only, in order.
			for (DriveStep step : result.getPaths().get(0).getSteps()) {
				RouteHolder.roadList.add(step.getRoad());
			}
		}
		onRouteSearched();
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
		if (errorCode == 0 && result != null && !result.getPaths().isEmpty()) {
			RouteHolder.walkRouteResult = result;
		}
		onRouteSearched();
	}

	private void onRouteSearched() {
		pending--;
		// Nothing is launched when the activity is already finishing, for example after the user
		// left before all results arrived.
		if (pending > 0 || isFinishing()) {
			return;
		}
		showLoading(false);
		Intent intent = new Intent(this, ActivityPathPlaning.class);
		intent.putExtra("store_name", store != null ? store.storeName : "");
		intent.putExtra("entry_type", 1);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location updates however the screen ends, including while it is still waiting for
		// the first fix.
		GaoDeLocationHelper.getInstance(this).stopUpdates();
	}
}
