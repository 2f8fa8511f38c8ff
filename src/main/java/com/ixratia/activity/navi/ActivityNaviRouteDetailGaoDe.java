/*
 * Shows one planned route on an AMap map, together with a step-by-step list in a sliding drawer.
 * The previous screen passes indexes into the static bus, drive and walk results held by
 * RouteHolder, plus start and target coordinates, header info and a store name; each index that is
 * not -1 selects a path. buildDetailItems turns the chosen steps into text-and-icon items for
 * DetailAdapter, and drawRoutes clears the map, draws the path overlays and adds an animated
 * marker. A GaoDeLocationHelper listener runs alongside so the locate button can center on the
 * user, and the MapView lifecycle calls are forwarded from the activity.
 */
package com.ixratia.activity.navi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.map.location.GaoDeLocationHelper;
import com.ixratia.map.mygaodemap.MyGaoDeBusRouteOverlay;
import com.ixratia.map.mygaodemap.MyGaoDeDrivingRouteOverlay;
import com.ixratia.map.mygaodemap.MyGaoDeWalkRouteOverlay;
import com.ixratia.model.PathPlanRouteInfo;
import com.ixratia.model.RouteHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德地图路径显示
 */
public class ActivityNaviRouteDetailGaoDe extends BaseFragmentActivity implements View.OnClickListener, AMap.OnMarkerClickListener{
	
