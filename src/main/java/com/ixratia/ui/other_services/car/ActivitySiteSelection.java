/*
 * Lets the user search for a service address and returns the picked one to the calling screen.
 * Setup fires one nearby search around the stored coordinates, and each non-empty edit of the
 * search box fires a keyword search; both post through NetworkManager with this activity as the
 * callback. interpret turns each reply into getAddressResultData and signals mHandler, which shows
 * either the list built by adapter or a not-found message. Tapping a row puts the matching
 * getAddressResult into the result intent with RESULT_OK and finishes. onLocationStop stores fresh
 * coordinates in Utils.getLbs(), the same place getSearch1 reads them from.
 */
package com.ixratia.ui.other_services.car;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.getAddress;
import com.ixratia.bean.getAddressResult;
import com.ixratia.common.Constants;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.BaseUI;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.Utils;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务地点的搜索界面
 * 
 */
public class ActivitySiteSelection extends BaseUI implements View.OnClickListener,
		XMLInterpret, ZuCheApp.OnLocationListener {
	static final String TAG = "ActivitySiteSelection";
	private String cityName;
	private String cityNameChinese;
	private String cityType;
	/**
	 * Optional screen title. When it is absent, title keeps its layout text.
	 */
	private String siteSelection;
	private LoadingDialog mLoading;
	private Search_adapter search_adapter;
	private TextView next;
	private TextView title;
	private TextView search_failed;
	private EditText search;
	private Handler mHandler;
	/**
	 * Holds the rows of the last successful search. adapter and the row click read it by the same
	 * index, so its order is the on-screen order.
	 */
	private ArrayList<getAddressResult> getAddressResultData;
	private ArrayList<String> name_list;
	private ArrayList<String> address_list;
	/**
	 * Set by launchProgress and cleared by interpret. It is consulted only when a dismiss message
	 * is handled.
	 */
	private boolean isOutTime;
	private boolean isLocation;
	private BDLocation mLocation;
	
	private static final int SEARCH_DONE = 1;
	private static final int SEARCH_FAILED = 2;
	ListView lv = null;
	{
		// Created in an instance initializer, so it exists before onCreate and is bound to the
		// thread that constructs the activity.
		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case SEARCH_DONE:
					lv.setVisibility(View.VISIBLE);
					search_failed.setVisibility(View.GONE);
					adapter();
					break;
				case SEARCH_FAILED:
					lv.setVisibility(View.GONE);
					search_failed.setVisibility(View.VISIBLE);
					// The message names whatever is currently typed in the search box.
					search_failed.setText("没有搜索到与"
							+ search.getText().toString() + "相关的地址");
					break;
				// 显示加载框
				case Constants.DIALOG_SHOW:
					mLoading.show();
					break;
				// 关闭加载框
				case Constants.DIALOG_DISMISS:
					if (mLoading.isShowing()) {
						mLoading.dismiss();
					}
					if (isOutTime) {
						ToastUtil.shortToast(getContext(), "加载失败！", null);
					}
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_otherservices_siteselection);
		init();
		initVariable();
		initContent();
	}

	protected void initVariable() {
		cityNameChinese = bundle.getString("cityNameChinese");
		siteSelection = bundle.getString("siteSelection");
		// The city code comes from the cityNameSiteSelection key, separate from the
		// cityNameChinese region.
		cityName = bundle.getString("cityNameSiteSelection");
		cityType = bundle.getString("cityType");
		lv = (ListView) findViewById(R.id.listview);
		next = (TextView) findViewById(R.id.next);
		getAddressResultData = new ArrayList<getAddressResult>();
		name_list = new ArrayList<String>();
		address_list = new ArrayList<String>();
		search = (EditText) findViewById(R.id.search);
		search_failed = (TextView) findViewById(R.id.search_failed);
		title = (TextView) findViewById(R.id.title);
		mLoading = new LoadingDialog(this);
		// 输入文本监听器
		TextWatcher mCustomTextWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// 当文本改变时
				if (search.getText().toString() != null
						&& !search.getText().toString().equals("")) {
					getSearch();
				}
			}

		};
		// 为查询文本框增加文本变化监听
		search.addTextChangedListener(mCustomTextWatcher);
		// The nearby search starts only after the views are bound and the watcher is attached,
		// because its reply updates those views.
		getSearch1();
	}

	protected void initContent() {
		next.setOnClickListener(this);
		if (siteSelection != null) {
			title.setText(siteSelection);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			// Clears the query. The watcher skips empty text, so the current list stays as it is.
			search.setText("");
			break;
		default:
			break;
		}

	}

	@Override
	public void interpret(String xml) {
		// Any reply clears the pending flag that launchProgress set.
		isOutTime = false;
		try {
			String json = XMLParser.getResponseJSON(xml, "getAddressResult");
			LogUtil.i(TAG, "json : " + json);
			JSONObject obj;
			ResponseResult result = null;
			String stateValues;
			boolean isResult = false;
			if (null != json && !"".equals(json)) {
				obj = new JSONObject(json);
				stateValues = obj.getJSONObject("stateValues").toString();
				LogUtil.i(TAG, "stateValues : " + stateValues);
				result = new Gson().fromJson(stateValues,
						ResponseResult.class);
				LogUtil.i(TAG, "code : " + result.getCode());
				// On ACK the previous rows are dropped before parsing, so a reply replaces the
				// list rather than extending it.
				if (null != result && "ACK".equals(result.getCode())) {
					LogUtil.i(TAG, "isResult = true");
					getAddressResultData.clear();
					// A missing, empty or literal "null" addressList counts as no match. A missing
					// key makes getString throw, which ends in the catch.
					if (TextUtils.isEmpty(obj.getString("addressList"))
							|| obj.getString("addressList").equals("null")) {
						Message msg = new Message();
						msg.obj = result.getDescription();
						msg.what = SEARCH_FAILED;
						mHandler.sendMessage(msg);
					} else {
						JSONArray data = obj.getJSONArray("addressList");
						// An empty array leaves isResult false, and the non-null result then
						// produces SEARCH_FAILED below.
						if (data.length() > 0) {
							isResult = true;
							for (int i = 0; i < data.length(); i++) {
								JSONObject item = data.optJSONObject(i);
								LogUtil.i(TAG, "item :" + item);
								// Gson maps each array entry onto getAddressResult field by field.
								getAddressResult getAddress_Result = new Gson()
										.fromJson(item.toString(),
												getAddressResult.class);
								getAddressResultData.add(getAddress_Result);
							}
						}
					}
				} else {
					Message msg = new Message();
					msg.obj = result.getDescription();
					msg.what = SEARCH_FAILED;
					mHandler.sendMessage(msg);
				}

			}
			// Only a reply with at least one address shows the list.
			if (isResult) {
				mHandler.sendEmptyMessage(SEARCH_DONE);
			} else if (null != result) {
				Message msg = new Message();
				msg.obj = result.getDescription();
				msg.what = SEARCH_FAILED;
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			// Parse errors, including a missing stateValues object, also show the not-found
			// message.
			mHandler.sendEmptyMessage(SEARCH_FAILED);
		}

	}

	@Override
	public void launchProgress() {
		// Marks a request as in flight. interpret clears the flag.
		isOutTime = true;

	}

	@Override
	public void cancelProgress() {
	}

	/**
	 * Binds each row's two text views from the map keys given in from, the first key to number and
	 * the second to date.
	 */
	public class Search_adapter extends SimpleAdapter {
		List<? extends Map<String, ?>> _list = null;
		String[] from = null;
		int[] to = null;
		List<Integer> statusList = null;
		Context context;

		public Search_adapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
			this.from = from;
			this.to = to;
			_list = data;
			this.context = context;
		}

		public Search_adapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to, List<Integer> statusList) {
			this(context, data, resource, from, to);
			this.statusList = statusList;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call, and convertView is not reused.
			View v = View.inflate(context, R.xml.szzc_v1_search_adapter, null);
			TextView number = (TextView) v.findViewById(R.id.number);
			TextView date = (TextView) v.findViewById(R.id.date);

			try {
				// A missing key gives null, whose toString throws, so the row shows empty text
				// instead of failing.
				number.setText(_list.get(position).get(from[0]).toString());
			} catch (Exception e) {
				number.setText("");
			}
			try {
				date.setText(_list.get(position).get(from[1]).toString());
			} catch (Exception e) {
				date.setText("");
			}
			return v;
		}

	}

	/**
	 * 按输入内容搜索地址
	 */
	private void getSearch() {
		getAddress get_Address = new getAddress();
		// The region here is the city's Chinese name, while getSearch1 uses coordinates.
		get_Address.setQuery(search.getText().toString());
		get_Address.setRegion(cityNameChinese);
		get_Address.setCityName(cityName);
		get_Address.setCityType(cityType);
		NetworkManager.getInstance(this).asyncPostRequest(
			    "http://sdk.carservice.example/CARSDK/services/api1",
				XMLParser.getRequestData("queryString", get_Address), this);

	}

	/**
	 * 以当前经纬度为范围搜索地址
	 */
	private void getSearch1() {
		getAddress get_Address = new getAddress();
		// Uses a fixed query with the stored "latitude,longitude" as the region. If either
		// coordinate is missing, no request is sent and the list stays empty until the user types.
		get_Address.setQuery("大");
		get_Address.setCityName(cityName);
		get_Address.setCityType(cityType);
		if (Utils.getLbs().getLatitude() != null
				&& Utils.getLbs().getLongitude() != null) {
			get_Address.setRegion(new StringBuilder(Utils.getLbs().getLatitude()).append(",")
					.append(Utils.getLbs().getLongitude()).toString());
			NetworkManager.getInstance(this).asyncPostRequest(
				"http://sdk.carservice.example/CARSDK/services/api1",
					XMLParser.getRequestData("queryString", get_Address), this);
		}
	}

	/**
	 * 定位结束后保存经纬度
	 */
	@Override
	public void onLocationStop() {
		// Turns the location service off, then keeps the reading as strings in Utils.getLbs() for
		// getSearch1.
		isLocation = false;
		ZuCheApp.getInstance().closeLocation();
		mLocation = ZuCheApp.getInstance().getLocationInfo();
		Utils.getLbs().setLatitude(String.valueOf(mLocation.getLatitude()));
		Utils.getLbs().setLongitude(String.valueOf(mLocation.getLongitude()));

	}

	@Override
	public void onLocationStart() {
		
		
	}

	/**
	 * 显示搜索结果列表，点击后返回所选地址
	 */
	protected void adapter() {

		// Rebuilt from getAddressResultData in the same order, so row i of getData matches entry i
		// used by the click handler.
		name_list = new ArrayList<String>();
		address_list = new ArrayList<String>();
		for (int i = 0; i < getAddressResultData.size(); i++) {
			name_list.add(getAddressResultData.get(i).getName());
			address_list.add(getAddressResultData.get(i).getAddress());
		}
		search_adapter = new Search_adapter(this, getData(),
				R.xml.szzc_v1_search_adapter, new String[] { "name", "address" },
				new int[] { R.id.number, R.id.date });
		lv.setAdapter(search_adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Returns the chosen entry under the getAddressResult key. bundle is replaced
				// first, so earlier extras are not sent back.
				Intent intent = new Intent();
				bundle = new Bundle();
				bundle.putSerializable("getAddressResult",
						(Serializable) getAddressResultData.get(arg2));
				intent.putExtras(bundle);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});

	}

	private List<Map<String, String>> getData() {
		// The keys name and address must match the from array passed to Search_adapter in adapter,
		// or the rows show empty text.
		List<Map<String, String>> listletter = new ArrayList<Map<String, String>>();
		for (int i = 0; i < getAddressResultData.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", name_list.get(i));
			map.put("address", address_list.get(i));
			listletter.add(map);
		}
		return listletter;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i(TAG, "onActivityResult");
	}
	
	@Override
	public void onBackPressed() {
		// Also resets the shared Utils.givetimetext to null when the user leaves with back.
		finish();
		Utils.givetimetext=null;
	}
}
