/*
 * Lets the user pick a rental city and fetch that city's stores, then hands the parsed store list
 * to ActivityStoreStoreList. Two asynchronous requests follow the same flow: NetworkManager drives
 * a CityList or CityJSON callback through launchProgress, interpret and cancelProgress. Each
 * callback reports by posting a message code to mHandler, which shows or hides mLoadingDialog,
 * shows toasts or starts the next screen. The selected city lives in citydetail, defaults to 北京
 * with xid "1", and is replaced through onActivityResult for request code 1099. The fetched city
 * list is cached through Utils, so later city taps open the chooser without a new request.
 */
package com.ixratia.ui.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.bean.City;
import com.ixratia.bean.CityListEntity;
import com.ixratia.bean.GetCityDistrictEntity;
import com.ixratia.bean.GetMyReserveStoreEntity;
import com.ixratia.bean.GetSelfDriveCities;
import com.ixratia.bean.GetSelfDriveStores;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.Store;
import com.ixratia.json.JSONParser;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.BaseUI;
import com.ixratia.ui.ChooseCityStore;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.Utils;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 门店
 */
public class ActivityStore extends BaseUI implements ZuCheApp.OnLocationListener{

	/** 调试标签 */
	static final String TAG = "ActivityStore";

	/** 当前城市Textview */
	private TextView cityName = null;

	/** 选择城市Bar按钮 */
	private ImageButton cityChoice = null;
	
	/** 查询Bar按钮 */
	private ImageButton query = null;

	/** 城市集合 */
	private CityListEntity cityListEntity = null;
	
	/** 城市 */
	private City citydetail = null;
	
	private TextView noticeChangeCity;
	/**
	 * 加载中
	 */
	private LoadingDialog mLoadingDialog;

	/**
	 * 获得网点列表
	 */
	GetMyReserveStoreEntity storeListEntity = null;
	
	/**
	 * 获得城市下网点区域
	 */
	GetCityDistrictEntity cityDistrictEntity = null;

	/**
	 * 请求进行中为true，收到返回后置为false；加载结束时仍为true则提示加载失败。
	 */
	private boolean isOutTime3;

	private BDLocation mLocation;
	private double mGeoLat;
	private double mGeoLng;
	private boolean isLocation;
	
	/** 获得保存城市数据 */
	private static final int GET_CITY = 51;
	
	/** 获得城市失败、错误、异常 */
	private static final int LOAD_CITY_FAILED = 52;
	
	/** 载入开始 */
	private static final int LOAD_CITY_START = 53;

	/** 载入结束 */
	private static final int LOAD_CITY_END = 54;
	
	/** 载入获取网点列表立即取车接口 */
	private static final int LOAD_STORE_DONE = 56;

	/** 载入获取网点列表接口失败、错误、异常 */
	private static final int LOAD_STORE_FAILED = 57;
	
	

