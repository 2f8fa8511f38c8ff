/*
 * Lets the user pick a city from a list with sticky headers and a side index; what is listed and
 * where the choice goes depend on the city_key extra. handleIntent chooses which request loads the
 * list (server cities, long-lease cities, or the city/store list with an optional query) and
 * whether the current location is looked up. setupCityList turns a loaded list into a
 * CityListAdapter2. The location path runs GaoDeLocationHelper, and queryCityByLocation turns a
 * location into a city through GeocodeTask. The located city is shown in the header and in list
 * row 0. onCitySelected then opens the short-lease screens, the store list or the car query
 * screen, or returns the choice to the caller.
 */
package com.ixratia.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.ixratia.R;
import com.ixratia.activity.freeride.ActivityQueryCarList;
import com.ixratia.activity.shortlease.ShortleaseMainActivity;
import com.ixratia.activity.shortlease.SpecialPriceSetMainActivity;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.task.CarListRequest;
import com.ixratia.task.CityStoreRequest;
import com.ixratia.task.GeocodeTask;
import com.ixratia.task.LongLeaseCityRequest;
import com.ixratia.map.location.GaoDeLocationHelper;
import com.ixratia.model.CityInfo;
import com.ixratia.model.DriveCarItem;
import com.ixratia.third.stickylistheaders.StickyListHeadersListView;
import com.ixratia.widget.RightFastIndexViewNew;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivitySelectCity extends BaseFragmentActivity {

	private TextView cityNameView;
	private ImageView locFlagView;
	StickyListHeadersListView stickyCityList;
	View locationLayout;

	private RightFastIndexViewNew sideIndex;
	
	CityListAdapter2 cityAdapter;
	
	/**
	 * In free-drive mode this starts as the selection passed in by the caller and is replaced by
	 * the adapter's selection when a city is confirmed.
	 */
	private ArrayList<CityInfo> selectedCities;
	
	/**
	 * Read from the city_key extra in handleIntent; handleIntent, setupCityList and onCitySelected
	 * branch on it.
	 */
	private String cityKey = "";
	private boolean freeDriveMode = false;
	/**
	 * Read by initIndexView and by the adapter built in setupCityList, so handleIntent must set it
	 * before either runs.
	 */
	boolean locationEnabled = false;
	//搜索模式
	private boolean searchMode = false;
	private String queryKeyword = "";
	
	public CityInfo currentCity = null;
		
	private int cityType; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_city_layout);
		
		initTitleAndList();
		// handleIntent must follow initTitleAndList, because it uses locationLayout and
		// cityNameView. It must also precede initIndexView, which reads the locationEnabled and
		// searchMode values it sets.
		handleIntent();
		
		initIndexView();

	} 

	private void initIndexView() {
		TextView dialog = (TextView) this.findViewById(R.id.list_index);
		sideIndex = (RightFastIndexViewNew) this.findViewById(R.id.sideIndex);		
		sideIndex.setIndexTextView(dialog);		
		sideIndex.setLocationEnabled(locationEnabled);
		sideIndex.setSearchMode(searchMode);
		sideIndex.setOnIndexListener(new IndexChangeListener(this, dialog));
	}
	
	private void initTitleAndList() {

		this.showTitleRes(R.string.city_title);

		// 标签view
		locationLayout = findViewById(R.id.location_layout);
		cityNameView = (TextView) locationLayout.findViewById(R.id.city_name);
		locFlagView = (ImageView) locationLayout.findViewById(R.id.loc_flag);
		stickyCityList = (StickyListHeadersListView) findViewById(R.id.sticky_list);
		
		stickyCityList.setItemClickListener(new CityListItemListener(this));

		stickyCityList.setOnHeaderClickListener(new CityListHeaderListener(this));
	}
	
	/**
	 * Maps an index key to a section and the section to a list position. A section of -1 means the
	 * key is not in the list, so nothing scrolls; before an adapter exists the call does nothing.
	 */
	void scrollToSection(String key){
		
	    if (cityAdapter != null) {
	    	int section = cityAdapter.getSectionForKey(key);
	        if (section != -1) {
	            int position = cityAdapter.getPositionForSection(section);
	            stickyCityList.scrollToPosition(position);
	        }
	    }
	}

	// 有城市被选择
	public void onCitySelected(CityInfo cityInfo) {

		Intent intent = new Intent();
		// With select_store, the short-lease main screen (or the special-price screen for type 10)
		// is reopened with the city and CLEAR_TOP. Otherwise the type is passed on to
		// ActivityStoreList. This branch leaves the city screen open.
		if (cityKey.equals("city_short_lease_key")) {
			if (getIntent().getBooleanExtra("select_store", false)) {
				intent.setClass(context, ShortleaseMainActivity.class);
				if(getIntent().getIntExtra("type", -1) == 10){
					intent.setClass(context, SpecialPriceSetMainActivity.class);
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("city_info", cityInfo);
				startActivity(intent);
			} else {
				intent.putExtra("type", getIntent().getIntExtra("type", -1));
				intent.setClass(context, ActivityStoreList.class);
				intent.putExtra("city_info", cityInfo);
				startActivity(intent);
			}
		} else if ("city_free_drive".equals(cityKey)){
			//多选城市并返回到上一个Fragment
        	//存城市列表
        	selectedCities = cityAdapter.getSelectedCities();
        	intent.putExtra("select_city", selectedCities);
			this.setResult(RESULT_OK, intent);
			finish();
		} else if("city_free_drive_query".equals(cityKey)){
			intent.setClass(context, ActivityQueryCarList.class);
			intent.putExtra(this.queryKeyword, ""+cityInfo.code);
			startActivity(intent);
			finish();
		} else{
    			intent.putExtra("city_info", cityInfo);
    			this.setResult(RESULT_OK, intent);
    			finish();
		}
	}

	/**
	 * Reuses currentCity when it is already known. Otherwise it shows the locating text and asks
	 * GaoDeLocationHelper for a location; the listener is registered under this class name, and
	 * onDestroy stops the updates.
	 */
	public void initServices() {

		if (currentCity !=null) {

			showLocatedCity(currentCity);
		} else {
						
			cityNameView.setText(R.string.city_locing);
			GaoDeLocationHelper location = GaoDeLocationHelper
					.getInstance(this)
					.addListener(this.getClass().getName(), new LocationResultListener(this));
			location.requestLocation();
		}

	}
	
	/**
	 * Reverse-geocodes the coordinates without a progress indicator; CityGeocodeCallback receives
	 * the resulting city.
	 */
	void queryCityByLocation(AMapLocation aMapLocation) {
     	
     	GeocodeTask gt = new GeocodeTask(this);	
		gt.setLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude());
		gt.setShowProgress(false);
		gt.setCallback(new CityGeocodeCallback(this, gt));				
	}
	/**
	 * Updates both list row 0 and the header layout. A tap on the header is handled by
	 * LocatedCityClickListener with this city.
	 */
	public void showLocatedCity(CityInfo city) {
		
		updateLocationItem(0, city);
		
		cityNameView.setText(city.name + " " + getString(R.string.store_location_city));
		locFlagView.setBackgroundResource(R.drawable.loc_pressed);
		
		locationLayout.setOnClickListener(new LocatedCityClickListener(this, city));
	}
	
	private void handleIntent() {
		
		Intent intent = getIntent();
		cityType = getIntent().getIntExtra("type", -1);
		// cityType defaults to -1; setupCityList uses it to decide whether to add the placeholder
		// header rows.
		this.cityKey = intent.getStringExtra("city_key"); 
		// Server cities: the location header is hidden, although the side index still gets the
		// location flag.
		if ("city_drive_key".equals(cityKey)) {
			//选车城市
			locationEnabled = true;
			DriveCarItem.ServerCity city = 
				(DriveCarItem.ServerCity) intent.getSerializableExtra("city_server");
			
			loadServerCity(city);
			locationLayout.setVisibility(View.GONE);
			
		} else if ("city_long_lease_key".equals(cityKey)) {
			//长租城市列表
			loadLongLeaseCity();
			
			locationLayout.setVisibility(View.GONE);
		} else if ("city_short_lease_key".equals(cityKey)) {
			//搜索城市
			locationEnabled = true;
			searchMode = true;
			// An empty query makes loadStoreList send no query at all.
			loadStoreList("");
			//城市定位
			initServices();
			
		} else if ("city_store_key".equals(cityKey)) {
			//选车搜索门店
			locationEnabled = true;
			searchMode = true;
			loadStoreList("");
			
			//城市定位
			CityInfo cityInfo = (CityInfo) intent.getSerializableExtra("location_info");
			if (cityInfo != null) {				
				currentCity = cityInfo;
				showLocatedCity(cityInfo);
			}
			else	
				initServices();
			
		} else if ("city_free_drive".equals(cityKey)) {
			//按市多选城市
			this.locationEnabled = true;			
			this.locationLayout.setVisibility(View.GONE);

			this.findViewById(R.id.free_car_tip).setVisibility(View.VISIBLE);	
			
			// Free-drive multi-select loads the list with the "follow_city" query. It swaps the
			// normal title bar for a selection bar whose right button is handled by
			// SelectDoneClickListener.
			loadStoreList("follow_city");
			freeDriveMode = true;
			selectedCities = (ArrayList<CityInfo>) intent.getSerializableExtra("select_city");
			//多选控制条
			findViewById(R.id.base_title_layout).setVisibility(View.GONE);
			findViewById(R.id.select_title_layout).setVisibility(View.VISIBLE);
			
			findViewById(R.id.base_title_right).setOnClickListener(new SelectDoneClickListener(this));
			
		} else if ("city_free_drive_query".equals(cityKey)) {
			//搜索城市
			locationEnabled = true;
			searchMode = true;
			queryKeyword = intent.getStringExtra("query");
			loadStoreList(queryKeyword);
			
			initServices();
			
		} 
		
	}
	
	private void loadServerCity(DriveCarItem.ServerCity city) {
		
		CarListRequest carListRequest = new CarListRequest(context);
		carListRequest.setCityCode(city.cityCode);
		carListRequest.setCallback(new ServerCityCallback(this, carListRequest));				
	}
	
	private void loadLongLeaseCity() {
		
		LongLeaseCityRequest requestTask = new LongLeaseCityRequest(context);//长租

		requestTask.setCallback(new LongLeaseCityCallback( this, requestTask ));
	}
	
	/**
	 * A query is set only when it is non-empty, so "" and null both request the unfiltered list.
	 */
	private void loadStoreList(String query) {

		CityStoreRequest requestTask = new CityStoreRequest(context);
		if( !TextUtils.isEmpty( query )){

			requestTask.setQuery(query);
		}	
		
		requestTask.setCallback(new CityListCallback(this, requestTask));

	}
	
	/**
	 * An empty list leaves cityAdapter unset. Otherwise the "#" cities are moved out first, then
	 * placeholder rows are inserted at index 0. For cityType 10 the inserts &, *, # leave the top
	 * order #, *, &; for city_free_drive_query the inserts &, #, * leave *, #, &. In free-drive
	 * mode the index cities are appended to the end instead, and the adapter gets no separate
	 * index list.
	 */
	void setupCityList(ArrayList<CityInfo> list) {
		if (!list.isEmpty()) {			
			//城市索引列表
			List<CityInfo> indexList = extractHashCities(list);
			
			// ShortleaseMainActivity.cityRequestType is a static value shared with the short-lease
			// screen.
			if (cityType == 10 || cityType == ShortleaseMainActivity.cityRequestType || cityType == 40) {
				
	            CityInfo citiy3 = new CityInfo();
	            citiy3.sectionKey= "&";
	            citiy3.sectionName= "";
	            list.add(0, citiy3);
	            
	            CityInfo citiy2 = new CityInfo();
	            citiy2.sectionKey = "*";
	            citiy2.sectionName = "";
	            list.add(0, citiy2);
	            
	            CityInfo citiy1 = new CityInfo();
	            citiy1.sectionKey = "#";
	            citiy1.sectionName = "";
	            list.add(0, citiy1);
			}	
			if("city_free_drive_query".equals(cityKey)){
				CityInfo citiy3 = new CityInfo();
				citiy3.sectionKey= "&";
				citiy3.sectionName= "";
				list.add(0, citiy3);


				CityInfo citiy1 = new CityInfo();
				citiy1.sectionKey = "#";
				citiy1.sectionName = "";
				list.add(0, citiy1);
				CityInfo citiy2 = new CityInfo();
				citiy2.sectionKey = "*";
				citiy2.sectionName = "";
				list.add(0, citiy2);
			}
			
			if ("city_free_drive".equals(cityKey)) {
				//全城市列表的末尾加入索引城市列表
				list.addAll(indexList);
				indexList = null;
			}
			
			cityAdapter = new CityListAdapter2(context, list, locationEnabled, indexList);
			if (this.freeDriveMode) {
				
				cityAdapter.setMultiSelect(true, selectedCities);				
			}
			stickyCityList.setListOrSideAdapter(cityAdapter);		
		}
	}
	
	/**
	 * Removes every city whose sectionKey contains "#" from the passed list and returns those
	 * cities in their original order. The removal goes through the iterator so the loop can keep
	 * walking the list. sectionKey must be non-null for each city.
	 */
	private List<CityInfo> extractHashCities(ArrayList<CityInfo> list) {
		//提取索引城市
		List<CityInfo> newList = new ArrayList<CityInfo>();
		
		Iterator<CityInfo> iter = list.iterator();
		while(iter.hasNext()) {
			CityInfo city = iter.next();
			if (city.sectionKey.contains("#")) {
				
				newList.add(city);
				iter.remove();
			}
		}
		
		return newList;
	}
	
 	public void updateLocationItem(int locationItemIndex, CityInfo city) {

		if (stickyCityList != null ) {
					
			int first = stickyCityList.getFirstVisibleItemPosition();
			// Only a row that is on screen can be updated: its child index is its list position
			// minus the first visible position. For example, position 0 with first visible 0 gives
			// child 0. If the list has scrolled so that first is 3, 0 - 3 is negative and nothing
			// changes.
			if (locationItemIndex - first >= 0) {
				View convertView = stickyCityList.getChildAt(locationItemIndex - first);
				// The list may not have its rows yet (a city passed in before the list loads).
				TextView textview = convertView == null ? null : (TextView)convertView.findViewById(R.id.city_name);
				stickyCityList.getChildCount();
				if (textview != null) {

					View layout = (View)textview.getParent();

					// Taps on the whole row, not just the text, go to LocationItemClickListener.
					if (layout != null)
						layout.setOnClickListener(new LocationItemClickListener(this));
					
					textview.setText(city.name);
					
					ImageView locFlag = (ImageView)convertView.findViewById(R.id.loc_flag);
					ImageView reLoc = (ImageView)convertView.findViewById(R.id.re_loc);
					if (locFlag != null) {						
						// Shows the located icon and hides the re-locate icon. Either view may be
						// missing from the row layout, hence the null checks.
						locFlag.setBackgroundResource(R.drawable.loc_success);
						locFlag.setVisibility(View.VISIBLE);
					}
					if (reLoc != null) {
						reLoc.setVisibility(View.GONE);
					}
				}
			}
		}
	}
 	
 	@Override
    protected void onDestroy() {
 		super.onDestroy();
 		// Stops the location updates requested in initServices, so the listener registered for
 		// this screen receives no more fixes after the screen is destroyed.
 		GaoDeLocationHelper.getInstance(this).stopUpdates();
 	}
 	
 
}
