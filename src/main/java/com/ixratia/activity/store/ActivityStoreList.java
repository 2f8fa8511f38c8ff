/*
 * Shows a city's stores as a sectioned list with a side index of section names. It runs in one of
 * two modes: browsing, when no city is passed in, or picking a store to hand back to the caller,
 * when a city is passed in. onCreate picks the mode. The city then comes from the intent, a
 * passed-in store list, device location plus geocoding, or ActivitySelectCity, and loadStores
 * hands it to NearbyStoreTask. onStoresLoaded receives the finished task, fills the shared stores
 * list in a fixed order and calls showStoreList, which works out where each section starts and
 * what it is called. Keyword search results appear in a separate overlay list, and animatePanel
 * slides the three header rows.
 */
package com.ixratia.activity.store;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.task.GeocodeTask;
import com.ixratia.task.NearbyStoreTask;
import com.ixratia.task.StoreSearchTask;
import com.ixratia.map.location.GaoDeLocationHelper;
import com.ixratia.model.AddressInfo;
import com.ixratia.model.CityInfo;
import com.ixratia.model.StoreInfo;
import com.ixratia.third.stickylistheaders.StickyListHeadersListView;
import com.ixratia.application.ActivityHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

/**
 * 门店列表
 */
public class ActivityStoreList extends BaseFragmentActivity implements View.OnClickListener 
{
	// 可飘起的listview
	StickyListHeadersListView stickyList;
	
	boolean fromStoreList = false;	// 是否是门店查询（true：是，false：否）
	
	boolean freeDrive = false;	// 是否是自由行（true：是，false：否）
	
	int storeType; // 门店类型
	
	ListView leftList;  // 商圈左侧列表栏
	
	// 搜索结果列表
	private ListView queryList;
	
	ArrayList<StoreInfo> stores;	// 门店内容
	
	EditText locationInput;	// 搜索输入框
	
	Button searchCancel;	// 取消搜索按钮
	
	// 城市信息
	CityInfo city;
	CityInfo lastCity;	

	// 搜索结果容器
	View queryLayout;
	
	// 城市选择布局
	private RelativeLayout cityLayout;
	private RelativeLayout secondRow;
	
	LinearLayout.LayoutParams contentLayoutParams;
	
	/**
	 * Distance that animatePanel shifts the three header rows by. Its sign is reset to positive at
	 * the start of every run.
	 */
	int offset;
	int anchorOffset;
	
	RelativeLayout firstRow; 
	RelativeLayout thirdRow;
	
	/**
	 * Read by animatePanel and ShowSearchButtonTask. In this class it changes only through
	 * setPanelExpanded.
	 */
	boolean panelExpanded = false;	// 面板是否扩展（收起或者展开）
	
	boolean animateLayout = true;	// 界面显示属性
	
	android.widget.RelativeLayout.LayoutParams searchLayoutParams; // 搜索输入框的布局参数
	
	TextView cityText;	// 选择城市内容
	
	// 基本内容布局
	private LinearLayout baseContent;
		
	/**
	 * Only checked for null in locateCity. The city actually used in that case is
	 * ActivityHelper.currentCity.
	 */
	public CityInfo cachedCity = null;
	
