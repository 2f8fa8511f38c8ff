/*
 * Lets the user pick a city, then one of its districts, then one of that district's stores, and
 * returns the choice to the calling screen through setResult. The "content" extra chooses the
 * flow: "1" and "3" start at the city list, and any other value starts at the districts of the
 * "CityId" extra. "1" returns the city, "2" returns a store id and name, and "3" also writes the
 * store into the saved PreOrder. Each list is loaded by an asynchronous XML request whose
 * XMLInterpret callback fills mCityData, mAreaData or mStoreData and posts a code to mHandler,
 * which refreshes adapters and progress bars. The adapters read those shared lists and
 * mSelectedCity or mSelectedDistrict to highlight the current choice.
 */
package com.ixratia.ui.other_services;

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
import com.ixratia.bean.GetDriveCitiesByType;
import com.ixratia.bean.GetStoreByCityDistrict;
import com.ixratia.bean.PreOrder;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.Store;
import com.ixratia.common.Constants;
import com.ixratia.db.PreOrderSharedPreferences;
import com.ixratia.json.JSONParser;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.BaseUI;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.Utils;
import com.ixratia.widget.LetterListView;
import com.ixratia.xml.XMLParser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 城市列表 门店列表 首页选择地点，并否返回
 */
public class ActivityCity extends BaseUI implements AdapterView.OnItemClickListener ,XMLInterpret, ZuCheApp.OnLocationListener , View.OnClickListener{
	
	private static final String TAG = "ActivityCity";
	
	/**
	 * Codes for mHandler messages. Each callback posts one of them so that view changes happen in
	 * handleMessage. They share one switch with Constants.FIRST_LOCATION, so a duplicate value
	 * would not compile.
	 */
	private static final int LOAD_CITY_DONE = 0;
	private static final int LOAD_DISTRICT_DONE = 1;
	private static final int LOAD_STORE_DONE = 2;
	private static final int LOAD_CITY_FAILED = 3;
	private static final int LOAD_DISTRICT_FAILED = 4;
	private static final int LOAD_STORE_FAILED = 5;
	private static final int CITY_PROGRESS_SHOW = 6;
	private static final int CITY_PROGRESS_HIDE = 7;
	private static final int DISTRICT_PROGRESS_SHOW = 8;
	private static final int DISTRICT_PROGRESS_HIDE = 9;
	private static final int STORE_PROGRESS_SHOW = 10;
	private static final int STORE_PROGRESS_HIDE = 11;
	/**
	 * LOCATION_AGAIN is posted by the retry dialog's positive button. LOCATION_FAILED opens that
	 * dialog through locationAgain.
	 */
	private final static int LOCATION_AGAIN = 12;
	private final static int LOCATION_FAILED = 13;
	/**
	 * Parallel arrays: HOTCITYNAME[i] goes with HOTCITYID[i], which addCity stores as the short
	 * name. Both arrays must keep the same length and order.
	 */
	private static final String [] HOTCITYNAME= {"北京" , "上海" , "广州" , "深圳" ,"杭州" , "成都" };
	private static final String[] HOTCITYID= {"bj" , "sh" , "gz" , "sz" ,"hz" , "cd" }; 
	
	/**控件*/
	private RelativeLayout mMainLayout;
	private RelativeLayout mCityLayout, mAreaLayout, mStoreLayout;
	private ListView mCityList, mAreaList, mStoreList;
	private ProgressBar mCityProgress, mAreaProgress, mStoreProgress;
	/**
	 * Side index bar. Touching a letter scrolls mCityList to the row that mAlphaIndexer records
	 * for it.
	 */
	private LetterListView mLetterListView;
	/**无数据提示*/
	private TextView mNoDataTip;
	
