/*
 * Lets the user pick a route start and destination, then opens ActivityNaviRoutePlanAmap with both
 * as NaviPoint extras plus an auto_navi flag. The start defaults to the current location, and the
 * destination may come from the launching intent. A keyword typed in either field runs an
 * asynchronous AMap POI search, and its result comes back through onPoiSearched into the query
 * list. Typed keywords are kept under "key_navi_route" for the autocomplete drop-downs, while
 * "key_navi_route_aim" holds serialized destinations for the history list. startPoint and endPoint
 * are the shared state that the swap, clear and route buttons read or reset.
 */
package com.ixratia.activity.navi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ixratia.R;
import com.ixratia.util.HistoryStore;
import com.ixratia.activity.adapter.NaviPointAdapter;
import com.ixratia.activity.adapter.PoiItemAdapter;
import com.ixratia.activity.drive.HistoryAutoCompleteAdapter;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.NaviPoint;
import com.ixratia.application.ActivityHelper;

import java.util.ArrayList;

/**
 * 路径规划
 */
public class ActivityNaviRouteAmap extends BaseFragmentActivity implements View.OnClickListener, PoiSearch.OnPoiSearchListener {

	private ListView historyList;
	ListView queryList;
	AutoCompleteTextView inputLocation, inputAim;

	NaviPoint startPoint, endPoint;
	// 搜索查询
	private PoiSearch.Query query;
	// adapter
	NaviPointAdapter historyAdapter;
	PoiItemAdapter queryAdapter;

	// Intent传入的自动导航标记
	private boolean autoNavi;
	/**
	 * Compared against 1 for the start field and 2 for the destination field; the matching clear
	 * button hides the query list and puts this back to -1.
	 */
	int clearState = -1;
	/**
	 * Holds the isStart flag of the latest searchPoi call, so it is true when that search came
	 * from the start field.
	 */
	boolean searching = false;

	// POI搜索

	private PoiSearch poiSearch = null;

