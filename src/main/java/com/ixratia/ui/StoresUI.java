/*
 * Runs a screen that shows rental stores two ways, as markers on a map tab and as rows on a list
 * tab, and lets the user pick one for pickup or return. At start it reuses the application's
 * cached location or starts locating. Once a location is known, the FIRST_LOCATION message sends a
 * nearby-stores request whose reply comes back to this activity's interpret. City search replies
 * go to CityJSON and name search replies go to DepJSON. All three reply handlers fill the shared
 * mData and mMapData lists and post messages to mHandler, which updates the adapter, the count
 * text and the map overlays. Tapping a row or a marker popup opens store details with request code
 * 111 or 112, and an OK result from that screen closes this one with OK.
 */
package com.ixratia.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;
import com.amap.mapapi.map.ItemizedOverlay;
import com.amap.mapapi.map.MapActivity;
import com.amap.mapapi.map.MapController;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.Overlay;
import com.amap.mapapi.map.Projection;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.adapter.StoreAdapter;
import com.ixratia.bean.City;
import com.ixratia.bean.GetDepartmentDetailByDepName;
import com.ixratia.bean.GetSelfDriveStores;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.Store;
import com.ixratia.bean.getAroundDepartment;
import com.ixratia.common.Constants;
import com.ixratia.json.JSONParser;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.util.CalculateDistance;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click and list-row listener, as the location callback and as the XMLInterpret that
 * receives the nearby-stores reply.
 */
public class StoresUI extends MapActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		ZuCheApp.OnLocationListener, XMLInterpret {

	private static final String TAG = "StoresUI";
	/**
	 * Message codes handled by mHandler alongside the Constants codes; the handler's switch only
	 * compiles if every one of these values differs from the others.
	 */
	private static final int LOAD_STORE_DONE = 1;
	private static final int LOAD_STORE_FAILED = 2;
	private static final int LOCATION_AGAIN = 3;
	private static final int LOCATION_FAILED = 4;
	/**
	 * Not sent as a message code: it travels in msg.obj of LOAD_STORE_DONE to mean that existing
	 * overlays must be removed before the new markers are drawn.
	 */
	private static final int SEARCH_RESULT = 5;
	private static final int LOAD_MAP_STORE_DONE = 6;
	private static final int LOAD_MAP_STORE_FAILED = 7;
	/**
	 * Request code for the city chooser; the store details screen uses 111 or 112 instead.
	 */
	private static final int REQ_CITY = 8;

	private ImageButton mBackButton;
	private ImageButton mMapButton;
	private ImageButton mListButton;
	/* 地图列表切换标志 */
	private boolean isMapTab;

	private Button mMapSearchBtn;
	private TextView mMapInputEdit;
	private ViewGroup mMapArea;
	private ImageButton mLocateBtn;
	private MapView mMapView;
	private MapController mMapController;
	private GeoPoint mGeoPoint;
	/**
	 * Stores drawn as map markers. All three reply handlers append to it, so each request path
	 * clears it first.
	 */
	private ArrayList<Store> mMapData;

	private TextView mCount;
	private EditText mListInputEdit;
	private Button mListSearchBtn;
	private ViewGroup mListArea;
	private ListView mStoreListView;
	private StoreAdapter mStoreAdapter;

	/**
	 * Backing rows for mStoreAdapter. The code clears and refills this list in place and then
	 * calls notifyDataSetChanged.
	 */
	private ArrayList<Store> mData;
	private Context mContext;
	/**
	 * Set true by launchProgress and false by any interpret call. If it is still true when
	 * DIALOG_DISMISS is handled, no reply was interpreted and a load-failure toast appears.
	 */
	private boolean isOutTime;
	/**
	 * True between onLocationStart and onLocationStop. Every start path checks it, so a location
	 * request is never started while one is running.
	 */
	private boolean isLocation;
	private Bitmap mGpsBP;
	private View mPopupView;
	private LoadingDialog mLoadingDialog;

