/*
 * Lets the user choose a car pickup or return point on an AMap map. A draggable centre marker and
 * an animated marker are added, the device is located, and initServices searches POIs within 1000
 * m of the marker and reverse-geocodes it, but only when the network is up and the marker lies
 * inside one of the polygons in serviceFences. A separate search panel runs keyword POI searches
 * limited to cityName, and its area shows results, a no-data view or stored history. Choosing a
 * point goes through selectPoi, which sends a server-side nearby request. Listener classes built
 * with this read and write the package-private fields directly.
 */
package com.ixratia.activity.shortlease;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.util.HistoryStore;
import com.ixratia.callback.PoiCallback;
import com.ixratia.map.location.GaoDeLocationHelper;
import com.ixratia.model.PoiDataInfo;
import com.ixratia.request.CityRequest;
import com.ixratia.request.NearbyPoiRequest;
import com.ixratia.utils.NetworkUtil;
import com.ixratia.utils.PreferenceUtil;
import com.ixratia.utils.ToastUtil;
import com.ixratia.widget.TipDialog;

import java.util.ArrayList;
import java.util.List;

public class ChoicePositionFromMapActivity extends BaseFragmentActivity
		implements View.OnClickListener {
	NearbyPoiAdapter nearbyAdapter;
	ListView poiDataList;
	List<PoiDataInfo> nearbyPoiList;
	private ImageView locateButton;
	// 取车 -- 1，还车 -- 2
	private int pickupType = 0;
	AMap aMap;
	MapView mapView;

	private EditText searchCarEdit;
	private View searchLayout;
	/**
	 * Zoom level that moveToLocation zooms in to; above it the camera only pans.
	 */
	private static final float maxZoom = 14.0f;
	private int cityId;
	Marker centerMarker, animatedMarker;
	PoiSearch.Query nearbyQuery;
	PoiResult nearbyResult;
	private PoiSearch nearbyPoiSearch;
	private GeocodeQuery geocodeQuery;
	private RegeocodeQuery regeocodeQuery;
	private GeocodeSearch geocodeSearch;
	AutoCompleteTextView poiSearchInput;
	private ListView searchResultList;
	private TextView cancelText;

	private TextView sureText;
	ImageView noDataImage;
	private View noDataLayout;
	private ListView historyList;
	HistoryAdapter historyAdapter;
	private ImageView clearTextIcon;
	List<PoiDataInfo> searchResults;
	PoiResult searchResult;
	PoiSearch.Query searchQuery;
	private PoiSearch poiSearch;
	private TextView titleText;
	/**
	 * Stays null until a location fix is stored; moveToLocation checks for null, but
	 * regeocodeLocation reads it without a check.
	 */
	AMapLocation location = null;
	SearchResultAdapter searchAdapter;
	List<String> historyKeywords;
	String cityName = null;
	/**
	 * Set at field initialisation; the listener classes that take this can read and change these
	 * flags.
	 */
	boolean firstLoad = true;
	PoiDataInfo selectedPoi = null;
	/**
	 * onClick selects the first nearby entry only while this is true.
	 */
	boolean selectEnabled = true;
	boolean searchInProgress = false;
	/**
	 * Fence polygons that isInServiceArea tests; while the list is empty, every point counts as
	 * outside the service area.
	 */
	List<Polygon> serviceFences = new ArrayList<Polygon>();
	Polygon fencePolygon;
	CityRequest cityRequest;
	String pendingKeyword = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// mapView.onCreate must receive the saved state before getMap is called, and aMap must
		// exist before initAll, because readIntentExtras and initMap register listeners on it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_position_from_map);
		mapView = (MapView) findViewById(R.id.map_choice_position);
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		initAll();
	}

	private void initAll() {
		// The order matters: bindViews must run before readIntentExtras, which sets the hint on
		// searchCarEdit and the text of titleText, and readIntentExtras must run before initMap,
		// because addMarkers chooses the icon from pickupType.
		showLoading(true);
		bindViews();
		readIntentExtras();
		initMap();
		initSearch();
	}

	final void loadCityInfo() {
		cityRequest = new CityRequest(context);
		// cityId defaults to -1 when the intent has no "cityId" extra, so a negative id only shows
		// a toast with the value and no request is sent.
		if (cityId < 0) {
			ToastUtil.show(context, "城市id错误" + cityId, 0);
		} else {
			cityRequest.setCityId(cityId);
			cityRequest.request(new CityInfoCallback(this));
		}

	}

	protected void zoomToBounds(double northEastLat, double northEastLng,
			double southWestLat, double southWestLng) {

		// Returns without moving the camera if any coordinate is 0 or less or 10000 or more, so a
		// zero pair such as (0, 0) is ignored.
		if (northEastLat >= 10000 || northEastLng >= 10000
				|| southWestLat >= 10000 || southWestLng >= 10000
				|| northEastLat <= 0 || northEastLng <= 0
				|| southWestLat <= 0 || southWestLng <= 0)
			return;

		LatLng l1 = new LatLng(northEastLat, northEastLng);
		LatLng l2 = new LatLng(southWestLat, southWestLng);
		// LatLngBounds takes the southwest corner first, so l2 comes before l1; a padding of 0
		// fits the box to the edges of the map.
		LatLngBounds b = new LatLngBounds(l2, l1);
		animateCamera(CameraUpdateFactory.newLatLngBounds(b, 0), null);

	}

	private void bindViews() {
		locateButton = (ImageView) findViewById(R.id.iv_locate);
		poiDataList = (ListView) findViewById(R.id.lv_poi_data);
		searchCarEdit = (EditText) findViewById(R.id.ed_search_car);
		searchLayout = findViewById(R.id.base_serarch);
		poiSearchInput = (AutoCompleteTextView) findViewById(R.id.et_serarch_poi_position);
		searchResultList = (ListView) findViewById(R.id.lv_search_poi_position);
		cancelText = (TextView) findViewById(R.id.tv_cancel);
		sureText = (TextView) findViewById(R.id.tv_sure);
		noDataImage = (ImageView) findViewById(R.id.iv_no_data);
		noDataLayout = findViewById(R.id.rl_search_no_data);
		historyList = (ListView) findViewById(R.id.lv_history_poi_data);
		clearTextIcon = (ImageView) findViewById(R.id.iv_clean_text);
		titleText = (TextView) findViewById(R.id.tv_title_name);

		// The adapters read these outer fields on every getCount and getView call, so they always
		// show whatever list the field holds at that moment.
		historyKeywords = new ArrayList<String>();
		nearbyPoiList = new ArrayList<PoiDataInfo>();
		searchResults = new ArrayList<PoiDataInfo>();

		locateButton.setOnClickListener(this);
		searchCarEdit.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		sureText.setOnClickListener(this);
		noDataImage.setOnClickListener(this);
		noDataLayout.setOnClickListener(this);
		clearTextIcon.setOnClickListener(this);

		nearbyAdapter = new NearbyPoiAdapter(this);
		poiDataList.setAdapter(nearbyAdapter);
		poiDataList.setOnItemClickListener(new NearbyItemClickListener(this));

		searchAdapter = new SearchResultAdapter(context);
		searchResultList.setAdapter(searchAdapter);
		searchResultList
				.setOnItemClickListener(new SearchItemClickListener(this));

		poiSearchInput.addTextChangedListener(new SearchTextWatcher(this));

		// Replaces the empty list created above with the stored keywords under "key_search_poi";
		// HistoryAdapter reads this field.
		historyKeywords = HistoryStore.getHistory("key_search_poi");
		historyAdapter = new HistoryAdapter(this);
		historyList.setAdapter(historyAdapter);
		historyList.setOnItemClickListener(new HistoryItemClickListener(this));
		historyList
				.setOnItemLongClickListener(new HistoryItemLongClickListener(
						this));

	}

	final void showClearHistoryDialog() {

		// Asks for confirmation before clearing the history; ClearHistoryConfirmListener and
		// ClearHistoryCancelListener handle the two buttons.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("确认删除吗？");
		builder.setPositiveButton("确定", new ClearHistoryConfirmListener(this));
		builder.setNegativeButton("取消", new ClearHistoryCancelListener(this));
		builder.create().show();

	}

	/**
	 * Shows one of the three views in the search area: 1 is the result list, 2 the no-data layout,
	 * 3 the history list. Any other value leaves all three unchanged.
	 */
	void switchResultPanel(int type) {
		switch (type) {
		case 1:
			searchResultList.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
			historyList.setVisibility(View.GONE);
			break;
		case 2:
			searchResultList.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
			historyList.setVisibility(View.GONE);
			break;
		case 3:
			searchResultList.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);
			historyList.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		// The suffix is appended to whatever the extra holds, and the result is used both as the
		// geocode address and as the city limit for POI queries.
		cityName = intent.getStringExtra("city_name") + "市";
		selectedPoi = intent.getParcelableExtra("poiDataInfo");
		pickupType = intent.getIntExtra("type", 0);
		// A missing extra gives -1, which loadCityInfo rejects.
		cityId = intent.getIntExtra("cityId", -1);

		aMap.setOnMapLoadedListener(new MapLoadedListener(this));

		switch (pickupType) {
		case 1:

			// 显示取车提示一次
			if (!Boolean.valueOf(PreferenceUtil.getBoolean(
					"is_first_takecar_tip", false))) {
				TipDialog dialog = new TipDialog(context,
						R.style.evaluate_success_dialog);
				dialog.setOnCloseListener(new TakeCarTipListener(this, dialog));
				dialog.show();
				PreferenceUtil.putBoolean("is_first_takecar_tip",
						true);
			}

			searchCarEdit.setHint(R.string.search_take_car_address);
			titleText.setText(R.string.title_take_car_address);
			break;
		case 2:

			// 显示还车提示一次
			if (!Boolean.valueOf(PreferenceUtil.getBoolean(
					"is_first_returncar_tip", false))) {
				TipDialog dialog = new TipDialog(context,
						R.style.evaluate_success_dialog);
				dialog.setOnCloseListener(new ReturnCarTipListener(this,
						dialog));
				dialog.show();
				dialog.setIcon(getResources().getDrawable(R.drawable.takecar));

				PreferenceUtil.putBoolean("is_first_returncar_tip",
						true);
			}
			searchCarEdit.setHint(R.string.search_return_car_address);
			titleText.setText(R.string.title_return_car_address);

			break;
		// Any other type keeps the layout's default hint and title.
		default:
			break;
		}
	}

	private void initMap() {
		// addMarkers runs first so that centerMarker exists before any location or camera callback
		// can use it.
		addMarkers();
		startLocating();
		aMap.setOnCameraChangeListener(new CameraChangeListener(this));
	}

	protected void searchNearbyPoi(PoiCallback callback, LatLng position) {
		// NearbyPoiRequest takes longitude before latitude, which is the reverse of LatLng's
		// order.
		new NearbyPoiRequest(context, cityId, position.longitude,
				position.latitude).request(callback);
	}

	protected boolean isInServiceArea(LatLng position) {
		// Returns true at the first fence that contains the point; a null or empty list returns
		// false.
		if (serviceFences == null || serviceFences.size() <= 0) {
			return false;
		}

		for (Polygon polygon : serviceFences) {
			if (polygon.contains(position)) {
				return true;
			}
		}

		return false;
	}

	final void geocodeCityName() {
		// Forward-geocodes cityName with no city limit; GeocodeListener receives the result.
		geocodeQuery = new GeocodeQuery(cityName, null);
		geocodeSearch = new GeocodeSearch(context);
		geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
		geocodeSearch.setOnGeocodeSearchListener(new GeocodeListener(this));
	}

	private void regeocodeMarker() {
		LatLonPoint latlonpoint = new LatLonPoint(centerMarker.getPosition().latitude,
				centerMarker.getPosition().longitude);
		// Reverse-geocodes the marker within a 1000 m radius using AMap coordinates;
		// RegeocodeListener handles the address. Each call replaces geocodeSearch with a new
		// instance.
		regeocodeQuery = new RegeocodeQuery(latlonpoint, 1000f, GeocodeSearch.AMAP);
		geocodeSearch = new GeocodeSearch(context);
		geocodeSearch.getFromLocationAsyn(regeocodeQuery);
		geocodeSearch
				.setOnGeocodeSearchListener(new RegeocodeListener(this));
	}

	protected void initServices() {
		// Without a network this returns before the fence check.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtil.show(context, "网络不可用，请检查网络后重试",
					0);
			return;
		}

		LatLng center = centerMarker.getPosition();

		// An outside point shows a toast and turns off the loading view, so no POI search or
		// reverse geocode runs.
		if (!isInServiceArea(center)) {
			ToastUtil.show(context, "您的定位点，已经超出送取车服务范围啦",
					1);
			showLoading(false);
			return;
		}

		// Clears any map click listener while a search is running.
		aMap.setOnMapClickListener(null);
		// An empty keyword and an empty type search for any POI in the city, limited further by
		// the circular bound set below; the query asks for the first page of 20.
		nearbyQuery = new PoiSearch.Query("", "", cityName);
		nearbyQuery.setPageSize(20);
		nearbyQuery.setPageNum(0);
		if (centerMarker != null) {

			LatLonPoint lp = new LatLonPoint(centerMarker.getPosition().latitude,
					centerMarker.getPosition().longitude);
			nearbyPoiSearch = new PoiSearch(this, nearbyQuery);
			nearbyPoiSearch.setBound(new PoiSearch.SearchBound(lp, 1000, true));// 设置搜索区域为以lp点为圆心，其周围1000米范围
			nearbyPoiSearch.searchPOIAsyn();
			// Reverse-geocodes the same marker position in parallel with the POI search.
			regeocodeMarker();
			nearbyPoiSearch
					.setOnPoiSearchListener(new PoiSearchListener(this));
		}

	}

	private void addMarkers() {

		ViewTreeObserver vto = mapView.getViewTreeObserver();
		MarkerOptions options = new MarkerOptions();
		// The marker is draggable and drawn with perspective; types 1 and 2 get their own icon,
		// and any other type keeps the default icon.
		options.perspective(true);
		options.draggable(true);
		switch (pickupType) {
		case 1:
			options.icon(BitmapDescriptorFactory
					.fromBitmap(BitmapFactory.decodeResource(getResources(),
							R.drawable.sent_icon)));
			break;
		case 2:
			options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
					.decodeResource(getResources(), R.drawable.return_icon)));
			break;
		}
		centerMarker = aMap.addMarker(options);

		// GlobalLayoutListener gets this activity once the MapView is laid out.
		vto.addOnGlobalLayoutListener(new GlobalLayoutListener(this));

		ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point1));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point2));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point3));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point4));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point5));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point6));
		// The second marker cycles through the six point frames with a period of 20 and is
		// anchored at its centre.
		animatedMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
				.icons(giflist).period(20));
	}

	final void startLocating() {

		GaoDeLocationHelper helper = GaoDeLocationHelper.getInstance(this);
		LocationCallback callback = new LocationCallback(this);
		// The listener is keyed by this class's name; onDestroy stops the helper's updates.
		helper.addListener(getClass().getName(), callback).requestLocation();

	}

	final void regeocodeLocation() {

		// Reverse-geocodes the stored fix within 1000 m; LocationRegeocodeListener gets the
		// result. It needs location to be set first.
		LatLonPoint latlonpoint = new LatLonPoint(location.getLatitude(),
				location.getLongitude());
		regeocodeQuery = new RegeocodeQuery(latlonpoint, 1000f, GeocodeSearch.AMAP);
		geocodeSearch = new GeocodeSearch(context);
		geocodeSearch.getFromLocationAsyn(regeocodeQuery);
		geocodeSearch
				.setOnGeocodeSearchListener(new LocationRegeocodeListener(this));

	}

	final void moveToLocation() {
		if (location == null || aMap == null) {
			ToastUtil.show(context, R.string.locate_faild,
					0);
			return;
		}

		double latitude = location.getLatitude();
		double longitude = location.getLongitude();

		// If the map is already zoomed in past 14, only the centre moves. For example, at zoom 16
		// it pans and stays at 16, while at zoom 10 it moves to the fix at zoom 14 with tilt and
		// bearing reset to 0.
		if (aMap.getCameraPosition().zoom > maxZoom) {
			animateCamera(
					CameraUpdateFactory.changeLatLng(new LatLng(latitude,
							longitude)), null);
		} else {
			animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
					new LatLng(latitude, longitude), maxZoom, 0, 0)), null);
		}
	}

	private void animateCamera(CameraUpdate cameraUpdate,
			AMap.CancelableCallback cancelableCallback) {
		// Every camera move goes through here with a 1000 ms animation; after onDestroy sets aMap
		// to null, calls do nothing.
		if (aMap == null || cameraUpdate == null) {
			return;
		}
		aMap.animateCamera(cameraUpdate, 1000, cancelableCallback);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// The map is cleared and aMap set to null after the MapView is destroyed, so any later
		// animateCamera call returns early.
		aMap.clear();
		aMap = null;
		GaoDeLocationHelper.getInstance(this).stopUpdates();
		ToastUtil.cancel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_locate:
			// Recentres on the last fix, or shows a location-failed toast if there is none.
			moveToLocation();
			break;
		case R.id.tv_cancel:
			// Hides the search panel and the soft keyboard.
			searchLayout.setVisibility(View.GONE);
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(
					poiSearchInput.getWindowToken(), 0);

			break;
		case R.id.iv_clean_text:
			poiSearchInput.setText("");
			break;
		case R.id.rl_search_no_data:
			// Tapping the no-data layout runs the current keyword search again.
			showLoading(true);
			searchKeyword(poiSearchInput.getText().toString());
			break;
		case R.id.ed_search_car:
			searchLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_sure:
			// With nearby results, the first entry (the row marked as current) is selected if
			// selectEnabled is set. With no results there is no break, so control falls into the
			// iv_no_data case and reruns initServices with the loading view on.
			if (nearbyPoiList != null && nearbyPoiList.size() > 0) {
				if(selectEnabled)
					selectPoi(nearbyPoiList.get(0));
				break;
			}
		case R.id.iv_no_data:
			showLoading(true);
			initServices();
			break;
		}
	}

	/* 地图位置选择 */
	private void selectPoi(PoiDataInfo entity) {
		// The nearby request is centred on the chosen entry's position, and the callback receives
		// that entity.
		searchNearbyPoi(new SelectPoiCallback(this, entity), entity.getLatLng());
	}

	private void initSearch() {
		loadHistory();
		// Keyboard actions in the search box are handled by EditorActionListener.
		poiSearchInput.setOnEditorActionListener(new EditorActionListener(this));
	}

	private void loadHistory() {
		if (HistoryStore.getHistory("key_search_poi").isEmpty()) {
		}
	}

	private void searchKeyword(final String keyword) {

		// A null or empty keyword shows a toast and starts no search.
		if (TextUtils.isEmpty(keyword)) {
			ToastUtil.show(context, "查询内容不能为空", 0);
			return;
		}
		// Sets searchInProgress and hides the autocomplete dropdown before the query is sent.
		searchInProgress = true;
		loadHistory();
		poiSearchInput.dismissDropDown();
		searchPoi(keyword, cityName);

	}

	protected void searchPoi(final String keyword, final String cityName) {

		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtil.show(context, "网络不可用，请检查网络后重试",
					0);
			return;
		}

		aMap.setOnMapClickListener(null);
		// The query text is cityName followed by the keyword, and the search is also limited to
		// that city; the first page holds up to 30 results.
		searchQuery = new PoiSearch.Query(cityName + keyword, "", cityName);

		searchQuery.setPageSize(30);
		searchQuery.setPageNum(0);

		poiSearch = new PoiSearch(this, searchQuery);
		poiSearch.searchPOIAsyn();
		// KeywordSearchListener gets the keyword and city so it can handle the results.
		poiSearch.setOnPoiSearchListener(new KeywordSearchListener(this,
				keyword, cityName));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the search panel is open, Back only closes the panel and consumes the event
		// instead of leaving the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& searchLayout.getVisibility() == View.VISIBLE) {

			searchLayout.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Lists nearbyPoiList, with row 0 shown as the current point. getItem returns null, so click
	 * handlers must index the list themselves.
	 */
	class NearbyPoiAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;

		public NearbyPoiAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			int size = 0;
			if (nearbyPoiList != null) {
				size = nearbyPoiList.size();
			}
			return size;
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
			if (nearbyPoiList == null) {
				return null;
			}
			PoiDataInfo entity = nearbyPoiList.get(position);
			NearbyViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.poi_data_list_adapter_layout, null);
				viewHolder = new NearbyViewHolder();
				viewHolder.titleView = (TextView) convertView
						.findViewById(R.id.tv_poi_title);
				viewHolder.snippetView = (TextView) convertView
						.findViewById(R.id.tv_poi_snippet);
				viewHolder.iconView = (ImageView) convertView
						.findViewById(R.id.iv_item_choiced);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (NearbyViewHolder) convertView.getTag();
			}

			// Row 0 gets a prefix, a highlight colour and the check icon. Other rows reset colour
			// and icon because a recycled view may have been row 0.
			if (position == 0) {
				viewHolder.titleView.setText("当前：" + entity.title);
				viewHolder.titleView.setTextColor(Color
						.parseColor("#F5B500"));
				viewHolder.iconView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.titleView.setTextColor(Color
						.parseColor("#343434"));
				viewHolder.titleView.setText(entity.title);
				viewHolder.iconView.setVisibility(View.GONE);
			}
			viewHolder.snippetView.setText(entity.address);

			return convertView;
		}

		private class NearbyViewHolder {
			public TextView titleView;
			public TextView snippetView;
			public ImageView iconView;
		}

	}

	/**
	 * Lists searchResults with the same row layout as the nearby list, but without touching the
	 * check icon.
	 */
	class SearchResultAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;

		public SearchResultAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			int size = 0;
			if (searchResults != null) {
				size = searchResults.size();
			}
			return size;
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
			if (searchResults == null) {
				return null;
			}
			PoiDataInfo entity = searchResults.get(position);
			SearchViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.poi_data_list_adapter_layout, null);
				viewHolder = new SearchViewHolder();
				viewHolder.titleView = (TextView) convertView
						.findViewById(R.id.tv_poi_title);
				viewHolder.snippetView = (TextView) convertView
						.findViewById(R.id.tv_poi_snippet);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (SearchViewHolder) convertView.getTag();
			}
			viewHolder.titleView.setText(entity.title);
			viewHolder.snippetView.setText(entity.address);
			return convertView;
		}

		private class SearchViewHolder {
			public TextView titleView;
			public TextView snippetView;
		}

	}

	/**
	 * Lists the stored search keywords as plain text rows from historyKeywords.
	 */
	class HistoryAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;

		public HistoryAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			int size = 0;
			if (historyKeywords != null) {
				size = historyKeywords.size();
			}
			return size;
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
			if (historyKeywords == null) {
				return null;
			}
			String keyword = historyKeywords.get(position);
			HistoryViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.poi_history_data_list_adapter_layout, null);
				viewHolder = new HistoryViewHolder();
				viewHolder.titleView = (TextView) convertView
						.findViewById(R.id.tv_historypoi_title);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (HistoryViewHolder) convertView.getTag();
			}
			viewHolder.titleView.setText(keyword);
			return convertView;
		}

		private class HistoryViewHolder {
			public TextView titleView;
		}

	}

}
