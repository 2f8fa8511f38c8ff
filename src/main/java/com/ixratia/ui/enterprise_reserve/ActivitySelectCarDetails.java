/*
 * Shows the car models handed in through the launching bundle, lets the user filter them by brand
 * or by level in one shared grid, and reorders them by standard average price.
 * getSelectCarDetailsOrigin keeps the unfiltered list. Each filter rebuilds getSelectCarDetails
 * from a fresh clone of it, priceSorted regroups the result into six stock and level buckets and
 * marks the first car of each group, and createCarList binds the flattened list to MyAdapter.
 * Server replies arrive in XMLInterpret callbacks (this class and four inner classes), which parse
 * the JSON, update shared fields and post codes to mHandler, where the view work is done. Tapping
 * a row records selectCarDetails. An in-stock car then goes through login, the additional-services
 * query and the preference-activity query to ActivityEnterpriseOtherService; an out-of-stock car
 * goes to ActivityEnterpriseChangeStore.
 */
package com.ixratia.ui.enterprise_reserve;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.bean.AdditionalService;
import com.ixratia.bean.BookRule;
import com.ixratia.bean.Car;
import com.ixratia.bean.CarBrand;
import com.ixratia.bean.City;
import com.ixratia.bean.GetAddServiceEntity;
import com.ixratia.bean.GetAdditionalServices;
import com.ixratia.bean.GetBookRules;
import com.ixratia.bean.GetOtherFreeEntity;
import com.ixratia.bean.GetPreferenceActivityNew;
import com.ixratia.bean.GetSelectCarDetails;
import com.ixratia.bean.PreferentialActivity;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.Store;
import com.ixratia.bean.getBrandList;
import com.ixratia.bean.getModeLevelList;
import com.ixratia.common.Constants;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.ActivityLogin;
import com.ixratia.ui.BaseUI;
import com.ixratia.util.ImageLoader;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.Utils;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is itself the XMLInterpret for the brand query. The level, activity, services and
 * rule queries each use their own inner class, so every reply is parsed by the code written for
 * its result key, and all of them share the same progress and handler plumbing.
 */
