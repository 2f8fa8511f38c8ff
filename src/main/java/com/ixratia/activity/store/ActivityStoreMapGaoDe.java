/*
 * Shows stores on an AMap view and lets the user search them by keyword. Setup waits until the map
 * reports it has loaded; initServices then wires the views and either draws the stores passed in
 * the intent or, in nearby mode, waits for a location fix, and finally requests location updates.
 * The first fix is reverse-geocoded into a CityInfo that becomes centerPoint and drives a
 * nearby-store request, whose results are merged into storeList and storesByTitle, then drawn and
 * indexed in markersByTitle. Async callbacks reach the activity through a WeakReference and do
 * nothing once it has been collected.
 */
package com.ixratia.activity.store;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.ixratia.R;
import com.ixratia.activity.drive.HistoryAutoCompleteAdapter;
import com.ixratia.activity.store.detail.ActivityStoreDetail;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.map.location.GaoDeLocationHelper;
import com.ixratia.model.AddressInfo;
import com.ixratia.model.CityInfo;
import com.ixratia.model.StoreInfo;
import com.ixratia.task.BaseViewLoader;
import com.ixratia.task.GeocodeTask;
import com.ixratia.task.NearbyStoreTask;
import com.ixratia.task.StoreSearchTask;
import com.ixratia.util.HistoryStore;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ActivityStoreMapGaoDe extends BaseFragmentActivity implements View.OnClickListener, AMap.InfoWindowAdapter,
    AMap.OnInfoWindowClickListener, AMap.OnMarkerClickListener {
    private TextView titleView;
    private TextView rightTitleView;
    private ImageView locateView;

    /**
     * Set from the geocoded city, or from the camera target after the first camera flight. Once it
     * is non-null, moveToCurrentLocation searches around it instead of geocoding again.
     */
    CityInfo centerPoint = null;     // 门店地图中心点
    /**
     * Null until the first fix arrives, which is how LocationCallback tells the first fix apart;
     * moveToMyLocation checks it before moving the camera.
     */
    AMapLocation myLocation = null;  // 当前定位

    /**
     * Rebuilt by drawStoreMarkers and null until markers have been drawn, so focusStore checks it
     * first. When two stores share a name, the later marker wins.
     */
    private HashMap<String, Marker> markersByTitle = null; // 地图上所有标记点的Map，键为门店名称
    /**
     * Markers from the last drawStoreMarkers call, removed before the next batch is added so
     * redraws don't stack copies.
     */
    private List<Marker> storeMarkers = null;
    /**
     * Read by marker title in onInfoWindowClick to find the StoreInfo to open. It is created in
     * initStoreMap, so it must exist before any store is put into it.
     */
    private HashMap<String, StoreInfo> storesByTitle = null; // 门店名为键值的map

    private ListView queryList;
    private View queryLayout;
    /**
     * Stores drawn on the map: filled from the intent in city mode and appended to by
     * onStoresLoaded after each nearby search. Keyword search results never go here.
     */
    private ArrayList<StoreInfo> storeList;
    boolean nearby = false; // 判断是从附近出发还是城市出发
    /**
     * Lets MyLocationCancelListener run its camera-target search only once, after the first
     * finished flight.
     */
    boolean firstLoad = true;

    private MapView mapView;
    private AMap map;
    /**
     * Six-frame marker added at start-up; it is given no title, so no store is looked up for it.
     */
    Marker animatedMarker;
    AutoCompleteTextView locationInput;

    /**
     * MapView needs onCreate with the saved state before getMap. The rest of setup is deferred to
     * MapLoadedListener, and the loading indicator stays up until the map has loaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_map_layout);
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        if (map == null) {
            map = mapView.getMap();
        }
        showLoading(true);
        map.setOnMapLoadedListener(new MapLoadedListener(this));
    }

    /**
     * Hands control to initServices once the map has loaded, and drops the loading indicator.
     */
    private class MapLoadedListener implements AMap.OnMapLoadedListener {
       WeakReference<ActivityStoreMapGaoDe> outerRef = null;

       MapLoadedListener(ActivityStoreMapGaoDe outer) {
           outerRef = new WeakReference<>(outer);
       }

        @Override
        public void onMapLoaded() {
            ActivityStoreMapGaoDe outer = outerRef.get();
            if (outer != null) {
                outer.showLoading(false);
                outer.initServices();
            }
        }
    }


    /**
     * Order matters here: views must be found before the search box is wired, and initStoreMap
     * creates storesByTitle before the intent's stores are put into it. In nearby mode nothing is
     * drawn here; markers follow the first location fix.
     */
    final void initServices() {
        readNearbyFlag();
        initViews();
        setupSearchBox();
        initStoreMap();
        if (nearby) {
            // Searches only if a center point or a fix already exists; otherwise the first
            // location fix starts the search.
            moveToCurrentLocation(false);
        } else {
            Serializable serializable = getIntent().getSerializableExtra("store_info");
            if (serializable != null && serializable instanceof ArrayList) {
                storeList = (ArrayList<StoreInfo>) serializable;
                for (StoreInfo store : storeList) {
                    // Appending "" turns a null store name into the key "null" rather than a null
                    // key.
                    storesByTitle.put(store.storeName + "", store);
                }
                drawStoreMarkers();
            }
        }
        GaoDeLocationHelper locationHelper = GaoDeLocationHelper.getInstance(this);
        LocationCallback callback = new LocationCallback(this);
        locationHelper.addListener(getClass().getName(), callback).requestLocation();
    }

    /**
     * Only the first fix triggers reverse geocoding; later fixes just refresh myLocation for the
     * locate button.
     */
    private static class LocationCallback implements GaoDeLocationHelper.LocationListener {
        WeakReference<ActivityStoreMapGaoDe> outerRef = null;

        LocationCallback(ActivityStoreMapGaoDe outer) {
            outerRef = new WeakReference<>(outer);
        }

        @Override
        public void onLocationChanged(AMapLocation location) {
            ActivityStoreMapGaoDe outer = outerRef.get();
            if (outer != null) {
                boolean firstFix = outer.myLocation == null;
                outer.myLocation = location;
                // 首次定位成功后反查所在城市
                if (firstFix) {
                    outer.geocodeLocation(location);
                }
            }
        }
    }

    /**
     * The intent extra key is "nearly". When it is absent the screen runs in city mode, and the
     * stores come from the intent.
     */
    private void readNearbyFlag() {
        nearby = getIntent().getBooleanExtra("nearly", false);
    }

    /**
     * Must run before setupSearchBox, which uses locationInput.
     */
    private void initViews() {
        // 标题栏
        titleView = (TextView) findViewById(R.id.base_title_);
        rightTitleView = (TextView) findViewById(R.id.base_title_right);
        titleView.setText(R.string.store_title);
        rightTitleView.setOnClickListener(this);
        // 地址查询
        queryLayout = findViewById(R.id.query_layout);
        queryList = (ListView) findViewById(R.id.query_list);
        locationInput = (AutoCompleteTextView) findViewById(R.id.input_location);
        // 定位按钮
        locateView = (ImageView) findViewById(R.id.iv_locate);
        locateView.setOnClickListener(this);
    }


    private void setupSearchBox() {
        setupSearchHistory();
        locationInput.setOnEditorActionListener(new EditorActionListener(this));
        locationInput.setOnFocusChangeListener(new FocusChangeListener(this));
    }

    /**
     * Searches only when the action id equals InputMethodManager.RESULT_UNCHANGED_SHOWN and the
     * trimmed text is non-empty. It returns true in every case, so every editor action is reported
     * as handled.
     */
    private static class EditorActionListener implements TextView.OnEditorActionListener {
        WeakReference<ActivityStoreMapGaoDe> outerRef = null;

        EditorActionListener(ActivityStoreMapGaoDe outer) {
            outerRef = new WeakReference<>(outer);
        }

        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            ActivityStoreMapGaoDe outer = outerRef.get();
            if (outer != null) {
                if (actionId == InputMethodManager.RESULT_UNCHANGED_SHOWN) {
                    String keyword = outer.locationInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        outer.searchStores(keyword);
                    }
                }
            }
            return true;
        }
    }

    /**
     * On focus the result panel is shown only if there is text. Any loss of focus hides it,
     * including the clearFocus in hideSearchPanel.
     */
    private static class FocusChangeListener implements View.OnFocusChangeListener {
        WeakReference<ActivityStoreMapGaoDe> outerRef = null;

        FocusChangeListener(ActivityStoreMapGaoDe outer) {
            outerRef = new WeakReference<>(outer);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            ActivityStoreMapGaoDe outer = outerRef.get();
            if (outer != null) {
                if (hasFocus) {
                    if (outer.locationInput.getText().toString().length() > 0) {
                        outer.queryLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    outer.queryLayout.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * An empty history leaves the current adapter in place. Threshold 1 shows suggestions after
     * one typed character. This runs again after each search so the new keyword appears.
     */
    private void setupSearchHistory() {
        ArrayList<String> history = HistoryStore.getHistory("key_map_store");
        if (!history.isEmpty()) {
            HistoryAutoCompleteAdapter adapter = new HistoryAutoCompleteAdapter(context, history);
            locationInput.setAdapter(adapter);
            locationInput.setDropDownHeight(getResources().getDimensionPixelSize(R.dimen.dd_dimen_350px));
            locationInput.setThreshold(1);
            locationInput.setOnItemClickListener(new SuggestionClickListener(this, history));
        }
    }


    /**
     * Maps the clicked position into the history list captured when the adapter was built, then
     * searches that keyword.
     */
    private static class SuggestionClickListener implements AdapterView.OnItemClickListener {
        WeakReference<ActivityStoreMapGaoDe> outerRef = null;
        ArrayList<String> history = null;

        SuggestionClickListener(ActivityStoreMapGaoDe outer, ArrayList<String> history) {
            outerRef = new WeakReference<>(outer);
            this.history = history;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            ActivityStoreMapGaoDe outer = outerRef.get();
            if (outer != null) {
                String keyword = history.get(position);
                outer.searchStores(keyword);
            }
        }
    }


    /**
     * The search is scoped to the city of the first drawn store, or to an empty CityInfo when none
     * are drawn. The keyword is saved and the adapter rebuilt before the search starts, and the
     * suggestion drop-down is closed.
     */
    private void searchStores(String keyword) {
        CityInfo city = new CityInfo();
        if (!(storeList == null || storeList.isEmpty())) {
            city = storeList.get(0).cityInfo;
        }
        HistoryStore.addHistory("key_map_store", keyword);
        setupSearchHistory();
        locationInput.dismissDropDown();

        StoreSearchTask storeSearchTask = new StoreSearchTask(context);
        storeSearchTask.setParams(city, keyword);
        SearchCallback callback = new SearchCallback(this, storeSearchTask);
        storeSearchTask.start(callback);
    }

    /**
     * Errors are shown through the task itself, which this callback holds strongly.
     */
    private static class SearchCallback implements BaseViewLoader<HashMap<AddressInfo, ArrayList<StoreInfo>>> {
        WeakReference<ActivityStoreMapGaoDe> outerRef = null;
        StoreSearchTask task = null;

        SearchCallback(ActivityStoreMapGaoDe outer, StoreSearchTask task) {
            outerRef = new WeakReference<>(outer);
            this.task = task;
        }

        @Override
        public void onLoadingStart() {
        }

        @Override
        public void onLoadingFinish(HashMap<AddressInfo, ArrayList<StoreInfo>> src) {
            ActivityStoreMapGaoDe outer = outerRef.get();
            if (outer != null) {
                outer.showSearchResults(src);
            }
        }

        @Override
        public void onLoadingError(int errCode, String errDescription) {
            task.showError(errDescription);
        }
    }

    /**
     * Flattens every address's store list into one list. The local variable shadows the storeList
     * field, so results only fill the panel and leave the map markers unchanged. An empty map and
     * a map of empty lists end in the same toast.
     */
    private void showSearchResults(HashMap<AddressInfo, ArrayList<StoreInfo>> src) {
        HashMap<AddressInfo, ArrayList<StoreInfo>> map = src;
        if (map.isEmpty()) {
            showToast(getString(R.string.store_search_store_null_tip));
        } else {
            ArrayList<StoreInfo> storeList = new ArrayList<StoreInfo>();
            for (AddressInfo addressInfo : map.keySet()) {
                storeList.addAll(map.get(addressInfo));
            }
            if (storeList.isEmpty()) {
                showToast(getString(R.string.store_search_store_null_tip));
            } else {
                int countStr = storeList.size();
                queryLayout.setVisibility(View.VISIBLE);
                StoreListAdapter adapter = new StoreListAdapter(this, storeList, countStr);
                queryList.setAdapter(adapter);
                queryList.setOnItemClickListener(new StoreListItemClickListener(this, storeList));
            }
        }
    }

    /**
     * position indexes the same list that was given to StoreListAdapter, so the tapped row's store
     * is focused.
     */
    private static class StoreListItemClickListener implements AdapterView.OnItemClickListener {
        WeakReference<ActivityStoreMapGaoDe> outerRef = null;
        ArrayList<StoreInfo> storeList = null;

        StoreListItemClickListener(ActivityStoreMapGaoDe outer, ArrayList<StoreInfo> stores) {
            outerRef = new WeakReference<>(outer);
            this.storeList = stores;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ActivityStoreMapGaoDe outer = outerRef.get();
            if (outer != null) {
                StoreInfo store = storeList.get(position);
                outer.focusStore(store);
            }
        }
    }


    /**
     * Creates storesByTitle anew, dropping anything put into it earlier, then adds the animated
     * marker and the map listeners.
     */
    private void initStoreMap() {
        storesByTitle = new HashMap<String, StoreInfo>();
        storesByTitle.clear();
        addAnimatedMarker();
    }

    /**
     * The six frame descriptors become one animated marker anchored at its centre. This also makes
     * the activity the marker-click listener, the info-window-click listener and the info-window
     * adapter, and turns on the map's my-location layer.
     */
    private void addAnimatedMarker() {
        ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();

        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point1));
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point2));
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point3));
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point4));
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point5));
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point6));
        animatedMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
            .icons(giflist).period(20));
        map.setOnMarkerClickListener(this);
        map.setOnInfoWindowClickListener(this);
        map.setInfoWindowAdapter(this);
        map.setMyLocationEnabled(true);
    }

    // 有中心点时搜索其周边门店，否则根据当前定位反查城市
    private void moveToCurrentLocation(boolean dragMap) {
        if (centerPoint != null) {
            searchAround(centerPoint);
        } else if (myLocation != null && !dragMap) {
            geocodeLocation(myLocation);
        }
    }

    private void searchAround(CityInfo local) {
        NearbyStoreTask nearbyStoreTask = new NearbyStoreTask(context);
        nearbyStoreTask.setParams(local);
        nearbyStoreTask.start(new NearbyStoreCallback(this, nearbyStoreTask));
    }

    /**
     * The array passed in is not used; stores are read from the task's getters instead. The map
     * null check skips drawing after onDestroy has cleared the map.
     */
    private static class NearbyStoreCallback implements BaseViewLoader<ArrayList<StoreInfo>[]> {
        WeakReference<ActivityStoreMapGaoDe> outerRef = null;
        NearbyStoreTask task = null;

        NearbyStoreCallback(ActivityStoreMapGaoDe outer, NearbyStoreTask task) {
            outerRef = new WeakReference<>(outer);
            this.task = task;
        }

        @Override
        public void onLoadingStart() {
        }

        @Override
        public void onLoadingFinish(ArrayList<StoreInfo>[] src) {
            ActivityStoreMapGaoDe outer = outerRef.get();
            if (outer != null && outer.map != null) {
                outer.onStoresLoaded(task);
                outer.drawStoreMarkers();
            }
        }

        @Override
        public void onLoadingError(int errCode, String errDescription) {
            task.showError(errDescription);
        }
    }

    /**
     * Appends to whatever storeList already holds, in this order: city stores sorted by
     * DistanceComparator, then franchise stores, then nearby stores. storesByTitle is then rebuilt
     * from the whole list, so a later store with the same name replaces an earlier one.
     */
    private void onStoresLoaded(NearbyStoreTask task) {
        if (storeList == null) {
            storeList = new ArrayList<StoreInfo>();
        }
        ArrayList<StoreInfo> nearbyStore = task.getNearbyStores();
        ArrayList<StoreInfo> cityStores = task.getCityStores();
        ArrayList<StoreInfo> franchStores = task.getFranchiseStores();
        Collections.sort(cityStores, new DistanceComparator(this));
        storeList.addAll(cityStores);
        storeList.addAll(franchStores);
        storeList.addAll(nearbyStore);

        storesByTitle.clear();
        for (StoreInfo store : storeList) {
            storesByTitle.put(store.storeName, store);
        }
    }

    /**
     * Calls storeList.isEmpty() directly, so storeList must be set first. Builds one draggable
     * icon marker per store, removes the previous batch, and indexes the new batch by title. The
     * false flag to addMarkers leaves the camera alone. In city mode it then flies to the first
     * store and opens its info window.
     */
    final void drawStoreMarkers() {
        if (!storeList.isEmpty()) {
            ArrayList<MarkerOptions> markers = new ArrayList<MarkerOptions>();
            for (StoreInfo store : storeList) {
                MarkerOptions marker = new MarkerOptions();
                marker.position(new LatLng(store.latitude, store.longitude));
                marker.title(store.storeName);
                marker.perspective(true);
                marker.draggable(true);
                int res = getStoreIcon(store);
                marker.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), res)));
                markers.add(marker);
            }
            if (storeMarkers != null) {
                for (Marker old : storeMarkers) {
                    old.remove();
                }
            }
            List<Marker> markerList = map.addMarkers(markers, false);
            storeMarkers = markerList;
            showLoading(false);
            if (markerList != null && markerList.size() > 0) {
                markersByTitle = new HashMap<String, Marker>();
                for(Marker marker : markerList) {
                    markersByTitle.put(marker.getTitle(), marker);
                }
            }
        }

        if (!nearby && (storeList != null && storeList.size() > 0)) {
            focusStore(storeList.get(0));
            showLoading(false);
        }
    }

    /**
     * Example: open24Hours with type 300 gives the 24-hour icon; type 400 gives the point icon;
     * type 300 without open24Hours falls through to the normal icon.
     */
    private int getStoreIcon(StoreInfo storeInfo) {
        if (storeInfo.open24Hours && storeInfo.storeType == 300) {
            return R.drawable.store_24_normal;
        } else if (storeInfo.storeType == 400) {
            return R.drawable.store_point_normal;
        } else {
            return  R.drawable.store_normal;
        }
    }

    /**
     * Reached from the first location fix or from moveToCurrentLocation; the result arrives in
     * GeocodeCallback.
     */
    private void geocodeLocation(AMapLocation location) {
        GeocodeTask geocodeTask = new GeocodeTask(this);
        geocodeTask.setParams(location.getLatitude(), location.getLongitude());
        geocodeTask.start(new GeocodeCallback(this, geocodeTask));
    }

    /**
     * Stores the city as centerPoint. In nearby mode it searches around the city directly. In city
     * mode with an empty search box it flies to the city at zoom 14 and lets
     * MyLocationCancelListener start the search when the flight ends. A null city changes nothing.
     */
    private static class GeocodeCallback implements BaseViewLoader<CityInfo> {
        WeakReference<ActivityStoreMapGaoDe> outerRef = null;
        GeocodeTask task = null;

        GeocodeCallback(ActivityStoreMapGaoDe outer, GeocodeTask task) {
            outerRef = new WeakReference<>(outer);
            this.task = task;
        }

        @Override
        public void onLoadingStart() {

        }

        @Override
        public void onLoadingFinish(CityInfo cityInfo) {
            ActivityStoreMapGaoDe outer = outerRef.get();
            if (outer != null && cityInfo != null) {
                outer.centerPoint = cityInfo;
                if (outer.nearby) {
                    outer.searchAround(cityInfo);
                } else if (TextUtils.isEmpty(outer.locationInput.getText().toString().trim())) {
                    // 如果此时 locationInput 不为空，则认为是在搜索地址，不需要搜索周围门店。
                    CameraPosition position = new CameraPosition(new LatLng(cityInfo.latitude, cityInfo.longitude), 14, 0f, 0f);
                    outer.animateCamera(CameraUpdateFactory.newCameraPosition(position), new MyLocationCancelListener(outer));
                }
            }
        }

        @Override
        public void onLoadingError(int errCode, String errDescription) {
            task.showError(errDescription);
        }
    }

    /**
     * Only the first finished flight reads the camera target back as the new centerPoint and
     * searches around it. A cancelled flight does nothing and leaves firstLoad true for the next
     * one that finishes.
     */
    private static class MyLocationCancelListener implements AMap.CancelableCallback {
        WeakReference<ActivityStoreMapGaoDe> outerRef = null;

        MyLocationCancelListener(ActivityStoreMapGaoDe outer) {
            outerRef = new WeakReference<>(outer);
        }

        @Override
        public void onFinish() {
            ActivityStoreMapGaoDe outer = outerRef.get();
            if (outer != null) {
                if (outer.firstLoad) {
                    outer.firstLoad = false;

                    // 定位之后，搜索附近的门店
                    CityInfo city = new CityInfo();
                    city.latitude = outer.map.getCameraPosition().target.latitude;
                    city.longitude = outer.map.getCameraPosition().target.longitude;
                    outer.centerPoint = city;
                    outer.searchAround(city);
                }
            }
        }

        @Override
        public void onCancel() {
        }
    }



    /**
     * Hiding the panel also clears the search text, which lets a later geocode result move the
     * camera again.
     */
    private void focusStore(StoreInfo store) {
        if (store != null) {
            hideSearchPanel();
            CameraPosition position = new CameraPosition(new LatLng(store.latitude, store.longitude), 14, 0f, 0f);
            animateCamera(CameraUpdateFactory.newCameraPosition(position), null);
            // 搜索结果中的门店不一定已在地图上标出
            if (markersByTitle != null) {
                Marker marker = markersByTitle.get(store.storeName);
                if (marker != null) {
                    marker.showInfoWindow();
                }
            }
        }
    }

    private void hideSearchPanel() {
        locationInput.setText("");
        locationInput.clearFocus();
        queryLayout.setVisibility(View.GONE);
        InputMethodManager imm =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(locationInput.getWindowToken(),0);
    }

    /**
     * Every camera move in this class goes through here, with a fixed 1000 ms duration; callback
     * may be null.
     */
    private void animateCamera(CameraUpdate cameraUpdate, AMap.CancelableCallback callback) {
        map.animateCamera(cameraUpdate, 1000, callback);
    }

    /**
     * MapView must receive each lifecycle callback from its host activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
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

    /**
     * Clearing the map and setting it to null lets NearbyStoreCallback detect teardown. Location
     * updates are stopped on the shared helper.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        context = null;
        mapView.onDestroy();
        markersByTitle = null;
        storesByTitle = null;
        map.clear();
        map = null;
        GaoDeLocationHelper helper = GaoDeLocationHelper.getInstance(this);
        helper.stopUpdates();
    }

    /**
     * getInfoWindow returns null, so AMap keeps its default frame and uses this view as its
     * contents.
     */
    @Override
    public View getInfoContents(Marker marker) {
        View infoWindow = LayoutInflater.from(context).inflate(R.layout.map_store_other_view, null);
        fillInfoWindow(marker, infoWindow);
        return infoWindow;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    /**
     * A marker without a title gets empty text instead of stale text.
     */
    public void fillInfoWindow(Marker marker, View infoWindow) {
        TextView tvTitle = (TextView) infoWindow.findViewById(R.id.store_map_other_name);
        String title = marker.getTitle();
        if (title != null) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText("");
        }
    }


    /**
     * The right title action opens the store list with the current stores only in nearby mode; in
     * both modes the activity then finishes.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_title_right:
                if (nearby) {
                    Intent intent = new Intent(context, ActivityStoreList.class);
                    if (storeList != null) {
                        intent.putExtra("store_info", storeList);
                    }
                    startActivity(intent);
                }
                finish();
                break;

            case R.id.iv_locate: {
                moveToMyLocation();
                break;
            }
        }
    }

    /**
     * Example: at zoom 16 only the centre moves and the zoom stays 16; at zoom 10 the camera flies
     * to the fix at zoom 14. Without a fix, a failure toast is shown.
     */
    private void moveToMyLocation() {
        if (myLocation != null) {
            double latitude = myLocation.getLatitude();
            double longitude = myLocation.getLongitude();

            // 当前缩放等级不大于14时，将缩放等级设置为14
            float zoom = map.getCameraPosition().zoom;
            if (zoom > 14) {
                animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)), null);
            } else {
                CameraPosition position = new CameraPosition(new LatLng(latitude, longitude), 14, 0f, 0f);
                animateCamera(CameraUpdateFactory.newCameraPosition(position), null);
            }
        } else {
            Toast.makeText(context, R.string.locate_faild, Toast.LENGTH_SHORT).show();
        }
    }




    /**
     * A marker whose title has no entry in storesByTitle, such as the animated one, opens nothing.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        Intent intent = new Intent(context, ActivityStoreDetail.class);
        StoreInfo selectedStore = storesByTitle.get(marker.getTitle());
        if (null != selectedStore) {
            intent.putExtra("store_info", selectedStore);
            startActivity(intent);
        }
    }

    /**
     * Returning false keeps AMap's default marker-click behaviour.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

}
