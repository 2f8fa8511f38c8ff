/*
 * Shows a driving route between two coordinates on a vector map, themed orange or cyan by the
 * launching intent. initData centers the map on the start point from the intent and, when an end
 * point is given, searchRouteResult computes routes on a worker thread. mHandler, created on the
 * main thread, then draws the first route and manages the loading dialog. The locate button
 * requests a fresh position; onLocationStop stores it as the new start and sends FIRST_LOCATION,
 * which repeats the search from there.
 */
package com.ixratia.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapActivity;
import com.amap.mapapi.map.MapController;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.RouteOverlay;
import com.amap.mapapi.route.Route;
import com.baidu.location.BDLocation;
import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.common.Constants;
import com.ixratia.util.ToastUtil;
import com.ixratia.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RouteMapUI extends MapActivity implements View.OnClickListener, ZuCheApp.OnLocationListener {
	
	private ViewGroup mMainGroup;
	
	private Context mContext;
	private ImageButton mBackButton;
	private ImageButton mCallHotline;
	private ImageButton mLocateBtn;
	
	private MapView mMapView;
	
	private MapController mMapController;
	private RouteOverlay mRouteOverlay;
	/**
	 * Routes from the last search; written on the worker thread in searchRouteResult and read by
	 * mHandler only after ROUTE_SEARCH_RESULT confirms the list is non-empty.
	 */
	private List<Route> mRouteResult;
	/**
	 * Points are in integer microdegrees, the degree value times 1E6; the start is replaced
	 * whenever a new location fix arrives.
	 */
	private GeoPoint mStartLocation;
	private GeoPoint mEndLocation;
	
	public static final int ROUTE_DIALOG = 2000;
	
	public static final int ROUTE_SEARCH_RESULT = 2002;
	public static final int ROUTE_SEARCH_ERROR = 2003;
	
	/**
	 * True between onLocationStart and onLocationStop, so the locate button cannot start a second
	 * request while one is running.
	 */
	private boolean isLocation;
	
	private LoadingDialog mLoadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		
		setMapMode(MAP_MODE_VECTOR);

		setContentView(R.layout.layout_route_map);
		mContext = this;
		mMainGroup = (ViewGroup) findViewById(R.id.main_bg);
		mBackButton = (ImageButton) findViewById(R.id.back);
		mCallHotline = (ImageButton) findViewById(R.id.call_hotline);
		mBackButton.setOnClickListener(this);
		mCallHotline.setOnClickListener(this);
		
		mLocateBtn = (ImageButton) findViewById(R.id.locate_btn);
		mLocateBtn.setOnClickListener(this);
		
		mMapView = (MapView) findViewById(R.id.mapView);
		mMapView.setVectorMap(true);
		mMapView.setBuiltInZoomControls(false);
		mMapController = mMapView.getController();
		mMapController.setZoom(13);
		
		mLoadingDialog = new LoadingDialog(this);
		mLoadingDialog.setLoadingMessage(getString(R.string.dlg_query));
		//0橙色，其他青色
		int type = getIntent().getIntExtra("type", 0);
		if(type != 0){
			mMainGroup.setBackgroundResource(R.drawable.cyan_bg);
			mBackButton.setBackgroundResource(R.drawable.back_cyan_bg);
			mCallHotline.setBackgroundResource(R.drawable.call_cyan_bg);
		}else{
			mMainGroup.setBackgroundResource(R.drawable.org_bg);
			mBackButton.setBackgroundResource(R.drawable.back_org_bg);
			mCallHotline.setBackgroundResource(R.drawable.call_org_bg);
		}
		
		// Runs last because it centers the map through mMapController, which must already exist.
		initData();
	}
	
	private void initData() {
		double latitude = getIntent().getDoubleExtra("StartLatitude", 0);
		double longitude = getIntent().getDoubleExtra("StartLongitude", 0);
		// Degrees become microdegrees by scaling and truncating, e.g. latitude 22.5431 gives
		// 22543100; a missing extra defaults to 0.
		mStartLocation = new GeoPoint((int)(latitude*1E6), (int)(longitude*1E6));
		latitude = getIntent().getDoubleExtra("EndLatitude", 0);
		longitude =getIntent().getDoubleExtra("EndLongitude", 0);
		mMapController.setCenter(mStartLocation);
		
		// Only the end point is checked: if either end coordinate is 0 or missing, no search runs,
		// a failure toast appears and the map stays on the start.
		if(latitude!=0 && longitude!=0 ){
			mEndLocation = new GeoPoint((int)(latitude*1E6), (int)(longitude*1E6));
			searchRouteResult(mStartLocation, mEndLocation);
		}else{
			ToastUtil.shortToast(mContext, getString(R.string.msg_route_failed), null);
		}

	}
	
	public void searchRouteResult(GeoPoint start, GeoPoint end) {
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
		final Route.FromAndTo fromAndTo = new Route.FromAndTo(start, end);
		Thread t =new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					mRouteResult = Route.calculateRoute(RouteMapUI.this, fromAndTo, 10);
					// A null or empty list counts as failure, as does any exception thrown by the
					// route calculation.
					if(mRouteResult != null && mRouteResult.size() > 0){
						mHandler.sendEmptyMessage(ROUTE_SEARCH_RESULT);
					}else{
						mHandler.sendEmptyMessage(ROUTE_SEARCH_ERROR);
					}
				}catch (Exception e) {
					mHandler.sendEmptyMessage(ROUTE_SEARCH_ERROR);
				}
			}
		});
		t.start();
   }
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back:
				finish();
				break;
			case R.id.call_hotline:
				Uri uri = Uri.parse("tel:4000000000");
				// ACTION_CALL places the call at once instead of opening the dialer, which needs
				// the phone-call permission.
				Intent it = new Intent(Intent.ACTION_CALL,uri);
				startActivity(it);
				break;
			
			case R.id.locate_btn:
				if (!isLocation) {
					ZuCheApp.getInstance().startLocation(this);
				}
				break;
		}
	}
	
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ROUTE_SEARCH_RESULT:
			
				// Only the first of the returned routes is drawn.
				Route route = mRouteResult.get(0);
				// Removing the old overlay keeps a repeated search, such as one after relocating,
				// from stacking routes on the map.
				if(mRouteOverlay != null){
					mRouteOverlay.removeFromMap(mMapView);
				}
				mRouteOverlay = new RouteOverlay(RouteMapUI.this, route);
				Paint p = new Paint();
				p.setStyle(Paint.Style.STROKE);
				p.setColor(Color.rgb(9,129, 240));
				// Alpha 180 of 255 makes the line about 71% opaque over the map.
				p.setAlpha(180);
				p.setStrokeWidth(6.5f);
				p.setStrokeJoin(Paint.Join.ROUND);
				p.setStrokeCap(Paint.Cap.ROUND);
				p.setAntiAlias(true);
				mRouteOverlay.setCarLinePaint(p);
				mRouteOverlay.addToMap(mMapView);
				mMapView.postInvalidate();
				// After drawing, the map pans to the start point, which after relocation is the
				// new position.
				mMapController.animateTo(mStartLocation);
				mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
				break;
			case ROUTE_SEARCH_ERROR:
				mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
				ToastUtil.shortToast(mContext, getString(R.string.msg_route_failed), null);
				break;
			case Constants.FIRST_LOCATION:
				// Sent by onLocationStop after a new start is stored; it searches again from that
				// start, or fails with a toast if no end point was ever given.
				if (mEndLocation != null) {
					searchRouteResult(mStartLocation, mEndLocation);
				} else {
					mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
					ToastUtil.shortToast(mContext, getString(R.string.msg_route_failed), null);
				}
				break;
			case Constants.DIALOG_SHOW:
				if (!mLoadingDialog.isShowing()) {
					// Replaces the text set in onCreate; the isShowing check keeps a second show
					// request from showing the dialog twice.
					mLoadingDialog.setLoadingMessage("正在获取线路");
					mLoadingDialog.show();
				}
				break;
			case Constants.DIALOG_DISMISS:
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	public void onLocationStart() {
		isLocation = true;
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	public void onLocationStop() {
		isLocation = false;
		// The location request is closed before the fix is read, and a null fix only dismisses the
		// dialog without searching.
		ZuCheApp.getInstance().closeLocation();
		BDLocation location = ZuCheApp.getInstance().getLocationInfo();
		if (location != null) {
			mStartLocation = new GeoPoint((int) (location.getLatitude() * 1E6),
					(int) (location.getLongitude() * 1E6));
			mHandler.sendEmptyMessage(Constants.FIRST_LOCATION);
		} else {
			mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
		}
	}

}