	/** 城市 */
	private ArrayList<City> mCityData;
	private CityListAdapter mCityAdapter;
	/** 城市区域 */
	private ArrayList<District> mAreaData;
	private AreaListAdapter mAreaAdapter;
	/** 城市门店 */
	private ArrayList<Store> mStoreData;
	private StoreListAdapter mStoreAdapter;
	/** 被点击的城市区域 */
	private District mSelectedDistrict;
	/** 被点击的城市 */
	private City mSelectedCity;
	/** 表列提示 */
	private HashMap<String, Integer> mAlphaIndexer;	
	/** 是否超时 */
	private boolean isOutTime1, isOutTime2, isOutTime3;
	/**
	 * Holds the PreOrder, which is only rewritten when a store is picked under type "3".
	 */
	private PreOrderSharedPreferences mPSP;
	/** 跳转到此界面类型*/
	private String mInvokeActivity;
	private Context mContext;
	private BDLocation mLocation;
	/**
	 * Read from the intent with a default of 0 and only logged.
	 */
	private double mGeoLat;
	private double mGeoLng;
	/**
	 * Compared with the picked city's name to decide whether store distances show. It is set to
	 * empty when the intent has no value, so no named city matches it.
	 */
	private String mCurrCity;
	/**
	 * True between onLocationStart and onLocationStop. It keeps LOCATION_AGAIN from starting a
	 * second location run while one is active.
	 */
	private boolean isLocation;
	private TextView textView3;
	/**区分是还车门店还是取车门店还是长租跳转过来的*/
	private String mListCalledType;
	/**
	 * Only "take" and "return" have an effect. They choose whether the picked store fills the
	 * PreOrder's from side or its to side.
	 */
	private String mChooseType;
	/**
	 * Sent as the type of the city request.
	 */
	private String carType;
	/**
	 * Created as the activity starts, so every message is handled on the UI thread. The network
	 * callbacks fill the lists and then post a code here; views and adapters are only touched from
	 * this switch.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case LOAD_CITY_DONE:
					// Cities are sorted before addCity prepends the hot and 不限城市 rows, so those
					// rows stay on top. initSection runs after both steps because it stores row
					// indexes.
					Collections.sort(mCityData);
					addCity();
					mCityAdapter.initSection();
					mCityAdapter.notifyDataSetChanged();
					break;
					
				case LOAD_CITY_FAILED:
					// msg.obj is not null here, because the city interpret uses a fixed text
					// whenever the description is null.
					ToastUtil.shortToast(mContext, msg.obj.toString(), null);
					break;
					
				case LOAD_DISTRICT_FAILED:
					// String.valueOf turns a null description into the text "null" instead of
					// throwing.
					ToastUtil.shortToast(mContext, String.valueOf(msg.obj), null);
					break;
					
				case LOAD_STORE_FAILED:
					// The store list was cleared when the district was clicked. This refresh
					// therefore shows whatever is left, and the no-data tip appears when the list
					// is empty.
					mStoreAdapter.notifyDataSetChanged();
					mStoreProgress.setVisibility(View.INVISIBLE);
					mNoDataTip.setVisibility(mStoreData.size() == 0 ? View.VISIBLE: View.INVISIBLE);
					ToastUtil.shortToast(mContext, String.valueOf(msg.obj), null);
					break;
					
				case LOAD_DISTRICT_DONE: 
					mAreaAdapter.notifyDataSetChanged();
					break;
					
				case LOAD_STORE_DONE:
					mStoreAdapter.notifyDataSetChanged();
					mStoreProgress.setVisibility(View.INVISIBLE);
					mNoDataTip.setVisibility(mStoreData.size() == 0 ? View.VISIBLE: View.INVISIBLE);
					break;
					
				case CITY_PROGRESS_SHOW:
					mCityProgress.setVisibility(View.VISIBLE);
					break;
					
				case CITY_PROGRESS_HIDE:
					mCityProgress.setVisibility(View.INVISIBLE);
					// isOutTime1 is set by launchProgress and cleared at the start of interpret.
					// It is still true here only if no reply was parsed after the request started.
					if(isOutTime1){
						ToastUtil.shortToast(mContext, "加载城市失败！", null);
					}
					
					break;
					
				case DISTRICT_PROGRESS_SHOW:
					mAreaProgress.setVisibility(View.VISIBLE);
					break;
					
				case DISTRICT_PROGRESS_HIDE:
					mAreaProgress.setVisibility(View.INVISIBLE);
					if(isOutTime2){
						ToastUtil.shortToast(mContext, "加载地区失败！", null);
					}
					break;
					
				case STORE_PROGRESS_SHOW:
					mStoreProgress.setVisibility(View.VISIBLE);
					// The no-data tip is hidden while a store load runs, so it cannot show next to
					// the progress bar.
					mNoDataTip.setVisibility(View.INVISIBLE);
					break;
					
				case STORE_PROGRESS_HIDE:
					mStoreProgress.setVisibility(View.INVISIBLE);
					if(isOutTime3){
						ToastUtil.shortToast(mContext, "加载门店失败！", null);
					}
					break;
					
				case LOCATION_AGAIN:
					// Skips the restart if a location run is already in progress.
					if(!isLocation){
						ZuCheApp.getInstance().startLocation(ActivityCity.this);
					}
					break;
					
				case LOCATION_FAILED :
					locationAgain() ;
					break;
					
				// Only logs the coordinates when a location is known.
				case Constants.FIRST_LOCATION:	// 定位结果已获取
					if(mLocation != null){
						LogUtil.i(TAG , "mLocation.getLatitude(): "+ mLocation.getLatitude());
						LogUtil.i(TAG , "mLocation.getLongitude(): "+ mLocation.getLongitude());
					}
					break;		
			}
		}
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_choose_city_store);
		/**取车门店还是还车门店*/
		mListCalledType = getIntent().getStringExtra("content");
		/**选择的地点是取车地点还是还车地点 用于长租选择地点用*/
		mChooseType = getIntent().getStringExtra("choose_type");
		/**是什么页面跳转来的*/
		mInvokeActivity = getIntent().getStringExtra("invoke_activity");
		mContext = this;
		init();
		/**车的类型*/
		carType = bundle.getString("carType");
		mMainLayout = (RelativeLayout)findViewById(R.id.main_layout);
		mCityLayout = (RelativeLayout)findViewById(R.id.city_layout);
		mAreaLayout = (RelativeLayout)findViewById(R.id.area_layout);
		mStoreLayout = (RelativeLayout)findViewById(R.id.store_layout);
		