	// 公交与轨道交通线路类型
	private static final String[] busLineTypes = { "普通公交线路", "旅游专线线路",
		"机场大巴线路" };
	/**
	 * Line type names from bus steps are matched against busLineTypes and this array to choose the
	 * step icon: a bus match gives type 1 and a rail match gives type 4.
	 */
	private static final String[] railLineTypes = { "地铁线路", "轻轨线路",
		"有轨电车线路", "无轨电车线路" };
	private LatLonPoint targetPos;
	private MapView mapView;
	/**
	 * Fetched once from mapView in initServices; it must be set before readIntentExtras registers
	 * the map-loaded listener on it.
	 */
	AMap map;
	// 当前的位置信息 用于定位按钮将地图视野移动到自己当前的位置
	AMapLocation location;
	// 定位到自己的位置
	private ImageView locateButton;
	// 地图上的动画标记
	Marker marker;
	// 抽屉，抽屉头部，
	private SlidingDrawer drawer;
	ImageView drawerIcon;
	// 路径规划头部元素
	private TextView titleView, timeView, distanceView;
	// 详细路径信息
	private ListView detailList;
	private DetailAdapter adapter;
	// 上一个页面传递过来的标题、时间、距离等信息
	private PathPlanRouteInfo pathInfo;
	/**
	 * Replaces the title of a marker titled 终点 when that marker is clicked.
	 */
	private String storeName;
	// 当前的路线 开始和结束的坐标点
	private LatLonPoint startPos;
	// 该对象在抽屉页面初始化时使用adapter使用
	private BusPath busPath = null;
	private DrivePath drivePath = null;
	private WalkPath walkPath = null;
	// 默认自动跑到自己的位置
	boolean autoLocate = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navi_detail_map_one_path_gaode);
		mapView = (MapView) findViewById(R.id.map_route_detail);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		// Runs after mapView.onCreate, since initServices calls mapView.getMap().
		initServices();
	}

	/** 初始化各组件 **/
	private void initServices() {

		// readIntentExtras must come before buildDetailItems, which reads the selected paths, and
		// buildDetailItems before bindViews, which attaches the adapter it creates.
		if (map == null) {
			map = mapView.getMap();
			map.setOnMarkerClickListener(this);
		}
		startLocation();
		
		readIntentExtras();
		buildDetailItems();
		bindViews();

	}

	/** 定位当前的位置 **/
	private void startLocation() {
		// The listener is registered under this class's name, and onDestroy stops location updates
		// through the same helper.
		GaoDeLocationHelper.getInstance(ActivityNaviRouteDetailGaoDe.this).addListener(getClass().getName(),
				new RouteDetailLocationListener(this)).requestLocation();
	}

	/** 获取从上一页面传递过来的参数 **/
	private void readIntentExtras() {
		Intent intent = getIntent();
		// 获取要绘制的路线的索引信息 将要绘制的路线对象赋值
		int busIndex = intent.getIntExtra("bus_path_position", -1);
		int driveIndex = intent.getIntExtra("drive_path_position", -1);
		int walkIndex = intent.getIntExtra("walk_path_position", -1);
		if (busIndex != -1) {
			busPath = RouteHolder.busRouteResult.getPaths()
					.get(busIndex);
		}
		if (driveIndex != -1) {
			drivePath = RouteHolder.driveRouteResult.getPaths()
					.get(driveIndex);
		}
		if (walkIndex != -1) {
			walkPath = RouteHolder.walkRouteResult.getPaths()
					.get(walkIndex);
		}
		// 获取当前起始和终点的位置
		startPos = intent.getParcelableExtra("start_pos");
		targetPos = intent.getParcelableExtra("target_pos");
		// 获取header头部title,time,distance信息
		pathInfo = intent.getParcelableExtra("item_bean");
		storeName = intent.getStringExtra("store_name");
		// 地图加载完成监听
		showLoading(true);
		// The loading indicator is switched on just before this listener is attached, so it stays
		// on until the map reports it has loaded.
		map.setOnMapLoadedListener(new RouteDetailMapLoadedListener(this));
	}

	// 将路径具体信息封装成对象
	private void buildDetailItems() {
		// Steps of every selected path go into one list: bus first, then drive, then walk.
		List<DetailItem> result = new ArrayList<DetailItem>();
		DetailItem item;
		if (busPath != null) {
			List<BusStep> steps = busPath.getSteps();
			for (BusStep step : steps) {
				item = new DetailItem();
				StringBuffer sb = new StringBuffer();
				RouteBusWalkItem walkItem = step.getWalk();
				RouteBusLineItem busLineItem = step.getBusLine();
				String lineType = null;
				// A walk part adds its distance in metres, and only the first step of the path
				// also gets the arrive-at-start phrase.
				if (walkItem != null) {
					sb.append("步行" + walkItem.getDistance() + "米,");
					if (step.equals(steps.get(0)))
						sb.append("到达起点，");
				}
				// 获取对应公交线的具体信息
				int type = 2;
				// The type starts at 2 (walk icon) and changes only for a bus line whose type name
				// is in one of the two arrays; for example, 地铁线路 ends as 4, 机场大巴线路 as 1, and an
				// unlisted name stays 2.
				if (busLineItem != null) {
					lineType = busLineItem.getBusLineType();
					// One is added to the passed-station count for display only: a count of 3
					// is shown as "经过 4 站".
					int passNum = busLineItem.getPassStationNum() + 1;
					// 从哪站出发
					String startName = busLineItem.getDepartureBusStation()
							.getBusStationName();
					// 终点
					String endName = busLineItem.getArrivalBusStation()
							.getBusStationName();
					// 经过几站
					sb.append("从 " + startName + " 出发，经过  " + passNum
							+ " 站到达 " + endName);
					boolean notBusLine = true;
					for (String temp : busLineTypes) {
						if (lineType.equals(temp)) {
							notBusLine = false;
							type = 1;
							break;
						}
					}
					// The rail list is checked only when no bus type matched.
					if (notBusLine) {
						for (String temp : railLineTypes) {
							if (lineType.equals(temp)) {
								type = 4;
								break;
							}
						}
					}
				}
				// Only the last step gets the arrive-at-destination phrase; a one-step path with a
				// walk part gets both the start and destination phrases.
				if (step.equals(steps.get(steps.size() - 1)))
					sb.append("到达目的地");
				item.text = sb.toString();
				item.type = type;
				result.add(item);
			}
		}
		if (drivePath != null) {
			List<DriveStep> steps = drivePath.getSteps();
			for (DriveStep step : steps) {
				item = new DetailItem();
				StringBuffer sb = new StringBuffer();
				String temp = step.getInstruction();
				sb.append(temp);
				item.text = temp;
				// Drive steps use the instruction text as is, and always get type 3 (car icon).
				item.type = 3;
				result.add(item);
			}
		}
		if (walkPath != null) {
			List<WalkStep> steps = walkPath.getSteps();
			for (WalkStep step : steps) {
				item = new DetailItem();
				item.text = step.getInstruction();
				item.type = 2;
				result.add(item);
			}
		}
		adapter = new DetailAdapter(ActivityNaviRouteDetailGaoDe.this, result);
	}

	// 绑定头部试图
	private void bindViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		timeView = (TextView) findViewById(R.id.tv_time);
		distanceView = (TextView) findViewById(R.id.tv_distance);
		detailList = (ListView) findViewById(R.id.lv_detail);
		drawer = (SlidingDrawer) findViewById(R.id.sd_detail);
		drawerIcon = (ImageView) findViewById(R.id.iv_show_drawer_is_open);
		locateButton = (ImageView) findViewById(R.id.iv_detail_route_locate);
		locateButton.setOnClickListener(this);
		// The header texts are filled only when item_bean was passed; otherwise the layout's own
		// texts stay.
		if (pathInfo != null) {
			titleView.setText(pathInfo.routeName);
			timeView.setText(pathInfo.timeText);
			distanceView.setText(pathInfo.distanceText);
		}
		// 路径list详细信息
		detailList.setAdapter(adapter);
		// 抽屉打开关闭事件监听
		drawer.setOnDrawerOpenListener(new RouteDetailDrawerOpenListener(this));
		drawer.setOnDrawerCloseListener(new RouteDetailDrawerCloseListener(this));

	}

	// 绘制各个线路经过的位置信息
	final void drawRoutes() {
		// Clearing first removes any earlier overlays and marker, so repeated calls leave no
		// duplicates. When more than one path is set, each overlay zooms in turn and the last
		// one's span is what remains.
		map.clear();
		if (busPath != null) {
			MyGaoDeBusRouteOverlay busRouteOverlay = new MyGaoDeBusRouteOverlay(
					this, map, busPath, startPos, targetPos);
			busRouteOverlay.removeFromMap();
			busRouteOverlay.addToMap();
			busRouteOverlay.zoomToSpan();
		}
		if (drivePath != null) {
			MyGaoDeDrivingRouteOverlay myDrivingRouteOverlay = new MyGaoDeDrivingRouteOverlay(
					this, map, drivePath, startPos, targetPos);
			myDrivingRouteOverlay.removeFromMap();

			myDrivingRouteOverlay.addToMap();

			myDrivingRouteOverlay.zoomToSpan();
		}

		if (walkPath != null) {
			MyGaoDeWalkRouteOverlay walkRouteOverlay = new MyGaoDeWalkRouteOverlay(
					this, map, walkPath, startPos, targetPos);
			walkRouteOverlay.removeFromMap();
			walkRouteOverlay.addToMap();
			walkRouteOverlay.zoomToSpan();

		}
		// 相机变化监听
		map.setOnCameraChangeListener(new RouteDetailCameraChangeListener(this));

		// The six point drawables become the frames of one marker, cycled with period 20 and
		// anchored at its center; the result is kept in the marker field.
		ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
		giflist.add(BitmapDescriptorFactory
				.fromResource(R.drawable.point1));
		giflist.add(BitmapDescriptorFactory
				.fromResource(R.drawable.point2));
		giflist.add(BitmapDescriptorFactory
				.fromResource(R.drawable.point3));
		giflist.add(BitmapDescriptorFactory
				.fromResource(R.drawable.point4));
		giflist.add(BitmapDescriptorFactory
				.fromResource(R.drawable.point5));
		giflist.add(BitmapDescriptorFactory
				.fromResource(R.drawable.point6));
		marker = map
				.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icons(giflist)
						.period(20));

	}

	/**** implements ****/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_detail_route_locate:
			locateCurrent();
			break;

		default:
			break;
		}
	}

	// 将地图视野移动到当前位置
	private void locateCurrent() {
		if (location != null) {
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			// Above zoom 14 only the center moves and the zoom stays; at 14 or below the camera is
			// reset to zoom 14 with no tilt or bearing. For example, from zoom 16 the map pans at
			// 16, and from zoom 10 it jumps to 14.
			if (map.getCameraPosition().zoom > 14) {
				moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(
						latitude, longitude)), null);
			} else {
				moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
						new LatLng(latitude, longitude), 14, 0, 0)), null);
			}
		} else {
			// With no location received yet, only a toast is shown.
			Toast.makeText(context, R.string.locate_faild,Toast.LENGTH_SHORT).show();
		}
	}	
	// 相机移动到指定位置
	private void moveCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		// Every camera move is animated over 1000 ms.
		map.animateCamera(update, 1000, callback);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Only a marker titled 终点 is renamed, to the store name from the intent; returning false
		// lets the map run its default marker-click handling.
		if ("终点".equals(marker.getTitle()))
			marker.setTitle(storeName);
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView needs its lifecycle calls forwarded here and in onPause, onSaveInstanceState and
		// onDestroy to stay in step with the activity.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// 取消定位监听
		GaoDeLocationHelper.getInstance(ActivityNaviRouteDetailGaoDe.this).stopUpdates();
	}
	



	/**
	 * Type codes map to icons in DetailAdapter.getView: 1 one_path_bus, 2 one_path_walk, 3
	 * one_path_car, 4 one_path_rail. text holds the full step sentence.
	 */
	public class DetailItem {
		public int type;
		public String text;
	}

	/**
	 * Shows the DetailItem list built in buildDetailItems, one row per step, reusing rows through
	 * ViewHolder tags.
	 */
	private class DetailAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<DetailItem> items;

		public DetailAdapter(Context context, List<DetailItem> items) {
			this.inflater = LayoutInflater.from(context);
			this.items = items;
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return this.items != null ? this.items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when none is recycled, and its views are cached in the
			// tag so later calls skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.list_detail_path_layout, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView
						.findViewById(R.id.iv_path_icon);
				holder.detailText = (TextView) convertView
						.findViewById(R.id.tv_path_detail);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (items != null && items.size() >= position) {
				DetailItem item = items.get(position);
				holder.detailText.setText(item.text);
				// A type outside 1 to 4 leaves the icon as it was.
				switch (item.type) {
				case 1:
					holder.icon.setImageResource(R.drawable.one_path_bus);
					break;
				case 2:
					holder.icon.setImageResource(R.drawable.one_path_walk);
					break;
				case 3:
					holder.icon.setImageResource(R.drawable.one_path_car);
					break;
				case 4:
					holder.icon.setImageResource(R.drawable.one_path_rail);
					break;
				default:
					break;
				}
			}
			return convertView;
		}

		public final class ViewHolder {
			private ImageView icon;
			private TextView detailText;
		}
	}

}
