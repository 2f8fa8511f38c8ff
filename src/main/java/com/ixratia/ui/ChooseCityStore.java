/*
 * Lets the user pick a city, then a district, then a store, and hands the choice back to the
 * calling activity through setResult and finish. Each list is fetched with an asynchronous XML
 * POST whose response wraps JSON; a callback parses it into mCityData, mAreaData or mStoreData,
 * and the adapters read those same lists directly. Callbacks never touch views: they post codes to
 * mHandler, which updates the lists, spinners and toasts. The city list is cached as raw response
 * XML in CitySharedPreferences. For call type "3", a picked store is also written into the saved
 * pre-order.
 */
package com.ixratia.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.bean.City;
import com.ixratia.bean.District;
import com.ixratia.bean.GetCityDistrict;
import com.ixratia.bean.GetSelfDriveCities;
import com.ixratia.bean.GetStoreByCityDistrict;
import com.ixratia.bean.PreOrder;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.Store;
import com.ixratia.common.Constants;
import com.ixratia.db.CitySharedPreferences;
import com.ixratia.db.PreOrderSharedPreferences;
import com.ixratia.json.JSONParser;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.widget.LetterListView;
import com.ixratia.xml.XMLParser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseCityStore extends BaseUI implements AdapterView.OnItemClickListener,
		XMLInterpret, ZuCheApp.OnLocationListener, View.OnClickListener {

	private static final String TAG = "ChooseCityStore";

	/**
	 * The *_DONE codes ask mHandler to refresh a list after a callback has already filled its data
	 * list.
	 */
	private static final int LOAD_CITY_DONE = 0;
	private static final int LOAD_DISTRICT_DONE = 1;
	private static final int LOAD_STORE_DONE = 2;

	/**
	 * Each FAILED message carries its toast text in msg.obj; every sender in this class sets it to
	 * a String.
	 */
	private static final int LOAD_CITY_FAILED = 3;
	private static final int LOAD_DISTRICT_FAILED = 4;
	private static final int LOAD_STORE_FAILED = 5;

	/**
	 * Each SHOW/HIDE pair toggles one spinner; the HIDE case also toasts a failure while that
	 * list's isOutTime flag is still true.
	 */
	private static final int CITY_PROGRESS_SHOW = 6;
	private static final int CITY_PROGRESS_HIDE = 7;

	private static final int DISTRICT_PROGRESS_SHOW = 8;
	private static final int DISTRICT_PROGRESS_HIDE = 9;

	private static final int STORE_PROGRESS_SHOW = 10;
	private static final int STORE_PROGRESS_HIDE = 11;

	/**
	 * LOCATION_AGAIN restarts location only when none is running; LOCATION_FAILED opens the retry
	 * dialog.
	 */
	private static final int LOCATION_AGAIN = 12;
	private static final int LOCATION_FAILED = 13;

	/**
	 * Parallel to HOTCITYID: the name at index i goes with the id at the same index, so both
	 * arrays must keep the same length because addCity indexes HOTCITYID by HOTCITYNAME.length.
	 */
	private static final String[] HOTCITYNAME = { "北京", "上海", "广州", "深圳",
			"杭州", "武汉", "成都", "沈阳", "厦门", "长沙", "西安", "南京", "重庆",
			"三亚", "昆明", "哈尔滨" };
	private static final String[] HOTCITYID = { "1", "6", "14", "15", "8", "20",
			"11", "21", "18", "24", "22", "7", "12", "17", "27", "25" };

	private RelativeLayout mMainLayout;

	/**
	 * Only one flow starts on the city panel (call types "1" and "3"); the area and store panels
	 * are revealed as the user taps.
	 */
	private RelativeLayout mCityLayout;
	private RelativeLayout mAreaLayout;
	private RelativeLayout mStoreLayout;

	private ListView mCityList;
	private ListView mAreaList;
	private ListView mStoreList;

	/**
	 * Filled by the network callbacks and read in place by the adapters, so every change must be
	 * followed by notifyDataSetChanged on mHandler.
	 */
	private ArrayList<City> mCityData;
	private ArrayList<District> mAreaData;
	private ArrayList<Store> mStoreData;

	private CityListAdapter mCityAdapter;
	private AreaListAdapter mAreaAdapter;
	private StoreListAdapter mStoreAdapter;

	private ProgressBar mCityProgress;
	private ProgressBar mAreaProgress;
	private ProgressBar mStoreProgress;

	/**
	 * Holds copies of the tapped row's id and name rather than the list element itself; both start
	 * empty so highlight checks work before any tap.
	 */
	private City mSelectedCity;
	private District mSelectedDistrict;

	/**
	 * Maps an upper-case first letter to the first list position carrying it; null until the first
	 * city load, which the letter listener checks.
	 */
	private HashMap<String, Integer> mAlphaIndexer;
	private LetterListView mLetterListView;

	private TextView mNoDataTip;
	private TextView textView3;

	/**
	 * Set true by launchProgress and cleared at the start of interpret, so a HIDE message that
	 * arrives before any response was interpreted shows the failure toast.
	 */
	private boolean isOutTime1;// 加载城市是否超时
	private boolean isOutTime2;// 加载地区是否超时
	private boolean isOutTime3;// 加载门店是否超时

	private Context mContext;

	/**
	 * "1" returns a city only; "3" goes city, district, store and updates the pre-order; "2"
	 * returns the store id and name; any other value skips the city panel.
	 */
	private String mListCalledType;// 城市列表页调用来源

	private String title;// 请选城市标题
	private String mChooseType;// 值为 take 表示取车，值为 return 表示还车
	private String mInvokeActivity;// 调用此界面的Activity

	private PreOrderSharedPreferences mPSP;
	private CitySharedPreferences mCSPUtil;

	private double mGeoLat;
	private double mGeoLng;
	/**
	 * Compared with the selected city's name to decide whether store distances are shown; defaults
	 * to an empty string so that comparison never meets null.
	 */
	private String mCurrCity;
	private BDLocation mLocation;
	/**
	 * Set by onLocationStart and cleared by onLocationStop; it stops a second location request
	 * from being started while one runs.
	 */
	private boolean isLocation; // 是否正在定位

	/**
	 * Created during activity construction, so messages run on that thread; every view change
	 * triggered by a network callback goes through here.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case LOAD_CITY_DONE:

				// Order matters: server cities are sorted first, addCity then prepends the fixed
				// entries so they stay on top, and initSection must index the final list so its
				// positions match the rows.
				Collections.sort(mCityData);

				addCity();
				mCityAdapter.initSection();
				mCityAdapter.notifyDataSetChanged();
				break;

			case LOAD_DISTRICT_DONE:

				mAreaAdapter.notifyDataSetChanged();
				break;

			case LOAD_STORE_DONE:

				mStoreAdapter.notifyDataSetChanged();
				mStoreProgress.setVisibility(View.INVISIBLE);
				// The no-data tip shows only when the finished load left the store list empty.
				mNoDataTip
						.setVisibility(mStoreData.size() != 0 ? View.INVISIBLE
								: View.VISIBLE);
				break;

			case CITY_PROGRESS_SHOW:

				mCityProgress.setVisibility(View.VISIBLE);
				break;

			case CITY_PROGRESS_HIDE:

				mCityProgress.setVisibility(View.INVISIBLE);
				// Still true means no city response was interpreted since launchProgress, so the
				// request is treated as failed.
				if (isOutTime1) {
					ToastUtil.shortToast(mContext, "加载城市失败！", null);
				}
				break;

			case LOAD_CITY_FAILED:
			case LOAD_DISTRICT_FAILED:
			case LOAD_STORE_FAILED:

				ToastUtil.shortToast(mContext, msg.obj.toString(), null);
				break;

			case DISTRICT_PROGRESS_SHOW:

				mAreaProgress.setVisibility(View.VISIBLE);
				break;

			case DISTRICT_PROGRESS_HIDE:

				mAreaProgress.setVisibility(View.INVISIBLE);
				if (isOutTime2) {
					ToastUtil.shortToast(mContext, "加载地区失败！", null);
				}
				break;

			case STORE_PROGRESS_SHOW:

				mStoreProgress.setVisibility(View.VISIBLE);
				mNoDataTip.setVisibility(View.INVISIBLE);
				break;

			case STORE_PROGRESS_HIDE:

				mStoreProgress.setVisibility(View.INVISIBLE);
				if (isOutTime3) {
					ToastUtil.shortToast(mContext, "加载门店失败！", null);
				}
				break;

			case LOCATION_AGAIN: // 定位失败再次定位
				// Guards against starting a second location request if one is already in progress.
				if (!isLocation) {
					ZuCheApp.getInstance().startLocation(ChooseCityStore.this);
				}
				break;
			case LOCATION_FAILED:
				locationAgain();
				break;

			case Constants.FIRST_LOCATION: // 显示定位结果
				// Only logs the coordinates; nothing happens when no location is available.
				if (mLocation != null) {

					LogUtil.i(TAG,
							"mLocation.getLatitude(): "
									+ mLocation.getLatitude());

					LogUtil.i(TAG,
							"mLocation.getLongitude(): "
									+ mLocation.getLongitude());
				}

				break;

			}
		}
	};

	/**
	 * Reads the caller's extras, binds the views, attaches an adapter to each empty list, and then
	 * opens either the city panel or the district panel for the given CityId.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_choose_city_store);

		// 调用来源，城市列表
		mListCalledType = this.getIntent().getStringExtra("content");
		// mChooseType and mInvokeActivity may be null; later checks use TextUtils.isEmpty before
		// comparing them.
		mChooseType = this.getIntent().getStringExtra("choose_type");
		mInvokeActivity = this.getIntent().getStringExtra("invoke_activity");

		title = this.getIntent().getStringExtra("title");

		mContext = this;

		mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);

		mCityLayout = (RelativeLayout) findViewById(R.id.city_layout);
		mAreaLayout = (RelativeLayout) findViewById(R.id.area_layout);
		mStoreLayout = (RelativeLayout) findViewById(R.id.store_layout);

		mCityList = (ListView) findViewById(R.id.city_list);
		mAreaList = (ListView) findViewById(R.id.area_list);
		mStoreList = (ListView) findViewById(R.id.store_list);

		mCityProgress = (ProgressBar) findViewById(R.id.city_loading_progress);
		mAreaProgress = (ProgressBar) findViewById(R.id.area_loading_progress);
		mStoreProgress = (ProgressBar) findViewById(R.id.store_loading_progress);

		mNoDataTip = (TextView) findViewById(R.id.store_no_data_tip);

		textView3 = (TextView) findViewById(R.id.textView3);

		// The caller's title replaces the header text only when it is non-empty.
		if ((title != null) && !title.equals("")) {
			textView3.setText(title);
		}
		mLetterListView = (LetterListView) this
				.findViewById(R.id.letterListView);
		mLetterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());

		// Each data list is created before its adapter because the adapters read these activity
		// fields directly from getCount and getView.
		mCityData = new ArrayList<City>();
		mCityAdapter = new CityListAdapter(mContext);
		mCityList.setAdapter(mCityAdapter);

		mAreaData = new ArrayList<District>();
		mAreaAdapter = new AreaListAdapter(mContext);
		mAreaList.setAdapter(mAreaAdapter);

		mStoreData = new ArrayList<Store>();
		mStoreAdapter = new StoreListAdapter(mContext);
		mStoreList.setAdapter(mStoreAdapter);

		mMainLayout.setOnClickListener(this);

		mCityList.setOnItemClickListener(this);
		mAreaList.setOnItemClickListener(this);
		mStoreList.setOnItemClickListener(this);

		// Empty objects instead of null, so getXid, getName and getCode can be called before the
		// user has tapped anything.
		mSelectedCity = new City();
		mSelectedDistrict = new District();

		mPSP = PreOrderSharedPreferences.getInstance(this);
		mCSPUtil = CitySharedPreferences.getInstance(this);
		// 位置信息
		Intent ittent = getIntent();
		mGeoLat = ittent.getDoubleExtra("Latitude", 0.0);
		mGeoLng = ittent.getDoubleExtra("Longitude", 0.0);
		mCurrCity = ittent.getStringExtra("CurrCity");
		if (TextUtils.isEmpty(mCurrCity)) {
			mCurrCity = "";
		}

		LogUtil.i(TAG, "mGeoLat: " + mGeoLat);
		LogUtil.i(TAG, "mGeoLng: " + mGeoLng);
		LogUtil.i(TAG, "mCurrCity: " + mCurrCity);

		/* 调用来源为 1 或 3 时先选城市，否则直接加载所给城市的地区 */
		if (mListCalledType.equals("3")
				|| mListCalledType.equals("1")) {
			// Cities come from the cache or the network; the district panel opens only after a
			// city tap.
			mCityLayout.setVisibility(View.VISIBLE);
			getCityData();
		} else {
			mCityLayout.setVisibility(View.GONE);
			mAreaLayout.setVisibility(View.VISIBLE);
			// The district list loads at once for the city id supplied by the caller.
			getDistrictData(getIntent().getStringExtra("CityId"));
		}

		init();

	}

	/**
	 * Reuses the location the app already holds and posts FIRST_LOCATION to log it; otherwise it
	 * starts a request, whose result arrives through onLocationStop.
	 */
	private void initLocationClient() {
		mLocation = ZuCheApp.getInstance().getLocationInfo();
		if (mLocation == null) {
			if (!isLocation) {
				ZuCheApp.getInstance().startLocation(this);
			}
		} else {
			mHandler.sendEmptyMessage(Constants.FIRST_LOCATION);
		}
	}

	/**
	 * Prepends fixed rows to the sorted server list. Inserting at index 0 from the last hot city
	 * backwards leaves them in array order: i=0 puts 哈尔滨 at 0, and i=15 finally puts 北京 at 0, so
	 * positions 0–15 read 北京…哈尔滨. Their enname makes "热" their section letter.
	 */
	private void addCity() {

		for (int i = 0; i < HOTCITYNAME.length; i++) {
			City city = new City();

			city.setEnname("热门城市");
			city.setName(HOTCITYNAME[HOTCITYNAME.length - i - 1]);

			city.setXid(HOTCITYID[HOTCITYNAME.length - i - 1]);
			city.setXlevel("");

			mCityData.add(0, city);
		}

		// Only for DownwideCar is a "不限城市" row with enname "#" and an empty xid placed above the
		// hot cities, shifting them to positions 1–16.
		if (!TextUtils.isEmpty(mInvokeActivity)
				&& mInvokeActivity.equals("DownwideCar")) {
			City city = new City();
			city.setEnname("#");
			city.setName("不限城市");
			city.setXid("");
			city.setXlevel("");
			mCityData.add(0, city);
		}
	}

	private void getCityData() {

		// The cache holds the raw XML of an earlier ACK response, so it is parsed by the same
		// interpret path as a fresh reply.
		String cityStr = mCSPUtil.getCityData();

		if (!TextUtils.isEmpty(cityStr)) {

			// On the cache path launchProgress is never called, so isOutTime1 stays false and this
			// hide shows no toast; interpret then runs synchronously on the calling thread.
			mHandler.sendEmptyMessage(CITY_PROGRESS_HIDE);
			interpret(cityStr);

		} else {

			GetSelfDriveCities city = new GetSelfDriveCities();
			// This activity is the callback, so the city reply goes to interpret, launchProgress
			// and cancelProgress below.
			NetworkManager.getInstance(this).asyncPostRequest(
					"http://sdk.rental.example/CARSDK/services/service1",
					XMLParser.getRequestXMLData(city), this);

		}
	}

	private void getDistrictData(String cityId) {

		GetCityDistrict district = new GetCityDistrict();
		district.setCityCode(cityId);
		// A separate GetDistrictData callback keeps the district flag, spinner and messages apart
		// from the city ones.
		NetworkManager.getInstance(this).asyncPostRequest(
				"http://sdk.rental.example/CARSDK/services/service1",
				XMLParser.getRequestXMLData(district), new GetDistrictData());
	}

	/**
	 * Relies on an area tap having filled mSelectedDistrict's code first.
	 */
	private void getStoreData() {

		GetStoreByCityDistrict store = new GetStoreByCityDistrict();
		store.setDistrictCode(mSelectedDistrict.getCode());
		NetworkManager.getInstance(this).asyncPostRequest(
				"http://sdk.rental.example/CARSDK/services/service1",
				XMLParser.getRequestXMLData(store), new GetStoreData());
	}

	/**
	 * Dispatches on which of the three lists was tapped; each tap narrows the selection one level
	 * or finishes with a result.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		switch (parent.getId()) {
		case R.id.city_list:

			// The id and name are copied into the existing mSelectedCity, so the adapter's
			// highlight checks see the new choice on the next redraw.
			mSelectedCity.setXid(mCityData.get(position).getXid());
			mSelectedCity.setName(mCityData.get(position).getName());

			// Type "1" ends here: the city is returned both as a Serializable and as plain
			// CityId/CityName extras.
			if (mListCalledType.equals("1")) {
				mCityAdapter.notifyDataSetChanged();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("city", mSelectedCity);
				intent.putExtras(bundle);
				intent.putExtra("CityId", mSelectedCity.getXid());
				intent.putExtra("CityName", mSelectedCity.getName());
				setResult(RESULT_OK, intent);
				finish();

			} else {

				mCityAdapter.notifyDataSetChanged();
				mStoreLayout.setVisibility(View.INVISIBLE);
				mAreaLayout.setVisibility(View.VISIBLE);
				mAreaProgress.setVisibility(View.VISIBLE);
				// A fresh District drops the old district highlight and code, and the area and
				// store lists are emptied before the new district request is sent.
				mSelectedDistrict = new District();
				mAreaData.clear();
				mAreaAdapter.notifyDataSetChanged();
				getDistrictData(mSelectedCity.getXid());
			}
			break;

		case R.id.area_list:

			// The area row is highlighted by code on the notify below; the old store rows are
			// cleared before the new request.
			mSelectedDistrict.setCode(mAreaData.get(position).getCode());
			mSelectedDistrict.setName(mAreaData.get(position).getName());

			mAreaAdapter.notifyDataSetChanged();

			mStoreLayout.setVisibility(View.VISIBLE);
			mStoreProgress.setVisibility(View.VISIBLE);
			mStoreData.clear();
			mStoreAdapter.notifyDataSetChanged();

			// 如果用户选择的是当前城市
			mStoreAdapter.setSameCity(mCurrCity.equals(mSelectedCity.getName()));

			getStoreData();
			break;

		case R.id.store_list:

			Intent storeIntent = new Intent();
			// Type "3" writes the picked store and area into the stored pre-order: "take" sets the
			// from side, "return" sets the to side. Any other choose type rewrites the pre-order
			// unchanged.
			if (mListCalledType.equals("3")) {
				PreOrder preOrder = mPSP.getPreOrder();
				if (!TextUtils.isEmpty(mChooseType)
						&& mChooseType.equals("take")) {// 取车

					LogUtil.i(TAG, "store click mChooseType : " + mChooseType);

					preOrder.setFromStore(mStoreData.get(position));
					preOrder.setFromArea(mSelectedDistrict.getName());

				}

				if (!TextUtils.isEmpty(mChooseType)
						&& mChooseType.equals("return")) {// 还车
					LogUtil.i(TAG, "store click mChooseType : " + mChooseType);
					preOrder.setToStore(mStoreData.get(position));
					preOrder.setToArea(mSelectedDistrict.getName());

				}
				mPSP.setPreOrder(preOrder);
			}
			// Only type "2" returns store details; every other type, "3" included, returns the
			// selected city's id and name.
			if (mListCalledType.equals("2")) {
				storeIntent.putExtra("StoreId", mStoreData.get(position)
						.getCode());

				storeIntent.putExtra("StoreName", mStoreData.get(position)
						.getName());

			} else {

				storeIntent.putExtra("CityId", mSelectedCity.getXid());
				storeIntent.putExtra("CityName", mSelectedCity.getName());

			}

			setResult(RESULT_OK, storeIntent);
			finish();

			break;

		default:
			break;
		}
	}

	/**
	 * Reads the JSON inside the GetSelfDriveCitiesResult element and maps stateValues to
	 * ResponseResult; only the code "ACK" counts as success. Each parsed City is appended to
	 * mCityData, and the sort and headers follow on mHandler.
	 */
	@Override
	public void interpret(String resultXML) {

		isOutTime1 = false;

		try {
			String json = XMLParser.getResponseJSON(resultXML,
					"GetSelfDriveCitiesResult");
			LogUtil.i(TAG, "json : " + json);

			boolean isResult = false;
			ResponseResult rr = null;

			if ((json != null) && !"".equals(json)) {
				JSONObject obj = new JSONObject(json);

				String stateValues = obj.getJSONObject("stateValues")
						.toString();
				LogUtil.i(TAG, "stateValues : " + stateValues);

				Gson gson = new Gson();
				rr = gson.fromJson(stateValues, ResponseResult.class);
				LogUtil.i(TAG, "code : " + rr.getCode());

				if ((rr != null) && ("ACK".equals(rr.getCode()))) {
					LogUtil.i(TAG, "isResult = true");

					isResult = true;

					// getString turns a JSON null into the text "null", hence the string
					// comparison; an empty array passes the check and adds no cities.
					if (!TextUtils.isEmpty(obj.getString("cityLst"))
							&& !obj.getString("cityLst").equals("null")) {
						JSONArray data = obj.getJSONArray("cityLst");

						for (int i = 0; i < data.length(); i++) {
							JSONObject item = data.optJSONObject(i);
							gson = new Gson();
							City city = gson.fromJson(item.toString(),
									City.class);
							mCityData.add(city);
						}
					}
				}
			}

			if (isResult) {

				// Only an ACK reply is cached, so later openings of this screen read the cities
				// without a request.
				mCSPUtil.setCityData(resultXML);
				mHandler.sendEmptyMessage(LOAD_CITY_DONE);
			} else {
				// A failure message is sent here only when stateValues was parsed. A missing
				// response sends nothing; a parse error is reported from the catch below.
				if (rr != null) {
					Message msg = new Message();
					msg.obj = rr.getDescription() != null
							? rr.getDescription() : "加载城市失败！";
					msg.what = LOAD_CITY_FAILED;
					mHandler.sendMessage(msg);
				}
			}

		} catch (Exception e) {
			// Any exception, such as bad XML, a missing stateValues object or a malformed item,
			// becomes the generic city failure toast.
			Message msg = new Message();
			msg.obj = "加载城市失败！";
			msg.what = LOAD_CITY_FAILED;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void launchProgress() {

		// Marks the city request as pending until interpret clears the flag.
		isOutTime1 = true;
		mHandler.sendEmptyMessage(CITY_PROGRESS_SHOW);

	}

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(CITY_PROGRESS_HIDE);

	}

	/**
	 * Binds mCityData rows with a letter header above the first row of each section and highlights
	 * the selected city.
	 */
	private class CityListAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public CityListAdapter(Context context) {

			inflater = LayoutInflater.from(context);
		}

		/**
		 * Records the index where each section letter first appears. With the DownwideCar row
		 * present this gives "#"→0 and "热"→1, and the hot cities add nothing more. A letter that
		 * reappears after a different one is overwritten with the later index. Every enname must
		 * be non-empty because substring(0, 1) would throw.
		 */
		public void initSection() {

			mAlphaIndexer = new HashMap<String, Integer>();
			for (int i = 0; i < mCityData.size(); i++) {
				// 当前汉语拼音首字母
				String currentStr = mCityData.get(i).getEnname()
						.substring(0, 1).toUpperCase();
				// 上一个汉语拼音首字母，如果不存在为“ ”
				String previewStr = (i - 1) >= 0 ? mCityData.get(i - 1)
						.getEnname().substring(0, 1).toUpperCase() : " ";

				if (!previewStr.equals(currentStr)) {
					mAlphaIndexer.put(currentStr, i);
				}
			}
		}

		@Override
		public int getCount() {
			return mCityData.size();
		}

		@Override
		public Object getItem(int position) {

			return mCityData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Rows are recycled through the ViewHolder, so every colour and visibility is set
			// again on each call rather than kept from the previous row.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_city_list, null);
				holder = new ViewHolder();
				holder.firstChar = (TextView) convertView
						.findViewById(R.id.alpha);
				holder.name = (TextView) convertView
						.findViewById(R.id.city_name);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position >= 0 && position < getCount()) {
				City c = mCityData.get(position);

				if (c != null) {

					holder.name.setText(c.getName());
					holder.name.setBackgroundColor(Color.WHITE);

					if (position == 0) {
						holder.name
								.setBackgroundResource(R.drawable.szzc_v1_listitem_top_button);
					} else if (position == Math.min(mCityData.size(),
							mCityData.size()) - 1) {
						holder.name
								.setBackgroundResource(R.drawable.szzc_v1_listitem_top_button);
					} else {
						holder.name
								.setBackgroundResource(R.drawable.szzc_v1_listitem_top_button);
					}

					holder.name.setTextColor(getResources().getColor(
							R.color.city_area_font));

					// 高亮显示当前选中的城市
					if (!TextUtils.isEmpty(mSelectedCity.getXid())
							&& mSelectedCity.getXid().equals(c.getXid())) {
						holder.name.setBackgroundColor(getResources().getColor(
								R.color.city_area_bg));
						holder.name.setTextColor(Color.WHITE);
					} else if (!TextUtils.isEmpty(mSelectedCity.getName())
							&& mSelectedCity.getName().equals("不限城市")
							&& mSelectedCity.getName().equals(c.getName())) {// 选中“不限城市”
						holder.name.setBackgroundColor(getResources().getColor(
								R.color.city_area_bg));

						holder.name.setTextColor(Color.WHITE);
					}

					// 当前汉语拼音首字母
					String currentStr = c.getEnname().substring(0, 1)
							.toUpperCase();
					// 上一个汉语拼音首字母，如果不存在为空串
					String previewStr = (position - 1) >= 0 ? mCityData.get(
							position - 1).getEnname().substring(0, 1)
							.toUpperCase() : "";
					// The header appears only where the letter changes from the previous row; the
					// "热" section is labelled with the full "热门城市" text.
					if (!previewStr.equals(currentStr)) {
						holder.firstChar.setVisibility(View.VISIBLE);
						holder.firstChar
								.setText(currentStr.equals("热") ? "热门城市"
										: currentStr);
					} else {
						holder.firstChar.setVisibility(View.GONE);
					}
				}
			}

			return convertView;
		}

		private class ViewHolder {

			TextView firstChar;
			TextView name;
		}
	}

	/**
	 * Shows mAreaData and highlights the row whose code matches mSelectedDistrict; a freshly reset
	 * district has no code, so no row is highlighted.
	 */
	private class AreaListAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public AreaListAdapter(Context context) {

			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mAreaData.size();
		}

		@Override
		public Object getItem(int position) {
			return mAreaData.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_area_list, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView
						.findViewById(R.id.area_name);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position >= 0 && position < getCount()) {
				District area = mAreaData.get(position);

				if (area != null) {

					holder.name.setText(area.getName());
					holder.name.setBackgroundColor(Color.WHITE);

					holder.name.setTextColor(getResources().getColor(
							R.color.city_area_font));
					if (mSelectedDistrict.getCode() != null
							&& mSelectedDistrict.getCode().equals(area.getCode())) {
						holder.name.setBackgroundColor(getResources().getColor(
								R.color.city_area_bg));
						holder.name.setTextColor(Color.WHITE);
					}
				}
			}
			return convertView;
		}

		private class ViewHolder {

			TextView name;
		}
	}

	/**
	 * Handles the district reply the same way as the city interpret: "ACK" means success, a parsed
	 * failure toasts its description, and an exception toasts the generic text.
	 */
	private class GetDistrictData implements XMLInterpret {

		@Override
		public void interpret(String resultXML) {

			isOutTime2 = false;

			try {

				String json = XMLParser.getResponseJSON(resultXML,
						"GetCityDistrictResult");
				LogUtil.i(TAG, "json : " + json);

				boolean isResult = false;
				ResponseResult rr = null;

				if ((json != null) && !"".equals(json)) {

					JSONObject obj = new JSONObject(json);

					String stateValues = obj.getJSONObject("stateValues")
							.toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);

					Gson gson = new Gson();
					rr = gson.fromJson(stateValues, ResponseResult.class);
					LogUtil.i(TAG, "code : " + rr.getCode());

					if ((rr != null) && ("ACK".equals(rr.getCode()))) {
						LogUtil.i(TAG, "isResult = true");

						isResult = true;

						if (!TextUtils.isEmpty(obj.getString("cityDistrictList"))
								&& !obj.getString("cityDistrictList").equals(
										"null")) {
							JSONArray data = obj.getJSONArray("cityDistrictList");

							// Clearing happens only when a list is present, so an ACK without
							// cityDistrictList keeps the current rows and still sends
							// LOAD_DISTRICT_DONE.
							mAreaData.clear();// 清空数据

							for (int i = 0; i < data.length(); i++) {
								JSONObject item = data.optJSONObject(i);
								gson = new Gson();
								District district = gson.fromJson(
										item.toString(), District.class);
								mAreaData.add(district);
							}
						}
					}
				}

				if (isResult) {

					mHandler.sendEmptyMessage(LOAD_DISTRICT_DONE);
				} else {
					if (rr != null) {
						Message msg = new Message();
						msg.obj = rr.getDescription() != null
								? rr.getDescription() : "加载地区失败！";
						msg.what = LOAD_DISTRICT_FAILED;
						mHandler.sendMessage(msg);
					}
				}

			} catch (Exception e) {
				Message msg = new Message();
				msg.obj = "加载地区失败！";
				msg.what = LOAD_DISTRICT_FAILED;
				mHandler.sendMessage(msg);
			}
		}

		@Override
		public void launchProgress() {

			// Marks the district request as pending until the district interpret clears the flag.
			isOutTime2 = true;
			mHandler.sendEmptyMessage(DISTRICT_PROGRESS_SHOW);
		}

		@Override
		public void cancelProgress() {

			mHandler.sendEmptyMessage(DISTRICT_PROGRESS_HIDE);
		}
	}

	/**
	 * Shows mStoreData with a distance and an icon per store; isSameCity is set by the area tap
	 * before each store load.
	 */
	private class StoreListAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private boolean isSameCity;

		public StoreListAdapter(Context context) {

			inflater = LayoutInflater.from(context);
		}

		public void setSameCity(boolean isSameCity) {
			this.isSameCity = isSameCity;
		}

		@Override
		public int getCount() {

			return mStoreData.size();
		}

		@Override
		public Object getItem(int position) {

			return mStoreData.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_store_list, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView
						.findViewById(R.id.store_name);
				holder.distanceLayout = (RelativeLayout) convertView
						.findViewById(R.id.distance_layout);
				holder.distance = (TextView) convertView
						.findViewById(R.id.store_distance);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.store_icon);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position >= 0 && position < getCount()) {
				Store store = mStoreData.get(position);

				if (store != null) {

					holder.name.setText(store.getName());
					// The distance row is shown only when the chosen city's name equals the
					// caller's current city.
					holder.distanceLayout.setVisibility(isSameCity ? View.VISIBLE
							: View.GONE);
					// Two fixed decimals: a distance of 2.4 shows as "2.40km".
					DecimalFormat df = new DecimalFormat("0.00");

					String distance = df.format(store.getDistance());
					holder.distance.setText(distance + "km");
					// Starts from the normal icon each time so a recycled row never keeps a
					// previous store's icon.
					holder.icon.setBackgroundResource(R.drawable.normal_store_icon);
					String DepType = store.getDepType();
					// Type "300" gets the full_hour icon only for hours exactly "00:00" to
					// "24:00"; type "400" gets the virtual icon; any other type keeps the normal
					// one.
					if (DepType.equals("300")) {
						if (!TextUtils.isEmpty(store.getFromTime())
								&& !TextUtils.isEmpty(store.getToTime())) {
							if (store.getFromTime().equals("00:00")
									&& store.getToTime().equals("24:00")) {
								holder.icon.setBackgroundResource(R.drawable.full_hour);
							} else {
								holder.icon.setBackgroundResource(R.drawable.normal_store_icon);
							}
						} else {
							holder.icon.setBackgroundResource(R.drawable.normal_store_icon);
						}

					} else if (DepType.equals("400")) {
						holder.icon.setBackgroundResource(R.drawable.virtual_store_icon);
					}
				}
			}

			return convertView;
		}

		private class ViewHolder {

			TextView name;
			RelativeLayout distanceLayout;
			TextView distance;
			ImageView icon;
		}
	}

	/**
	 * Parses the store reply with JSONParser.parserStore, filters it by call type, and sorts what
	 * remains before the list is refreshed.
	 */
	private class GetStoreData implements XMLInterpret {

		@Override
		public void interpret(String resultXML) {

			isOutTime3 = false;

			try {
				String json = XMLParser.getResponseJSON(resultXML,
						"GetStoreByCityDistrictResult");
				LogUtil.i(TAG, "json : " + json);

				boolean isResult = false;
				ResponseResult rr = null;

				if ((json != null) && !"".equals(json)) {

					JSONObject obj = new JSONObject(json);

					String stateValues = obj.getJSONObject("stateValues")
							.toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);

					Gson gson = new Gson();
					rr = gson.fromJson(stateValues, ResponseResult.class);
					LogUtil.i(TAG, "code : " + rr.getCode());

					if ((rr != null) && ("ACK".equals(rr.getCode()))) {
						LogUtil.i(TAG, "isResult = true");

						isResult = true;

						if (!TextUtils.isEmpty(obj.getString("driveStoreLst"))
								&& !obj.getString("driveStoreLst").equals(
										"null")) {
							JSONArray data = obj.getJSONArray("driveStoreLst");

							// As with districts, the list is cleared only when driveStoreLst is
							// present.
							mStoreData.clear();// 清空数据

							for (int i = 0; i < data.length(); i++) {
								JSONObject item = data.optJSONObject(i);
								LogUtil.i(TAG, "item :" + item);

								Store store = new Store();
								JSONParser.parserStore(item, store);
								// 调用来源以 2 结尾时不显示虚拟门店（400）
								if (mListCalledType.endsWith("2")
										&& store.getDepType().equals("400")) {
									continue;
								}

								mStoreData.add(store);
							}
							// Sorting happens after filtering, so skipped stores never take a
							// position.
							Collections.sort(mStoreData);
						}
					}
				}

				if (isResult) {

					mHandler.sendEmptyMessage(LOAD_STORE_DONE);
				} else {
					if (rr != null) {
						Message msg = new Message();
						msg.obj = rr.getDescription() != null
								? rr.getDescription() : "加载门店失败！";
						msg.what = LOAD_STORE_FAILED;
						mHandler.sendMessage(msg);
					}
				}

			} catch (Exception e) {
				Message msg = new Message();
				msg.obj = "加载门店失败！";
				msg.what = LOAD_STORE_FAILED;
				mHandler.sendMessage(msg);
			}
		}

		@Override
		public void launchProgress() {

			// Marks the store request as pending until the store interpret clears the flag.
			isOutTime3 = true;

			mHandler.sendEmptyMessage(STORE_PROGRESS_SHOW);
		}

		@Override
		public void cancelProgress() {

			mHandler.sendEmptyMessage(STORE_PROGRESS_HIDE);
		}
	}

	/**
	 * Scrolls the city list when a letter on the side index is touched.
	 */
	private class LetterListViewListener implements
			LetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String s) {

			if (!"".equals(s)) {

				// The hot label always jumps to row 0, which is the "不限城市" row when that row was
				// added.
				if ("热门城市".equals(s)) {

					mCityList.setSelection(0);

				} else {

					// A letter with no city, or a touch before the first load, is ignored.
					if (mAlphaIndexer != null && mAlphaIndexer.get(s) != null) {
						int position = mAlphaIndexer.get(s);
						mCityList.setSelection(position);
					}
				}
			}
		}
	}

	/**
	 * Offers a retry after a failed location: the positive button posts LOCATION_AGAIN, which
	 * starts a new request only if none is running; the neutral button just dismisses.
	 */
	private void locationAgain() {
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

	// 定位
	@Override
	public void onLocationStart() {
		// Blocks further location starts until onLocationStop; the STORE_PROGRESS_HIDE post hides
		// the store spinner and toasts the store failure if isOutTime3 is still true.
		isLocation = true;
		mHandler.sendEmptyMessage(STORE_PROGRESS_HIDE);
	}

	@Override
	public void onLocationStop() {
		// Clears the running flag and closes location, then reads the app's latest location and
		// posts FIRST_LOCATION so it is logged.
		isLocation = false;
		ZuCheApp.getInstance().closeLocation();
		mHandler.sendEmptyMessage(22);
		mLocation = ZuCheApp.getInstance().getLocationInfo();
		mHandler.sendEmptyMessage(Constants.FIRST_LOCATION);
	}

	/**
	 * Taps on the main layout are only logged.
	 */
	@Override
	public void onClick(View arg0) {
		LogUtil.i(TAG, "onClick");

	}

}