	private City mCity;
	private Paint mPaint = new Paint();
	/**
	 * City of the current location with everything from the first 市 character onward removed,
	 * compared against the chosen city to decide whether the locate button shows.
	 */
	private String mCityName;
	/**
	 * True only when the launching intent's content extra equals take_store. It selects request
	 * code 111 rather than 112 and is forwarded as choose_type.
	 */
	private boolean mIsTakeStore;
	/**
	 * Last known location, null until one is available. The reply parsers use it to compute each
	 * store's distance, and the overlays use it for drawing and routing.
	 */
	private BDLocation mLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_stores);
		mContext = this;
		mBackButton = (ImageButton) findViewById(R.id.back);
		mMapButton = (ImageButton) findViewById(R.id.store_map_mode);
		mListButton = (ImageButton) findViewById(R.id.store_list_mode);
		mBackButton.setOnClickListener(this);
		mMapButton.setOnClickListener(this);
		mListButton.setOnClickListener(this);
		createStoreMapTab();
		createStoreListTab();
		initPopupview();
		// The launching intent must carry a content extra; any value other than take_store selects
		// return-store mode.
		mIsTakeStore = getIntent().getStringExtra("content")
				.equals("take_store");
		/* 默认选择地图 */
		isMapTab = true;
		mGpsBP = BitmapFactory.decodeResource(getResources(),
				R.drawable.mark_location);
		mLoadingDialog = new LoadingDialog(this);
		initLocationClient();
	}

	@Override
	protected void onResume() {
		LogUtil.i(TAG, "onResume");
		// Clearing the flag here lets the city field open the chooser again once the user comes
		// back from it.
		isPause = false;
		super.onResume();
	}

	private void createStoreMapTab() {
		mMapInputEdit = (TextView) findViewById(R.id.map_search_store);
		mMapInputEdit.setOnClickListener(this);
		mMapSearchBtn = (Button) findViewById(R.id.map_search_btn);
		mMapSearchBtn.setOnClickListener(this);
		mMapArea = (ViewGroup) findViewById(R.id.map_area);
		mLocateBtn = (ImageButton) findViewById(R.id.locate_btn);
		mLocateBtn.setOnClickListener(this);
		mMapData = new ArrayList<Store>();
		mMapView = (MapView) findViewById(R.id.mapView);
		mMapView.setBuiltInZoomControls(false);
		mMapController = mMapView.getController();
		/* 设置地图中显示北京故宫的经纬信息 */
		mGeoPoint = new GeoPoint(39909230, 116397428);
		mMapController.setCenter(mGeoPoint);
		mMapController.setZoom(13);
	}

	private void createStoreListTab() {
		mListInputEdit = (EditText) findViewById(R.id.list_search_store);
		mListSearchBtn = (Button) findViewById(R.id.list_search_btn);
		mListSearchBtn.setOnClickListener(this);
		mListArea = (ViewGroup) findViewById(R.id.list_area);
		mCount = (TextView) findViewById(R.id.total_store_num);
		mStoreListView = (ListView) findViewById(R.id.stores_list);
		mData = new ArrayList<Store>();
		mStoreAdapter = new StoreAdapter(mContext, mData);
		mStoreListView.setAdapter(mStoreAdapter);
		mStoreListView.setOnItemClickListener(this);
	}

	private void initPopupview() {
		// The popup is added to the map once and kept hidden; StoreOverlay.onTap later moves it
		// with new layout params anchored at the tapped point.
		mPopupView = View.inflate(mContext, R.layout.dlg_store_popup, null);
		mMapView.addView(mPopupView, new MapView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null,
				Gravity.TOP | Gravity.LEFT));
		mPopupView.setVisibility(View.GONE);
	}

	/**
	 * 定位
	 */
	private void initLocationClient() {
		// A location already held by the application skips a new lookup and goes straight to
		// loading nearby stores.
		mLocation = ZuCheApp.getInstance().getLocationInfo();
		if (mLocation == null) {
			/* 开启定位功能 */
			if (!isLocation) {
				ZuCheApp.getInstance().startLocation(this);
			}
		} else {
			/* 已有定位结果，直接加载附近门店 */
			mHandler.sendEmptyMessage(Constants.FIRST_LOCATION);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/* 返回 */
		case R.id.back:
			finish();
			break;
		/* 定位 */
		case R.id.locate_btn:
			// The list search text is cleared so that LOAD_STORE_DONE shows the nearby-stores
			// prefix in front of the count.
			if (!isLocation) {
				mListInputEdit.setText("");
				ZuCheApp.getInstance().startLocation(this);
			}
			break;
		/* list选项卡 */
		case R.id.store_list_mode:
			// Tab switches only act when the other tab is showing. INVISIBLE hides an area without
			// removing it from the layout.
			if (isMapTab) {
				isMapTab = false;
				setTextColorAndBg(1);
				mMapArea.setVisibility(View.INVISIBLE);
				mListArea.setVisibility(View.VISIBLE);
			}
			break;
		/* 地图选项卡 */
		case R.id.store_map_mode:
			if (!isMapTab) {
				isMapTab = true;
				setTextColorAndBg(0);
				mMapArea.setVisibility(View.VISIBLE);
				mListArea.setVisibility(View.INVISIBLE);
			}
			break;
		/* 地图搜索城市 */
		case R.id.map_search_store:
			// isPause blocks a second chooser launch from quick repeated taps until onResume
			// clears it.
			if (!isPause) {
				isPause = true;
				Intent intent = new Intent(this, ChooseCityStore.class);
				intent.putExtra("content", "1");
				startActivityForResult(intent, REQ_CITY);
			}
			break;
		/* 地图搜索按钮 */
		case R.id.map_search_btn:
			String cityName = mMapInputEdit.getText().toString().trim();
			if (TextUtils.isEmpty(cityName)) {
				ToastUtil.shortToast(mContext, "请选择您要租车的城市", null);
			} else {
				// Clearing the overlay list also removes the current-location marker. CityJSON
				// then refills mMapData, and LOAD_MAP_STORE_DONE redraws the markers.
				mMapData.clear();
				List<Overlay> locationOverlay = mMapView.getOverlays();
				if (locationOverlay != null) {
					locationOverlay.clear();
				}
				mMapView.postInvalidate();
				GetSelfDriveStores cityRequest = new GetSelfDriveStores();
				cityRequest.setCity(cityName);
				NetworkManager.getInstance(mContext).asyncPostRequest(
						"http://sdk.rental.example/CARSDK/services/endpoint1",
						XMLParser.getRequestData("queryString", cityRequest),
						new CityJSON());
			}
			break;
		/* 搜索门店按钮 */
		case R.id.list_search_btn:
			String depName = mListInputEdit.getText().toString().trim();
			if (TextUtils.isEmpty(depName)) {
				ToastUtil.shortToast(mContext, "请输入您要搜索的门店", null);
			} else {

				// Both lists and all markers are reset and the count shows 0 until DepJSON's reply
				// replaces them with the search results.
				mMapData.clear();
				mData.clear();
				mStoreAdapter.notifyDataSetChanged();
				/*
				 * 清除地图上所有的图标
				 */
				List<Overlay> searchOverlay = mMapView.getOverlays();
				if (searchOverlay != null) {
					searchOverlay.clear();
				}
				mMapView.postInvalidate();
				mCount.setText(String.format(
						getResources().getString(R.string.store_count), 0));
				mCount.setVisibility(View.VISIBLE);
				GetDepartmentDetailByDepName request = new GetDepartmentDetailByDepName();
				request.setDepName(depName);
				NetworkManager.getInstance(mContext).asyncPostRequest(
						"http://sdk.rental.example/CARSDK/services/endpoint1",
						XMLParser.getRequestXMLData(request), new DepJSON());
			}
			break;
		}
	}

	/**
	 * Index 0 highlights the map button and 1 the list button; any other value leaves both
	 * unselected.
	 */
	private void setTextColorAndBg(int currIndex) {
		mMapButton.setBackgroundResource((currIndex == 0) ? R.drawable.store_map_selected
				: R.drawable.store_map);
		mListButton.setBackgroundResource((currIndex == 1) ? R.drawable.store_list_selected
				: R.drawable.store_list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// position indexes mData, which is the list the adapter shows, sorted after a name search.
		// The current location is passed as the start point, so mLocation must be set by then.
		LogUtil.i(TAG, "onItemClick storeId : " + mData.get(position).getCode());
		Intent intent = new Intent(this, StoreDetailsUI.class);
		intent.putExtra("content", mData.get(position).getCode());
		intent.putExtra("choose_type", mIsTakeStore);
		intent.putExtra("StartLatitude", mLocation.getLatitude());
		intent.putExtra("StartLongitude", mLocation.getLongitude());
		/* 111: 取车门店, 112: 还车门店 */
		startActivityForResult(intent, mIsTakeStore ? 111 : 112);
	}

	@Override
	public void interpret(String xml) {
		// Marks that a reply arrived, so the DIALOG_DISMISS handling does not show the generic
		// load-failure toast.
		isOutTime = false;
		try {

			String json = XMLParser.getResponseJSON(xml,
					"GetAroundDepartmentSResult");
			LogUtil.i(TAG, "json : " + json);
			boolean isResult = false;
			// A missing or empty reply leads to LOAD_STORE_FAILED. A non-ACK reply also ends
			// here, because isResult stays false, and so does a reply that fails to parse.
			if (json != null && !"".equals(json)) {
				JSONObject obj = new JSONObject(json);
				String stateValues = obj.getJSONObject("stateValues")
						.toString();
				LogUtil.i(TAG, "stateValues : " + stateValues);
				ResponseResult result = new Gson().fromJson(stateValues,
						ResponseResult.class);
				LogUtil.i(TAG, "code : " + result.getCode());
				if (result != null && "ACK".equals(result.getCode())) {
					LogUtil.i(TAG, "isResult = true");
					isResult = true;
					// An empty departmentList or the literal text null adds no stores but still
					// counts as a result, so the list shows a count of 0 instead of the failure
					// toast.
					if (!TextUtils.isEmpty(obj.getString("departmentList"))
							&& !obj.getString("departmentList").equals("null")) {
						JSONArray data = obj.getJSONArray("departmentList");
						for (int i = 0; i < data.length(); i++) {
							JSONObject item = data.optJSONObject(i);
							Store store = new Store();
							JSONParser.parserDistanceStore(item, store,
									mLocation.getLatitude(), mLocation.getLongitude());
							mData.add(store);
							mMapData.add(store);
						}
					}
				}
			}
			if (isResult) {
				Message msg = new Message();
				msg.what = LOAD_STORE_DONE;
				// The handler casts obj to Integer; 0 means the overlays are not cleared, which
				// keeps the location marker added by FIRST_LOCATION.
				msg.obj = 0;
				mHandler.sendMessage(msg);
			} else {
				mHandler.sendEmptyMessage(LOAD_STORE_FAILED);
			}

		} catch (Exception e) {
			mHandler.sendEmptyMessage(LOAD_STORE_FAILED);
		}
	}

	@Override
	public void launchProgress() {
		isOutTime = true;
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	@Override
	public void cancelProgress() {

		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i(TAG, "onActivityResult");
		// Details screens return on 111 or 112. The city chooser returns CityId and CityName
		// extras under REQ_CITY.
		switch (requestCode) {
		case 111:
		case 112:
			LogUtil.i(TAG, "FROM_STORE");
			if (resultCode == RESULT_OK) {
				LogUtil.i(TAG, "RESULT_OK");
				setResultFinish();
			}
		case REQ_CITY:
			if (resultCode == RESULT_OK) {
				mCity = new City();
				mCity.setXid(data.getStringExtra("CityId"));
				mCity.setName(data.getStringExtra("CityName"));
				mMapInputEdit.setText(mCity.getName());
				/*
				 * 输入城市为定位城市时显示定位按钮
				 */
				String cityName = mCity.getName();
				// The locate button shows only when the chosen city matches the located city after
				// trimming. For example, a located 北京市 becomes 北京 and matches a chosen 北京.
				if (cityName != null && cityName.equals(mCityName)) {
					mLocateBtn.setVisibility(View.VISIBLE);
				} else {
					mLocateBtn.setVisibility(View.INVISIBLE);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Hands an OK result with an empty intent back to the caller and closes this screen.
	 */
	private void setResultFinish() {
		LogUtil.i(TAG, "setResultFinish");
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 定位失败
	 */
	private void locationAgain() {
		// Offers a retry that posts LOCATION_AGAIN, which restarts location only if none is
		// running, or a cancel that just closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.tips_title);
		builder.setMessage(R.string.loation_failed);
		builder.setPositiveButton(R.string.loation_again,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mHandler.sendEmptyMessage(LOCATION_AGAIN);
					}
				});
		builder.setNeutralButton(R.string.cancel_btn,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public void onLocationStart() {
		isLocation = true;
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	@Override
	public void onLocationStop() {
		isLocation = false;
		ZuCheApp.getInstance().closeLocation();
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
		mLocation = ZuCheApp.getInstance().getLocationInfo();
		mHandler.sendEmptyMessage(Constants.FIRST_LOCATION);
	}

	/**
	 * Handles every UI change requested by the callbacks and reply handlers, so views, the adapter
	 * and the overlays are only changed here or in direct event handlers.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			/* 开始加载数据 */
			case Constants.DIALOG_SHOW:
				if (!mLoadingDialog.isShowing()) {
					mLoadingDialog.show();
				}
				break;
			/* 加载结束 */
			case Constants.DIALOG_DISMISS:
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				if (isOutTime) {
					ToastUtil.shortToast(mContext, "加载失败！"
							, null);
				}
				break;
			/* 加载附近门店 */
			case LOAD_STORE_DONE:
				// With search text present only the count is shown; without it, the
				// store_count_num text is put in front of the count.
				String content = mListInputEdit.getEditableText().toString()
						.trim();
				if (!TextUtils.isEmpty(content)) {
					mCount.setText(String.format(getString(R.string.store_count), mData.size()));
				}else{
					mCount.setText(getString(R.string.store_count_num)+String.format(getString(R.string.store_count), mData.size()));
				}
				mCount.setVisibility(View.VISIBLE);
				mStoreAdapter.notifyDataSetChanged();

				List<Overlay> storeOverlay = mMapView.getOverlays();
				// Every LOAD_STORE_DONE message must carry an Integer in obj. SEARCH_RESULT clears
				// all overlays first, including the location marker.
				int type = (Integer) msg.obj;
				if (type == SEARCH_RESULT) {
					if (storeOverlay != null) {
						storeOverlay.clear();
					}
				}
				if (storeOverlay != null) {
					for (int i = 0; i < mMapData.size(); i++) {
						StoreOverlay overlay = null;
						Store store = mMapData.get(i);
						// Icon choice: type 300 open from 00:00 to 24:00 gets the full-hour icon
						// and other type-300 hours get the normal icon. Type 400 and a null type
						// get the virtual icon, and any other type gets no marker. Type-300 stores
						// must have non-null from and to times.
						String storeType = store.getDepType();
						if (storeType != null) {
							if (storeType.equals("300")) {
								if (store.getFromTime().equals("00:00")
										&& store.getToTime().equals("24:00")) {
									overlay = new StoreOverlay(getResources()
											.getDrawable(R.drawable.full_hour_map),store);
								} else {
									overlay = new StoreOverlay(getResources()
											.getDrawable(R.drawable.normal_store_icon_map),store);
								}
							} else if (storeType.equals("400")) {
								overlay = new StoreOverlay(getResources()
										.getDrawable(R.drawable.virtual_store_icon_map),store);
							}
						} else {
							overlay = new StoreOverlay(getResources()
									.getDrawable(R.drawable.virtual_store_icon_map),store);
						}
						if (overlay != null) {
							storeOverlay.add(overlay);
						}
					}
				} else {
					ToastUtil.shortToast(mContext, "绘制地图出现异常！"
							, null);
				}
				mMapView.postInvalidate();
				break;
			/* 加载门店失败 */
			case LOAD_STORE_FAILED:
				ToastUtil.shortToast(mContext, "附近暂时没有星河出行门店！"
						, null);
				break;
			case LOCATION_FAILED:
				locationAgain();
				break;
			case LOCATION_AGAIN:
				if (!isLocation) {
					ZuCheApp.getInstance().startLocation(
							StoresUI.this);
				}
				break;
			case LOAD_MAP_STORE_DONE:
				// Same marker rules as LOAD_STORE_DONE, but the overlays are not cleared here
				// because the search click already cleared them. The map then centres on the first
				// store.
				double geoLatMap = 0, geoLngMap = 0;
				List<Overlay> mapOverlay = mMapView.getOverlays();
				if (mapOverlay != null) {
					for (int i = 0; i < mMapData.size(); i++) {
						StoreOverlay overlay = null;
						Store store = mMapData.get(i);
						String storeType = store.getDepType();
						if (storeType != null) {
							if (storeType.equals("300")) {
								if (store.getFromTime().equals("00:00")
										&& store.getToTime().equals("24:00")) {
									overlay = new StoreOverlay(getResources()
											.getDrawable(R.drawable.full_hour_map),store);
								} else {
									overlay = new StoreOverlay(getResources()
											.getDrawable(R.drawable.normal_store_icon_map),store);
								}
							} else if (storeType.equals("400")) {
								overlay = new StoreOverlay(getResources()
										.getDrawable(R.drawable.virtual_store_icon_map),store);
							}
						} else {
							overlay = new StoreOverlay(getResources()
									.getDrawable(R.drawable.virtual_store_icon_map),store);
						}
						if (i == 0) {
							geoLatMap = store.getLatitude();
							geoLngMap = store.getLongitude();
						}
						if (overlay != null) {
							mapOverlay.add(overlay);
						}
					}
				} else {
					ToastUtil.shortToast(mContext, "绘制地图出现异常！"
							, null);
				}
				mMapView.postInvalidate();

				// Zero is used as the not-set value, so with no stores, or a first store at
				// latitude or longitude 0, the map does not move. For example, 31.23 and 121.47
				// become GeoPoint(31230000, 121470000).
				if (geoLatMap != 0 && geoLngMap != 0) {
					GeoPoint geoPoint = new GeoPoint((int) (geoLatMap * 1E6),
							(int) (geoLngMap * 1E6));
					mMapController.animateTo(geoPoint);
				}
				break;
			case LOAD_MAP_STORE_FAILED:
				ToastUtil.shortToast(mContext, "该城市暂时没有星河出行门店！"
						, null);
				break;
				/* 获得当前位置并加载附近门店 */
			case Constants.FIRST_LOCATION:
				if (mLocation!= null) {
					Double geoLat = mLocation.getLatitude();
					Double geoLng = mLocation.getLongitude();
					LogUtil.i(TAG, "mLocation.getLatitude(): " + mLocation.getLatitude());
					LogUtil.i(TAG, "mLocation.getLongitude(): " + mLocation.getLongitude());
					mCityName = mLocation.getCity();
					// A name with no 市 is kept whole.
					if (mCityName != null && mCityName.length() > 0) {
						int cityEnd = mCityName.indexOf("市");
						if (cityEnd >= 0) {
							mCityName = mCityName.substring(0, cityEnd);
						}
					}
					getAroundDepartment request = new getAroundDepartment();
					// Requests stores within 200 km of the current position.
					request.setKilometer(200);
					request.setLatitude(geoLat);
					request.setLongitude(geoLng);
					/*
					 * 清除地图上原有的门店图标,必须清除否则会加载两遍图标
					 */
					List<Overlay> locationOverlay = mMapView.getOverlays();
					if (locationOverlay != null) {
						locationOverlay.clear();
						locationOverlay.add(new LocationOverlay());
					}
					GeoPoint geoPoint = new GeoPoint(
							(int) (geoLat * 1E6), (int) (geoLng * 1E6));
					mMapController.animateTo(geoPoint);
					// The lists are emptied before the request because interpret appends to mData and mMapData.
					mData.clear();
					mMapData.clear();
					mStoreAdapter.notifyDataSetChanged();
					NetworkManager.getInstance(mContext).asyncPostRequest(
							"http://sdk.rental.example/CARSDK/services/endpoint1",
							XMLParser.getRequestData(
									"GetDepartmentDetailByDepName", request),
							StoresUI.this);
				} else {
					mHandler.sendEmptyMessage(LOAD_STORE_FAILED);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	class CityJSON implements XMLInterpret {
		/**
		 * Parses a city's store list into mMapData only; the list tab is untouched. A reply that
		 * is not ACK, or has no stores, still posts LOAD_MAP_STORE_DONE, which draws nothing. Only
		 * an empty reply or an exception posts LOAD_MAP_STORE_FAILED.
		 */
		@Override
		public void interpret(String xml) {
			isOutTime = false;
			try {
				String json = XMLParser.getResponseJSON(xml,
						"GetSelfDriveStoresResult");
				LogUtil.i(TAG, "json : " + json);
				if (json != null && !"".equals(json)) {
					JSONObject obj = new JSONObject(json);
					String stateValues = obj.getJSONObject("stateValues")
							.toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);
					ResponseResult result = new Gson().fromJson(stateValues,
							ResponseResult.class);
					LogUtil.i(TAG, "code : " + result.getCode());
					if (result != null && "ACK".equals(result.getCode())) {
						if (!TextUtils.isEmpty(obj.getString("driveStoreLst"))
								&& !obj.getString("driveStoreLst").equals(
										"null")) {
							JSONArray data = obj.getJSONArray("driveStoreLst");
							for (int i = 0; i < data.length(); i++) {
								JSONObject item = data.optJSONObject(i);
								Store store = new Store();
								JSONParser.parserDistanceStore(item, store,
										mLocation.getLatitude(), mLocation.getLongitude());
								mMapData.add(store);
							}
						}
					}
					mHandler.sendEmptyMessage(LOAD_MAP_STORE_DONE);
				} else {
					mHandler.sendEmptyMessage(LOAD_MAP_STORE_FAILED);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(LOAD_MAP_STORE_FAILED);
			}
		}

		@Override
		public void launchProgress() {
			isOutTime = true;
			mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
		}
	}

	class DepJSON implements XMLInterpret {
		/**
		 * Parses a name search reply into both lists and sorts only mData, by Store's natural
		 * order, so list rows and map markers may differ in order. Any reply without an exception
		 * posts LOAD_STORE_DONE with SEARCH_RESULT, showing a count of 0 when nothing matched.
		 */
		@Override
		public void interpret(String xml) {
			isOutTime = false;
			try {
				String json = XMLParser.getResponseJSON(xml,
						"GetDepartmentDetailByDepNameResult");
				LogUtil.i(TAG, "json : " + json);
				if (json != null && !"".equals(json)) {
					JSONObject obj = new JSONObject(json);
					String stateValues = obj.getJSONObject("stateValues")
							.toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);
					ResponseResult result = new Gson().fromJson(stateValues,
							ResponseResult.class);
					LogUtil.i(TAG, "code : " + result.getCode());
					if (result != null && "ACK".equals(result.getCode())) {
						if (!TextUtils.isEmpty(obj.getString("departmentList"))
								&& !obj.getString("departmentList").equals(
										"null")) {
							JSONArray data = obj.getJSONArray("departmentList");
							for (int i = 0; i < data.length(); i++) {
								JSONObject item = data.optJSONObject(i);
								Store store = new Store();
								JSONParser.parserDistanceStore(item, store,
										mLocation.getLatitude(), mLocation.getLongitude());
								mData.add(store);
								mMapData.add(store);
							}
							Collections.sort(mData);
						}
					}
				}
				Message msg = new Message();
				msg.what = LOAD_STORE_DONE;
				msg.obj = SEARCH_RESULT;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				mHandler.sendEmptyMessage(LOAD_STORE_FAILED);
			}
		}

		@Override
		public void launchProgress() {
			isOutTime = true;
			mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
		}
	}

	/**
	 * Redraws the location bitmap at mLocation's screen position on every map draw and draws
	 * nothing while mLocation is null.
	 */
	class LocationOverlay extends Overlay {
		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			super.draw(canvas, mapView, shadow);
			Projection pj = mapView.getProjection();
			if (mLocation != null) {
				Double geoLat = mLocation.getLatitude();
				Double geoLng = mLocation.getLongitude();
				GeoPoint geoPoint = new GeoPoint((int) (geoLat * 1E6),
						(int) (geoLng * 1E6));
				Point point = pj.toPixels(geoPoint, null);
				// The offsets centre the bitmap on the point. For a 40 px wide bitmap the left
				// edge is x - 19.5, from the integer 20 minus 0.5.
				canvas.drawBitmap(mGpsBP, point.x
						- (mGpsBP.getWidth() / 2 - 0.5f), point.y
						- (mGpsBP.getHeight() / 2 - 0.5f), mPaint);
			}
		}
	}

	/**
	 * Set when the city chooser is launched and cleared in onResume.
	 */
	private boolean isPause;

	/**
	 * Each store gets its own overlay holding one item, so the tap index is always 0 and mStore
	 * identifies the tapped store.
	 */
	public class StoreOverlay extends ItemizedOverlay<OverlayItem> {
		private List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
		private Store mStore;
		public StoreOverlay(Drawable marker,Store store) {
			// boundCenterBottom anchors the marker's bottom centre on the store's coordinates.
			super(boundCenterBottom(marker));
			mStore = store;
			/* 用所给的经纬度构造GeoPoint，单位是微度 (度 * 1E6) */
			GeoPoint geoPoint = new GeoPoint((int) (mStore.getLatitude() * 1E6),
					(int) (mStore.getLongitude() * 1E6));
			/* 在地图上添加标记 */
			mGeoList.add(new OverlayItem(geoPoint, "P", "point"));
			// populate must run after mGeoList is filled, because it reads items back through size
			// and createItem.
			populate();
		}

		@Override
		protected boolean onTap(int i) {
			setFocus(mGeoList.get(i));
			final GeoPoint pt = mGeoList.get(i).getPoint();
			mMapController.animateTo(pt);
			mMapView.updateViewLayout(mPopupView, new MapView.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, pt,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
			mPopupView.setVisibility(View.VISIBLE);
			TextView storeNameTV = (TextView) mPopupView
					.findViewById(R.id.store_name);
			storeNameTV.setText(mStore.getName());
			TextView distanceTV = (TextView) mPopupView
					.findViewById(R.id.distance_text);
			distanceTV.setText(CalculateDistance.GetDistance(mLocation.getLatitude(),
					mLocation.getLongitude(), mStore.getLatitude(), mStore.getLongitude())+"km");
			TextView addressTV = (TextView) mPopupView
					.findViewById(R.id.store_address);
			addressTV.setText(mStore.getAddress());
			TextView timeTV = (TextView) mPopupView
					.findViewById(R.id.store_time);
			timeTV.setText(mStore.getFromTime() + "-" + mStore.getToTime());
			Button serviceBtn = (Button) mPopupView
					.findViewById(R.id.service_btn);
			serviceBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String tel = mStore.getTel();
					// Calls only when the store has a phone number; ACTION_CALL dials directly,
					// with no confirmation in this code.
					if (!TextUtils.isEmpty(tel)) {
						Uri uri = Uri.parse("tel:" + tel);
						Intent it = new Intent(Intent.ACTION_CALL, uri);
						startActivity(it);
					}
				}
			});
			Button routeBtn = (Button) mPopupView.findViewById(R.id.route_btn);
			routeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The popup is hidden before leaving, and the route screen gets the current
					// location as the start and the store as the end.
					mPopupView.setVisibility(View.GONE);
					Intent routeIntent = new Intent(
							StoresUI.this, RouteMapUI.class);
					routeIntent.putExtra("StartLatitude",mLocation.getLatitude());
					routeIntent.putExtra("StartLongitude",mLocation.getLongitude());
					routeIntent.putExtra("EndLatitude",mStore.getLatitude());
					routeIntent.putExtra("EndLongitude",mStore.getLongitude());
					startActivity(routeIntent);
				}
			});
			mPopupView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the same details screen as a list row, with the same request codes, so
					// an OK result closes this screen in the same way.
					mPopupView.setVisibility(View.GONE);
					Intent intent = new Intent(StoresUI.this,
							StoreDetailsUI.class);
					intent.putExtra("StartLatitude",mLocation.getLatitude());
					intent.putExtra("StartLongitude",mLocation.getLongitude());
					intent.putExtra("content", mStore.getCode());
					intent.putExtra("choose_type", mIsTakeStore);
					startActivityForResult(intent,
							mIsTakeStore ? 111 : 112);
				}
			});
			return true;
		}

		@Override
		protected OverlayItem createItem(int i) {
			return mGeoList.get(i);
		}

		@Override
		public int size() {
			return mGeoList.size();
		}
	}
}