	// EditText键盘搜索监听器
	private TextView.OnEditorActionListener aimEditorListener = new AimEditorActionListener(this);
	private TextView.OnEditorActionListener startEditorListener = new NaviStartEditorActionListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navi_route_layout);
		// 初始化页面资源
		initServices();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * The order matters: the text fields are bound before setMyLocation and
	 * loadAutoCompleteHistory write to them, and loadHistoryAdapter creates historyAdapter, which
	 * refreshHistory later reuses.
	 */
	private void initServices() {

		showTitleRes(R.string.navi_title);
		historyList = (ListView) findViewById(R.id.history_list);
		queryList = (ListView) findViewById(R.id.query_list);

		findViewById(R.id.route_exchange).setOnClickListener(this);
		findViewById(R.id.route_calclate).setOnClickListener(this);
		findViewById(R.id.route_navi).setOnClickListener(this);
		findViewById(R.id.route_clear).setOnClickListener(this);
		findViewById(R.id.input_location_clear).setOnClickListener(this);
		findViewById(R.id.input_amin_clear).setOnClickListener(this);
		// 获取出发点(我的位置)、目的地结果显示控件
		inputLocation = (AutoCompleteTextView) findViewById(R.id.input_location);
		inputAim = (AutoCompleteTextView) findViewById(R.id.input_aim);
		inputLocation.setOnEditorActionListener(startEditorListener);
		inputAim.setOnEditorActionListener(aimEditorListener);
		// 设定初始化位置
		setMyLocation();
		// 加载历史记录
		loadAutoCompleteHistory();
		// 加载历史目的地面板
		loadHistoryAdapter();
		// 点击历史目的地事件
		historyList.setOnItemClickListener(new NaviHistoryItemClickListener(this));
		// 加载界面初始化信息
		loadEndPoint();
	}

	/**
	 * When the intent carries no end_point, endPoint stays null and the destination field stays
	 * empty until the user picks one.
	 */
	private void loadEndPoint() {
		// 获取传入的目的地数据
		autoNavi = getIntent().getBooleanExtra("auto_navi", false);
		endPoint = (NaviPoint) getIntent().getSerializableExtra("end_point");
		if (endPoint != null) {
			inputAim.setText(endPoint.name);
		}
	}

	/**
	 * Each stored string is turned back into a NaviPoint in stored order, and the clear-history
	 * button is shown only when at least one entry exists.
	 */
	private void loadHistoryAdapter() {
		ArrayList<String> array = HistoryStore.getHistory("key_navi_route_aim");
		ArrayList<NaviPoint> list = new ArrayList<NaviPoint>();
		if (!array.isEmpty()) {
			for (String s : array) {
				NaviPoint point = NaviPointConverter.fromString(s);
				list.add(point);
			}
		}
		setClearVisible(!list.isEmpty());
		historyAdapter = new NaviPointAdapter(context);
		historyAdapter.setItems(list);
		historyList.setAdapter(historyAdapter);
	}

	/**
	 * Uses the same parsing as loadHistoryAdapter but refills the existing adapter, so
	 * loadHistoryAdapter must have run first; after the history is cleared the list comes back
	 * empty and the clear button is hidden.
	 */
	final void refreshHistory() {
		historyAdapter.clear();
		ArrayList<String> array = HistoryStore.getHistory("key_navi_route_aim");
		ArrayList<NaviPoint> list = new ArrayList<NaviPoint>();
		if (!array.isEmpty()) {
			for (String s : array) {
				NaviPoint point = NaviPointConverter.fromString(s);
				list.add(point);
			}
		}
		setClearVisible(!list.isEmpty());
		historyAdapter.setItems(list);
	}

	private void setClearVisible(boolean b) {
		findViewById(R.id.route_clear).setVisibility(b ? View.VISIBLE : View.GONE);
	}

	// 设定初始化位置
	private void setMyLocation() {
		// Without a known current location the start stays null, and both route buttons then only
		// show the tip until a start is chosen.
		if (app.currentLocation != null) {
			String myLocation = getString(R.string.navi_route_my_location);
			inputLocation.setText(myLocation);
			LatLonPoint location = new LatLonPoint(app.currentLocation.getLatitude(),
					app.currentLocation.getLongitude());
			// The localized "my location" label is used as the POI id, title and snippet, so the
			// start point is built from that label plus the current coordinates.
			PoiItem poi = new PoiItem(myLocation, location, myLocation, myLocation);
			startPoint = NaviPointConverter.fromPoiItem(poi);
		}
	}

	/**
	 * A fresh PoiItemAdapter and item listener are installed for every non-empty result set; with
	 * no items only a toast is shown.
	 */
	private void showQueryResults(ArrayList<PoiItem> poiItems) {
		queryList.setVisibility(View.VISIBLE);
		if (poiItems == null || poiItems.size() == 0) {
			Toast.makeText(ActivityNaviRouteAmap.this, "没有搜索到结果,请从新输入", Toast.LENGTH_LONG).show();
		} else {
			queryAdapter = new PoiItemAdapter(ActivityNaviRouteAmap.this, poiItems);
			queryList.setAdapter(queryAdapter);
			queryList.setOnItemClickListener(new NaviQueryItemClickListener(this));
		}
	}

	// 加载历史记录
	private void loadAutoCompleteHistory() {
		// Each field gets its own adapter over the same keyword list, and threshold 1 opens the
		// drop-down after the first typed character. With an empty history no adapter is installed
		// at all.
		ArrayList<String> items = HistoryStore.getHistory("key_navi_route");
		if (!items.isEmpty()) {
			// AutoCompleteTextView目的地输入自动补机模糊查询
			HistoryAutoCompleteAdapter adapter0 = new HistoryAutoCompleteAdapter(context, items);
			inputAim.setAdapter(adapter0);
			inputAim.setDropDownHeight(getResources().getDimensionPixelSize(R.dimen.dd_dimen_350px));
			inputAim.setThreshold(1);
			inputAim.setOnItemClickListener(new NaviAimSuggestionClickListener(this, items));

			HistoryAutoCompleteAdapter adapter = new HistoryAutoCompleteAdapter(context, items);
			inputLocation.setAdapter(adapter);
			inputLocation.setDropDownHeight(getResources().getDimensionPixelSize(R.dimen.dd_dimen_350px));
			inputLocation.setThreshold(1);
			inputLocation.setOnItemClickListener(new NaviLocationSuggestionClickListener(this, items));
		}
	}

	// 搜索
	void searchPoi(String keyWord, boolean isStart) {
		searching = isStart;
		// The keyword is saved first and the adapters are rebuilt, so it shows up as a suggestion
		// the next time the user types.
		HistoryStore.addHistory("key_navi_route", keyWord);
		loadAutoCompleteHistory();
		inputLocation.dismissDropDown();
		inputAim.dismissDropDown();
		// Searches by keyword only, with an empty category. It is limited to the current city's
		// name when one is known, or uses an empty city string otherwise.
		query = new PoiSearch.Query(keyWord, "", ActivityHelper.currentCity != null ? ActivityHelper.currentCity.name : "");
		poiSearch = new PoiSearch(ActivityNaviRouteAmap.this, query);
		poiSearch.setOnPoiSearchListener(this);
		// The result arrives later in onPoiSearched, which turns the loading indicator off again.
		poiSearch.searchPOIAsyn();
		showLoading(true);
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	// 交换输入
	private void exchangeInputs() {
		String oldLocation = inputLocation.getText().toString();
		String oldAim = inputAim.getText().toString();
		inputLocation.setText(oldAim == null ? "" : oldAim);
		inputAim.setText(oldLocation == null ? "" : oldLocation);
		// The points are swapped along with the texts so each field's label keeps matching the
		// point behind it; if one side was null, the other side becomes null.
		NaviPoint mid = startPoint;
		startPoint = endPoint;
		endPoint = mid;
	}

	// 验证起始终点
	private boolean isRouteIncomplete() {
		return endPoint == null || startPoint == null;
	}

	// 页面切换
	private void startRoutePlan(boolean b) {
		Intent intent = new Intent(context, ActivityNaviRoutePlanAmap.class);
		intent.putExtra("start_point", startPoint);
		intent.putExtra("end_point", endPoint);
		intent.putExtra("auto_navi", b);
		startActivity(intent);
	}

	/**** implements ****/

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.route_exchange:
			exchangeInputs();
			break;

		case R.id.input_location_clear:
			inputLocation.setText("");
			startPoint = null;
			// The query list is hidden only when clearState marks it as belonging to this field (1
			// for the start field).
			if (clearState == 1) {
				queryList.setVisibility(View.GONE);
				clearState = -1;
			}
			break;

		case R.id.input_amin_clear:
			inputAim.setText("");
			endPoint = null;
			if (clearState == 2) {
				queryList.setVisibility(View.GONE);
				clearState = -1;
			}
			break;
		case R.id.route_clear:
			// Only the destination history is wiped; the typed-keyword history under
			// key_navi_route stays.
			HistoryStore.clearHistory("key_navi_route_aim");
			refreshHistory();
			break;

		case R.id.route_calclate:
			if (isRouteIncomplete()) {
				showToast(getString(R.string.navi_route_tip));
			} else {
				// Calculate and navigate differ only in the auto_navi flag passed on, and finish
				// keeps this screen off the back stack once the plan screen opens.
				startRoutePlan(false);
				finish();
			}
			break;

		case R.id.route_navi:
			if (isRouteIncomplete()) {
				showToast(getString(R.string.navi_route_tip));
			} else {
				startRoutePlan(true);
				finish();
			}
			break;

		}

	}


	@Override
	public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int errorCode) {
		showLoading(false);
	}

	@Override
	public void onPoiSearched(PoiResult poiResult, int errorCode) {
		showLoading(false);
		// Code 0 is success, 27 and 32 each get their own message, and any other code gets a
		// generic error toast. A success with a null result shows a not-found toast instead of the
		// list.
		if (errorCode == 0) {
			if (poiResult != null) {
				ArrayList<PoiItem> poiItems = poiResult.getPois();
				// 解析poiResult获取目的地信息
				showQueryResults(poiItems);
			} else {
				Toast.makeText(context, "抱歉，未找到结果",Toast.LENGTH_LONG).show();
			}
		}else if (errorCode == 27) {
			Toast.makeText(context, "搜索失败,请检查网络连接",Toast.LENGTH_LONG).show();
		}else if (errorCode == 32) {
			Toast.makeText(context, "key验证无效！",Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, "未知错误，请稍后重试!",Toast.LENGTH_LONG).show();
		}	
	}

}
