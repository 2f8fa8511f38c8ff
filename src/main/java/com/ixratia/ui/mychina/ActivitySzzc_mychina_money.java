/*
 * Shows the logged-in member's coin balance and lets them query a log of coin entries between two
 * dates typed into picker-backed text fields. The query button checks the range and then posts a
 * request through NetworkManager, with this activity as the XMLInterpret that receives the reply.
 * interpret parses the XML-wrapped JSON and reports back only by posting mHandler messages, and
 * the handler does all the UI work there. The handler shows or hides the loading dialog and
 * switches the ListView between Mychina_adapter with the results and a placeholder adapter of four
 * "no data" rows. adapter() and adapterNull() fill the shared row lists that their getData helpers
 * then read, so each builder must fill them first.
 */
package com.ixratia.ui.mychina;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.bean.GetMychina_money;
import com.ixratia.bean.RentautocoinLog;
import com.ixratia.bean.RentautocoinQuery;
import com.ixratia.bean.ResponseResult;
import com.ixratia.common.Constants;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.BaseUI;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.Utils;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivitySzzc_mychina_money extends BaseUI implements
		XMLInterpret {

	/**
	 * 调试TAG
	 */
	private static final String TAG = "ActivitySzzc_mychina_money";

	/**
	 * Result codes posted by interpret; they share one switch with Constants.DIALOG_SHOW and
	 * DIALOG_DISMISS, so their values must differ from those.
	 */
	private static final int QUERY_SUCCESS = 6;

	private static final int QUERY_FAILED = 7;

	private LoadingDialog mLoadingDialog;

	/**
	 * Set true when a request starts and cleared as soon as interpret runs; if it is still true
	 * when the dialog is dismissed, the handler treats the request as having had no response and
	 * shows a failure toast.
	 */
	private boolean isOutTime;

	/**
	 * A new list is built for each ACK reply and then handed to getMychina_money.
	 */
	private List<RentautocoinLog> mData;


	TextView starttime = null;
	TextView endtime=null;
	TextView name = null;
	TextView mychina_money = null;
	ImageButton money_inquires = null;
	Mychina_adapter adapter = null;
	Mychina_adapterNull adapterNull = null;
	GetMychina_money getMychina_money = null;
	ListView lv = null;

	/**
	 * Parallel per-row columns: index i in each list belongs to the same log entry, which getData
	 * relies on when it zips them into maps. adapterNull reuses number_list and statusList for
	 * placeholder rows.
	 */
	List<String> number_list = null;
	List<String> date_list = null;
	List<String> project_List = null;
	List<String> money_List = null;
	List<Integer> statusList = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_mychina_money);
		initVariable();
		init();
		initContent();
	}

	protected void initVariable() {

		// These menu fields are not declared in this class, so they come from BaseUI.
		orderMenu = (ImageButton) findViewById(R.id.menu_order);
		telMenu = (ImageButton) findViewById(R.id.menu_tel);
		homeMenu = (ImageButton) findViewById(R.id.menu_home);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);

		name = (TextView) findViewById(R.id.name);
		mychina_money = (TextView) findViewById(R.id.mychina_money);

		money_inquires = (ImageButton) findViewById(R.id.accaount_inquires);
		lv = (ListView) findViewById(R.id.listview);

		starttime = (TextView) findViewById(R.id.starttime);
		endtime = (TextView) findViewById(R.id.endtime);



		mLoadingDialog = new LoadingDialog(ActivitySzzc_mychina_money.this);

		// These are static, so without this reset, values left by an earlier use of the date
		// pickers would still be present when this screen opens.
		Utils.calendarStart=null;
		Utils.calendarEnd=null;

	}

	protected void initContent() {

		name.setText(Utils.getUserEntity().getName());

		// bundle is inherited; the cast requires the "mychina_money" entry to be a String,
		// otherwise a ClassCastException is thrown.
		mychina_money.setText(Utils.formatString2int((String)bundle.getSerializable("mychina_money")));



		// The default range runs from last year up to today; the list shows placeholder rows until
		// a query succeeds.
		starttime.setText(Utils.getLastYear());
		endtime.setText(Utils.getToday());

		adapterNull();

		money_inquires.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The two texts are compared as strings, so the order check is only correct when
				// both fields use the same fixed-width date format; an equal start and end is
				// accepted.
				if (endtime.getText().toString().compareTo(starttime.getText().toString()) >= 0) {
					getLogList();
				} else {
					ToastUtil.shortToast(getContext(), "截至时间应该在起始时间之后", null);
				}
			}
		});

		starttime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Utils.setDateTimePickerStart(getContext(), starttime, false);
			}
		});

		endtime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Utils.setDateTimePickerEnd(getContext(), endtime, false);
			}
		});


	}

	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}

	public void inquires(String nGotoPage,String nPageSize,String startTime,String endTime,String memberId) {
	}

	protected void adapter() {
		number_list = new ArrayList<String>();
		date_list = new ArrayList<String>();
		project_List = new ArrayList<String>();
		money_List = new ArrayList<String>();
		statusList = new ArrayList<Integer>();

		int i;
		int status = 0;
		// Every row gets status 0; statusList is passed to the adapter along with the row maps.
		for (i = 0; i < getMychina_money.getMychina_money().size(); i++) {
			statusList.add(status);
			number_list.add(getMychina_money.getMychina_money().get(i)
					.getId());
			date_list.add(getMychina_money.getMychina_money().get(i)
					.getRentautocointime());
			project_List.add(getMychina_money.getMychina_money().get(i)
					.getRentautocointype());
			money_List.add(getMychina_money.getMychina_money().get(i)
					.getCoin());
		}

		// The "type" key holds the coin amount, not the entry type.
		adapter = new Mychina_adapter(this, getData(),
				R.xml.szzc_v1_order_adapter, new String[]{"number",
				"date", "project", "type"}, new int[]{R.id.number,
				R.id.date, R.id.project, R.id.type}, statusList);
		lv.setAdapter(adapter);

	}

	/**
	 * Loops over getMychina_money's entry count and indexes the parallel lists with the same i, so
	 * it must run right after adapter() has filled them from that same object.
	 */
	private List<Map<String, String>> getData() {

		List<Map<String, String>> listletter = new ArrayList<Map<String, String>>();
		for (int i = 0; i < getMychina_money.getMychina_money().size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("number", number_list.get(i));
			map.put("date", date_list.get(i));
			map.put("project", project_List.get(i));
			map.put("type", money_List.get(i));
			listletter.add(map);
		}

		return listletter;
	}

	protected void adapterNull() {
		number_list = new ArrayList<String>();
		statusList = new ArrayList<Integer>();

		int i;
		int status = 0;
		// Exactly four identical placeholder rows are shown when there is nothing to list.
		for (i = 0; i < 4; i++) {
			statusList.add(status);
			number_list.add("当前查询没有相关数据");
		}

		adapterNull = new Mychina_adapterNull(this, getDataNull(),
				R.xml.szzc_v1_order_adapternull, new String[]{"number"},
				new int[]{R.id.number}, statusList);
		lv.setAdapter(adapterNull);

	}

	/**
	 * This loop bound of 4 must match adapterNull's, or number_list.get(i) throws.
	 */
	private List<Map<String, String>> getDataNull() {

		List<Map<String, String>> listletter = new ArrayList<Map<String, String>>();
		for (int i = 0; i < 4; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("number", number_list.get(i));
			listletter.add(map);
		}

		return listletter;
	}

	private void getLogList() {

		// Page 1 with a page size of 999 asks for all entries in one response; no further pages
		// are requested.
		RentautocoinQuery mRentautocoinQuery = new RentautocoinQuery();
		mRentautocoinQuery.setnGotoPage("1");
		mRentautocoinQuery.setnPageSize("999");
		mRentautocoinQuery.setStartTime(starttime.getText().toString());
		mRentautocoinQuery.setEndTime(endtime.getText().toString());
		mRentautocoinQuery.setMemberId(Utils.getUserEntity().getMemberId());

		NetworkManager.getInstance(this).asyncPostRequest(
				"https://sdk.rental.example/CARSDK/services/rental1",
				XMLParser.getRequestData("queryString", mRentautocoinQuery),
				ActivitySzzc_mychina_money.this);
	}

	@Override
	public void interpret(String xml) {
		String json;
		boolean isResult = false;
		// Clearing the flag here tells the later DIALOG_DISMISS step that a response did arrive.
		isOutTime = false;
		ResponseResult result = null;
		try {
			json = XMLParser.getResponseJSON(xml, "RentautocoinQueryResult");

			LogUtil.i(TAG, "json : " + json);

			// An empty or null JSON string leaves isResult false and result null, so no result
			// message is posted at all.
			if (json != null && !"".equals(json)) {

				JSONObject obj = new JSONObject(json);

				String stateValues = obj.getJSONObject("stateValues")
						.toString();
				LogUtil.i(TAG, "stateValues : " + stateValues);
				// stateValues carries the outcome: only the code "ACK" counts as success, and any
				// other code is reported with its description.
				result = new Gson().fromJson(stateValues, ResponseResult.class);
				LogUtil.i(TAG, "code : " + result.getCode());
				if (result != null
						&& "ACK".equals(result.getCode())) {
					LogUtil.i(TAG, "isResult = true");
					isResult = true;
					getMychina_money = new GetMychina_money();

					mData = new ArrayList<RentautocoinLog>();
					// getString throws when the key is absent; the outer catch then posts a
					// failure message.
					if (!TextUtils.isEmpty(obj.getString("rentautocoinList"))
							&& !obj.getString("rentautocoinList").equals(
							"null")) {
						// Gson maps each array element onto RentautocoinLog; optJSONObject returns
						// null for a non-object element, whose toString then throws and lands in
						// the catch.
						JSONArray data = obj.getJSONArray("rentautocoinList");
						for (int i = 0; i < data.length(); i++) {
							JSONObject item = data.optJSONObject(i);
							RentautocoinLog log = new Gson().fromJson(
									item.toString(), RentautocoinLog.class);
							mData.add(log);
						}
						// This is skipped when the list text is empty or the literal "null", and
						// the reply still counts as a success.
						getMychina_money.setMychina_money(mData);
					}

				}

			}

			// Success is posted even for an empty list; failure is posted when stateValues
			// parsed but was not "ACK", or when parsing throws.
			if (isResult) {
				// 处理返回结果
				mHandler.sendEmptyMessage(QUERY_SUCCESS);
			} else {
				if (result != null) {
					// 处理返回结果
					Message msg = new Message();
					// The server description becomes the toast text; if it is null, the handler
					// falls back to the generic failure text.
					msg.obj = result.getDescription();
					msg.what = QUERY_FAILED;
					mHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			// Any parse error, including a missing key, is reported with the generic failure text.
			mHandler.obtainMessage(QUERY_FAILED, "加载失败！").sendToTarget();
		}
	}

	@Override
	public void launchProgress() {
		// Marks the request as pending until interpret clears the flag.
		isOutTime = true;
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
	}

	/**
	 * handler处理器
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case Constants.DIALOG_SHOW:
					mLoadingDialog.show();
					break;

				case Constants.DIALOG_DISMISS:
					// The dialog is dismissed only if it is showing, because a dismiss message can
					// arrive when it was never shown.
					if (mLoadingDialog.isShowing()) {
						mLoadingDialog.dismiss();
					}

					// If the flag is still true, interpret never ran for this request, so the user
					// gets a failure toast.
					if (isOutTime) {
						ToastUtil
								.shortToast(getContext(), "加载失败！", null);
					}

					break;

				case QUERY_SUCCESS:


					if (getMychina_money.getMychina_money() != null) {
						if (getMychina_money != null) {
							// A non-empty list rebuilds the result adapter; an empty or absent
							// list falls back to the placeholder rows and a notice.
							if (getMychina_money.getMychina_money().size() > 0) {
								adapter();
								adapter.notifyDataSetChanged();
							} else {
								lv.setAdapter(null);
								adapterNull();
								ToastUtil.shortToast(getContext(), "您查找的时间没有相关数据",
										null);
							}
						}
					} else {
						lv.setAdapter(null);
						adapterNull();
						ToastUtil.shortToast(getContext(), "您查找的时间没有相关数据",
								null);
					}



					break;

				case QUERY_FAILED:
					// Clearing the adapter and then rebuilding the placeholders drops any rows
					// left from an earlier successful query.
					lv.setAdapter(null);
					adapterNull();
					ToastUtil.shortToast(getContext(),
							msg.obj != null ? msg.obj.toString() : "加载失败！", null);
					break;


			}
		}

	};
}