		mCityList = (ListView)findViewById(R.id.city_list);
		mAreaList = (ListView)findViewById(R.id.area_list);
		mStoreList = (ListView)findViewById(R.id.store_list);
		
		mCityProgress = (ProgressBar)findViewById(R.id.city_loading_progress);
		mAreaProgress = (ProgressBar)findViewById(R.id.area_loading_progress);
		mStoreProgress = (ProgressBar)findViewById(R.id.store_loading_progress);
		
		mNoDataTip = (TextView)findViewById(R.id.store_no_data_tip);
		textView3 = (TextView) findViewById(R.id.textView3);
		textView3.setText("服务城市");
		
		mLetterListView = (LetterListView)findViewById(R.id.letterListView);
    	mLetterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		
		// Each list is created before the adapter that reads it, and both exist before any request
		// starts, because replies add straight into these lists.
		mCityData = new ArrayList<City> ();
		mCityAdapter = new CityListAdapter(mContext);
		mCityList.setAdapter(mCityAdapter);
		
		mAreaData = new ArrayList<District> ();
		mAreaAdapter = new AreaListAdapter(mContext);
		mAreaList.setAdapter(mAreaAdapter);
		
		mStoreData = new ArrayList<Store> ();
		mStoreAdapter = new StoreListAdapter(mContext);
		mStoreList.setAdapter(mStoreAdapter);
		
		// Clicks on the main layout are taken by this activity and only logged.
		mMainLayout.setOnClickListener(this);
		mCityList.setOnItemClickListener(this);
		mAreaList.setOnItemClickListener(this);
		mStoreList.setOnItemClickListener(this);
		
		// Empty placeholders, so the adapters and onItemClick can read fields before any row is
		// picked. Later clicks copy fields into these objects; the area click does not replace its
		// object.
		mSelectedCity = new City();
		mSelectedDistrict = new District();
		/** 取还车信息 */
		mPSP = PreOrderSharedPreferences.getInstance(this);
		
		mGeoLat = getIntent().getDoubleExtra("Latitude", 0);
		mGeoLng= getIntent().getDoubleExtra("Longitude", 0);
		mCurrCity = getIntent().getStringExtra("CurrCity");
		
		if(TextUtils.isEmpty(mCurrCity)){
			mCurrCity = "";//不用定位定 地点列表中就不用显示距离
		}
		
		LogUtil.i(TAG , "mGeoLat: "+ mGeoLat);
		LogUtil.i(TAG , "mGeoLng: "+ mGeoLng);
		LogUtil.i(TAG , "mCurrCity: "+ mCurrCity);
				