public class ActivitySelectCarDetails extends BaseUI
implements XMLInterpret, View.OnClickListener, Cloneable
{
	/**
	 * Codes for mHandler. Each DONE/FAILED pair is posted only by its matching reply parser, and
	 * they share one switch with Constants.DIALOG_SHOW and Constants.DIALOG_DISMISS, so a new code
	 * must not reuse any of those values.
	 */
	private static final int GET_CARBRAND_DONE = 1;
	private static final int GET_CARBRAND_FAILED = 2;
	
	private static final int GET_BOOK_RULE_DONE = 3;
	private static final int GET_BOOK_RULE_FAILED = 4;
	
	private static final int GET_CARLEVEL_DONE = 5;
	private static final int GET_CARLEVEL_FAILED = 6;
	
	private static final int GET_ACTIVITY_DONE = 60;
	private static final int GET_ACTIVITY_FAILED = 61;
	
	private static final int LOAD_SERVICE_DONE = 58;
	private static final int LOAD_SERVICE_FAILED = 59;
	
	static final String TAG = "ActivitySelectCarDetails";
	
	/**
	 * The store, city, time and entity fields come from the launching bundle and are copied into
	 * the bundles built for the next screens. getAddServiceEntity and getOtherFreeEntity are
	 * replaced when the services and activity replies arrive, so the next screen gets the freshest
	 * ones.
	 */
	private Store backMyReserveStoreEntity;	//还车门店
	private Store getMyReserveStoreEntity;
	private GetAddServiceEntity getAddServiceEntity;//附加服务
	private City getCity;
	private City backCity;
	/**
	 * The list currently displayed. Filters and sorts replace this object rather than editing it,
	 * so holding an old reference to it shows stale data.
	 */
	private GetSelectCarDetails getSelectCarDetails;
	/**
	 * The unfiltered list from the bundle. Every filter starts again from a clone of it, and
	 * picking grid entry 0 restores its cars.
	 */
	private GetSelectCarDetails getSelectCarDetailsOrigin;
	/**
	 * The last filter result that had at least one car. createCarList falls back to it when a new
	 * filter matches nothing.
	 */
	private GetSelectCarDetails getSelectCarDetailsCache;
	private String getTime;
	private String backTime;
	private GetOtherFreeEntity getOtherFreeEntity;
	
	/**
	 * The car from the last row tap. getService, getPreferenceActivity, getBookRule and
	 * changeStore all read it, so it must be set before any of them runs.
	 */
	private Car selectCarDetails = null;
	private ArrayList<AdditionalService> mAdditionalServices = null;//附加服务
	private ArrayList<PreferentialActivity> mPreList;
	private List<CarBrand> carBrandList;

	
	/**
	 * One flag shared by every row's long-rent button, not one per row.
	 */
	private boolean longrent = false;
	/**
	 * Only QueryBookRules.launchProgress sets this true, and every interpret clears it first. If
	 * DIALOG_DISMISS is handled while it is still true, the handler adds a failure toast.
	 */
	private boolean isOutTime1 = false;
	/**
	 * false means ascending by standard average price and the up icon; true means descending and
	 * the down icon.
	 */
	private boolean priceSorted = false;
	private boolean _carBrand = false;		//记录是否需要展开按品牌筛选 （false：没有展开，true：展开）
	private boolean _carLevel = false;		//记录是否需要展开按车型筛选 （false：没有展开，true：展开）
	/**
	 * Read in MyAdapter.getView to show the activity banner. Opening either filter panel turns it
	 * off, and choosing grid entry 0 turns it back on.
	 */
	private boolean activity_on_off = true;	//记录是否需要打开点击活动窗口的开关，品牌和车型筛选时开关关掉
	/**
	 * Position highlighted in the grid by CarBrandAdapter. Choosing a real entry (above 0) in one
	 * filter resets the other filter's index to 0.
	 */
	private int carBrandNameIndex = 0;			//记录Adapter传回选中时对应选中的index
	private int carBrandNameIndexCache = 0;
	private int carLevelNameIndex = 0;			//记录Adapter传回选中时对应选中的index
	private int carLevelNameIndexCache = 0;
	private ListView listView;
	private MyAdapter myAdapter;
	private TextView rent;
	private TextView car_brand;
	private TextView car_level;
	private ImageView new_icon;
	private ImageView new_icon_item;
	private GridView car_brand_gridview;
	private ImageView sheng;
	private LoadingDialog mLoadingDialog;
	private CarBrandAdapter carBrandAdapter;
	private CarBrandAdapter carLevelAdapter;
	private ArrayList<BookRule> mBookRuleList;
	
	/**
	 * Working list of filter matches. When entry 0 is chosen it points at Origin's own list, which
	 * is why its cars are copied into mCarData and the list itself is not kept.
	 */
	private List<Car> carBrand;	//品牌筛选结果
	/**
	 * Flat list handed to the wrapper. priceSorted refills it in group order, so it ends up in
	 * display order.
	 */
	private List<Car> mCarData; //拼接出来的Adapter需要的车型数据
	
	/**
	 * The six buckets priceSorted fills. They are joined as activity in-stock, activity
	 * out-of-stock, recommended in-stock, recommended out-of-stock, regular in-stock, regular
	 * out-of-stock.
	 */
	private List<Car> tuijianyouche;	//推荐车型有车
	private List<Car> tuijianhuanmendian;//推荐车型没车
	private List<Car> youche;			//有车
	private List<Car> huanmendian;		//没车
	private List<Car> activityyouche;
	private List<Car> activityhuanmendian;

	/**
	 * Names of the rows flagged as first of a group; MyAdapter uses the header layout for any row
	 * whose name is in this list. listActivity holds the model levels of the same rows in the same
	 * order, and its first entry is the level of the top group.
	 */
	private List<String> listTag;		//每组第一个车型的名称
	private List<String> listActivity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initVariable and initContent read views, so the layout is set first. initContent also
		// registers listeners on rent, car_brand and car_level, which initVariable finds, so the
		// three init calls must stay in this order.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_myreserve_selectcardetails_layout);
		init();
		initVariable();
		initContent();
	}
	
	protected void initVariable() {
		getMyReserveStoreEntity = (Store) bundle
				.getSerializable("getMyReserveMallEntity");
		backMyReserveStoreEntity = (Store) bundle
				.getSerializable("backMyReserveMallEntity");
		getAddServiceEntity = (GetAddServiceEntity) bundle
				.getSerializable("getAddServiceEntity");
		getCity = (City) bundle.getSerializable("getCity");
		backCity = (City) bundle.getSerializable("backCity");
		getTime = bundle.getString("getTime");
		backTime = bundle.getString("backTime");
		getOtherFreeEntity = (GetOtherFreeEntity) bundle.getSerializable("getOtherFreeEntity");
		// Shown and hidden only through DIALOG_SHOW and DIALOG_DISMISS messages, so network
		// callbacks never touch it directly.
		mLoadingDialog = new LoadingDialog(this);
		mBookRuleList = new ArrayList<BookRule>();
		rent = (TextView) findViewById(R.id.rent);
		car_brand = (TextView) findViewById(R.id.car_brand);
		car_level = (TextView) findViewById(R.id.car_level);
		car_brand_gridview = (GridView) findViewById(R.id.car_brand_gridview);
	}
	
	protected void initContent() {
		getSelectCarDetailsOrigin = (GetSelectCarDetails) bundle
		.getSerializable("getSelectCarDetails");
		// Work on a clone so the bundle's object stays unchanged in getSelectCarDetailsOrigin for
		// later resets.
		getSelectCarDetails = getSelectCarDetailsOrigin.clone();
		rent.setOnClickListener(this);
		car_brand.setOnClickListener(this);
		car_level.setOnClickListener(this);
		
		listTag = new ArrayList<String>();
		listActivity = new ArrayList<String>();
		mCarData = new ArrayList<Car>();
		tuijianyouche = new ArrayList<Car>();
		tuijianhuanmendian = new ArrayList<Car>();
		youche = new ArrayList<Car>();
		huanmendian = new ArrayList<Car>();
		activityyouche = new ArrayList<Car>();
		activityhuanmendian = new ArrayList<Car>();
		// The first display keeps the order and first-mode flags the list arrived with;
		// priceSorted runs only after a sort or filter tap.
		createCarList();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rent://按价格升序降序排列
			// Flips the sort direction. priceSorted() then regroups the current list, filtered or
			// not, in the new direction and rebuilds the adapter.
			if (priceSorted == false) {
				priceSorted = true;
			} else if (priceSorted == true) {
				priceSorted = false;
			}
			priceSorted();
			if(priceSorted == false)
				rent.setBackgroundResource(R.drawable.szzc_carpricesorted_up);
			else
				rent.setBackgroundResource(R.drawable.szzc_carpricesorted_down);
			break;

		case R.id.car_brand:
			// Opening the brand panel closes the level panel and hides the activity banner until
			// entry 0 is chosen again.
			_carBrand = true;
			_carLevel = false;
			activity_on_off = false;
			// The brand names are kept in Utils, so only the first opening queries the server.
			// After that, the grid is built straight from the stored lists, and createBrand then
			// runs from the GET_CARBRAND_DONE message.
			if (Utils.carBrandName != null && Utils.carBrandName.size() > 0) {
				createBrand();
			}else {
				getBrand_List();
			}

			// Shows the brand title as open and the level title as closed.
			if (_carBrand == true) {
				car_brand.setBackgroundResource(R.drawable.szzc_carbrandtitle_down);
				car_level.setBackgroundResource(R.drawable.szzc_carleveltitle_up);
				break;
			}
			car_brand.setBackgroundResource(R.drawable.szzc_carbrandtitle_up);
			break;

		case R.id.car_level:
			// Mirrors the brand case. Level names come from Utils.carLevelName, or from
			// getModeLevel_List, whose reply posts GET_CARLEVEL_DONE.
			_carLevel = true;
			_carBrand = false;
			activity_on_off = false;
			if (Utils.carLevelName != null && Utils.carLevelName.size() > 0) {
				createLevel();
			}else {
				getModeLevel_List();
			}

			if (_carLevel == true) {
				car_level.setBackgroundResource(R.drawable.szzc_carleveltitle_down);
				car_brand.setBackgroundResource(R.drawable.szzc_carbrandtitle_up);
				break;
			}
			car_level.setBackgroundResource(R.drawable.szzc_carleveltitle_up);
			break;
		}
	}
	
	/**
	 * Created during field initialisation, so it uses the looper of the thread that built the
	 * activity. Reply parsers post here instead of touching views themselves.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_CARBRAND_DONE:
				createBrand();
				break;
			case GET_CARBRAND_FAILED:
				ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
				break;
			// Failure falls through to checkRule as well. getBookRule empties mBookRuleList first,
			// so a failed or non-ACK reply leaves it empty and checkRule goes on to getService.
			case GET_BOOK_RULE_DONE:
			case GET_BOOK_RULE_FAILED:
				checkRule();
				break;
			case GET_CARLEVEL_DONE:
				createLevel();
				break;
			case GET_CARLEVEL_FAILED:
				ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
				break;
			case Constants.DIALOG_SHOW://显示加载框
				if (!mLoadingDialog.isShowing())
					mLoadingDialog.show();
				break;
			case Constants.DIALOG_DISMISS://关闭加载框
				if (mLoadingDialog.isShowing())
					mLoadingDialog.dismiss();
				// The flag is still set only when the rule query's progress began and no interpret
				// has cleared it, so the loading dialog closes with a failure toast.
				if (isOutTime1) {
					ToastUtil.shortToast(getContext(), "加载失败！", null);
				}
				break;
			// Second step of the booking chain: the additional-services reply succeeded, so the
			// preference-activity query comes next.
			case LOAD_SERVICE_DONE:
				getPreferenceActivity();
				break;
			case LOAD_SERVICE_FAILED:
				ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
				break;
			case GET_ACTIVITY_DONE:
				// Last step of the chain. The inherited bundle and in fields are overwritten with
				// everything the next screen needs, including the car chosen by the tap and the
				// activity list just parsed into getOtherFreeEntity.
				bundle = new Bundle();
				in = new Intent(getContext(),
						ActivityEnterpriseOtherService.class);
				bundle.putSerializable("getMyReserveMallEntity",
						getMyReserveStoreEntity);
				bundle.putSerializable("getAddServiceEntity", getAddServiceEntity);
				bundle.putSerializable("getOtherFreeEntity", getOtherFreeEntity);
				bundle.putSerializable("backMyReserveMallEntity",
						backMyReserveStoreEntity);
				bundle.putSerializable("selectCarDetails",
						selectCarDetails);// 选定的车型信息
				bundle.putSerializable("getCity", getCity);// 取车城市
				bundle.putSerializable("backCity", backCity);// 还车城市
				bundle.putString("getTime", getTime);// 取车时间
				bundle.putString("backTime", backTime);// 还车时间
				
				in.putExtras(bundle);
				startActivity(in);
				break;
			case GET_ACTIVITY_FAILED:
				ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
				break;
			}
		};
	};
	
	/**
	 * 点击品牌车型调用查询接口
	 */
	private void getBrand_List(){
		// The request object is sent with no fields set; the reply is handled by this activity's
		// own interpret.
		getBrandList _getBrandList = new getBrandList();

		NetworkManager.getInstance(this).asyncPostRequest(
				"https://api.carrental.example/CARSDK/services/service1",
				XMLParser.getRequestXMLData(_getBrandList), this);
	}
	
	/**
	 * 解析品牌查询结果
	 */
	@Override
	public void interpret(String result) {
		// Clear first so that the DIALOG_DISMISS following this reply shows no timeout toast.
		isOutTime1 = false;
		try {
			String json = XMLParser.getResponseJSON(result,
					"DataDictResult");
			LogUtil.i(TAG, "json : " + json);
			ResponseResult mResult = null;
			boolean isResult = false;
			// A null or empty json posts nothing at all: mResult stays null, so neither branch
			// below sends a message.
			if (json != null && !"".equals(json)) {
				JSONObject jsonObject = new JSONObject(json);
				String stateValues = jsonObject.getJSONObject("stateValues").toString();
				LogUtil.i(TAG, "stateValues : " + stateValues);
				mResult = new Gson().fromJson(stateValues, ResponseResult.class);
				LogUtil.i(TAG, "code : " + mResult.getCode());
				// Only the code "ACK" counts as success; any other code falls to the failure
				// branch, with the server's description as the toast text.
				if (mResult != null && "ACK".equals(mResult.getCode())) {			
					// The Utils name and id lists are rebuilt only while the brand panel is
					// requested. Both are appended in the same loop pass, so position p in the
					// grid maps to Utils.carBrandId.get(p).
					carBrandList = new ArrayList<CarBrand>();
					if (_carBrand == true) {
						Utils.carBrandName = new ArrayList<String>();
						Utils.carBrandId = new ArrayList<String>();
					}				
					LogUtil.i(TAG, "isResult = true");
					isResult = true;
					// A missing list, sent as an empty string or the text "null", still counts as
					// success and leaves the name and id lists empty, so the grid opens with no
					// entries.
					if (!TextUtils.isEmpty(jsonObject.getString("dataDictList")) && !jsonObject.getString("dataDictList").equals("null")) {									
						JSONArray jsonArray = jsonObject.getJSONArray("dataDictList");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject item = jsonArray.optJSONObject(i);
							LogUtil.i(TAG, "item: " + item.toString());
							// carBrandList is new for this reply and gets one entry per index, so
							// carBrandList.get(i) is the brand just parsed.
							CarBrand carBrand = new Gson().fromJson(item.toString(),CarBrand.class);
							carBrandList.add(carBrand);
							if (_carBrand == true) {
								Utils.carBrandName.add(carBrandList.get(i).getDictName());
								Utils.carBrandId.add(carBrandList.get(i).getDictCode());
							}
						}
					}
					LogUtil.i(TAG, "carBrandList.size(): " + carBrandList.size());
				}
			}
			// Example: an ACK reply posts GET_CARBRAND_DONE; a reply with code other than ACK and
			// no description posts GET_CARBRAND_FAILED with the fixed failure text.
			if (isResult) {
				mHandler.sendEmptyMessage(GET_CARBRAND_DONE);
			} else if (mResult != null) {
				Message msg = new Message();
				msg.obj = mResult.getDescription() != null
						? mResult.getDescription() : "加载失败！";
				msg.what = GET_CARBRAND_FAILED;
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			// Any parse error, such as a missing stateValues object, becomes the fixed failure
			// toast.
			Message msg = new Message();
			msg.obj = "加载失败！";
			msg.what = GET_CARBRAND_FAILED;
			mHandler.sendMessage(msg);
			
		}
	}
	

	@Override
	public void launchProgress() {
		// NetworkManager calls these hooks; they only post messages, so the dialog is handled on
		// the handler's thread.
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
	}
	
	private void getModeLevel_List(){
		// Sent with no fields set; GetLevel parses the reply.
		getModeLevelList _getModeLevelList = new getModeLevelList();
		
		NetworkManager.getInstance(this).asyncPostRequest(
				"https://api.carrental.example/CARSDK/services/service1",
				XMLParser.getRequestXMLData(_getModeLevelList), new GetLevel());
	}
	
	/**
	 * Same parsing steps as the brand interpret. It fills Utils.carLevelName and Utils.carLevelId
	 * only while the level panel is requested, and it also replaces the shared carBrandList field.
	 */
	private class GetLevel implements XMLInterpret {

		@Override
		public void interpret(String result) {

			isOutTime1 = false;
			try {
				String json = XMLParser.getResponseJSON(result,
						"DataDictResult");
				LogUtil.i(TAG, "json : " + json);
				ResponseResult mResult = null;
				boolean isResult = false;
				if (json != null && !"".equals(json)) {
					JSONObject jsonObject = new JSONObject(json);
					String stateValues = jsonObject.getJSONObject("stateValues").toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);
					mResult = new Gson().fromJson(stateValues, ResponseResult.class);
					LogUtil.i(TAG, "code : " + mResult.getCode());
					// Success rebuilds the level lists in step, so grid position p maps to
					// Utils.carLevelId.get(p), as carLevelList expects.
					if (mResult != null && "ACK".equals(mResult.getCode())) {					
						carBrandList = new ArrayList<CarBrand>();
						if (_carLevel == true) {
							Utils.carLevelName = new ArrayList<String>();
							Utils.carLevelId = new ArrayList<String>();
						}						
						LogUtil.i(TAG, "isResult = true");
						isResult = true;
						if (!TextUtils.isEmpty(jsonObject.getString("dataDictList")) && !jsonObject.getString("dataDictList").equals("null")) {								
							JSONArray jsonArray = jsonObject.getJSONArray("dataDictList");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject item = jsonArray.optJSONObject(i);
								LogUtil.i(TAG, "item: " + item.toString());
								CarBrand carBrand = new Gson().fromJson(item.toString(),CarBrand.class);
								carBrandList.add(carBrand);
								if (_carLevel == true) {
									Utils.carLevelName.add(carBrandList.get(i).getDictName());
									Utils.carLevelId.add(carBrandList.get(i).getDictCode());
								}
							}
						}
					}
				}
				// As with brands, an empty or null json posts nothing, a non-ACK code posts
				// GET_CARLEVEL_FAILED, and exceptions post the fixed failure text.
				if (isResult) {
					mHandler.sendEmptyMessage(GET_CARLEVEL_DONE);
				} else if (mResult != null) {
					Message msg = new Message();
					msg.obj = mResult.getDescription() != null
							? mResult.getDescription() : "加载失败！";
					msg.what = GET_CARLEVEL_FAILED;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				Message msg = new Message();
				msg.obj = "加载失败！";
				msg.what = GET_CARLEVEL_FAILED;
				mHandler.sendMessage(msg);
				
			}
		}

		@Override
		public void launchProgress() {
			mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
		}	
	}
	
	private void createBrand(){	
		// A new adapter is built only while the brand panel is flagged open; otherwise the
		// previous carBrandAdapter is set again. The current carBrandNameIndex becomes the
		// highlighted cell.
		if (_carBrand == true) {
			carBrandAdapter = new CarBrandAdapter(getContext(),Utils.carBrandName,carBrandNameIndex);
		}
		car_brand_gridview.setAdapter(carBrandAdapter);
		car_brand_gridview.setVisibility(View.VISIBLE);
		
		if (_carBrand == true) {
			// Five columns for brands and three for levels; the grid, its background and its click
			// listener are shared, so each create call replaces the other's settings.
			car_brand_gridview.setNumColumns(5);
		}
		car_brand_gridview.setBackgroundResource(R.drawable.szzc_carbrand);
		car_brand_gridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapter,View view, int position, long id) {	
						// Filtering restarts from a fresh clone of Origin, so filters never stack:
						// a brand choice after a level choice filters the full list, not the level
						// result.
						getSelectCarDetails =  getSelectCarDetailsOrigin.clone();
						// Must run before the flags below are cleared, because carBrandList reads
						// _carBrand to decide which id list to match. With both flags false it
						// would match nothing and show the empty-result fallback.
						carBrandList(position);
			        	carBrandNameIndex = position;
			        	// Choosing a real brand clears the level highlight so only one filter
			        	// appears active; choosing entry 0 leaves the level index as it was.
			        	if (carBrandNameIndex > 0) {
			        		carLevelNameIndex = 0;
						}
			        	_carBrand = false;
			        	_carLevel = false;
						car_brand_gridview.setVisibility(View.GONE);
						car_brand.setBackgroundResource(R.drawable.szzc_carbrandtitle_up);
						car_level.setBackgroundResource(R.drawable.szzc_carleveltitle_up);
					}
				 });
	}
	
	private void createLevel(){	
		if (_carLevel == true) {		
			// Same as createBrand, but with the level names, carLevelNameIndex and three columns.
			carLevelAdapter = new CarBrandAdapter(getContext(),Utils.carLevelName,carLevelNameIndex);
		}
		car_brand_gridview.setAdapter(carLevelAdapter);
		car_brand_gridview.setVisibility(View.VISIBLE);
		
		if (_carLevel == true) {
			car_brand_gridview.setNumColumns(3);
		}
		car_brand_gridview.setBackgroundResource(R.drawable.szzc_carbrand);
		
		car_brand_gridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapter,View view, int position, long id) {	
						// Clone and filter before the flags are cleared, since carLevelList reads
						// _carLevel to match on model level.
						getSelectCarDetails =  getSelectCarDetailsOrigin.clone();
						carLevelList(position);
			        	carLevelNameIndex = position;	
			        	// A real level choice resets the brand highlight to entry 0.
			        	if (carLevelNameIndex > 0) {
			        		carBrandNameIndex = 0;
						}
						_carBrand = false;
						_carLevel = false;
						car_brand_gridview.setVisibility(View.GONE);
						car_brand.setBackgroundResource(R.drawable.szzc_carbrandtitle_up);
						car_level.setBackgroundResource(R.drawable.szzc_carleveltitle_up);
					}
				 });
	}
	
	/**
	 * Text-only grid adapter for the brand and level names. Only the cell at index is drawn in the
	 * highlight colour. The adapter is rebuilt each time a panel opens, so the highlight follows
	 * the last choice.
	 */
	public class CarBrandAdapter extends BaseAdapter{  
	    private Context mContext;  
	    private List<String> mData;  
	    private boolean mIsShowState;  
	    private String carType;
	    private int index;
	    private String status;
	    ViewHolder holder = null;
	      
	    public CarBrandAdapter(Context context, List<String> data) {  
	        mContext = context;  
	        mData = data;  
	        mIsShowState = true;  
	    }

		public CarBrandAdapter(Context context, List<String> carBrandName,
				int index) {
			mContext = context;
	        mData = carBrandName;  
	        mIsShowState = true; 
	        this.index = index;
		}  
	  
	    public void setIsShowState(boolean isShowState) {  
	        mIsShowState = isShowState;  
	    }  
	  
	    @Override  
	    public int getCount() {  
	        return mData.size();  
	    } 
	  
	    @Override  
	    public Object getItem(int position) {  
	        return mData.get(position);  
	    }  
	  
	    @Override  
	    public long getItemId(int position) {  
	        return 0;  
	    }
	  
	    @Override  
	    public View getView(final int position, View convertView, ViewGroup parent) {  
	    	// Views are recycled through ViewHolder, so both colour branches below must set a
	    	// colour on every bind, or a reused cell would keep its old highlight.
	    	if (convertView == null) { 
	    		convertView = View.inflate(mContext,R.layout.item_carbrand_list, null);  
	    		holder = new ViewHolder();
		    	holder.carbrand_position = (TextView) convertView.findViewById(R.id.carbrand_position);
		    	convertView.setTag(holder);
	    	}
			else {holder = (ViewHolder) convertView.getTag();} 
		    	if (position == index) {
		    		holder.carbrand_position.setTextColor(getResources().getColor(R.color.yello));}
				else {
					holder.carbrand_position.setTextColor(getResources().getColor(R.color.black));}
					holder.carbrand_position.setText(mData.get(position));
	    	return convertView;
	    }  
	  
	    class ViewHolder{          
	    	TextView carbrand_position;
	  
	    }
	}
	
    /**
     * Applies grid choice p to getSelectCarDetails. p 0 restores Origin's full list and re-enables
     * the activity banner. Any other p keeps the cars whose id matches the id list at p; for
     * example, with _carBrand set and p 3, only cars whose getBrandId equals
     * Utils.carBrandId.get(3) stay. Which id list is used depends on the flags, which the caller
     * clears only afterwards.
     */
    private void carBrandList(int p) 
    {
    	carBrand = new ArrayList<Car>();
    	mCarData = new ArrayList<Car>();

    	if (_carLevel == true) {
    		if (p != 0) {
    			for (int i=0; i<getSelectCarDetails.getSelectCarDetails().size(); i++) {
        			if (getSelectCarDetails.getSelectCarDetails().get(i).getModeLevel().equals(Utils.carLevelId.get(p))) {
        				carBrand.add(getSelectCarDetails.getSelectCarDetails().get(i));
        			}
        		}
			}else {
				activity_on_off = true;
				carBrand = getSelectCarDetailsOrigin.getSelectCarDetails() ;
			}
		}
    	if (_carBrand == true) {
    		if (p != 0) {
    			for (int i=0; i<getSelectCarDetails.getSelectCarDetails().size(); i++) {
        			if (getSelectCarDetails.getSelectCarDetails().get(i).getBrandId().equals(Utils.carBrandId.get(p))) {
        				carBrand.add(getSelectCarDetails.getSelectCarDetails().get(i));
        			}
        		}
			}else {
				activity_on_off = true;
				carBrand = getSelectCarDetailsOrigin.getSelectCarDetails() ;
			}
		}	
    	// Copying into a new mCarData means the rebuilt wrapper never holds Origin's list object,
    	// even when entry 0 was chosen.
    	for (int i=0; i<carBrand.size(); i++) {
			mCarData.add(carBrand.get(i));
		}	
    	
    	// The wrapper is rebuilt around the filtered list; these four header values are carried
    	// over so that the long-rent text and the activity banner still have them.
    	String orderTypeDes = getSelectCarDetails.getOrderTypeDes();
    	String getHasActivity = getSelectCarDetails.getHasActivity();
    	String getSpecialCarDesc = getSelectCarDetails.getSpecialCarDesc();
    	String getSpecialCarDescSecond = getSelectCarDetails.getSpecialCarDescSecond();
    	getSelectCarDetails = null;
		getSelectCarDetails = new GetSelectCarDetails();
		getSelectCarDetails.setSelectCarDetails(mCarData);
		getSelectCarDetails.setOrderTypeDes(orderTypeDes);
		getSelectCarDetails.setHasActivity(getHasActivity);
		getSelectCarDetails.setSpecialCarDesc(getSpecialCarDesc);
		getSelectCarDetails.setSpecialCarDescSecond(getSpecialCarDescSecond);
		carBrandNameIndex = p;
		// Only non-empty results become the fallback, so a filter with no matches brings back the
		// last filter that had cars.
		if (getSelectCarDetails.getSelectCarDetails().size() > 0) {
			getSelectCarDetailsCache = null;
			getSelectCarDetailsCache = getSelectCarDetails;
		}
		// Regroups the filtered list in the current sort direction and rebuilds the list adapter;
		// an empty result is handled there.
		priceSorted();
	}
    
    /**
     * Same steps as carBrandList, but it records p in carLevelNameIndex. Called from the level
     * grid, where _carLevel is set, so p above 0 keeps cars whose getModeLevel equals
     * Utils.carLevelId.get(p).
     */
    private void carLevelList(int p) 
    {
    	carBrand = new ArrayList<Car>();
    	mCarData = new ArrayList<Car>();

    	if (_carLevel == true) {
    		if (p != 0) {
    			for (int i=0; i<getSelectCarDetails.getSelectCarDetails().size(); i++) {
        			if (getSelectCarDetails.getSelectCarDetails().get(i).getModeLevel().equals(Utils.carLevelId.get(p))) {
        				carBrand.add(getSelectCarDetails.getSelectCarDetails().get(i));
        			}
        		}
			}else {
				activity_on_off = true;
				carBrand = getSelectCarDetailsOrigin.getSelectCarDetails() ;
			}
		}
    	if (_carBrand == true) {
    		if (p != 0) {
    			for (int i=0; i<getSelectCarDetails.getSelectCarDetails().size(); i++) {
        			if (getSelectCarDetails.getSelectCarDetails().get(i).getBrandId().equals(Utils.carBrandId.get(p))) {
        				carBrand.add(getSelectCarDetails.getSelectCarDetails().get(i));
        			}
        		}
			}else {
				activity_on_off = true;
				carBrand = getSelectCarDetailsOrigin.getSelectCarDetails() ;
			}
		}
    	for (int i=0; i<carBrand.size(); i++) {
			mCarData.add(carBrand.get(i));
		}
    	
    	String orderTypeDes = getSelectCarDetails.getOrderTypeDes();
    	String getHasActivity = getSelectCarDetails.getHasActivity();
    	String getSpecialCarDesc = getSelectCarDetails.getSpecialCarDesc();
    	String getSpecialCarDescSecond = getSelectCarDetails.getSpecialCarDescSecond();
    	getSelectCarDetails = null;
		getSelectCarDetails = new GetSelectCarDetails();
		getSelectCarDetails.setSelectCarDetails(mCarData);
		getSelectCarDetails.setOrderTypeDes(orderTypeDes);
		getSelectCarDetails.setHasActivity(getHasActivity);
		getSelectCarDetails.setSpecialCarDesc(getSpecialCarDesc);
		getSelectCarDetails.setSpecialCarDescSecond(getSpecialCarDescSecond);
		carLevelNameIndex = p;		
		if (getSelectCarDetails.getSelectCarDetails().size() > 0) {
			getSelectCarDetailsCache = null;
			getSelectCarDetailsCache = getSelectCarDetails;
		}
		priceSorted();
	}
    
	private void priceSorted(){  
		// The bucket and tag lists are only ever appended to, by the overload below and by
		// getData, so they are emptied first; without this, every sort would show each car twice.
		mCarData = new ArrayList<Car>();
		tuijianyouche = new ArrayList<Car>();
		tuijianhuanmendian = new ArrayList<Car>();
		youche = new ArrayList<Car>();
		huanmendian = new ArrayList<Car>();
		activityyouche = new ArrayList<Car>();
		activityhuanmendian = new ArrayList<Car>();
		listTag = new ArrayList<String>();
		listActivity = new ArrayList<String>();
		priceSorted(priceSorted);
		createCarList();
	}
  
    
    /**
     * Splits getSelectCarDetails into buckets by model level ("10", "1111" or any other) and by
     * stock count ("1" or anything else), sorts each bucket by standard average price, sets the
     * first-mode flags that decide where group headers appear, and rebuilds the wrapper in display
     * order.
     */
    private void priceSorted(final boolean price){  
    	
        if (getSelectCarDetails != null) {
        	for (int i = 0; i < getSelectCarDetails.getSelectCarDetails().size(); i++) {			
    			if (getSelectCarDetails.getSelectCarDetails().get(i).getModeLevel().equals("10")) {//推荐车型
    				if (getSelectCarDetails.getSelectCarDetails().get(i).getStockCount().equals("1")) {//推荐有车车型
    					tuijianyouche.add(getSelectCarDetails.getSelectCarDetails().get(i));	
					}else {//推荐车型没车
						tuijianhuanmendian.add(getSelectCarDetails.getSelectCarDetails().get(i));
					}
				}else if (getSelectCarDetails.getSelectCarDetails().get(i).getModeLevel().equals("1111")) {//活动车型
					if(getSelectCarDetails.getSelectCarDetails().get(i).getStockCount().equals("1")){//活动有车车型
						activityyouche.add(getSelectCarDetails.getSelectCarDetails().get(i));
					}
					else{//活动没车车型
						activityhuanmendian.add(getSelectCarDetails.getSelectCarDetails().get(i));
					}
				}else {							 //常用车型
					if(getSelectCarDetails.getSelectCarDetails().get(i).getStockCount().equals("1")){//常用车型有车
						youche.add(getSelectCarDetails.getSelectCarDetails().get(i));
					}
					else{
						huanmendian.add(getSelectCarDetails.getSelectCarDetails().get(i));
					}
				}
    		}
		}
		
        if (activityyouche.size() > 0) {
		  // true sorts high to low. For example, prices 300, 200 and 250 become 200, 250, 300 when
		  // price is false, and 300, 250, 200 when it is true.
		  Collections.sort(activityyouche, new Comparator<Car>() {//车辆按价格排序
		 
		   @Override
		   public int compare(Car mode1, Car mode2) {
		    Integer id1 = mode1.getPrice().getStandAvePrice();
		    Integer id2 = mode2.getPrice().getStandAvePrice();
		    return price ? id2.compareTo(id1) : id1.compareTo(id2);
		   }
		  });
		  // The cheapest car (or the dearest, when descending) in stock in this group is flagged
		  // as first, which makes it the group's header row; every other in-stock car in the group
		  // is flagged "0".
		  activityyouche.get(0).setIsFirstMode("1");
		  for (int i = 1; i < activityyouche.size(); i++) {
   		  	activityyouche.get(i).setIsFirstMode("0");
		  }	 
		}
		
        if (activityhuanmendian.size() > 0) {
		  Collections.sort(activityhuanmendian, new Comparator<Car>() {//车辆按价格排序
		 
		   @Override
		   public int compare(Car mode1, Car mode2) {
		    Integer id1 = mode1.getPrice().getStandAvePrice();
		    Integer id2 = mode2.getPrice().getStandAvePrice();
		    return price ? id2.compareTo(id1) : id1.compareTo(id2);
		   }
		  });
		  // The out-of-stock activity cars get the header flag only when no activity car is in
		  // stock, so the group has exactly one header at its first row.
		  if (activityyouche.size()==0) {
			activityhuanmendian.get(0).setIsFirstMode("1");
			for (int i = 1; i < activityhuanmendian.size(); i++) {
				activityhuanmendian.get(i).setIsFirstMode("0");
			}	
		}
		}	
		
		if (tuijianyouche.size() > 0) {
		  Collections.sort(tuijianyouche, new Comparator<Car>() {//车辆按价格排序
		 
		   @Override
		   public int compare(Car mode1, Car mode2) {
		    Integer id1 = mode1.getPrice().getStandAvePrice();
		    Integer id2 = mode2.getPrice().getStandAvePrice();
		    return price ? id2.compareTo(id1) : id1.compareTo(id2);
		   }
		  });
		  tuijianyouche.get(0).setIsFirstMode("1");
		  for (int i = 1; i < tuijianyouche.size(); i++) {
   		  	tuijianyouche.get(i).setIsFirstMode("0");
		  }	 
		}
		
		// Like the activity buckets, the recommended and regular out-of-stock buckets get the
		// first-car mark only when no car of their group is in stock.
		if (tuijianhuanmendian.size() > 0) {
		   Collections.sort(tuijianhuanmendian, new Comparator<Car>() {//车辆按价格排序
		
		   @Override
		   public int compare(Car mode1, Car mode2) {
		    Integer id1 = mode1.getPrice().getStandAvePrice();
		    Integer id2 = mode2.getPrice().getStandAvePrice();
		    return price ? id2.compareTo(id1) : id1.compareTo(id2);
		   }
		  });
		}
		
		if (tuijianyouche.size() == 0 && tuijianhuanmendian.size() > 0) {
			tuijianhuanmendian.get(0).setIsFirstMode("1");
			for (int i = 1; i < tuijianhuanmendian.size(); i++) {
				tuijianhuanmendian.get(i).setIsFirstMode("0");
			}
		}
		// Regular models follow the same rule: the first in-stock car leads the group, and the
		// out-of-stock bucket gets the header below only when the in-stock bucket is empty.
		if (youche.size() > 0) {
		  Collections.sort(youche, new Comparator<Car>() {//车辆按价格排序
		 
		   @Override
		   public int compare(Car mode1, Car mode2) {
		    Integer id1 = mode1.getPrice().getStandAvePrice();
		    Integer id2 = mode2.getPrice().getStandAvePrice();
		    return price ? id2.compareTo(id1) : id1.compareTo(id2);
		   }
		  });
		  youche.get(0).setIsFirstMode("1");
		  for (int i = 1; i < youche.size(); i++) {
   		  	youche.get(i).setIsFirstMode("0");
		  }	 
		}
		
		if (huanmendian.size() > 0) {
		  Collections.sort(huanmendian, new Comparator<Car>() {//车辆按价格排序
		 
		   @Override
		   public int compare(Car mode1, Car mode2) {
		    Integer id1 = mode1.getPrice().getStandAvePrice();
		    Integer id2 = mode2.getPrice().getStandAvePrice();
		    return price ? id2.compareTo(id1) : id1.compareTo(id2);
		   }
		  });
		} 
		
		if (youche.size() == 0 && huanmendian.size() > 0) {
			huanmendian.get(0).setIsFirstMode("1");
			for (int i = 1; i < huanmendian.size(); i++) {
				huanmendian.get(i).setIsFirstMode("0");
			}
		}
		// Joining order sets the on-screen order: activity cars, then recommended, then regular,
		// each with in-stock cars before out-of-stock ones. Each group's header flag therefore
		// lands on its top row.
		for (int i=0; i<activityyouche.size(); i++) {
			mCarData.add(activityyouche.get(i));
		}
		
		for (int i=0; i<activityhuanmendian.size(); i++) {
			mCarData.add(activityhuanmendian.get(i));
		}
		
		for (int i=0; i<tuijianyouche.size(); i++) {
			mCarData.add(tuijianyouche.get(i));
		}

		for (int i=0; i<tuijianhuanmendian.size(); i++) {
			mCarData.add(tuijianhuanmendian.get(i));
		}
		
		for (int i=0; i<youche.size(); i++) {
			mCarData.add(youche.get(i));
		}
		
		for (int i=0; i<huanmendian.size(); i++) {
			mCarData.add(huanmendian.get(i));
		}
		
    	// Header values come from the current wrapper so that a filtered list keeps them; the
    	// wrapper is then replaced with one holding the sorted list.
    	String orderTypeDes = "";
    	if (getSelectCarDetails != null) {
    		orderTypeDes = getSelectCarDetails.getOrderTypeDes();
		}
    	
    	String getHasActivity = getSelectCarDetails.getHasActivity();
    	String getSpecialCarDesc = getSelectCarDetails.getSpecialCarDesc();
    	String getSpecialCarDescSecond = getSelectCarDetails.getSpecialCarDescSecond();
    		
		getSelectCarDetails = null;
		getSelectCarDetails = new GetSelectCarDetails();
		getSelectCarDetails.setSelectCarDetails(mCarData);
		getSelectCarDetails.setOrderTypeDes(orderTypeDes);
		getSelectCarDetails.setHasActivity(getHasActivity);
		getSelectCarDetails.setSpecialCarDesc(getSpecialCarDesc);
		getSelectCarDetails.setSpecialCarDescSecond(getSpecialCarDescSecond);
	}  
    	
	private void createCarList() {
		// Reached when a filter or sort leaves no cars. After the toast (duration 1 is
		// Toast.LENGTH_LONG), the last non-empty filter result is shown, or Origin if there has
		// been none.
		if (getSelectCarDetails != null && getSelectCarDetails.getSelectCarDetails() != null && getSelectCarDetails.getSelectCarDetails().size() <= 0) {
			Toast.makeText(getContext(), "很抱歉，暂无您要筛选的车型，请选择其它车型.", 1).show();
			if (getSelectCarDetailsCache != null) {
				getSelectCarDetails = null;
				getSelectCarDetails = getSelectCarDetailsCache;
			}else{
				getSelectCarDetails = getSelectCarDetailsOrigin;
			}
			// The buckets, tag lists and mCarData are still empty from the reset in priceSorted(),
			// because the empty list added nothing to them, so the boolean overload can be called
			// directly without duplicating cars.
			priceSorted(priceSorted);
			listView = (ListView) findViewById(R.id.list);
			myAdapter = new MyAdapter(getContext(), android.R.layout.simple_gallery_item, getData());
			listView.setAdapter(myAdapter);
		}else {
			listView = (ListView) findViewById(R.id.list);
			// A new MyAdapter each time; getData also refills listTag and listActivity, which
			// getView reads.
			myAdapter = new MyAdapter(getContext(), android.R.layout.simple_gallery_item, getData());
			listView.setAdapter(myAdapter);
		}
    }

	@Override
	protected Context getContext() {
		return this;
	}

	protected Activity getActivity() {
		return this;
	}

	/**
	 * Rows are model names from getData, in the same order as getSelectCarDetails' list, so
	 * position indexes both. A row whose name is in listTag is drawn with the group header layout,
	 * and any other row uses the plain item layout.
	 */
	class MyAdapter extends BaseAdapter {
					
		List<String> data = new ArrayList<String>();

		public MyAdapter(Context context, int textViewResourceId, List<String> objects) {		
			data = objects;
		}

		/**
		 * Reports that not every row is enabled, while isEnabled accepts each position.
		 */
		public boolean areAllItemsEnabled() {
			return false;
		}

		public boolean isEnabled(int position) {
			return true;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup arg2) {
			View v;

			// convertView is ignored and a new view and holder are made for every row, so each
			// listener below captures this row's own position and views.
			final ViewHolder viewHolder = new ViewHolder();
			if (listTag.contains(getItem(position))) {			
				v = LayoutInflater.from(getContext()).inflate(
						R.layout.szzc_v1_selectcar_list_item_tag_adapter, null);
				viewHolder.daylayout = (LinearLayout) v.findViewById(R.id.tag_layout);
				v.setTag(viewHolder);			
				// Header geometry: the header fills its parent; the car image is 110 by 90 dp, and
				// the image column is 107 dp wide for activity headers and 120 dp for the others.
				LinearLayout.LayoutParams tagparams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				LinearLayout.LayoutParams carImageButton_params = new LinearLayout.LayoutParams(
						Utils.dip2px(getContext(),
								110),
						Utils.dip2px(getContext(),
								90));				
				LinearLayout.LayoutParams activity_params = new LinearLayout.LayoutParams(
						Utils.dip2px(getContext(),
								107),
						LinearLayout.LayoutParams.WRAP_CONTENT);		
				LinearLayout.LayoutParams image_params = new LinearLayout.LayoutParams(
						Utils.dip2px(getContext(),
								120),
						LinearLayout.LayoutParams.WRAP_CONTENT);			
				TextView leveltext = (TextView) v.findViewById(R.id.group_list_itemtag_text);
				String getLevelName;
				// The level caption is shown only on headers of level "10"; other headers get an
				// empty caption.
				if (getSelectCarDetails.getSelectCarDetails().get(position).getModeLevel().equals("10")) {
					getLevelName = getSelectCarDetails.getSelectCarDetails().get(position).getLevelName();
				}else {
					getLevelName = "";
					}
				leveltext.setText(getLevelName);
				sheng = (ImageView)v.findViewById(R.id.shengIcon);	
				new_icon = (ImageView)v.findViewById(R.id.new_icon);
				ImageView imageButton = (ImageView) v.findViewById(R.id.car_image);
				ImageLoader.download(getSelectCarDetails.getSelectCarDetails().get(position).getModePicture(), imageButton);
				LinearLayout image_layout = (LinearLayout) v.findViewById(R.id.image_width);
				ImageView iconz = (ImageView) v.findViewById(R.id.z);	
				/* activity layout reset */
				TextView activity_text = (TextView) v.findViewById(R.id.specialCarDesc);
				TextView activitysecond_text = (TextView) v.findViewById(R.id.specialCarDescSecond);
				LinearLayout activity_car = (LinearLayout) v.findViewById(R.id.activity_car);	
				// The activity banner needs Origin's hasActivity to be "1", its special
				// description not "0", and no open filter. It then appears only on the header of
				// the top group, whose level is listActivity.get(0). For example, if the first
				// group is level "1111", only that group's header shows the banner text.
				if (getSelectCarDetailsOrigin.getHasActivity().equals("1") && !getSelectCarDetailsOrigin.getSpecialCarDesc().equals("0") && activity_on_off) {
					if (getSelectCarDetails.getSelectCarDetails().get(position).getIsFirstMode().equals("1") && getSelectCarDetails.getSelectCarDetails().get(position).getModeLevel().equals(listActivity.get(0))) {
						activity_car.setVisibility(View.VISIBLE);
						activity_text.setText(getSelectCarDetailsOrigin.getSpecialCarDesc());
						activitysecond_text.setText(getSelectCarDetailsOrigin.getSpecialCarDescSecond());
					}
					else {
						activity_car.setVisibility(View.GONE);
					}
				}else {
					activity_car.setVisibility(View.GONE);
				}
				/* activity layout end */
				viewHolder.longrentlayout = (LinearLayout) v.findViewById(R.id.longrent_layout);
				// Header styling applies only when levelValid is "0" on a first-mode row. The
				// three branches set different top margins, image offsets, backgrounds and icons
				// for level "10", level "1111" (whose background also depends on stock) and all
				// other levels.
				if(getSelectCarDetails.getSelectCarDetails().get(position).getLevelValid().equals("0") && getSelectCarDetails.getSelectCarDetails().get(position).getIsFirstMode().equals("1")){			
					if(getSelectCarDetails.getSelectCarDetails().get(position).getModeLevel().equals("10")){//推荐车型
						tagparams.topMargin = Utils.dip2px(getContext(), 10);			
						viewHolder.daylayout.setLayoutParams(tagparams);
						viewHolder.daylayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.szzc_v1_myreserve_carselect_tagred));
						carImageButton_params.leftMargin = Utils.dip2px(getContext(), 7);
						imageButton.setLayoutParams(carImageButton_params);					
						image_layout.setLayoutParams(image_params);	
						new_icon.setVisibility(View.VISIBLE);						
						iconz.setVisibility(View.GONE);			
					}else if(getSelectCarDetails.getSelectCarDetails().get(position).getModeLevel().equals("1111")){//活动车型
						tagparams.topMargin = Utils.dip2px(getContext(), 5);					
						viewHolder.daylayout.setLayoutParams(tagparams);
						if (getSelectCarDetails.getSelectCarDetails().get(position).getStockCount().equals("1")) {
							viewHolder.daylayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.szzc_v1_myreserve_carselect_activity));
						}else {
							viewHolder.daylayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.szzc_v1_myreserve_carselect_activity_huanmendian));
						}
						carImageButton_params.leftMargin = Utils.dip2px(getContext(), -4);
						imageButton.setLayoutParams(carImageButton_params);				
						image_layout.setLayoutParams(activity_params);
						new_icon.setVisibility(View.GONE);						
						iconz.setVisibility(View.INVISIBLE);	
					}else {//其他车型
						tagparams.topMargin = Utils.dip2px(getContext(), 10);			
						viewHolder.daylayout.setLayoutParams(tagparams);
						viewHolder.daylayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.szzc_v1_myreserve_carselect_tagbg0));
						carImageButton_params.leftMargin = Utils.dip2px(getContext(), 7);
						imageButton.setLayoutParams(carImageButton_params);			
						image_layout.setLayoutParams(image_params);
						new_icon.setVisibility(View.GONE);						
						iconz.setVisibility(View.GONE);
					}
					sheng.setVisibility(View.GONE);
				}
			} 
			else {
				v = LayoutInflater.from(getContext()).inflate(
						R.xml.szzc_v1_selectcar_list_item_adapter, null);
				new_icon_item = (ImageView)v.findViewById(R.id.new_icon_item);
				viewHolder.daylayout = (LinearLayout) v.findViewById(R.id.itom_layout);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				viewHolder.daylayout.setLayoutParams(params);
				viewHolder.longrentlayout = (LinearLayout) v.findViewById(R.id.longrent_layout);
				
				ImageView iconz = (ImageView) v.findViewById(R.id.z);	
				ImageView imageButton = (ImageView) v.findViewById(R.id.car_image);
				ImageLoader.download(getSelectCarDetails.getSelectCarDetails().get(position).getModePicture(), imageButton);
				if (getSelectCarDetails.getSelectCarDetails().get(position).getLevelName().equals("推荐车型")) {
					new_icon_item.setVisibility(View.VISIBLE);
					new_icon_item.setPadding(0, 20, 0, 0);
				}else {new_icon_item.setVisibility(View.GONE);new_icon_item.setPadding(0, 0, 0, 0);}
				
				// Three backgrounds: in stock and not level "1111", in stock and level "1111", and
				// out of stock at any level.
				if (getSelectCarDetails.getSelectCarDetails().get(position).getStockCount().equals("1") && !getSelectCarDetails.getSelectCarDetails().get(position).getModeLevel().equals("1111")) {
					viewHolder.daylayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.szzc_v1_myreserve_carselect_itombg));
				}else if(getSelectCarDetails.getSelectCarDetails().get(position).getStockCount().equals("1") && getSelectCarDetails.getSelectCarDetails().get(position).getModeLevel().equals("1111")){
					viewHolder.daylayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.szzc_v1_myreserve_carselect_activity_itom));
				}else {
					viewHolder.daylayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.szzc_v1_myreserve_carselect_itombg_up_huanmendian));
				}
				// The marker appears on a first-mode row only when the row above has levelValid
				// other than "0".
				if(getSelectCarDetails.getSelectCarDetails().get(position).getIsFirstMode().equals("1") && !getSelectCarDetails.getSelectCarDetails().get(position - 1).getLevelValid().equals("0")){
					iconz.setVisibility(View.VISIBLE);
				}else {
					iconz.setVisibility(View.INVISIBLE);
				}
				
			}

			TextView car_name = (TextView) v.findViewById(R.id.car_name);
			car_name.setSingleLine(true);
			car_name.setText((CharSequence) getItem(position));

			viewHolder.longrentText = (TextView) v
					.findViewById(R.id.longrent_button);
			viewHolder.longrent_button_on = (ImageButton) v
					.findViewById(R.id.longrent_button_on);

			// Long rent is offered only when isLongRent is "1". The button text joins the
			// wrapper's order type description, the long-rent average price and a per-day unit,
			// and the panel behind it shows the discount, the average and the total.
			if (getSelectCarDetails.getSelectCarDetails().get(position)
					.getIsLongRent().equals("1")) {
				viewHolder.longrentText.setVisibility(View.VISIBLE);
				String longrent_Text = getSelectCarDetails.getOrderTypeDes()
						+ getSelectCarDetails.getSelectCarDetails()
								.get(position).getPrice().getLongRentAvePrice()
						+ "元/天";
				viewHolder.longrentText.setText(longrent_Text);
				TextView longrent_Text_ = (TextView) v.findViewById(R.id.longrent_button_text);
				longrent_Text_.setText(getSelectCarDetails.getOrderTypeDes());			
				TextView longrentdiscount = (TextView) v.findViewById(R.id.longrentdiscount);
				String longrentdiscount_Text = "本车享受"
						+ getSelectCarDetails.getSelectCarDetails()
								.get(position).getPrice()
								.getLongRentDiscount() + "折优惠！";
				longrentdiscount.setText(longrentdiscount_Text);
				TextView aveprice = (TextView) v.findViewById(R.id.aveprice);
				Utils.formatFont(aveprice, true);
				aveprice.setText(getSelectCarDetails.getSelectCarDetails()
						.get(position).getPrice().getLongRentAvePrice() + "");
				TextView totalprice = (TextView) v.findViewById(R.id.totalprice);
				Utils.formatFont(totalprice, true);
				totalprice.setText(getSelectCarDetails.getSelectCarDetails()
						.get(position).getPrice().getLongRentTotalPrice() + "");
			} else {
				viewHolder.longrentText.setVisibility(View.INVISIBLE);
			}
			TextView insurance = (TextView) v.findViewById(R.id.Insurance);
			// Every row shows its insurance, its deposit text and its standard average price,
			// whatever its type.
			insurance.setText("基本险"
					+ getSelectCarDetails.getSelectCarDetails()
							.get(position).getInsurance() + "元/天");
			TextView prepayment = (TextView) v
					.findViewById(R.id.shouquan);
			prepayment.setText("预授权"
					+ getSelectCarDetails.getSelectCarDetails()
							.get(position).getForegift() + "元起");
			TextView prepayment_money = (TextView) v
					.findViewById(R.id.shouquan_money);
			prepayment_money.setText(getSelectCarDetails.getSelectCarDetails()
					.get(position).getPrice().getStandAvePrice()
					+ "");
			// Attaching an empty listener makes the row view clickable. Taps act through daylayout
			// and longrentlayout below.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			viewHolder.longrentText
					.setOnClickListener(new View.OnClickListener() {					
						@Override
						public void onClick(View v) {							
							viewHolder.longrentText = (TextView) v
									.findViewById(R.id.longrent_button);
							// longrent is shared by all rows. Starting from false, each tap flips
							// it to true, opens this row's long-rent panel, hides the button and
							// sets it back to false.
							longrent = !longrent;
							if (longrent) {
								viewHolder.longrentlayout
										.setVisibility(View.VISIBLE);
								viewHolder.longrentText
										.setVisibility(View.INVISIBLE);
								// The panel offset depends on the row's role: 12 dp left on a
								// levelValid "0" first-mode row outside level "1111", 2 px left on
								// a levelValid "1" first-mode row, and none otherwise.
								if (getSelectCarDetails
										.getSelectCarDetails()
										.get(position).getLevelValid().equals("0") && getSelectCarDetails
												.getSelectCarDetails()
												.get(position).getIsFirstMode().equals("1") && !getSelectCarDetails
														.getSelectCarDetails()
														.get(position).getModeLevel().equals("1111")) {
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.FILL_PARENT,
											LinearLayout.LayoutParams.WRAP_CONTENT);
									params.leftMargin = Utils.dip2px(getContext(), 12);
									params.topMargin = -7;
									viewHolder.longrentlayout.setLayoutParams(params);
								}else if (getSelectCarDetails
										.getSelectCarDetails()
										.get(position).getLevelValid().equals("1") && getSelectCarDetails
												.getSelectCarDetails()
												.get(position).getIsFirstMode().equals("1")) {						
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.FILL_PARENT,
											LinearLayout.LayoutParams.WRAP_CONTENT);
									params.leftMargin = 2;
									params.topMargin = -7;
									viewHolder.longrentlayout.setLayoutParams(params);
								}else{
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.FILL_PARENT,
											LinearLayout.LayoutParams.WRAP_CONTENT);
									params.leftMargin = 0;
									params.topMargin = -5;
									viewHolder.longrentlayout.setLayoutParams(params);
								}					
								longrent = false;
							} else {
								viewHolder.longrentlayout
										.setVisibility(View.GONE);
								longrent = true;
							}
						}
					});
			viewHolder.longrent_button_on
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Closing the panel restores the long-rent button so it can be opened
							// again.
							viewHolder.longrentlayout
									.setVisibility(View.GONE);
							viewHolder.longrentText
									.setVisibility(View.VISIBLE);
						}
					});

			viewHolder.daylayout
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {							
							System.out.println("日点击");
							// On a first-mode row with levelValid "1", the clicked header gets the
							// pressed background.
							if(getSelectCarDetails
							.getSelectCarDetails()
							.get(position).getLevelValid().equals("1") && getSelectCarDetails
									.getSelectCarDetails()
									.get(position).getIsFirstMode().equals("1")){														
								viewHolder.daylayout = (LinearLayout) v.findViewById(R.id.tag_layout);
								viewHolder.daylayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.szzc_v1_myreserve_carselect_tagbg_down));
							}
							
							if (getSelectCarDetails
									.getSelectCarDetails()
									.get(position).getLevelValid().equals("0") && getSelectCarDetails
											.getSelectCarDetails()
											.get(position).getIsFirstMode().equals("1")) {					
								viewHolder.daylayout = (LinearLayout) v.findViewById(R.id.tag_layout);
							}
							
							if(getSelectCarDetails
									.getSelectCarDetails()
									.get(position).getLevelValid().equals("0") && getSelectCarDetails
											.getSelectCarDetails()
											.get(position).getIsFirstMode().equals("0")) {						
								viewHolder.daylayout = (LinearLayout) v.findViewById(R.id.itom_layout);
							}
							
							// A day tap sets order type "0" on the car object itself, and
							// getService sends that value. The long-rent tap below sets "1", so
							// the same car can be booked either way.
							getSelectCarDetails
							.getSelectCarDetails()
							.get(position).setOrderTypeDes("0");
							selectCarDetails = getSelectCarDetails.getSelectCarDetails().get(position);//记录点击的车型
							// An in-stock car needs a logged-in user before the services query.
							// Without one, the login screen is opened with request code 10007, and
							// onActivityResult resumes with getService. An out-of-stock car goes
							// to store change, with the order type passed along.
							if (getSelectCarDetails
									.getSelectCarDetails()
									.get(position).getStockCount().equals("1")) {
								if (Utils.isLogin()) {
									getService();
								} else {
									in = new Intent(getContext(),
											ActivityLogin.class);
									startActivityForResult(
											in,
											10007);
								}
							}else {
								changeStore("0");
							}											
						}
					});

			viewHolder.longrentlayout
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							System.out.println("周租点击");
							getSelectCarDetails
							.getSelectCarDetails()
							.get(position).setOrderTypeDes("1");
							selectCarDetails = getSelectCarDetails.getSelectCarDetails().get(position);//记录点击的车型
							if (getSelectCarDetails
									.getSelectCarDetails()
									.get(position).getStockCount().equals("1")) {
								if (Utils.isLogin()) {
									getService();
								} else {
									in = new Intent(getContext(),
											ActivityLogin.class);
									startActivityForResult(
											in,
											10007);
								}
							}else {
								changeStore("1");
							}
						}
					});

			return v;
		}

		@Override
		public int getCount() {
			// One row per model name from getData.
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			LinearLayout daylayout;		
			TextView longrentText;
			LinearLayout longrentlayout;
			ImageButton longrent_button_on;
		}
	}

	
	/**
	 * Returns the model names in display order and appends each first-mode car's name and level to
	 * listTag and listActivity. Those lists are appended to, not rebuilt, so they must be empty
	 * beforehand; priceSorted() and initContent make sure of this. Example: rows A(first), B,
	 * C(first) give listTag [A, C].
	 */
	private List<String> getData() {  	
		
		List<String> data = new ArrayList<String>();
		
			for (int i = 0; i < getSelectCarDetails.getSelectCarDetails().size(); i++) {	
				data.add(getSelectCarDetails.getSelectCarDetails().get(i).getModeName());
				if (getSelectCarDetails.getSelectCarDetails().get(i).getIsFirstMode().equals("1")) {
					listTag.add(getSelectCarDetails.getSelectCarDetails().get(i).getModeName());
					listActivity.add(getSelectCarDetails.getSelectCarDetails().get(i).getModeLevel());
				}
			}
	        return data;  
	}  
	
	/**
	 * Runs only from LOAD_SERVICE_DONE, so selectCarDetails and the logged-in user already exist.
	 * The pickup store id is "0" when ActivityEnterpriseReserve.takeCar is set; otherwise it is
	 * the chosen store's code.
	 */
	private void getPreferenceActivity() {	
		GetPreferenceActivityNew activityParam = new GetPreferenceActivityNew();
		activityParam.setFromCityId(getCity.getXid());//取车城市
		activityParam.setIsVehicleLevel(selectCarDetails.getLevelValid());
		activityParam.setFromStoreId(ActivityEnterpriseReserve.takeCar ? "0" : getMyReserveStoreEntity.getCode());//取车门店
		activityParam.setStartTime(getTime);//取车时间
		activityParam.setEndTime(backTime);//还车时间
		activityParam.setModeId(selectCarDetails.getModeId());//车型编号
		activityParam.setMemberId(Utils.getUserEntity().getMemberId());//会员ID
		
		NetworkManager.getInstance(this).asyncPostRequest(
				"https://api.carrental.example/CARSDK/services/service1",
				XMLParser.getRequestData("activityParam", activityParam),
				new GetActivity());
	}
	
	/**
	 * On ACK, getOtherFreeEntity is always replaced. Its activity list is set only when
	 * preferenceActivityList is present, so an ACK with no list still leads to the next screen,
	 * with an entity that has no list set.
	 */
	private class GetActivity implements XMLInterpret {

		@Override
		public void interpret(String result) {

			isOutTime1 = false;
			try {
				String json = XMLParser.getResponseJSON(result,
						"GetPreferenceActivityResult");
				LogUtil.i(TAG, "json : " + json);
				ResponseResult mResult = null;
				boolean isResult = false;
				if (json != null && !"".equals(json)) {
					JSONObject jsonObject = new JSONObject(json);
					String stateValues = jsonObject.getJSONObject("stateValues").toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);
					mResult = new Gson().fromJson(stateValues, ResponseResult.class);
					LogUtil.i(TAG, "code : " + mResult.getCode());
					if (mResult != null && "ACK".equals(mResult.getCode())) {
						LogUtil.i(TAG, "isResult = true");
						isResult = true;			
						getOtherFreeEntity = new GetOtherFreeEntity();
						if (!TextUtils.isEmpty(jsonObject.getString("preferenceActivityList")) && !jsonObject.getString("preferenceActivityList").equals("null")) {
							JSONArray jsonArray = jsonObject.getJSONArray("preferenceActivityList");
							mPreList = new ArrayList<PreferentialActivity>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject item = jsonArray.optJSONObject(i);
								PreferentialActivity preferentialActivity = new Gson().fromJson(item.toString(),PreferentialActivity.class);
								mPreList.add(preferentialActivity);
							}
							getOtherFreeEntity.setLs(mPreList);
						}
					}
				}
				if (isResult) {
					mHandler.sendEmptyMessage(GET_ACTIVITY_DONE);
				} else if (mResult != null) {
					Message msg = new Message();
					msg.obj = mResult.getDescription() != null
							? mResult.getDescription() : "加载失败！";
					msg.what = GET_ACTIVITY_FAILED;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				Message msg = new Message();
				msg.obj = "加载失败！";
				msg.what = GET_ACTIVITY_FAILED;
				mHandler.sendMessage(msg);
				
			}
		}

		@Override
		public void launchProgress() {
			mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
		}		
	}

	/**
	 * Only the first rule is read. "LIM" shows a dialog whose button closes this screen, "INF"
	 * shows a toast and continues with getService once it is dismissed, and any other type does
	 * nothing further. An empty list continues straight away.
	 */
	private void checkRule() {
		if (mBookRuleList.size() == 0) {
			getService();
		} else {
			final BookRule rule = mBookRuleList.get(0);
			if (rule.getRuletype().equals("LIM")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(rule.getRulecontent());
				builder.setTitle("提示");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finish();
							}
						});
				builder.create().show();
			} else if (rule.getRuletype().equals("INF")) {
				ToastUtil.shortToast(getContext(), rule.getRulecontent(), new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
						getService();
					}
				});
			}
		}
	}
	
	private void getService() {
		if (getCallingActivity() != null) { // ScheduledUI (request 10000) takes the chosen car back and books it itself
			setResult(RESULT_OK, new Intent().putExtra("selectCarDetails", selectCarDetails));
			finish();
			return;
		}
		// The additional-services query. Its reply goes to GetServices, whose success starts the
		// preference-activity query and then the next screen.
		GetAdditionalServices queryString = new GetAdditionalServices();
		queryString.setFromCity(getCity.getXid());
		queryString.setToCity(backCity.getXid());
		// A store code is "0" when the matching ActivityEnterpriseReserve flag (takeCar or
		// returnCar) is set; otherwise it is the chosen store's code.
		queryString.setFromStore(ActivityEnterpriseReserve.takeCar ? "0" : getMyReserveStoreEntity.getCode());
		queryString.setToStroe(ActivityEnterpriseReserve.returnCar ? "0" : backMyReserveStoreEntity.getCode());
		queryString.setFromDate(getTime);
		queryString.setToDate(backTime);
		queryString.setModeCode(selectCarDetails.getModeId());
		queryString.setMemberLevel(Utils.getUserEntity().getLevel());
		// The order type carries the "0" or "1" set by the row tap.
		queryString.setOrderType(selectCarDetails.getOrderTypeDes());//周租还是日租
		queryString.setIsVehicleLevel(selectCarDetails.getLevelValid());

		NetworkManager.getInstance(this).asyncPostRequest(
				"https://api.carrental.example/CARSDK/services/service1",
				XMLParser.getRequestData("queryString", queryString),
				new GetServices());

	}

	class GetServices implements XMLInterpret {
		public void interpret(String result) {
			isOutTime1 = false;
			try {
				String json = XMLParser.getResponseJSON(result,"GetAdditionalServicesResult");
				LogUtil.i(TAG, "json : " + json);
				ResponseResult mResult = null;
				boolean isResult = false;
				if (json != null && !"".equals(json)) {
					JSONObject jsonObject = new JSONObject(json);
					String stateValues = jsonObject.getJSONObject("stateValues").toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);
					mResult = new Gson().fromJson(stateValues, ResponseResult.class);
					LogUtil.i(TAG, "code : " + mResult.getCode());
					// On ACK with a list, getAddServiceEntity is replaced. On ACK without one, the
					// entity from the launching bundle stays, and the chain still goes on.
					if (mResult != null && "ACK".equals(mResult.getCode())) {
						LogUtil.i(TAG, "isResult = true");
						isResult = true;
						if (!TextUtils.isEmpty(jsonObject.getString("additionalServiceList")) && !jsonObject.getString("additionalServiceList").equals("null")) {
							JSONArray jsonArray = jsonObject.getJSONArray("additionalServiceList");
							getAddServiceEntity = new GetAddServiceEntity();
							mAdditionalServices = new ArrayList<AdditionalService>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject item = jsonArray.optJSONObject(i);
								AdditionalService additionalService = new Gson().fromJson(item.toString(),AdditionalService.class);
								mAdditionalServices.add(additionalService);
							}
							getAddServiceEntity.setLs(mAdditionalServices);
						}
					}
				}
				if (isResult) {
					mHandler.sendEmptyMessage(LOAD_SERVICE_DONE);
				} else if (mResult != null) {
					Message msg = new Message();
					msg.obj = mResult.getDescription() != null
							? mResult.getDescription() : "加载失败！";
					msg.what = LOAD_SERVICE_FAILED;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				Message msg = new Message();
				msg.obj = "加载失败！";
				msg.what = LOAD_SERVICE_FAILED;
				mHandler.sendMessage(msg);
				
			}
		}

		@Override
		public void launchProgress() {
			mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
		}
	}

	private void changeStore(String orderType) {
		// With a calling activity, the chosen car is handed back through getService instead of
		// opening the store-change screen.
		if (getCallingActivity() != null) { // ScheduledUI takes the car back (see getService); it has no store to change
			getService();
			return;
		}
		bundle = new Bundle();
		in = new Intent(getContext(), ActivityEnterpriseChangeStore.class);
		bundle.putSerializable("getMyReserveMallEntity", getMyReserveStoreEntity);
		bundle.putSerializable("getAddServiceEntity", getAddServiceEntity);
		bundle.putSerializable("getOtherFreeEntity", getOtherFreeEntity);
		bundle.putSerializable("backMyReserveMallEntity", backMyReserveStoreEntity);
		bundle.putSerializable("selectCarDetails", selectCarDetails);
		bundle.putSerializable("getCity", getCity);
		bundle.putSerializable("backCity", backCity);
		bundle.putString("getTime", getTime);
		bundle.putString("backTime", backTime);
		// The same "0" (day) or "1" (long rent) the row tap stored as the car's order type.
		bundle.putString("isLongRent", orderType);
		in.putExtras(bundle);
		startActivity(in);
	}

	private void getBookRule() {
		// QueryBookRules appends to this list and checkRule reads entry 0, so it is emptied before
		// each query so that old rules do not decide the new booking.
		mBookRuleList.clear();
		GetBookRules getRules = new GetBookRules();
		getRules.setFromTime(getTime);
		getRules.setFromCityCode(getCity.getXid());
		getRules.setFromStore(ActivityEnterpriseReserve.takeCar ? "0" : getMyReserveStoreEntity.getCode());
		getRules.setModeCode(selectCarDetails.getModeId());
		getRules.setToTime(backTime);
		getRules.setToCityCode(backCity.getXid());
		getRules.setToStore(ActivityEnterpriseReserve.returnCar ? "0" : backMyReserveStoreEntity.getCode());
		getRules.setMemberId(Utils.getUserEntity().getMemberId());

		NetworkManager.getInstance(this).asyncPostRequest(
				"https://api.carrental.example/CARSDK/services/service1",
				XMLParser.getRequestData("queryString", getRules),
				new QueryBookRules());
	}

	private class QueryBookRules implements XMLInterpret {

		@Override
		public void interpret(String result) {

			isOutTime1 = false;
			try {
				// Rule replies are read under the result key "out", unlike the other services.
				String json = XMLParser.getResponseJSON(result, "out");
				LogUtil.i(TAG, "json : " + json);
				ResponseResult mResult = null;
				boolean isResult = false;
				if (json != null && !"".equals(json)) {
					JSONObject jsonObject = new JSONObject(json);
					String stateValues = jsonObject.getJSONObject("stateValues").toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);
					mResult = new Gson().fromJson(stateValues, ResponseResult.class);
					LogUtil.i(TAG, "code : " + mResult.getCode());
					if (mResult != null && "ACK".equals(mResult.getCode())) {
						LogUtil.i(TAG, "isResult = true");
						isResult = true;
						if (!TextUtils.isEmpty(jsonObject.getString("ruleList")) && !jsonObject.getString("ruleList").equals("null")) {
							JSONArray jsonArray = jsonObject.getJSONArray("ruleList");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject item = jsonArray.optJSONObject(i);
								BookRule bookRule = new Gson().fromJson(item.toString(),BookRule.class);
								mBookRuleList.add(bookRule);
							}
						}
					}
				}
				if (isResult) {
					mHandler.sendEmptyMessage(GET_BOOK_RULE_DONE);
				} else if (mResult != null) {
					Message msg = new Message();
					// The description may be null here, and the GET_BOOK_RULE_FAILED case never
					// reads it because it goes straight to checkRule.
					msg.obj = mResult.getDescription();
					msg.what = GET_BOOK_RULE_FAILED;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				
			}
		}

		@Override
		public void launchProgress() {
			// Arms the timeout flag before the dialog opens; interpret clears it, so the toast
			// appears only when the dismissal is handled before any reply was parsed.
			isOutTime1 = true;
			mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i(TAG, "onActivityResult");
		switch (requestCode) {
		// 10007 comes from the row taps. Only a successful login continues, and selectCarDetails
		// still holds the car tapped before login.
		case 10007://登录返回
			if (resultCode == RESULT_OK) {
				getService();
			}
			break;

		default:
			break;
		}
	}
}
