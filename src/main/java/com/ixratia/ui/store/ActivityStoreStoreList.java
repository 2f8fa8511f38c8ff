/*
 * Reads a city and a reserve-store entity from the inherited bundle, finds the store nearest the
 * position from Utils.getLbs(), and fills a header row plus a list of store names. The header and
 * each list row both launch StoreDetailsUI with the chosen store, its code, the city and the
 * latitude and longitude of the app-wide location. onCreate runs initVariable before initContent
 * because initContent and initNearStore write to the views it looks up.
 */
package com.ixratia.ui.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.bean.City;
import com.ixratia.bean.GetMyReserveStoreEntity;
import com.ixratia.bean.Store;
import com.ixratia.ui.BaseUI;
import com.ixratia.ui.StoreDetailsUI;
import com.ixratia.util.MyList;
import com.ixratia.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the stores of the reserve-store entity and highlights the one closest to the current
 * location. Tapping either one opens StoreDetailsUI with that store, the city and the current
 * location.
 */
public class ActivityStoreStoreList extends BaseUI {

	private LinearLayout storeListLayout;
	private City citydetail = null;
	/**
	 * getNearStoreEntity is set by initNearStore for the header; getStoreDetailEntity is set on
	 * each list-row tap and kept between taps.
	 */
	private Store getNearStoreEntity = null, getStoreDetailEntity = null;
	GetMyReserveStoreEntity getMyReserverStoreEntity = null;
	private LinearLayout nearStoreLayout;
	private TextView nearStoreNameTitle, nearStoreName;
	private BDLocation mLocation;
	/**
	 * One map per store, with "index" into getLs() and "range" as its distance, both stored as
	 * strings; rows are only appended here.
	 */
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_store_storelist);
		initVariable();
		init();
		initContent();
	}

	protected void initVariable() {
		orderMenu = (ImageButton) findViewById(R.id.menu_order);
		myChinaMenu = (ImageButton) findViewById(R.id.menu_mysz);
		telMenu = (ImageButton) findViewById(R.id.menu_tel);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		nearStoreLayout = (LinearLayout) findViewById(R.id.nearStoreLayout);
		nearStoreNameTitle = (TextView) findViewById(R.id.nearStoreTV);
		Utils.formatFont(nearStoreNameTitle);
		nearStoreName = (TextView) findViewById(R.id.nearStoreName);
		Utils.formatFont(nearStoreName);

		storeListLayout = (LinearLayout) findViewById(R.id.storeList);
	}

	protected void initContent() {
		citydetail = (City) bundle.getSerializable("citydetail");
		mLocation = ZuCheApp.getInstance().getLocationInfo();
		getMyReserverStoreEntity = (GetMyReserveStoreEntity) bundle
				.getSerializable("storeEntity");
		// The nearest-store search and the list are built only when a city is present and the
		// entity has at least one store; otherwise a tip dialog is shown and the list stays empty.
		if (citydetail != null && getMyReserverStoreEntity != null
				&& getMyReserverStoreEntity.getLs() != null
				&& getMyReserverStoreEntity.getLs().size() > 0) {
			initNearStore();
			initStore(getMyReserverStoreEntity.getLs());
		} else {
			Utils.showTipDialogRtn(ActivityStoreStoreList.this.getActivity(),
					"提示", "请稍后重试");
		}

		// Any exception while building the extras, for example when no nearest store was picked,
		// ends in the toast rather than a crash.
		nearStoreLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					in = new Intent(ActivityStoreStoreList.this.getContext(),
							StoreDetailsUI.class);
					// Replaces the inherited bundle that initContent read from with a fresh one
					// carrying only the extras for StoreDetailsUI.
					bundle = new Bundle();
					bundle.putString("content", getNearStoreEntity.getCode());
					bundle.putSerializable("store", getNearStoreEntity);
					bundle.putSerializable("city", citydetail);
					bundle.putDouble("StartLatitude", mLocation.getLatitude());
					bundle.putDouble("StartLongitude", mLocation.getLongitude());
					in.putExtras(bundle);
					startActivity(in);
				} catch (Exception e) {
					Toast.makeText(ActivityStoreStoreList.this.getContext(),
							"百度地图不可用", Toast.LENGTH_SHORT).show();
				}
			}

		});
	}

	/**
	 * 计算 求得最近门店
	 */
	private void initNearStore() {
		// The current position comes as latitude and longitude strings; if either is null, no
		// header is shown.
		if ((Utils.getLbs().getLatitude() != null)
				&& (Utils.getLbs().getLongitude() != null)) {
			/* 当前位置 */
			double mLatitude = Double.parseDouble(Utils.getLbs().getLatitude()),
					mLongitude = Double
							.parseDouble(Utils.getLbs().getLongitude());

			/* 计算 */
			for (int i = 0; i < getMyReserverStoreEntity.getLs().size(); i++) {
				if ((String.valueOf(getMyReserverStoreEntity.getLs().get(i)
						.getLatitude()) != null)
						&& (String.valueOf(getMyReserverStoreEntity.getLs()
								.get(i).getLongitude()) != null)) {
					double latitude = getMyReserverStoreEntity.getLs().get(i)
							.getLatitude();
					double longitude = getMyReserverStoreEntity.getLs().get(i)
							.getLongitude();

					// Distance is the straight-line length in raw degrees, e.g. current 31.0/121.0
					// and store 31.3/121.4 give differences 0.3 and 0.4, so range 0.5.
					double latitudeRange = Math.abs(mLatitude - latitude);
					double longitudeRange = Math.abs(mLongitude - longitude);
					double range = Math.sqrt((latitudeRange * latitudeRange)
							+ (longitudeRange * longitudeRange));
					Map<String, String> map = new HashMap<String, String>();
					map.put("index", String.valueOf(i));
					map.put("range", String.valueOf(range));
					list.add(map);
				}
			}

			Map<String, String> map = new HashMap<String, String>();
			map = list.get(0);

			// Keeps a running minimum: map is replaced whenever the next range is not larger, so
			// ties go to the later store; ranges 0.5, 0.2, 0.2 end on index 2.
			for (int i = 0; i < list.size() - 1; i++) {
				if (!(Double.parseDouble(map.get("range")) < Double
						.parseDouble(list.get(i + 1).get("range")))) {
					map = list.get(i + 1);
				}
			}
			// Only an index inside getLs() is used; the header then becomes visible and shows that
			// store's name.
			if (map.get("index") != null
					&& (Integer.parseInt(map.get("index")) < getMyReserverStoreEntity
							.getLs().size())) {
				getNearStoreEntity = getMyReserverStoreEntity.getLs().get(
						Integer.parseInt(map.get("index")));
				nearStoreLayout.setVisibility(View.VISIBLE);
				nearStoreName.setText(getNearStoreEntity.getName());
			}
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
	 * Groups store names into lists whose first element is the district title, then turns each
	 * group into one MyCinemaList under storeListLayout.
	 */
	private void initStore(List<Store> data) {
		String district;
		List<List<String>> storeArrays = new ArrayList<List<String>>();

		List<String> tempArray = null;
		for (Store store : data) {
			// Every store gets the empty district, so all names fall into a single group with an
			// empty title, in the order of data.
			district = ""; // 不分区
			for (List<String> array : storeArrays) {
				if (array.get(0).equals(district)) {
					tempArray = array;
					break;
				}
			}
			if (tempArray == null) {
				tempArray = new ArrayList<String>();
				tempArray.add(district);
				storeArrays.add(tempArray);
			}
			tempArray.add(store.getName());
			// Reset so that the next store searches storeArrays again instead of reusing this
			// group.
			tempArray = null;
		}
		for (List<String> array : storeArrays) {
			String titleName = array.get(0);
			// The title is removed so only store names are passed to MyList as items.
			array.remove(0);
			MyList myList = new MyCinemaList(this.getContext(), array,
					titleName);
			myList.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			myList.setPadding(0, 0, 0, 10);
			storeListLayout.addView(myList);
		}
	}

	/**
	 * One list section whose rows, built by MyList into itemsView, each open the details of the
	 * store whose name matches the row text.
	 */
	private class MyCinemaList extends MyList {

		protected MyCinemaList(final Context c, List<String> items,
				String title) {
			super(c, items, title);
			for (TextView itemView : itemsView) {
				final Context context = c;
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Takes the first store whose name equals the tapped text; with duplicate
						// names only the first is ever chosen, and with no match
						// getStoreDetailEntity keeps the previous tap's store.
						for (int i = 0; i < getMyReserverStoreEntity.getLs()
								.size(); i++) {
							if (getMyReserverStoreEntity.getLs().get(i)
									.getName()
									.equals(((TextView) v).getText().toString())) {
								Utils.println(getMyReserverStoreEntity.getLs()
										.get(i).getName()
										+ "111111111111111111111"
										+ ((TextView) v).getText().toString());
								getStoreDetailEntity = getMyReserverStoreEntity
										.getLs().get(i);
								break;
							}
						}
						// As in the header, a null store or location makes the call throw, and the
						// toast is shown instead.
						try {
							Utils.println("getStoreDetailEntity"
									+ getStoreDetailEntity.getName());
							Intent ins = new Intent(context,
									StoreDetailsUI.class);
							bundle = new Bundle();
							bundle.putString("content", getStoreDetailEntity.getCode());
							bundle.putSerializable("store", getStoreDetailEntity);
							bundle.putSerializable("city", citydetail);
							bundle.putDouble("StartLatitude", mLocation.getLatitude());
							bundle.putDouble("StartLongitude", mLocation.getLongitude());
							ins.putExtras(bundle);
							startActivity(ins);
						} catch (Exception e) {
							Toast.makeText(context, "百度地图不可用", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
			}
		}
	}
}
