/*
 * Lets the user pick a rental store by first choosing a district on one wheel and then a store on
 * a second wheel. The caller passes a GetCityDistrictEntity under "district" and can pass a screen
 * title. The first district's stores are requested at once, and a new request goes out whenever
 * the district wheel stops on a different index. GetStoreData parses each response and hands the
 * stores to mHandler, which rebuilds the store wheel and the storeIsNull flag through
 * updateStores. OK returns the chosen Store to the caller, and cancel just closes the screen.
 */
package com.ixratia.ui.myreserve;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.bean.District;
import com.ixratia.bean.GetCityDistrictEntity;
import com.ixratia.bean.GetMyReserveStoreEntity;
import com.ixratia.bean.GetStoreByCityDistrict;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.Store;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.BaseUI;
import com.ixratia.util.LogUtil;
import com.ixratia.util.Utils;
import com.ixratia.xml.XMLParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivitySelectStore extends BaseUI {
	/*-------------view 声明------------------------*/
	WheelView districtView;
	WheelView storeView;
	ImageButton cancle;
	ImageButton ok;
	TextView detail;
	TextView title;
	/*-------------object 声明------------------------*/
	GetCityDistrictEntity cityDistrictEntity;
	GetMyReserveStoreEntity storeListEntity;
	/**
	 * Holds the district names in the same order as cityDistrictEntity's list, so wheel index i
	 * always maps to district i.
	 */
	List<String> districtList = new ArrayList<String>();
	/**
	 * Holds the store names in the same order as storeListEntity.getLs(). Each load replaces the
	 * list rather than clearing it, and a single "" entry keeps the wheel non-empty when a
	 * district has no stores.
	 */
	List<String> storeList = new ArrayList<String>();
	/*-------------Int 声明------------------------*/
	boolean scrolling = false;
	/**
	 * The district index whose stores were last requested. It is compared when a scroll finishes
	 * so that settling on the same district does not fetch again.
	 */
	private int beforeIndex = -1;
	private double mGeoLat;
	private double mGeoLng;
	boolean isOutTime1;
	private String titleText;
	/*-------------Boolean 声明------------------------*/
	private boolean storeIsNull = true;// 判断所属区域是否有门店
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_selectstore_layout);
		initVariable();
		init();
		initContent();
	}

	protected void initVariable() {
		orderMenu = (ImageButton) findViewById(R.id.menu_order);
		myChinaMenu = (ImageButton) findViewById(R.id.menu_mysz);
		telMenu = (ImageButton) findViewById(R.id.menu_tel);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		districtView = (WheelView) findViewById(R.id.district);
		storeView = (WheelView) findViewById(R.id.store);
		detail = (TextView) findViewById(R.id.detail);
		title = (TextView) findViewById(R.id.title);
		ok = (ImageButton) findViewById(R.id.ok);
		cancle = (ImageButton) findViewById(R.id.cancle);
	}

	protected void initContent() {
		in = getIntent();
		// getExtras() returns null when the launching intent carries no extras, so callers must
		// always put at least one extra.
		cityDistrictEntity = (GetCityDistrictEntity) in.getExtras().getSerializable("district");
		titleText = in.getExtras().getString("title");
		if(titleText != null && !titleText.equals("")) {
			title.setText(titleText);
		}
		if (cityDistrictEntity != null
				&& cityDistrictEntity.getList().size() > 0) {
			for (int i = 0; i < cityDistrictEntity.getList().size(); i++) {
				districtList.add(cityDistrictEntity.getList().get(i).getName());
			}
			districtView.setViewAdapter(new DistrictAdapter(ActivitySelectStore.this, districtList));
			// A blank placeholder gives the store wheel one item before the first response
			// arrives.
			storeList.add("");
			storeView.setViewAdapter(new StoreAdapter(getContext(), storeList));
			// The first district is loaded here because the scroll listener only fires after the
			// user moves the wheel.
			getStoreData(cityDistrictEntity.getList().get(0).getCode());
			districtView.addScrollingListener(new OnWheelScrollListener() {
						public void onScrollingStarted(WheelView wheel) {
							scrolling = true;
						}

						public void onScrollingFinished(WheelView wheel) {
							scrolling = false;
							// For example, if stores were last fetched for index 0 and the wheel
							// stops at 2, district 2's code is requested and 2 is recorded.
							// Stopping on 2 again sends no request.
							if (beforeIndex != districtView.getCurrentItem()) {
								getStoreData(cityDistrictEntity.getList().get(districtView.getCurrentItem()).getCode());
								beforeIndex = districtView.getCurrentItem();
							}
							Utils.println("cityDistrictEntity --------" + cityDistrictEntity.getList().get(districtView.getCurrentItem()));
						}
			});
			storeView.addScrollingListener(new OnWheelScrollListener() {
						public void onScrollingStarted(WheelView wheel) {
							scrolling = true;
						}

						public void onScrollingFinished(WheelView wheel) {
							scrolling = false;
							// The store wheel's current item indexes getLs() directly, which holds
							// because storeList was built from that list in the same order.
							if (storeIsNull) {
								detail.setText("未获取到相关信息");
							} else {
								if (storeListEntity.getLs().get(storeView.getCurrentItem()).getAddress() != null
										&& !storeListEntity.getLs().get(storeView.getCurrentItem()).getAddress().equals("")) {
									detail.setText(storeListEntity.getLs().get(storeView.getCurrentItem()).getAddress());
								} else {
									detail.setText("未获取到相关信息");
								}
							}
						}
			});
		} else {
			districtList.add("");
			districtView.setViewAdapter(new DistrictAdapter(ActivitySelectStore.this, districtList));
			storeList.add("");
			storeView.setViewAdapter(new StoreAdapter(getContext(), storeList));
			detail.setText("未获取到相关信息");
		}
		// 记下初始化的位置 好以后比较 newValue和oldValue
		beforeIndex = districtView.getCurrentItem();

		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (storeIsNull) {
					finish();
				} else {
					// The current item is valid here because storeIsNull is false only after
					// storeList was rebuilt from this same list.
					if (storeListEntity.getLs().get(storeView.getCurrentItem()) != null) {
						bundle = new Bundle();
						// The Store travels back inside the launching intent with RESULT_OK. The
						// other branches finish without calling setResult, so the caller sees
						// RESULT_CANCELED.
						bundle.putSerializable("getMyReserveMallEntity",(Serializable) storeListEntity.getLs().get(storeView.getCurrentItem()));
						in.putExtras(bundle);
						setResult(RESULT_OK, in);
						finish();
					} else {
						finish();
					}
				}
			}
		});

		cancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * Swaps the store wheel to a new name list and shows the address of its first entry. Callers
	 * must set storeIsNull before calling, because the flag decides whether storeListEntity is
	 * read.
	 */
	private void updateStores(WheelView storeView, List<String> list) {

		// The index is reset before the adapter swap so an old position cannot point past the end
		// of a shorter list.
		storeView.setCurrentItem(0);
		StoreAdapter adapter = new StoreAdapter(ActivitySelectStore.this,list);
		storeView.setViewAdapter(adapter);

		if (storeIsNull) {
			detail.setText("未获取到相关信息");
		} else {

			Utils.println("storeView.getCurrentItem()==" + storeView.getCurrentItem());
			Utils.println("storeListEntity.getLs().size()==" + storeListEntity.getLs().size());
			Utils.println("storeListEntity.getLs().getAddress()=="
									+ storeListEntity.getLs().get(storeView.getCurrentItem()).getAddress());
			Utils.println("storeListEntity.getLs().getName()=="
									+ storeListEntity.getLs().get(storeView.getCurrentItem()).getName());

			// Index 0 is read directly because the wheel was just reset to its first item.
			detail.setText(storeListEntity.getLs().get(0).getAddress());
		}
	}

	// 实现区域
	private class DistrictAdapter extends AbstractWheelTextAdapter {
		private List<String> list;

		protected DistrictAdapter(Context context, List<String> list) {
			super(context, R.layout.country_layout, NO_RESOURCE);
			this.list = list;
			setItemTextResource(R.id.country_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			TextView img = (TextView) view.findViewById(R.id.country_name);
			img.setText(list.get(index));
			return view;
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return list.get(index);
		}
	}

	// 异步获取门店数据的回调
	private class GetStoreData implements XMLInterpret {
		public void launchProgress() {
			// isOutTime1 is true while a request is pending, and interpret clears it once any
			// response arrives.
			isOutTime1 = true;
		}

		public void cancelProgress() {

		}

		// 解析xml区域
		public void interpret(String xml) {
			ResponseResult result = null;
			isOutTime1 = false;
			try {
				boolean isResult = false;
				GetMyReserveStoreEntity parsedStores = null;
				// The response XML carries JSON inside its GetStoreByCityDistrictResult element,
				// with a "stateValues" status object and a "driveStoreLst" store array.
				String json = XMLParser.getResponseJSON(xml,"GetStoreByCityDistrictResult");
				LogUtil.i("ChooseCityStore", "json : " + json);
				if (json != null && !"".equals(json)) {
					JSONObject obj = new JSONObject(json);
					String stateValues = obj.getJSONObject("stateValues").toString();
					LogUtil.i("ChooseCityStore", "stateValues : " + stateValues);
					result = new Gson().fromJson(stateValues,ResponseResult.class);
					LogUtil.i("ChooseCityStore","code : " + result.getCode());
					// Only the status code "ACK" counts as success. Any other parsed status goes
					// to LOAD_STORE_FAILED with its description.
					if (result != null && "ACK".equals(result.getCode())) {

						LogUtil.i("ChooseCityStore", "isResult = true");

						isResult = true;

						// An empty string or the literal "null" means the district has no stores.
						// A null entity is sent so the handler shows the placeholder instead of
						// keeping the previous district's stores.
						if (TextUtils.isEmpty(obj.getString("driveStoreLst"))||obj.getString("driveStoreLst").equals("null")) {
							// 该区域没有门店，不保留上一个区域的门店
							parsedStores = null;
						} else {
							JSONArray data = obj.getJSONArray("driveStoreLst");
							ArrayList<Store> StoreList = new ArrayList<Store>();
							for (int i = 0; i < data.length(); i++) {
								JSONObject item = data.optJSONObject(i);
								Store store = new Gson().fromJson(item.toString(),Store.class);
								StoreList.add(store);
							}
							parsedStores = new GetMyReserveStoreEntity();
							parsedStores.setLs(StoreList);
						}
					}
				}
				if (isResult) {
					// The wheel is rebuilt in handleMessage rather than here, so all view updates
					// for a successful parse run on the handler's thread.
					mHandler.sendMessage(mHandler.obtainMessage(LOAD_STORE_DONE, parsedStores));
				} else if (result != null) {
					Message msg = new Message();
					msg.obj = result.getDescription();
					msg.what = LOAD_STORE_FAILED;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				// 抛出异常即没有商户

				storeIsNull = true;
				storeList = new ArrayList<String>();
				storeList.add("");
				updateStores(storeView, storeList);
			}
		}
	}

	// 实现门店
	private class StoreAdapter extends AbstractWheelTextAdapter {
		private List<String> list;

		protected StoreAdapter(Context context, List<String> list) {
			super(context, R.layout.country_layout, NO_RESOURCE);
			this.list = list;
			setItemTextResource(R.id.country_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			TextView img = (TextView) view.findViewById(R.id.country_name);
			img.setText(list.get(index));
			return view;
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return list.get(index);
		}
	}

	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}
	
	private static final String TAG = "ChooseCityStore";
	private static final int LOAD_STORE_DONE = 2;
	private static final int LOAD_STORE_FAILED = 5;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity. Both
	 * message codes end in updateStores, after storeList and storeIsNull are set.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_STORE_DONE:// 拿到的是 区域内的门店
				storeListEntity = (GetMyReserveStoreEntity) msg.obj;

				// A null entity, a null list and an empty list all take the placeholder branch.
				// Only one or more stores enables selection.
				if (storeListEntity != null && storeListEntity.getLs() != null&& storeListEntity.getLs().size() > 0) {

					storeIsNull = false;
					storeList = new ArrayList<String>();
					for (int i = 0; i < storeListEntity.getLs().size(); i++) {
						storeList.add(storeListEntity.getLs().get(i).getName());
					}
					updateStores(storeView, storeList);

				} else {
					storeIsNull = true;
					Utils.println("该区域暂无自驾门店，请选择其他区域");
					storeList = new ArrayList<String>();
					storeList.add("");
					updateStores(storeView, storeList);
				}
				break;
			case LOAD_STORE_FAILED:
				storeIsNull = true;
				storeList = new ArrayList<String>();
				storeList.add("");
				updateStores(storeView, storeList);
				break;
			}// switch(msg.what)
		}// handleMessage(Message msg)
	};
	
	/**
	 * 异步获取门店信息
	 * 
	 * @param districtCode 区域编码
	 */
	private void getStoreData(String districtCode) {
		// Only the district code is set on the request bean before it is serialized to XML and
		// posted. Its reply comes back through a new GetStoreData callback.
		GetStoreByCityDistrict store = new GetStoreByCityDistrict();
		store.setDistrictCode(districtCode);
		NetworkManager.getInstance(this).asyncPostRequest("http://sdk.carrental.example/CARSDK/services/rental1",XMLParser.getRequestXMLData(store), new GetStoreData());
	}

}