	// 显示左侧分组名（true：显示，false：不显示）
	private boolean showFirstFlag = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_layout);
		
		// 初始化控件
		initServices();

		// 获取门店类型
		storeType = getIntent().getIntExtra("type", -1);
		
		// 获取城市信息
		city = (CityInfo) getIntent().getSerializableExtra("city_info");
		// A passed-in city means picker mode: the map button is hidden and stores load at once.
		// Otherwise browse mode shows the city selector.
		if(city != null)
		{
			fromStoreList = false;
			freeDrive = getIntent().getBooleanExtra("free_drive", false);
			setTitleRes(R.string.store_select_title);
			// Reuses the located coordinates only when the chosen city is the one the user is in.
			// Otherwise -1 is stored in both coordinates.
			if(ActivityHelper.currentCity!=null && city.id==ActivityHelper.currentCity.id)
			{
				city.latitude = ActivityHelper.currentCity.latitude;
				city.longitude = ActivityHelper.currentCity.longitude;
			}
			else
			{
				city.latitude = -1;
				city.longitude = -1;
			}
			
			findViewById(R.id.base_title_right).setVisibility(View.GONE);
			loadStores();
		}
		else
		{
			fromStoreList = true;
			setTitleRes(R.string.store_title);
			findViewById(R.id.store_city_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.store_city_layout).setOnClickListener(this);
			findViewById(R.id.base_title_right).setOnClickListener(this);
			cityText = (TextView) findViewById(R.id.store_city_value);
			
			Serializable obj = getIntent().getSerializableExtra("store_info");
			// A store list already supplied by the caller is shown directly, and its first store's
			// address name is used as the city label, so no location request is made.
			if(obj != null && obj instanceof ArrayList<?>)
			{
				stores = (ArrayList<StoreInfo>) obj;
				cityText.setText(stores.get(0).address.name);
				showStoreList();
			}
			else
			{
				// 定位城市
				locateCity();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs DelayedFocusTask 200 ms after every resume rather than straight away.
		handler.postDelayed(new DelayedFocusTask(this), 200L);
	}
	/**
	 * 
	 * <p>Description: 设置title名称</p>
	 * @param resId 名称id
	 */
	private void setTitleRes(int resId) 
	{
		TextView titleText = (TextView)findViewById(R.id.base_title_);
		titleText.setText(resId);
	}
	
	/**
	 * 
	 * <p>Description: 初始化控件</p>
	 */
	private void initServices() 
	{
		// 初始化门店数组
		stores = new ArrayList<StoreInfo>();
		
		// 左侧分组列表
		leftList = (ListView) findViewById(R.id.left_list);
		queryList = (ListView) findViewById(R.id.query_list);
		
		// 门店分组列表
		stickyList = (StickyListHeadersListView) findViewById(R.id.sticky_list);
		
		// 城市布局（整个城市选择）
		cityLayout = (RelativeLayout) findViewById(R.id.store_city_layout);
		
		// 取消查询
		searchCancel = (Button) findViewById(R.id.search_cancel);
		searchCancel.setOnClickListener(this);
		
		// 查询列表布局
		queryLayout = findViewById(R.id.query_layout);
		
		// 第一行
		firstRow = (RelativeLayout) findViewById(R.id.chooseStoreFirstRL);
		// 第二行
		secondRow = (RelativeLayout) findViewById(R.id.chooseStoreSecondRL);
		// 第三行
		thirdRow = (RelativeLayout) findViewById(R.id.chooseStoreThreeRL);
		
		// 基本控制内容
		baseContent = (LinearLayout) findViewById(R.id.base_content);
		
		// 输入查询内容（商圈、门店）
		locationInput = (EditText) findViewById(R.id.input_location_edit);
		locationInput.setOnFocusChangeListener(new SearchFocusListener(this));
		locationInput.setOnEditorActionListener(new SearchEditorActionListener(this));
	}
	
	/**
	 * 
	 * <p>Description: 设置面板是否扩展</p>
	 * @param expanded 是否扩展（true：是 ，false：否）
	 */
	protected void setPanelExpanded(boolean expanded)
	{
		panelExpanded = expanded;
	}
	
	@SuppressLint("NewApi")
	protected void animatePanel(boolean hiding)
	{
		// Whatever sign a previous run left on offset, the rows end up translated to -offset when
		// the panel is collapsed and to +offset when it is expanded. For example, with offset 120
		// the rows move to -120 when collapsed and to +120 when expanded, and in the expanded case
		// the parent's top padding is set to -120 first.
		offset = Math.abs(offset);
		// 判断面板是否扩展
		if (!panelExpanded) 
		{
			// 没有扩展
			offset = offset ;
			System.out.println("向上上上--距离：" + offset );
			
			// 是否扩展界面
			if(!animateLayout)
				((LinearLayout)firstRow.getParent()).setPadding(0, Math.abs(offset), 0, 0);
		} 
		else 
		{
			offset = 0 - offset;
			System.out.println("向下下下--距离：" + offset );
			((LinearLayout)firstRow.getParent()).setPadding(0, offset, 0, 0);
		}
		
		// 动画集合
		AnimatorSet animatorSet = new AnimatorSet();
		// All three rows get identical keyframes, so they move as one block. The leading zeros
		// hold each row at 0 for the first part of the 500 ms run.
		animatorSet.
				playTogether(
						ObjectAnimator.ofFloat(firstRow, "translationY", 0,0,0,0 - offset), 
						ObjectAnimator.ofFloat(secondRow, "translationY", 0, 0,0, 0 - offset),
						ObjectAnimator.ofFloat(thirdRow, "translationY",0, 0,0, 0 - offset)
				);
		animatorSet.setDuration(500);
		animatorSet.addListener(new PanelAnimationListener(this));
		animatorSet.start();
	}
	
	/**
	 * 
	 * <p>Description: 默认选择北京</p>
	 */
	final void selectBeijing()
	{
		city = new CityInfo();
		city.name="北京";
		city.id = 1;
		cityText.setText(city.name);
		loadStores();
	}
	
	/**
	 * 
	 * <p>Description: 地址信息定位，并加载门店信息</p>
	 */
	private void locateCity()
	{
		cityText.setText(R.string.store_locationing);
		// When cachedCity is set, the city is taken from ActivityHelper.currentCity and also
		// stored as lastCity, which is later offered to the city picker.
		if(cachedCity != null)
		{
			city = ActivityHelper.currentCity;
			lastCity = city;
			cityText.setText(city.name);
			loadStores();
		}
		else
		{
			// Uses a location the application already holds if there is one. Otherwise it asks the
			// location helper, registering the listener under this class's name.
			showLoading(true); // 显示加载进度条
			// 如果获取到位置数据
			if(app.currentLocation != null)
				onLocated(app.currentLocation);

			else
			{
				// 请求高德定位
				GaoDeLocationHelper.getInstance(this)
					.addListener(getClass().getName(), new LocationCallback(this))
					.requestLocation();
			}
		}
	}
	
	/**
	 * 
	 * <p>Description: 定位成功后查询地址信息</p>
	 * @param location 位置信息（包含经纬度）
	 */
	void onLocated(AMapLocation location)
	{
		// The geocode runs without its own progress dialog because locateCity has already shown
		// the loading indicator.
		GeocodeTask geocodeTask = new GeocodeTask(this);
		geocodeTask.setLocation(location.getLatitude(), location.getLongitude());
		geocodeTask.setShowProgress(false);
		geocodeTask.setCallback(new NearbyLoadCallback(this, geocodeTask));
	}
	
	/**
	 * 
	 * <p>Description: 隐藏搜索框</p>
	 */
	@SuppressLint("NewApi")
	private void hideSearch()
	{
		// Clears the text and focus before hiding the overlay, so the next search starts empty. It
		// also dismisses the keyboard opened for the input field.
		locationInput.setText("");
		locationInput.clearFocus();
		queryLayout.setVisibility(View.GONE);
		InputMethodManager imm = (InputMethodManager) getSystemService
		         (Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(locationInput.getWindowToken(), 0);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request 1000 is the city picker started from onClick. A new city replaces the current
		// one and reloads the list.
		if(requestCode == 1000)
		{
			if(resultCode == RESULT_OK)
			{
				// 获取城市信息（key 值：city_info）
				city = (CityInfo) data.getSerializableExtra("city_info");
				cityText.setText(city.name);
				loadStores();
			}
		}
		else
		{
			// Request 1300 passes the chosen store straight back to this activity's own caller and
			// closes it. If no store_info extra came back, null is forwarded.
			if(requestCode == 1300 && data != null)
			{
				Intent intent = new Intent();
				Serializable obj = data.getSerializableExtra("store_info");
				StoreInfo store = obj!=null? (StoreInfo) obj:null;
				intent.putExtra("store_info", store);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
	
	@Override
	public void onClick(View view) 
	{
		switch(view.getId())
		{
		case R.id.store_city_layout:
			// 跳转城市选择页面
			Intent selectCityIntent = new Intent(context, ActivitySelectCity.class);
			selectCityIntent.putExtra("city_key", "city_store_key");
			selectCityIntent.putExtra("type", 40);
			// Only a city reached through locateCity's cached path is passed to the picker as
			// location_info.
			if(lastCity != null)
				selectCityIntent.putExtra("location_info", lastCity);
			startActivityForResult(selectCityIntent, 1000);
			break;
		case R.id.base_title_right: // 跳转地图页面
			Intent intent = new Intent(context, ActivityStoreMapGaoDe.class);
			// The map screen gets the store list only when it is non-empty.
			if(!stores.isEmpty())
			{
				// 传递门店信息
				intent.putExtra("store_info", stores);
			}
			
			startActivity(intent);
			break;
		// Cancel hides the search UI and the cancel button, then slides the header rows back.
		case R.id.search_cancel:
			hideSearch();
			searchCancel.setVisibility(View.INVISIBLE);
			queryLayout.setVisibility(View.GONE);
			
			animatePanel(true);
			break;
		}
	}
	
	class ShowSearchButtonTask implements Runnable
	{

		@SuppressLint("NewApi")
		@Override
		public void run() 
		{
			// Fades the cancel button in over 500 ms, but only while the panel is not expanded.
			// Because the repeat count is 0, REVERSE mode has no effect. The input's layout params
			// are applied in either case.
			if(!panelExpanded)
			{
				ObjectAnimator alphaAnimation = ObjectAnimator
						.ofFloat(searchCancel, "alpha", 0, 1);
				alphaAnimation.setDuration(500);
				alphaAnimation.setRepeatCount(0);
				alphaAnimation.setRepeatMode(ValueAnimator.REVERSE);
				alphaAnimation.addListener(new AlphaAnimationListener(ActivityStoreList.this));
				alphaAnimation.start();
			}
			
			locationInput.setLayoutParams(searchLayoutParams);
		}
	}
	
	class HideSearchButtonTask implements Runnable
	{

		@SuppressLint("NewApi")
		@Override
		public void run() 
		{
			searchCancel.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Back first closes an open search overlay. Only when the overlay is hidden does it leave the
	 * activity.
	 */
	@Override
	public void onBackPressed() 
	{
		// 判断门店查询结果布局是否显示
		if(queryLayout.getVisibility() == View.VISIBLE)
		{
			// 隐藏搜索框
			hideSearch();
			animatePanel(true);
		}
		else
			super.onBackPressed();
	}
	/**
	 * 
	 * <p>Description: 通过关键字查询</p>
	 * @param keyword 关键字
	 */
	void queryByKeyword(String keyword)
	{
		// The search is scoped to the current city, so city must already be set.
		StoreSearchTask searchTask = new StoreSearchTask(context);
		searchTask.setSearch(city, keyword);
		searchTask.setCallback(new StoreSearchCallback(this, searchTask));
	}

	/**
	 * 
	 * <p>Description: 显示搜索结果列表</p>
	 * @param groupMap 城市商圈信息集
	 */
	void showCityList(HashMap<AddressInfo, ArrayList<StoreInfo>> groupMap)
	{
		queryLayout.setVisibility(View.VISIBLE);
		// Copies the address keys out of the HashMap, so their display order is whatever the map
		// iterates in. The same list and map go to the click listener so a row can be matched to
		// its stores.
		Set<AddressInfo> addressKey = groupMap.keySet();
		ArrayList<AddressInfo> address = new ArrayList<AddressInfo>();
		for(AddressInfo addressInfo:addressKey)
			address.add(addressInfo);
		
		int size = address.size();
		queryList.setAdapter(new CityListAdapter(this, address, size));
		queryList.setOnItemClickListener(new CityItemClickListener(this, address, groupMap));
	}
	
	/**
	 * 
	 * <p>Description: 加载门店信息</p>
	 */
	final void loadStores()
	{
		// Skips starting a load once the activity is finishing.
		if(!isFinishing())
		{
			NearbyStoreTask task = new NearbyStoreTask(context);
			task.setCity(city);
			task.setCallback(new StoreLoadCallback(this, task));
		}
	}

	/**
	 * 
	 * <p>Description: 保存门店信息</p>
	 * @param task 门店加载任务
	 */
	void onStoresLoaded(NearbyStoreTask task)
	{
		// Refills the shared list in a fixed order: nearby stores sorted by distance, then
		// city-wide stores, then rental points. A comparator-based sort keeps equal elements in
		// their original order.
		stores.clear();
		ArrayList<StoreInfo> rentStores = task.getRentStores(); // 租车点
		ArrayList<StoreInfo> nearbyStores = task.getNearbyStores(); // 已预定附近
		ArrayList<StoreInfo> cityStores = task.getCityStores(); // 全城门店

		Collections.sort(nearbyStores, new StoreDistanceComparator(this));
		
		stores.addAll(nearbyStores); // 已预定附近
		stores.addAll(cityStores); // 全城门店
		stores.addAll(rentStores); // 租车点
		
		
		// An empty result still goes through showStoreList, so the list is rebuilt empty after the
		// toast.
		if(stores.isEmpty())
		{
			// 显示提示信息
			showToast(getString(R.string.store_list_null_tip));
			showStoreList();
			return;
		}
		
		showStoreList();
	}
	
	/**
	 * 
	 * <p>Description: 展示门店列表信息（按分组展示）</p>
	 */
	private void showStoreList()
	{
		// 从资源文件获取固定的 扩展信息
		String allFlag = getString(R.string.flag_store_all);	// 全部
		String nearFlag = getString(R.string.flag_store_nearly);// 附近
		String usedFlag = getString(R.string.flag_store_used);	// 最近使用
		
		int size = stores.size();
		String currentGroup = "";
		int currentGroupKey = 0;
		ArrayList<Integer> indexes = new ArrayList<Integer>();
		// 循环门店，将门店信息分为各组
		for(int i=0;i<size;i++)
		{
			// First pass: any store whose groupKey equals the hash of the "all" flag is given the
			// hash of its own groupName. Stores from the whole-city group are therefore split into
			// one section per name.
			StoreInfo item = stores.get(i);
			// 门店key标识是全部，1.修改门店名称（一个门店一组为单位） 2.门店key
			if(item.groupKey == allFlag.hashCode())
			{
				// 判断当前组   与     门店名称 是否相同
				if(!currentGroup.equals(item.groupName))
				{
					currentGroup = item.groupName;
				}
				// 修改门店key
				item.groupKey =  currentGroup.hashCode();
			}
		}
		
        // 存放附近门店所在的分组key
		ArrayList<Integer> nearlyIndexes = new ArrayList<Integer>();
        // Second pass: a section starts wherever groupKey differs from the previous store's. For
        // example, keys N,N,A,A,B give starts 0,2,4. A key that reappears after a different one
        // opens a new section.
        for(int i=0;i<size;i++)
		{
			StoreInfo item = stores.get(i);
			if(item.groupKey != currentGroupKey)
			{
				currentGroupKey = item.groupKey;
				indexes.add(i);
			}
			
			if(item.nearby && !nearlyIndexes.contains(currentGroupKey))
				nearlyIndexes.add(currentGroupKey);
		}
        
		int count = indexes.size();
		String[] groupNames = new String[count];
		int[] groupKeys = new int[count];
		for(int i=0;i<count;i++)
		{
			// groupKeys holds the list positions where sections start, not the key hashes. The
			// name comes from the first store of each section.
			groupKeys[i] = indexes.get(i);
			StoreInfo item = stores.get(indexes.get(i));
			// Nearby and recently used sections show the fixed flag text. Every other section
			// shows its store's groupName.
			if(item.groupKey == nearFlag.hashCode())
				groupNames[i] = nearFlag;
			else if(item.groupKey == usedFlag.hashCode())
				groupNames[i] = usedFlag;
			else
				groupNames[i] = item.groupName;
		}
		
		// Once browse mode has shown the city selector, showFirstFlag stays false for every later
		// rebuild.
		if(cityLayout.getVisibility()==View.VISIBLE)
		{
			showFirstFlag =false;
		}
		// 门店（商圈）列表
		StoreListAdapter adapter = new StoreListAdapter(context, stores, storeType, showFirstFlag);

		// 门店（商圈）列表 分组名称信息加载
		StoreHeaderAdapter headerAdapter = new StoreHeaderAdapter(context, groupNames);
		
		// 绑定商圈 分组列表
		adapter.setHeaders(groupNames, groupKeys);
		// The section starts are shared by the list adapter, the sticky list and the side-list
		// click listener, so all three agree on where each section begins.
		stickyList.setSectionStarts(groupKeys);
		stickyList.setSideList(leftList);
		
		stickyList.setListOrSideAdapter(headerAdapter);
		
		adapter.setFromStoreList(fromStoreList);
		adapter.setFreeDrive(freeDrive);
		stickyList.setListOrSideAdapter(adapter);
		
		// 浮动栏的文字
		stickyList.setOnStickyHeaderChangedListener(new StickyHeaderListener(this));
		
		// 向门店（商圈） 头部布局加载适配器
		leftList.setAdapter(headerAdapter);
		// The side list gets the same header adapter and section arrays, so tapping an index entry
		// can be mapped to a section start.
		leftList.setOnItemClickListener(new StoreItemClickListener(this, headerAdapter, groupKeys, groupNames));
	}
	
	// 门店（商圈列表）  
	public class StoreHeaderAdapter extends BaseAdapter
	{
		
		// 被选择索引
		private int selectedIndex = 0;

		// 门店（商圈）  分组名称集合
		private String[] headerNames;
		
		// 构造器
		public StoreHeaderAdapter(Context context, String[] headerNames)
		{
			this.headerNames = headerNames;
		}
		
		// 设置被选择索引
		public void setSelectedIndex(int index)
		{
			// Only records the index. The new highlight shows up the next time getView runs for
			// the affected rows.
			this.selectedIndex = index;
		}
		
		@Override
		public int getCount() 
		{
			// 分组数量
			return headerNames.length;
		}

		@Override
		public Object getItem(int pos) 
		{
			// 位置
			return pos;
		}

		@Override
		public long getItemId(int pos) 
		{
			// 位置
			return pos;
		}

		@Override
		public View getView(int pos, View view, ViewGroup group) 
		{
			// Recycles the row view when one is given. The highlighted row gets a white
			// background, and every other row gets the location background.
			if(view == null)
				view = LayoutInflater.from(context).inflate(R.layout.item_store_left_header_layout, null);
			
			// 设置选择项的  颜色
			if(pos == selectedIndex)
				view.setBackgroundResource(R.color.white);
			else
				view.setBackgroundResource(R.color.location_backgroud);
			// 显示分组名称
			TextView name = (TextView) view.findViewById(R.id.item_name);
			name.setText(headerNames[pos]);
			return view;
		}
	}
	
	/**
	 * 
	 * <p>Description: 获取列表中指定位置的视图</p>
	 * @param childPos 子项位置
	 * @param listView listview控件
	 * @return 该位置的视图
	 */
	public View getChildItemView(int childPos, ListView listView)
	{
		// Turns an adapter position into a child index by subtracting the first visible position.
		// If that row is on screen, its view is passed as convertView and re-bound. If not,
		// getChildAt returns null and the adapter builds a new view.
		View view = listView.getChildAt(childPos - listView.getFirstVisiblePosition());
		return listView.getAdapter().getView(childPos, view, listView);
	}
	
	@Override
	protected void onDestroy() {
		// Location updates are stopped so the helper stops delivering results after this screen is
		// gone.
		super.onDestroy();
		
		// 销毁定位服务
		GaoDeLocationHelper.getInstance(this).stopUpdates();
	}

}
