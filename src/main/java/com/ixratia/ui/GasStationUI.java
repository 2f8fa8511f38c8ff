/*
 * Shows gas stations around the device's position, both as map markers and as a sorted list. A
 * position comes either from the application's cached fix or from a fresh location run whose
 * callbacks post FIRST_LOCATION. That message resets the map and list, then posts a station query
 * whose XML reply arrives in interpret. interpret fills the list and posts LOAD_STATION_DONE,
 * which adds one marker overlay per station. Every UI change goes through mHandler, and the
 * isLocation flag stops a second location run from starting while one is in progress.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.ixratia.adapter.GasStationAdapter;
import com.ixratia.bean.GasStation;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.getOilStationList;
import com.ixratia.common.Constants;
import com.ixratia.json.JSONParser;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.util.CalculateDistance;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.widget.ExitApplicationDlg;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GasStationUI extends MapActivity implements View.OnClickListener, ZuCheApp.OnLocationListener,
		XMLInterpret {
	private static final String TAG = "GasStationUI";

	/**
	 * Message codes private to mHandler; the dialog and first-location codes come from Constants
	 * and share the same switch, so these values must not collide with them.
	 */
	private static final int LOAD_STATION_DONE = 1;
	private static final int LOAD_STATION_FAILED = 2;
	private static final int LOCATION_AGAIN = 3;
	private static final int LOCATION_FAILED = 4;

	private ImageButton mMapButton;
	private ImageButton mListButton;
	private ViewGroup mMapArea;
	private MapView mMapView;
	private MapController mMapController;
	private GeoPoint mGeoPoint;
	private ViewGroup mListArea;
	private TextView mCount;
	private ImageButton mLocateBtn;
	private ListView mStoreListView;
	private GasStationAdapter mStoreAdapter;
	/**
	 * Backing list shared with mStoreAdapter; it is cleared before each query and filled by
	 * interpret, so the adapter needs notifyDataSetChanged after either step.
	 */
	private ArrayList<GasStation> mData;
	/**
	 * True while the map area is visible; onClick uses it so that pressing the already-selected
	 * tab does nothing.
	 */
	private boolean isMapTab;
	private Paint mPaint = new Paint();
	private View mPopupView;
	/**
	 * Last known position; it stays null until a fix exists, and FIRST_LOCATION treats null as a
	 * failed fix.
	 */
	private BDLocation mLocation;
	/**
	 * Set when a request starts and cleared once a reply is interpreted; if it is still set when
	 * DIALOG_DISMISS is handled, the load is reported as failed.
	 */
	private boolean isOutTime;
	private LoadingDialog mLoadingDialog;
	private Bitmap mGpsBP;
	private Context mContext;

	/**
	 * True from onLocationStart until onLocationStop; every startLocation call checks it so that
	 * runs do not overlap.
	 */
	private boolean isLocation;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_STATION_DONE:
				// Shows the count even when zero, because interpret reports success for an ACK
				// reply with an empty or "null" station list.
				mCount.setText(String.format(GasStationUI.this.getResources().getString(R.string.station_num),
						mData.size()));
				mCount.setVisibility(View.VISIBLE);
				// mLocation is non-null here, because the query that leads to this message is only
				// sent after FIRST_LOCATION has checked it.
				mStoreAdapter.setLatLog(mLocation.getLatitude(), mLocation.getLongitude());
				mStoreAdapter.notifyDataSetChanged();
				List<Overlay> overlays = mMapView.getOverlays();
				if (overlays != null) {
					// One StationOverlay per station is appended after the LocationOverlay added
					// by FIRST_LOCATION, so station markers are drawn above the position mark.
					for (int i = 0; i < mData.size(); i++) {
						GasStation station = mData.get(i);
						StationOverlay overlay = new StationOverlay(GasStationUI.this.getResources().getDrawable(
								R.drawable.station_map_icon), station);
						overlays.add(overlay);
					}
				} else {
					ToastUtil.shortToast(mContext, "绘制地图出现异常！", null);
				}
				break;

			case LOAD_STATION_FAILED:
				ToastUtil.shortToast(mContext, "附近暂时没有加油站！", null);
				break;

			// Sent from the retry button of the location-failed dialog.
			case LOCATION_AGAIN:
				if (!isLocation) {
					ZuCheApp.getInstance().startLocation(GasStationUI.this);
				}
				break;

			case LOCATION_FAILED:
				locationAgain();
				break;

			// network request or location started
			case Constants.DIALOG_SHOW:
				if (!mLoadingDialog.isShowing()) {
					mLoadingDialog.show();
				}
				break;

			// network request or location finished
			case Constants.DIALOG_DISMISS:
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				if (isOutTime) {
					ToastUtil.shortToast(mContext, "加载失败！", null);
				}
				break;

			// start loading station data around the current location
			case Constants.FIRST_LOCATION:
				if (mLocation != null) {
					Double geoLat = mLocation.getLatitude();
					Double geoLng = mLocation.getLongitude();

					LogUtil.i(TAG, "mLocation.getLatitude(): " + mLocation.getLatitude());
					LogUtil.i(TAG, "mLocation.getLongitude(): " + mLocation.getLongitude());

					getOilStationList request = new getOilStationList();
					request.setKilometer(1);
					request.setLatitude(geoLat);
					request.setLongitude(geoLng);
					request.setKilometer(3);

					// Clearing the overlays removes the markers from the previous query, so each
					// fix shows only its own stations.
					List<Overlay> overlayList = mMapView.getOverlays();
					if (overlayList != null) {
						overlayList.clear();
						overlayList.add(new LocationOverlay());
					}
					// GeoPoint takes integer micro-degrees, so each coordinate is scaled by 1E6
					// and truncated: for example, a latitude of 31.2304567 becomes 31230456.
					GeoPoint geoPoint = new GeoPoint((int) (geoLat * 1E6), (int) (geoLng * 1E6));
					mMapController.animateTo(geoPoint);
					// 清空当前数据
					mData.clear();
					mStoreAdapter.notifyDataSetChanged();
					NetworkManager.getInstance(mContext).asyncPostRequest(
							"http://sdk.carrental.example/CARSDK/services/service1",
							XMLParser.getRequestData("queryString", request), GasStationUI.this);
				} else {
					// No fix is available, so the user is offered a retry dialog instead of a
					// query.
					mHandler.sendEmptyMessage(LOCATION_FAILED);
				}

				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_gas_station);

		// Set before the tab builders run, because the adapter and the popup inflation both read
		// mContext.
		mContext = this;

		mMapButton = (ImageButton) findViewById(R.id.station_map_mode);
		mListButton = (ImageButton) findViewById(R.id.station_list_mode);

		mMapButton.setOnClickListener(this);
		mListButton.setOnClickListener(this);

		createStationMapTab();
		createStationListTab();
		// Must follow createStationMapTab, since the popup is added as a child of mMapView.
		initPopupview();

		isMapTab = true;
		mGpsBP = BitmapFactory.decodeResource(this.getResources(), R.drawable.mark_location);

		// Created before initLocationClient, so that the dialog exists by the time any DIALOG_SHOW
		// posted by a location start is handled.
		mLoadingDialog = new LoadingDialog(this);

		initLocationClient();
	}

	private void createStationMapTab() {
		mMapArea = (ViewGroup) findViewById(R.id.map_area);
		mLocateBtn = (ImageButton) findViewById(R.id.locate_btn);
		mLocateBtn.setOnClickListener(this);
		mMapView = (MapView) findViewById(R.id.mapView);
		mMapView.setBuiltInZoomControls(false);
		mMapController = mMapView.getController();
		// Initial centre and zoom used until the first fix animates the map to the device
		// position.
		mGeoPoint = new GeoPoint(39909230, 116397428);
		mMapController.setCenter(mGeoPoint);
		mMapController.setZoom(13);
	}

	private void createStationListTab() {
		mListArea = (ViewGroup) findViewById(R.id.list_area);
		mCount = (TextView) findViewById(R.id.total_station_num);
		mStoreListView = (ListView) findViewById(R.id.station_list);
		mData = new ArrayList<GasStation>();
		mStoreAdapter = new GasStationAdapter(mContext, mData);
		mStoreListView.setAdapter(mStoreAdapter);
	}

	private void initPopupview() {
		mPopupView = View.inflate(mContext, R.layout.dlg_station_popup, null);
		// 51: top-left alignment
		mMapView.addView(mPopupView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, null, 51));
		mPopupView.setVisibility(View.GONE);
	}

	/**
	 * Uses the application's cached fix when there is one and skips a new location run; otherwise
	 * it starts a run, whose onLocationStop callback later posts FIRST_LOCATION.
	 */
	private void initLocationClient() {
		mLocation = ZuCheApp.getInstance().getLocationInfo();
		if (mLocation == null) {
			if (!isLocation) {
				ZuCheApp.getInstance().startLocation(GasStationUI.this);
			}
		} else {
			mHandler.sendEmptyMessage(Constants.FIRST_LOCATION);
		}
	}

	/**
	 * Draws the location bitmap centred on mLocation, re-projected on every draw so that it
	 * follows panning and zooming.
	 */
	class LocationOverlay extends Overlay {
		public LocationOverlay() {
			super();
		}

		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			super.draw(canvas, mapView, shadow);
			Projection pj = mapView.getProjection();
			if (mLocation != null) {
				Double geoLat = mLocation.getLatitude();
				Double geoLng = mLocation.getLongitude();
				GeoPoint geoPoint = new GeoPoint((int) (geoLat * 1E6), (int) (geoLng * 1E6));
				Point point = pj.toPixels(geoPoint, null);
				// The offsets centre the bitmap on the pixel: for a 31-pixel-wide bitmap, 31/2 is
				// 15 in integer division, minus 0.5f gives 14.5, so the left edge is drawn at
				// x-14.5.
				canvas.drawBitmap(mGpsBP, point.x - (mGpsBP.getWidth() / 2 - 0.5f),
						point.y - (mGpsBP.getHeight() / 2 - 0.5f), mPaint);
			}
		}
	}

	/**
	 * Holds exactly one item, its station's marker, so each tap index is 0 and mGasStation is
	 * always the tapped station.
	 */
	public class StationOverlay extends ItemizedOverlay<OverlayItem> {
		private List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
		private GasStation mGasStation;

		public StationOverlay(Drawable marker, GasStation station) {
			// 覆盖物的中心在图片正下方
			super(boundCenterBottom(marker));
			mGasStation = station;
			GeoPoint geoPoint = new GeoPoint((int) (mGasStation.getLatitude() * 1E6),
					(int) (mGasStation.getLongitude() * 1E6));
			mGeoList.add(new OverlayItem(geoPoint, "P", "point"));
			// 必须调用此方法支持LayOut
			populate();
		}

		@Override
		protected boolean onTap(int i) {
			setFocus(mGeoList.get(i));
			GeoPoint pt = mGeoList.get(i).getPoint();
			mMapController.animateTo(pt);
			// 81: bottom-center alignment
			mMapView.updateViewLayout(mPopupView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, pt, 81));
			mPopupView.setVisibility(View.VISIBLE);
			TextView storeNameTV = (TextView) mPopupView.findViewById(R.id.station_name);
			storeNameTV.setText(mGasStation.getName());
			TextView distanceTV = (TextView) mPopupView.findViewById(R.id.distance_text);
			distanceTV.setText(new StringBuilder(String.valueOf(CalculateDistance.GetDistance(mLocation.getLatitude(),
					mLocation.getLongitude(), mGasStation.getLatitude(), mGasStation.getLongitude()))).append("km")
					.toString());
			TextView addressTV = (TextView) mPopupView.findViewById(R.id.station_address);
			addressTV.setText(mGasStation.getAddress());
			RelativeLayout routeBtn = (RelativeLayout) mPopupView.findViewById(R.id.route_btn);
			// A new listener replaces the previous one on each tap, so the route always targets
			// the station tapped last.
			routeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupView.setVisibility(View.GONE);
					Intent routeIntent = new Intent(GasStationUI.this, RouteMapUI.class);
					// Passes the current position as the start and this station as the end of the
					// route.
					routeIntent.putExtra("type", 1);
					routeIntent.putExtra("StartLatitude", mLocation.getLatitude());
					routeIntent.putExtra("StartLongitude", mLocation.getLongitude());
					routeIntent.putExtra("EndLatitude", mGasStation.getLatitude());
					routeIntent.putExtra("EndLongitude", mGasStation.getLongitude());
					startActivity(routeIntent);
				}
			});

			return true;
		}

		@Override
		protected OverlayItem createItem(int arg0) {
			return mGeoList.get(arg0);
		}

		@Override
		public int size() {
			return mGeoList.size();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.station_list_mode:
			if (isMapTab) {
				isMapTab = false;
				// setTextColorAndBg takes index 0 for the map tab and 1 for the list tab.
				setTextColorAndBg(1);
				// Both areas stay in the layout and only their visibility is swapped, so map state
				// and list scroll survive tab switches.
				mMapArea.setVisibility(View.INVISIBLE);
				mListArea.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.station_map_mode:
			if (!isMapTab) {
				isMapTab = true;
				setTextColorAndBg(0);
				mMapArea.setVisibility(View.VISIBLE);
				mListArea.setVisibility(View.INVISIBLE);
			}
			break;

		// Lets the user request a fresh fix; when it finishes, onLocationStop reloads the stations
		// around the new position.
		case R.id.locate_btn:
			if (!isLocation) {
				ZuCheApp.getInstance().startLocation(GasStationUI.this);
			}
			break;

		default:
			break;
		}

	}

	private void setTextColorAndBg(int currIndex) {
		mMapButton.setBackgroundResource(currIndex == 0 ? R.drawable.station_map_selected : R.drawable.station_map);
		mListButton.setBackgroundResource(currIndex == 1 ? R.drawable.station_list_selected : R.drawable.station_list);
	}

	@Override
	public void interpret(final String xml) {
		// Any reply, even a failing one, means the request did not time out.
		isOutTime = false;
		try {
			String json = XMLParser.getResponseJSON(xml, "getOilStationListResult");
			LogUtil.i(TAG, "json : " + json);
			boolean isResult = false;
			if (json != null && !"".equals(json)) {
				JSONObject obj = new JSONObject(json);
				String stateValues = obj.getJSONObject("stateValues").toString();
				LogUtil.i(TAG, "stateValues : " + stateValues);
				ResponseResult result = new Gson().fromJson(stateValues, ResponseResult.class);
				LogUtil.i(TAG, "code : " + result.getCode());
				if (result != null && "ACK".equals(result.getCode())) {
					LogUtil.i(TAG, "isResult = true");
					isResult = true;
					// The server may send the list as an empty value or as the literal string
					// "null", and both are skipped without an error.
					if (!TextUtils.isEmpty(obj.getString("oilStationList"))
							&& !obj.getString("oilStationList").equals("null")) {
						JSONArray data = obj.getJSONArray("oilStationList");
						for (int i = 0; i < data.length(); i++) {
							JSONObject item = data.optJSONObject(i);
							GasStation station = new GasStation();
							JSONParser.parserDistanceStation(item, station, mLocation.getLatitude(),
									mLocation.getLongitude());
							mData.add(station);
						}
						Collections.sort(mData); // 排序
					}
				}
			}
			if (isResult) {
				mHandler.sendEmptyMessage(LOAD_STATION_DONE);
			} else {
				mHandler.sendEmptyMessage(LOAD_STATION_FAILED);
			}
		} catch (Exception e) {
			LogUtil.i(TAG, "parse failed: " + e);
			mHandler.sendEmptyMessage(LOAD_STATION_FAILED);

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

	/**
	 * Offers a retry that posts LOCATION_AGAIN, which starts a new location run unless one is
	 * already in progress; cancel only closes the dialog.
	 */
	private void locationAgain() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.tips_title);
		builder.setMessage(R.string.loation_failed);
		builder.setPositiveButton(R.string.loation_again, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mHandler.sendEmptyMessage(LOCATION_AGAIN);
			}
		});
		builder.setNeutralButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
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

	@Override
	public void onBackPressed() {
		ExitApplicationDlg.show(this);
	}
}
