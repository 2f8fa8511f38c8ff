/*
 * Shows a driving route between two points passed in the launching Intent, lets the user re-plan
 * it with one of five strategy tabs, and hands off to the turn-by-turn screen. Setup runs
 * onCreate, then initMap, initServices, loadRoutePoints, applyTabStrategy and planRoute. planRoute
 * asks the shared AMapNavi instance for a route, and the answer comes back later in
 * onCalculateRouteSuccess or onCalculateRouteFailure. Flags tie these callbacks together:
 * mapLoaded chooses when the route is fitted on screen, routeReady gates naviStart, and needZoomTo
 * lets onCameraChangeFinish pull the camera back once after a fit. The MapView must receive the
 * activity's lifecycle calls.
 */
package com.ixratia.activity.navi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.NaviPoint;

import java.util.ArrayList;

// 高德地图
public class ActivityNaviRoutePlanAmap extends BaseFragmentActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, AMapNaviListener {
    private RouteOverLay routeOverlay;
    private AMapNavi navi;
    private ArrayList<RadioButton> tabButtons;
    private TextView distanceView;
    private TextView minsView;

    private NaviLatLng startPoint;
    private NaviLatLng endPoint;

    // 地图和导航相关
    private MapView mapView;
    private AMap aMap;
    /**
     * Starts true and is set again on every tab change, so that the next finished camera move is
     * followed by one slight zoom-out.
     */
    private boolean needZoomTo = true;
    private boolean mapLoaded = false;
    /**
     * Only ever true in the shown code, so a real navigation request depends only on routeReady.
     */
    private boolean naviAllowed = true;
    /**
     * Set only by the route callbacks; naviStart refuses to launch while it is false.
     */
    private boolean routeReady = false;
    /**
     * Read from the "auto_navi" extra; when true, the first successful plan opens navigation at
     * once.
     */
    private boolean autoNavi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi_detail_map_layout);
        initMap(savedInstanceState);
        TTSController ttsManager = TTSController.getInstance(this);// 初始化语音模块
        ttsManager.init();// 初始化语音合成
        AMapNavi.getInstance(this).setAMapNaviListener(ttsManager);
        initServices();
    }

    /**
     * 初始化地图控制器
     */
    private void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.mapviewId);
        // The saved state is passed to MapView.onCreate before getMap is called.
        mapView.onCreate(savedInstanceState);
        navi = AMapNavi.getInstance(this);
        navi.setAMapNaviListener(this);
        aMap = mapView.getMap();
        aMap.setOnMapLoadedListener(this);
        // The overlay is created once and reused; each successful plan replaces its route info.
        routeOverlay = new RouteOverLay(aMap, null);
        // 地图cameraChanged回调绑定
        aMap.setOnCameraChangeListener(this);
    }

    // 初始化内部控件
    private void initServices() {
        showLoading(true);
        tabButtons = new ArrayList<RadioButton>();
        RadioButton defaultBtn = (RadioButton) findViewById(R.id.navi_tab_0);
        RadioButton avoidCongestion = (RadioButton) findViewById(R.id.navi_tab_1);
        RadioButton shortDistance = (RadioButton) findViewById(R.id.navi_tab_2);
        RadioButton fastestTime = (RadioButton) findViewById(R.id.navi_tab_3);
        RadioButton saveMoney = (RadioButton) findViewById(R.id.navi_tab_4);
        tabButtons.add(defaultBtn);
        tabButtons.add(avoidCongestion);
        tabButtons.add(shortDistance);
        tabButtons.add(fastestTime);
        tabButtons.add(saveMoney);
        // The default tab is checked before any listener is attached, so this does not fire
        // onCheckedChanged. The first plan comes from loadRoutePoints instead.
        defaultBtn.setChecked(true);
        defaultBtn.setOnCheckedChangeListener(this);
        avoidCongestion.setOnCheckedChangeListener(this);
        shortDistance.setOnCheckedChangeListener(this);
        fastestTime.setOnCheckedChangeListener(this);
        saveMoney.setOnCheckedChangeListener(this);
        distanceView = (TextView) findViewById(R.id.navi_distance);
        minsView = (TextView) findViewById(R.id.navi_mins);

        // 事件绑定
        findViewById(R.id.navi_location).setOnClickListener(this);
        findViewById(R.id.navi_start).setOnClickListener(this);
        findViewById(R.id.navi_close).setOnClickListener(this);

        loadRoutePoints();
    }

    private void loadRoutePoints() {
        // Both extras are needed as NaviPoint objects: a missing one gives null, and the field
        // reads below then throw.
        NaviPoint startPointOrign = (NaviPoint) getIntent().getSerializableExtra("start_point");
        NaviPoint endPointOrign = (NaviPoint) getIntent().getSerializableExtra("end_point");
        startPoint = new NaviLatLng(startPointOrign.latitude, startPointOrign.longitude);
        endPoint = new NaviLatLng(endPointOrign.latitude, endPointOrign.longitude);

        if (startPoint != null && endPoint != null) {
            ((TextView) findViewById(R.id.base_title_)).setText(endPointOrign.name);
            ((TextView) findViewById(R.id.navi_start_name)).setText(startPointOrign.name);
            ((TextView) findViewById(R.id.navi_end_name)).setText(endPointOrign.name);
            autoNavi = getIntent().getBooleanExtra("auto_navi", false);
        }
        // An id of 0 is never a resource id, so no branch in applyTabStrategy matches and the
        // default driving strategy is planned.
        applyTabStrategy(0);
    }

    private void applyTabStrategy(int tabId) {
        // tabId is the view id of the checked radio button; an unknown id keeps DrivingDefault.
        int calCore = AMapNavi.DrivingDefault;
        if (tabId == R.id.navi_tab_0) {
            calCore = AMapNavi.DrivingDefault;
        }else if (tabId == R.id.navi_tab_1) {
            calCore = AMapNavi.DrivingAvoidCongestion;
        }else if (tabId == R.id.navi_tab_2) {
            calCore = AMapNavi.DrivingShortDistance;
        }else if (tabId == R.id.navi_tab_3) {
            calCore = AMapNavi.DrivingFastestTime;
        }else if (tabId == R.id.navi_tab_4) {
            calCore = AMapNavi.DrivingSaveMoney;
        }
        // Any exception from planRoute is caught here and not passed on to the caller.
        try {
            planRoute(calCore);
        }catch (Exception e) {
        }
    }

    private void planRoute(int calCore) {
        if (startPoint != null && endPoint != null) {
            // Origin and destination each go in a one-element list, and null is passed for
            // waypoints.
            ArrayList<NaviLatLng> pointList = new ArrayList<NaviLatLng>(2);
            ArrayList<NaviLatLng> pointList2 = new ArrayList<NaviLatLng>(2);
            pointList.add(startPoint);
            pointList2.add(endPoint);
            // A false return means the request did not start, so the loading state is cleared
            // here.
            if (!navi.calculateDriveRoute(pointList, pointList2, null, calCore)) {
                showLoading(false);
                showToast("路线计算失败,检查参数情况");
            }
        }
    }

    // 进入导航的activity
    private void naviStart(boolean realNavi) {
        // naviStart is only called with true, so in practice it launches when routeReady is true
        // and naviAllowed is still true.
        if ((realNavi && naviAllowed && routeReady) || (!realNavi && !naviAllowed && routeReady)) {
            Intent intent = new Intent(this, ActivityNaviAmap.class);
            Bundle bundle = new Bundle();
            // Tells the navigation screen to run real navigation, not emulation.
            bundle.putBoolean("isemulator", false);
            bundle.putInt("activityindex", 3);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            // This screen is finished, so pressing back in navigation does not return here.
            this.finish();
        }else {
            showToast("请先进行相对应的路径规划，再进行导航");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the other tabs calls this listener again with false, and this check ignores
        // those calls.
        if (isChecked) {
            showLoading(true);
            for (RadioButton tabButton : tabButtons) {
                // Buttons are unchecked by hand so that only the tapped tab stays selected.
                if (tabButton.isChecked() && tabButton.getId() != buttonView.getId()) {
                    tabButton.setChecked(false);
                }
            }
            // Re-arms the one-time zoom-out for the camera move that the new route's fit will
            // cause.
            needZoomTo = true;
            applyTabStrategy(buttonView.getId());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_start:
                naviStart(true);
                break;
            case R.id.navi_close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onArrivedWayPoint(int arg0) {
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
        // A failed re-plan clears readiness, so the start button is refused until a later plan
        // succeeds.
        routeReady = false;
        showLoading(false);
        Toast.makeText(this, "路线规划错误", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCalculateRouteSuccess() {
        showLoading(false);
        AMapNaviPath naviPath = navi.getNaviPath();
        if (naviPath != null) {
            // The new path replaces the overlay's route before it is drawn.
            routeOverlay.setRouteInfo(naviPath);
            routeOverlay.addToMap();
            routeOverlay.addToMap();
            // If the map has not loaded yet, onMapLoaded does the fit later.
            if (mapLoaded) {
                routeOverlay.zoomToSpan();
            }
            routeReady = true;
            if (autoNavi) {
                // The flag is cleared before naviStart, so only the first successful plan can
                // launch navigation on its own.
                autoNavi = false;
                naviStart(true);

            }
        }
    }

    @Override
    public void onEndEmulatorNavi() {}

    @Override
    public void onGetNavigationText(int arg0, String arg1) {}

    @Override
    public void onGpsOpenStatus(boolean arg0) {}

    @Override
    public void onInitNaviFailure() {}

    @Override
    public void onInitNaviSuccess() {}

    @Override
    public void onLocationChange(AMapNaviLocation arg0) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo arg0) {

    }

    @Override
    @Deprecated
    public void onNaviInfoUpdated(AMapNaviInfo navigationInfo) {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onStartNavi(int arg0) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the shared navigation instance so that it no longer calls back into
        // this destroyed activity.
        navi.removeAMapNaviListener(this);
        mapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onMapLoaded() {
        // Lets later route successes fit the camera at once; a route that arrived earlier is
        // fitted here.
        mapLoaded = true;
        if (routeOverlay != null) {
            routeOverlay.zoomToSpan();
        }
    }

    @Override
    public void onCameraChange(CameraPosition position) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        if (needZoomTo) {
            CameraPosition currentPosition = aMap.getCameraPosition();
            // Pulls back 0.4 levels after a fit to leave a margin around the route, so a zoom of
            // 15 becomes 14.6. The move is skipped if the result falls outside the map's zoom
            // limits.
            float newZoom = currentPosition.zoom - 0.4f;
            if (newZoom >= aMap.getMinZoomLevel() && newZoom <= aMap.getMaxZoomLevel()) {
                animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                        currentPosition.target, newZoom, currentPosition.tilt,
                        currentPosition.bearing)), null);
            }
        }
        // Cleared whether or not a zoom happened, so this animation's own finish callback does not
        // zoom out again.
        needZoomTo = false;
    }

    /**
     * 以动画方式移动地图视角
     */
    private void animateCamera(CameraUpdate cameraUpdate, AMap.CancelableCallback callback) {
        // Every animated move here lasts 1000 ms.
        aMap.animateCamera(cameraUpdate, 1000, callback);
    }
}