	/**
	 * 消息处理handler
	 */
	private Handler mHandler = new Handler() {
		// The Handler is created during construction, so it runs on that thread's looper; the
		// network callbacks post codes here rather than touching views or starting activities
		// themselves.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case LOAD_STORE_FAILED:
					ToastUtil.shortToast(getContext(),msg.obj.toString(), null);
					break;
				case LOAD_CITY_START:
					if (!mLoadingDialog.isShowing()) {
						mLoadingDialog.show();
					}
					break;
				case LOAD_CITY_END:
					if (mLoadingDialog.isShowing()) {
						mLoadingDialog.dismiss();
					}
					// isOutTime3 is cleared at the start of each interpret, so this generic toast
					// shows only when a request started and no reply reached interpret before the
					// end message.
					if (isOutTime3 == true) {
						ToastUtil.shortToast(getContext(), "加载失败！", null);
					}
					break;
				case LOAD_CITY_FAILED:
					ToastUtil.shortToast(getContext(),msg.obj.toString(), null);
					break;
				case GET_CITY:
					// This opens the same chooser as the city button; the 1099 request code is
					// what onActivityResult matches to read back the picked city.
					Intent intent1 = new Intent(getContext(), ChooseCityStore.class);
					intent1.putExtra("content", "1");
					intent1.putExtra("choose_type", "take");
					intent1.putExtra("title", "选择城市");
					startActivityForResult(intent1, 1099);
					break;
				case LOAD_STORE_DONE:
					in = new Intent(getContext(),ActivityStoreStoreList.class);
					bundle = new Bundle();
					// Passes the city used for the query together with the freshly parsed stores;
					// CityJSON.interpret sets storeListEntity before it posts LOAD_STORE_DONE.
					bundle.putSerializable("citydetail", citydetail);
					bundle.putSerializable("storeEntity", storeListEntity);
					in.putExtras(bundle);
					startActivity(in);
					break;
				default:
					break;
			}

		}
	};
	
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_store_layout);
		// Views must be looked up before initContent attaches listeners to them.
		initVariable();
		initContent();
		init();
	}

	/**
	 * 初始化变量
	 */
	protected void initVariable() {
		//menut_bar
		orderMenu = (ImageButton) findViewById(R.id.menu_order);
		myChinaMenu = (ImageButton) findViewById(R.id.menu_mysz);
		telMenu = (ImageButton) findViewById(R.id.menu_tel);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		
		noticeChangeCity = (TextView)findViewById(R.id.noticChoice);
		Utils.formatFont(noticeChangeCity);
		
		//当前城市Textview
		cityName = (TextView) findViewById(R.id.cityName);
		Utils.formatFont(cityName);

		//选择城市Bar按钮
		cityChoice = (ImageButton) findViewById(R.id.cityChoice);
		
		//查询Bar按钮
		query = (ImageButton) findViewById(R.id.query);
		
		mLoadingDialog = new LoadingDialog(this);
	}

	/**
	 * 初始化内容方法
	 */
	protected void initContent() {
		// Registers this activity as the location listener; the fix arrives later through
		// onLocationStop.
		ZuCheApp.getInstance().startLocation(this);
		//北京默认
		citydetail = new City();
		// Fallback city, so the query button works before the user picks one.
		citydetail.setName("北京");
		citydetail.setXid("1");
		cityName.setText(citydetail.getName());
	    
		// May be null or empty; in that case the city button fetches the list over the network
		// instead.
		cityListEntity = Utils.getCityListEntity();
		
        //弹出城市选择
        cityChoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a cached non-empty list the chooser opens at once; otherwise getCityData
				// fetches and caches the list, then posts GET_CITY, which opens the same chooser.
				if(cityListEntity != null && cityListEntity.getLs().size() > 0)
				{
					Intent intent1 = new Intent(getContext(), ChooseCityStore.class);
					intent1.putExtra("content", "1");
					intent1.putExtra("choose_type", "take");
					intent1.putExtra("title", "选择城市");
					startActivityForResult(intent1, 1099);
				}
				else
				{
					getCityData();
				}
			}
		});
        
        //查询网点信息列表
        query.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blocks the store query while no city name is shown.
				if(cityName.getText().toString() == null || cityName.getText().toString().equals(""))
				{
					Utils.showTipDialog(getContext(), "提示", "请选择城市");
				}
				else
				{
					getSelfDriveStores();
				}
			}
		});
        
	}
	/**
	 * 获得网点列表
	 */
	private void getSelfDriveStores()
	{
		GetSelfDriveStores cityRequest = new GetSelfDriveStores();
		// The request carries the city name, not its xid.
		cityRequest.setCity(citydetail.getName());
		
		NetworkManager.getInstance(getContext()).asyncPostRequest(
				"http://sdk.rental.example/CARSDK/services/service1",
				XMLParser.getRequestData("queryString", cityRequest),
				new CityJSON());

	}
	/*
	 * 解析网点列表返回数据
	 */
	class CityJSON implements XMLInterpret {
		@Override
		public void interpret(String xml) {
			// Cleared before any parsing that may throw, so LOAD_CITY_END does not add the generic
			// failure toast once a reply has arrived.
			isOutTime3 = false;
			try {
				String json = XMLParser.getResponseJSON(xml,
						"GetSelfDriveStoresResult");

				LogUtil.i(TAG, "json : " + json);

				// An empty payload posts no result message, so the user sees only the dialog
				// closing.
				if (json == null || "".equals(json)) {
					return;
				}

				JSONObject obj = new JSONObject(json);
				
				String stateValues = obj.getJSONObject("stateValues").toString();
				LogUtil.i(TAG, "stateValues : " + stateValues);
				
				Gson gson = new Gson();
				ResponseResult result = gson.fromJson(stateValues, ResponseResult.class);
				
				ArrayList<Store> StoreList = new ArrayList<Store>();
				
				LogUtil.i(TAG, "code : " + result.getCode());
				boolean isResult = false;
				
				// "ACK" marks success; any other code goes to the failure branch with the server's
				// description.
				if(result != null && "ACK".equals(result.getCode()))
				{
					LogUtil.i(TAG, "isResult = true");
					isResult = true;
					// The list field can come back blank or as the text "null"; both leave
					// StoreList empty but still count as success, so the list screen opens with no
					// stores.
					if(!TextUtils.isEmpty(obj.getString("driveStoreLst")) && !obj.getString("driveStoreLst").equals("null"))
					{
						JSONArray data = obj.getJSONArray("driveStoreLst");
						
						int leng = data.length();  //网点个数
						for (int i = 0; i < leng; i++) {
							JSONObject item = data.optJSONObject(i);
						
							Store store = new Store();
							// JSONParser.parserStore fills the new Store in place from one array
							// element.
							JSONParser.parserStore(item, store);
							StoreList.add(store);
						}
					}
					
					storeListEntity = new GetMyReserveStoreEntity();
					storeListEntity.setLs(StoreList);
				}

				if (isResult) {
					mHandler.sendEmptyMessage(LOAD_STORE_DONE);
				} else {
					if (result != null) {
						Message msg  = new Message();
						// Falls back to a fixed message when the server sends no description.
						msg.obj = result.getDescription() != null
								? result.getDescription() : "加载失败！";
						msg.what = LOAD_STORE_FAILED;
						mHandler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				// Any parse or JSON error, such as a missing stateValues object, lands here with
				// the fixed message.
				mHandler.obtainMessage(LOAD_STORE_FAILED, "加载失败！").sendToTarget();
			}
		}
		@Override
		public void launchProgress() {
			// Marks the request as pending until interpret clears the flag.
			isOutTime3 = true;
			mHandler.sendEmptyMessage(LOAD_CITY_START);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(LOAD_CITY_END);
		}
	}
	
	/**
	 * 获得自驾城市列表
	 */
	private void getCityData()
	{

		// No field is set on the cities request, and it goes through getRequestXMLData rather than
		// the queryString form used for stores.
		GetSelfDriveCities city = new GetSelfDriveCities();
		NetworkManager.getInstance(this).asyncPostRequest(
				"http://sdk.rental.example/CARSDK/services/service1",
				XMLParser.getRequestXMLData(city), new CityList());
		
			
	}
	
	private class CityList implements XMLInterpret {
		@Override
		public void interpret(String xml) {
			isOutTime3 = false;
			try {
				String json = XMLParser.getResponseJSON(xml,
						"GetSelfDriveCitiesResult");

				LogUtil.i(TAG, "json : " + json);

				boolean isResult = false;
				ResponseResult result = null;
				if(json != null && !"".equals(json))
				{
					JSONObject obj = new JSONObject(json);
					
					String stateValues = obj.getJSONObject("stateValues").toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);
					Gson gson = new Gson();
					result = gson.fromJson(stateValues, ResponseResult.class);
					LogUtil.i(TAG, "code : " + result.getCode());
					if(result != null && "ACK".equals(result.getCode()))
					{
						LogUtil.i(TAG, "isResult = true");
						isResult = true;
						// When cityLst is blank or "null", cityListEntity keeps its previous
						// value, yet the request still counts as success.
						if(!TextUtils.isEmpty(obj.getString("cityLst")) &&  !obj.getString("cityLst").equals("null"))
						{
							JSONArray data = obj.getJSONArray("cityLst");
							
							ArrayList<City> getMyReserveCityEntity = new ArrayList<City>();
							
							int leng = data.length();  //城市个数
							for (int i = 0; i < leng; i++) {
								JSONObject item = data.optJSONObject(i);
							
								// Gson maps each element straight onto City, whereas stores go
								// through JSONParser.
								City city1 = new Gson().fromJson(item.toString(), City.class);
								getMyReserveCityEntity.add(city1);
							}
							cityListEntity = new CityListEntity();
							cityListEntity.setLs(getMyReserveCityEntity);
						}
					}
				}

				if (isResult) {
					// Caching here is what lets later taps on the city button skip this request.
					Utils.setCityListEntity(cityListEntity);
					mHandler.sendEmptyMessage(GET_CITY);
				} else {
					if (result != null) {
						// An "ERR" code gets a fixed network-failure text in place of the server's
						// description.
						if(result.getCode().equals("ERR")){
							result.setDescription("网络连接失败");
						}
						Message msg  = new Message();
						msg.obj = result.getDescription() != null
								? result.getDescription() : "加载失败！";
						msg.what = LOAD_CITY_FAILED;
						mHandler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				mHandler.obtainMessage(LOAD_CITY_FAILED, "加载失败！").sendToTarget();
			}
		}
		@Override
		public void launchProgress() {
			isOutTime3 = true;
			mHandler.sendEmptyMessage(LOAD_CITY_START);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(LOAD_CITY_END);
		}
	}

	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}
 
	 /**
     * 定位结束，保存当前经纬度
     */
    @Override
	public void onLocationStop() {
    	isLocation = false;
        ZuCheApp.getInstance().closeLocation();
        // Reads the last fix after location updates are closed, then stores the coordinates as
        // strings in the shared Utils.getLbs() object.
        mLocation = ZuCheApp.getInstance().getLocationInfo();
        Utils.getLbs().setLatitude(String.valueOf(mLocation.getLatitude()));
		Utils.getLbs().setLongitude(String.valueOf(mLocation.getLongitude()));
        
    }
    
	@Override
	public void onLocationStart() {
	}
	/**
	 * 界面请求数据返回标
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case 1099:
				if (resultCode == RESULT_OK) {
					// Replaces the current city whenever a result comes back; the label changes
					// only when the new name is non-empty and differs from the one shown.
					citydetail = (City) data.getExtras().getSerializable("city");
					Utils.println("citydetail===" + citydetail);
					if(citydetail != null && !citydetail.getName().equals("") && !citydetail.getName().equals(cityName.getText().toString()))
					{
						cityName.setText(citydetail.getName());
					}
				}
				break;
		}

	}
}