		// Types "1" and "3" start at the city list. Any other type hides it and loads districts
		// for the intent's "CityId", which leaves mSelectedCity as the empty placeholder.
		if(mListCalledType.equals("3") || mListCalledType.equals("1")){
			mCityLayout.setVisibility(View.VISIBLE);
			getCityData();
		}
		else{
			mCityLayout.setVisibility(View.GONE);
			mAreaLayout.setVisibility(View.VISIBLE);
			getDistrictData( getIntent().getStringExtra("CityId") );
		}
	}
	
	private void initLocationClient() {
		mLocation = ZuCheApp.getInstance().getLocationInfo();
		if(mLocation == null){
			if(!isLocation){
				ZuCheApp.getInstance().startLocation(this);
			}
		}else{
			mHandler.sendEmptyMessage(Constants.FIRST_LOCATION);
		}
	}
	
	/**增加热门城市*/
	private void addCity(){
		// Walks the arrays from the end and inserts each entry at index 0, so they end up in array
		// order. i=0 puts 成都 at 0 and i=5 puts 北京 at 0, giving 北京 to 成都 in rows 0 to 5. These rows
		// get no xid here. Their enname 热门城市 gives them the index key and header "热".
		for(int i = 0 ; i < HOTCITYNAME.length; i++){
			City c = new City();
			c.setEnname("热门城市");
			c.setName(HOTCITYNAME[HOTCITYNAME.length - i - 1]);
			c.setShortName(HOTCITYID[HOTCITYNAME.length - i - 1]);
			c.setXlevel("");
			mCityData.add(0, c);
		}
		
		// The 不限城市 row is inserted last at index 0, above the hot cities. Its enname "#" gives it
		// its own index key. Its empty xid is why getView matches it by name.
		if(!TextUtils.isEmpty(mInvokeActivity) && mInvokeActivity.equals("DownwideCar")){//跳转到车型界面
			City c = new City();
			c.setEnname("#");
			c.setName("不限城市");
			c.setXid("");
			c.setXlevel("");
			mCityData.add(0, c);
		}
	}
	
	private void getCityData(){
		// Utils.cityDj holds the raw text of an earlier ACK reply. When it is set, the text is
		// parsed at once on this thread and no request is sent. CITY_PROGRESS_HIDE is posted
		// first, but interpret clears isOutTime1 before the handler runs, so no failure toast
		// follows.
		String text = Utils.cityDj;
		if(!TextUtils.isEmpty(text)){
			mHandler.sendEmptyMessage(CITY_PROGRESS_HIDE);
			interpret(text);
		}else{
			// Passing this as the callback means the city reply comes back to this activity's
			// interpret, launchProgress and cancelProgress.
			GetDriveCitiesByType message = new GetDriveCitiesByType();
			message.setType(carType);
			NetworkManager.getInstance(this).asyncPostRequest(
					"http://sdk.carrental.example/CARSDK/services/service1", 
					XMLParser.getRequestXMLData(message),
					this);
		}
	}
	
	/**
	 * The cityCode is either the clicked city's xid or the intent's CityId. GetDistrictData
	 * handles the reply.
	 */
	private void getDistrictData(String cityCode) {
		GetCityDistrict mgs = new GetCityDistrict();
		mgs.setCityCode(cityCode);
		
		NetworkManager.getInstance(this).asyncPostRequest(
				"http://sdk.carrental.example/CARSDK/services/service1", 
				XMLParser.getRequestXMLData(mgs), 
				new GetDistrictData());
	}

	/**
	 * Sends the code that the area click copied into mSelectedDistrict, so that click must come
	 * first.
	 */
	private void getStoreData() {
		GetStoreByCityDistrict msg = new GetStoreByCityDistrict();
		msg.setDistrictCode(mSelectedDistrict.getCode());
		
		NetworkManager.getInstance(this).asyncPostRequest(
				"http://sdk.carrental.example/CARSDK/services/service1", 
				XMLParser.getRequestXMLData(msg), 
				new GetStoreData());	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch(parent.getId()){
			case R.id.city_list:{
				// Fields are copied into the shared mSelectedCity, so the adapter highlight and
				// the later result both see the latest pick.
				mSelectedCity.setXid(mCityData.get(position).getXid());
				mSelectedCity.setName(mCityData.get(position).getName() );
				mSelectedCity.setShortName(mCityData.get(position).getShortName());
				mSelectedCity.setEnname(mCityData.get(position).getEnname());
				/**长租/置换 选择下还车城市限制*/
				if(mListCalledType.equals("1")){
					mCityAdapter.notifyDataSetChanged();
					Intent intent = new Intent();
					bundle = new Bundle();
					bundle.putSerializable("city", mSelectedCity);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
				else{
					// For the other types the district panel is reset. A new empty
					// mSelectedDistrict removes the old highlight, and the store panel stays
					// hidden until a district is picked.
					mCityAdapter.notifyDataSetChanged();
					mStoreLayout.setVisibility(View.INVISIBLE);	//隐藏车门店布局
					mAreaLayout.setVisibility(View.VISIBLE);//显示地区
					
					mAreaProgress.setVisibility(View.VISIBLE);
					
					mSelectedDistrict = new District();
					mAreaData.clear();
					mAreaAdapter.notifyDataSetChanged();
					
					getDistrictData(mSelectedCity.getXid());	
				}
				break;
			}
		
			case R.id.area_list:{
				// The district's code and name are copied. The code is used by getStoreData and
				// for the highlight, and the name goes into the PreOrder for type "3".
				mSelectedDistrict.setCode(mAreaData.get(position).getCode());
				mSelectedDistrict.setName(mAreaData.get(position).getName());
				
				mAreaAdapter.notifyDataSetChanged();
				mStoreLayout.setVisibility(View.VISIBLE);
				mStoreProgress.setVisibility(View.VISIBLE);
				
				// Old stores are cleared on screen before the request, so a failed load never
				// shows the previous district's stores. Distances show only when mCurrCity equals
				// the selected city's name.
				mStoreData.clear();
				mStoreAdapter.notifyDataSetChanged();
				/** 显示城市距离 */
				mStoreAdapter.setSameCity(mCurrCity.equals(mSelectedCity.getName()));
				
				getStoreData();	
				break;
			}
			
			case R.id.store_list:{
				Intent intent = new Intent();
				/**上门取还车*/
				if(mListCalledType.equals("3")){
					PreOrder preorder = mPSP.getPreOrder();
					if(!TextUtils.isEmpty(mChooseType) && mChooseType.equals("take")){
						LogUtil.i(TAG, "store click mChooseType : "+ mChooseType);
						preorder.setFromStore(mStoreData.get(position));
						preorder.setFromArea(mSelectedDistrict.getName());
					}
					if(!TextUtils.isEmpty(mChooseType) && mChooseType.equals("return")){
						LogUtil.i(TAG, "store click mChooseType : "+ mChooseType);
						preorder.setToStore(mStoreData.get(position));
						preorder.setToArea(mSelectedDistrict.getName());
					}
					mPSP.setPreOrder(preorder);
				}
				// Only type "2" returns the store. All other types return the selected city's id
				// and name; for type "3` this comes in addition to the PreOrder update.
				if(mListCalledType.equals("2")){
					
					intent.putExtra("StoreId", mStoreData.get(position).getCode());
					intent.putExtra("StoreName", mStoreData.get(position).getName());
				}
				else{
					intent.putExtra("CityId", mSelectedCity.getXid());
					intent.putExtra("CityName", mSelectedCity.getName());
				}
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
		}
	}

	/**
	 * Maps a touched letter to the first city row with that initial. The 热门城市 label jumps to row
	 * 0. Letters missing from mAlphaIndexer, and touches before the cities have loaded, are
	 * ignored.
	 */
	private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener{

		@Override
		public void onTouchingLetterChanged(final String s) {
			if("".equals(s)){return;}
			if("热门城市".equals(s)){
				mCityList.setSelection(0);
			}
			else{
				if (mAlphaIndexer != null && mAlphaIndexer.get(s) != null) {
					int position = mAlphaIndexer.get(s);
					mCityList.setSelection(position);
				}	
			}
			  
		}
	}
	
	@Override
	public void interpret(String text) {
		// isOutTime1 is cleared first, so CITY_PROGRESS_HIDE knows a reply arrived even if parsing
		// fails below.
		isOutTime1 = false;
		boolean isResult = false;
		ResponseResult resultT = null;
		try {
			String json = null;
			// Pulls the JSON text out of the XML reply under getDriveCitiesByTypeResult. If that
			// text is null or empty, no load message is posted at all.
			json = XMLParser.getResponseJSON(text, "getDriveCitiesByTypeResult");
			LogUtil.i(TAG , "json : "+ json);
			// The raw response is kept in Utils.cityDj once an ACK response has been read without
			// error. Later opens of this screen read that text and send no request.
			if (json != null && !"".equals(json)) {
				JSONObject jsonObject = new JSONObject(json);
				JSONObject jo = jsonObject.getJSONObject("stateValues");
				String stateValues = jo.toString();
				LogUtil.i(TAG , "stateValues : "+ stateValues);
				resultT = new Gson().fromJson(stateValues,ResponseResult.class);
				LogUtil.i(TAG , "code : "+ resultT.getCode());
				// Only the code "ACK" counts as success. Any other code falls through to the
				// failure branch.
				if (resultT != null && "ACK".equals(resultT.getCode())) {
					LogUtil.i(TAG , "isResult = true");
					isResult = true;
					// JSONObject.getString returns the text "null" for a JSON null, so both checks
					// are needed. A missing key throws, which lands in the catch, and then a
					// failed message is sent.
					if(!TextUtils.isEmpty(jsonObject.getString("cityLst")) && !jsonObject.getString("cityLst").equals("null")){
						// Cities are appended to mCityData, which is not cleared first.
						JSONArray mjsonArray = jsonObject.getJSONArray("cityLst");
						City city = null;
						for (int i = 0; i < mjsonArray.length(); i++) {
							JSONObject item = mjsonArray.optJSONObject(i);//获取JSONArray对象中的一个对象
							city = new Gson().fromJson(item.toString(), City.class);
							mCityData.add(city);
						}
					}
					Utils.cityDj = text;
				}	
			} 

			// A non-ACK reply posts its description, or a fixed text when the description is null.
			// A reply with no JSON posts nothing, so only the progress hide handles it.
			if(isResult){
				mHandler.sendEmptyMessage(LOAD_CITY_DONE);
			}else{
				if(resultT != null){
					Message msg = new Message();
					msg.obj = resultT.getDescription() != null
							? resultT.getDescription() : "加载城市失败！";
					msg.what = LOAD_CITY_FAILED;
					mHandler.sendMessage(msg);
				}
			}			
		} catch (Exception e) {		
			// Any parse error, including a missing key, is reported with the fixed failure text.
			Message msg = new Message();
			msg.obj = "加载城市失败！";
			msg.what = LOAD_CITY_FAILED;
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Follows the same steps as the city interpret, but for districts. It clears isOutTime2,
	 * replaces mAreaData on ACK and never caches the reply.
	 */
	private class GetDistrictData implements XMLInterpret{

		@Override
		public void interpret(String text) {
			isOutTime2 = false;
			boolean isResult = false;
			ResponseResult resultT = null;
			try {
				String json = null;
				json = XMLParser.getResponseJSON(text, "GetCityDistrictResult");
				LogUtil.i(TAG , "json : "+ json);
				if (json != null && !"".equals(json)) {
					JSONObject jsonObject = new JSONObject(json);
					JSONObject jo = jsonObject.getJSONObject("stateValues");
					String stateValues = jo.toString();
					LogUtil.i(TAG , "stateValues : "+ stateValues);
					resultT = new Gson().fromJson(stateValues,ResponseResult.class);
					LogUtil.i(TAG , "code : "+ resultT.getCode());
					if (resultT != null && "ACK".equals(resultT.getCode())) {
						LogUtil.i(TAG , "isResult = true");
						isResult = true;
						// mAreaData is cleared only when the list key holds a value. An ACK with a
						// JSON null list therefore keeps the current rows.
						if(!TextUtils.isEmpty(jsonObject.getString("cityDistrictList")) && !jsonObject.getString("cityDistrictList").equals("null")){
							JSONArray mjsonArray = jsonObject.getJSONArray("cityDistrictList");
							District dis = null;
							mAreaData.clear();
							for (int i = 0; i < mjsonArray.length(); i++) {
								JSONObject item = mjsonArray.optJSONObject(i);//获取JSONArray对象中的一个对象
								dis = new Gson().fromJson(item.toString(), District.class);
								mAreaData.add(dis);
							}
						}
					}	
				} 

				if(isResult){
					mHandler.sendEmptyMessage(LOAD_DISTRICT_DONE);
				}else{
					if(resultT != null){
						Message msg = new Message();
						// Unlike the city path there is no fallback text here, so a null
						// description reaches the handler and is shown as "null".
						msg.obj = resultT.getDescription();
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
			// Marks the district request as pending. DISTRICT_PROGRESS_HIDE shows a failure toast
			// if interpret has not cleared the mark by then.
			isOutTime2 = true;
			mHandler.sendEmptyMessage(DISTRICT_PROGRESS_SHOW);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(DISTRICT_PROGRESS_HIDE);
		}
	}
	
	/**
	 * Parses store replies the same way as the districts. It fills each Store through JSONParser,
	 * filters and sorts the stores, and posts LOAD_STORE_DONE.
	 */
	private class GetStoreData implements XMLInterpret{

		@Override
		public void interpret(String text) {
			isOutTime3 = false;
			boolean isResult = false;
			ResponseResult resultT = null;
			try {
				String json = null;
				json = XMLParser.getResponseJSON(text, "GetStoreByCityDistrictResult");
				LogUtil.i(TAG , "json : "+ json);
				if (json != null && !"".equals(json)) {
					JSONObject jsonObject = new JSONObject(json);
					JSONObject jo = jsonObject.getJSONObject("stateValues");
					String stateValues = jo.toString();
					LogUtil.i(TAG , "stateValues : "+ stateValues);
					resultT = new Gson().fromJson(stateValues,ResponseResult.class);
					LogUtil.i(TAG , "code : "+ resultT.getCode());
					if (resultT != null && "ACK".equals(resultT.getCode())) {
						LogUtil.i(TAG , "isResult = true");
						isResult = true;
						if(!TextUtils.isEmpty(jsonObject.getString("driveStoreLst")) && !jsonObject.getString("driveStoreLst").equals("null")){
							JSONArray mjsonArray = jsonObject.getJSONArray("driveStoreLst");
							Store store = null;
							mStoreData.clear();
							for (int i = 0; i < mjsonArray.length(); i++) {
								JSONObject item = mjsonArray.optJSONObject(i);//获取JSONArray对象中的一个对象
								LogUtil.i(TAG , "item :" + item);
								store = new Store();
								/**车仙门店不展示*/
								JSONParser.parserStore(item, store);
								// Keeps every store unless the type ends with "2" and the dep type
								// is "400". Type "2" with dep type 400 is dropped, while type "3"
								// with 400 is kept. getDepType is only read for types ending in
								// "2".
								if(!mListCalledType.endsWith("2") || !store.getDepType().equals("400")){
									mStoreData.add(store);
								}
							}
							// Sorted by Store's own ordering once filtering is done.
							Collections.sort(mStoreData);
						}
					}	
				} 

				if(isResult){
					mHandler.sendEmptyMessage(LOAD_STORE_DONE);	
				}else{
					if(resultT != null){
						Message msg = new Message();
						msg.obj = resultT.getDescription();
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
			// Marks the store request as pending for the STORE_PROGRESS_HIDE check.
			isOutTime3 = true;
			mHandler.sendEmptyMessage(STORE_PROGRESS_SHOW);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(STORE_PROGRESS_HIDE);
		}
	}

	/**
	 * Renders mCityData directly, so the list must be refreshed after any change to it. It also
	 * builds mAlphaIndexer for the letter bar.
	 */
	private class CityListAdapter extends BaseAdapter{
		private LayoutInflater inflater;

		public CityListAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}
		
		/**
		 * Records, for each initial, the first row whose enname starts with it, by comparing each
		 * row with the row before. Rows must be grouped by initial. Example: with ennames 热门城市,
		 * 热门城市, A…, B…, the map is 热→0, A→2, B→3. Every enname must be non-empty for substring(0,
		 * 1).
		 */
		public void initSection (){
			mAlphaIndexer = new HashMap<String, Integer> ();
			for(int i=0; i<mCityData.size(); i++){
				String currentStr = mCityData.get(i).getEnname().substring(0, 1).toUpperCase();
				String previewStr = (i-1) >= 0? mCityData.get(i-1).getEnname().substring(0, 1).toUpperCase() : " ";
				
				if(!previewStr.equals(currentStr)){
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
			if(convertView == null){
				convertView = inflater.inflate(R.layout.item_city_list, null);
				holder = new ViewHolder();
				holder.firstChar = (TextView)convertView.findViewById(R.id.alpha);
				holder.name = (TextView)convertView.findViewById(R.id.city_name);
				convertView.setTag(holder);	
			}
			else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			// Position is checked against the current size before the row is read.
			if (position >= 0 && (position <getCount())) {
				City c = mCityData.get(position);
				if(c != null) {
					holder.name.setText(c.getName());
					holder.name.setBackgroundColor(Color.WHITE);
					if(position == 0){//第一行
						holder.name.setBackgroundResource(R.drawable.szzc_v1_listitem_top_button);
					}
					else if(position == Math.min(mCityData.size(), mCityData.size()) - 1){//最后一行
						holder.name.setBackgroundResource(R.drawable.szzc_v1_listitem_top_button);//最后一个items
					}
					else{//中间
						holder.name.setBackgroundResource(R.drawable.szzc_v1_listitem_top_button);
					}
					holder.name.setTextColor(getResources().getColor(R.color.city_area_font));
					// Rows are highlighted by matching xid. The 不限城市 row has an empty xid, so it
					// is matched by name instead.
					if(! TextUtils.isEmpty(mSelectedCity.getXid()) && mSelectedCity.getXid().equals(c.getXid())){
						holder.name.setBackgroundColor(getResources().getColor(R.color.city_area_bg));
						holder.name.setTextColor(Color.WHITE);
					}
					else if(!TextUtils.isEmpty(mSelectedCity.getName()) && mSelectedCity.getName().equals("不限城市") && mSelectedCity.getName().equals(c.getName())){
						holder.name.setBackgroundColor(getResources().getColor(R.color.city_area_bg));
						holder.name.setTextColor(Color.WHITE);
					}
					
					// A header shows only on the first row of each initial. The hot rows share
					// "热", which is displayed as 热门城市.
					String currentStr = c.getEnname().substring(0, 1).toUpperCase();
					String previewStr = (position-1) >= 0? mCityData.get(position-1).getEnname().substring(0, 1).toUpperCase() : "";
					
					if(!previewStr.equals(currentStr)){
						holder.firstChar.setVisibility(View.VISIBLE);
						holder.firstChar.setText(currentStr.equals("热")? "热门城市" : currentStr);
					}
					else {
						holder.firstChar.setVisibility(View.GONE);
					}
				}
			}
			
			return convertView;
		}
		
		private class ViewHolder{
			TextView name;
			TextView firstChar;
		}	
	}
	
	/**
	 * Renders mAreaData. A row is highlighted when its code equals the selected district's code,
	 * and a null selected code highlights no row.
	 */
	private class AreaListAdapter extends BaseAdapter{
		private LayoutInflater inflater;

		public AreaListAdapter(Context context){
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
			if(convertView == null){
				convertView = inflater.inflate(R.layout.item_area_list, null);
				holder = new ViewHolder();
				holder.name = (TextView)convertView.findViewById(R.id.area_name);
				convertView.setTag(holder);	
			}
			else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			if (position >= 0 && (position <getCount())) {
				District dis = mAreaData.get(position);
				if(dis != null) {
					holder.name.setText(dis.getName());
					holder.name.setBackgroundColor(Color.WHITE);
					holder.name.setTextColor(getResources().getColor(R.color.city_area_font));
					if(mSelectedDistrict.getCode() != null && mSelectedDistrict.getCode().equals(dis.getCode())){
						holder.name.setBackgroundColor(getResources().getColor(R.color.city_area_bg));
						holder.name.setTextColor(Color.WHITE);
					}
				}
			}
			
			return convertView;
		}
		
		private class ViewHolder{
			TextView name;
		}
	}
	
	private class StoreListAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private boolean isSameCity;
		
		public StoreListAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}
		
		/**
		 * Set by the area click before the store request. It only decides whether the distance row
		 * is visible.
		 */
		public void setSameCity(boolean isSame){
			isSameCity = isSame;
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
			if(convertView == null){
				convertView = inflater.inflate(R.layout.item_store_list, null);
				holder = new ViewHolder();
				holder.name = (TextView)convertView.findViewById(R.id.store_name);
				holder.distanceLayout = (RelativeLayout)convertView.findViewById(R.id.distance_layout);
				holder.distance = (TextView)convertView.findViewById(R.id.store_distance);
				holder.icon = (ImageView)convertView.findViewById(R.id.store_icon);
				convertView.setTag(holder);	
			}
			else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			if (position >= 0 && (position <getCount())) {
				Store s = mStoreData.get(position);
				if(s != null) {
					holder.name.setText(s.getName());

					holder.distanceLayout.setVisibility(isSameCity ? View.VISIBLE : View.GONE);
					// The distance is formatted with two decimals, so 3.5 becomes "3.50km". The
					// text is set even when the row is hidden.
					DecimalFormat df = new DecimalFormat("0.00");
					String txt = df.format(s.getDistance());
					holder.distance.setText(txt +"km");
					
					// The default icon is set first because recycled rows keep their previous
					// icon. Dep type 300 open from 00:00 to 24:00 gets full_hour, and dep type 400
					// gets the virtual icon.
					holder.icon.setBackgroundResource(R.drawable.normal_store_icon);
					
					// The dep type must not be null, because equals is called on it.
					String type = s.getDepType();
					
					if(type.equals("300")){
						if(!TextUtils.isEmpty(s.getFromTime()) && !TextUtils.isEmpty(s.getToTime()) &&
						   s.getFromTime().equals("00:00") && s.getToTime().equals("24:00") ){
							holder.icon.setBackgroundResource(R.drawable.full_hour);
						}
						else {
							holder.icon.setBackgroundResource(R.drawable.normal_store_icon);
						}
					}
					if(type.equals("400")){
						holder.icon.setBackgroundResource(R.drawable.virtual_store_icon);
					}
				}
			}
			
			return convertView;
		}
		
		private class ViewHolder{
			TextView name, distance;
			ImageView icon;
			RelativeLayout distanceLayout;
		}
	}

	@Override
	public void launchProgress() {
		// Marks the city request as pending. interpret clears the mark, and CITY_PROGRESS_HIDE
		// checks it.
		isOutTime1 = true;
		mHandler.sendEmptyMessage(CITY_PROGRESS_SHOW);
	}

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(CITY_PROGRESS_HIDE);
	}
	
	
	/**
	 * Offers a location retry. The positive button posts LOCATION_AGAIN, which restarts location
	 * only if none is running; the neutral button just closes the dialog.
	 */
	private void locationAgain(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.tips_title);
		builder.setMessage(R.string.loation_failed);
		builder.setPositiveButton(R.string.loation_again, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mHandler.sendEmptyMessage(LOCATION_AGAIN);
			}
		});
		builder.setNeutralButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				return;
			}
		});
		builder.create().show();
	}

	@Override
	public void onLocationStart() {
		// Set so that LOCATION_AGAIN does not start a second location run.
		isLocation = true;
		mHandler.sendEmptyMessage(STORE_PROGRESS_HIDE);
	}

	@Override
	public void onLocationStop() {
		// Stops the location client, clears the flag so a retry can start, and then reads the
		// latest result. FIRST_LOCATION only logs its coordinates.
		isLocation = false;
		ZuCheApp.getInstance().closeLocation();
		mHandler.sendEmptyMessage(22);
		mLocation = ZuCheApp.getInstance().getLocationInfo();
		mHandler.sendEmptyMessage(Constants.FIRST_LOCATION);
	}

	@Override
	public void onClick(View v) {
		// Only logs, so taps on the main layout do nothing else.
		LogUtil.i(TAG ,"onClick");
	}
}
