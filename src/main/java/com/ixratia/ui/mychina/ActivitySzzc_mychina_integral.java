/*
 * Shows the logged-in user's name and total score and, when the query button is pressed, fetches
 * the user's score log and lists it. getLogList posts a score query through NetworkManager;
 * interpret parses the reply into ScoreLog objects held in getScoreQuery and posts a message to
 * mHandler, which either builds the Mychina_adapter list or falls back to the four placeholder
 * rows of adapterNull. launchProgress and cancelProgress drive the loading dialog, and isOutTime
 * tells whether interpret ran before the dialog was dismissed. Row data reach the adapters through
 * parallel lists that adapter fills and getData combines by index.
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
import com.ixratia.bean.GetComputeAccountTotalMoney;
import com.ixratia.bean.GetMychina_integral;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.ScoreLog;
import com.ixratia.bean.ScoreQuery;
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

/**
 * 账户积分 我的积分
 */
public class ActivitySzzc_mychina_integral extends BaseUI implements
		XMLInterpret {
	private static final String TAG = "ActivitySzzc_mychina_integral";
	// 查询
	ImageButton accaount_inquires = null;// 查询按钮
	TextView name = null;// 用户名字
	TextView mychina_integral = null;// 积分总数
	TextView starttime = null;// 开始时间
	TextView endtime = null;// 结束时间
	private Mychina_adapter adapter = null;// 积分详情
	/**
	 * Created anew by each successful interpret; its list stays null when the reply has no score
	 * records.
	 */
	private GetMychina_integral getScoreQuery = null;// 积分记录
	private Mychina_adapterNull adapterNull = null;// 查询无数据
	private GetComputeAccountTotalMoney getComputeAccountTotalMoney = null;// 积分
	private LoadingDialog mLoadingDialog;
	private boolean isOutTime;
	private static final int QUERY_SUCCESS = 0x0006;
	private static final int QUERY_FAILED = 0x0007;

	ListView lv = null;
	/**
	 * Parallel per-row lists: index i in each one holds a field of the i-th ScoreLog, and getData
	 * combines them by that index.
	 */
	List<String> number_list = null;

	List<String> date_list = null;
	List<String> project_List = null;
	List<String> type_List = null;

	/**
	 * One entry per row, each 0 here, passed to the adapters alongside the row data.
	 */
	List<Integer> statusList = null;
	// 列表
	private List<ScoreLog> mData;
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// A null list and an empty list both end with the placeholder rows and a toast saying
			// the searched time has no data.
			case QUERY_SUCCESS:
				System.out.println("成功");
				if (getScoreQuery.getScoreQuerylist() != null) {
					if (getScoreQuery.getScoreQuerylist().size() > 0) {
						adapter();
						adapter.notifyDataSetChanged();
					} else {
						lv.setAdapter(null);
						adapterNull();
						ToastUtil.shortToast(getContext(), "您查找的时间没有相关数据",
								null);
					}
				}

				else {
					lv.setAdapter(null);
					adapterNull();
					ToastUtil.shortToast(getContext(), "您查找的时间没有相关数据", null);
				}
				break;
			case QUERY_FAILED:
				// msg.obj is null when the server sends no description, hence the fallback text.
				ToastUtil.shortToast(getContext(), msg.obj != null ? msg.obj.toString() : "加载失败！", null);
				break;

			case Constants.DIALOG_SHOW:
				mLoadingDialog.show();
				break;

			case Constants.DIALOG_DISMISS:
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				// Still true only if interpret never ran for this request, so the dismissal is
				// reported as a load failure.
				if (isOutTime) {
					ToastUtil.shortToast(getContext(), "加载失败！", null);
				}
				break;
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_mychina_integral);
		initVariable();
		init();
		// initContent uses the views found in initVariable, so these calls must stay in this
		// order.
		initContent();
	}

	// --------------------------------初始化---------------------------------------
	protected void initVariable() {
		orderMenu = (ImageButton) findViewById(R.id.menu_order);
		telMenu = (ImageButton) findViewById(R.id.menu_tel);
		homeMenu = (ImageButton) findViewById(R.id.menu_home);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		name = (TextView) findViewById(R.id.name);
		mychina_integral = (TextView) findViewById(R.id.mychina_integral);
		accaount_inquires = (ImageButton) findViewById(R.id.accaount_inquires);
		lv = (ListView) findViewById(R.id.listview);
		mLoadingDialog = new LoadingDialog(this);
	}

	protected void initContent() {
		getComputeAccountTotalMoney = (GetComputeAccountTotalMoney) bundle
				.getSerializable("getComputeAccountTotalMoney");

		name.setText(Utils.getUserEntity().getName());
		// Needs the starting intent to carry the getComputeAccountTotalMoney extra; the total
		// comes from that object and is not queried here.
		mychina_integral.setText(Utils.formatString2int(getComputeAccountTotalMoney.getScoreTotal()));
		// The list shows the placeholder rows until a query succeeds.
		adapterNull();
		accaount_inquires.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getLogList();
			}
		});
	}

	// --------------------------------方法---------------------------------------
	protected Activity getActivity() {
		return this;
	}

	protected Context getContext() {
		return this;
	}

	public void inquires(String nGotoPage, String nPageSize, String startTime,
			String endTime, String memberId) {

	}

	/**
	 * Requests page 1 with a page size of 999 for the cached user's member id, so the whole log is
	 * expected in a single reply.
	 */
	private void getLogList() {
		ScoreQuery query = new ScoreQuery();
		query.setnGotoPage("1");
		query.setnPageSize("999");
		query.setMemberId(Utils.getUserEntity().getMemberId());
		NetworkManager.getInstance(this).asyncPostRequest("http://sdk.rental.example/CARSDK/services/rental1",
				XMLParser.getRequestData("queryString", query), this);
	}

	// ------------------------接口方法-------------------------------------------
	@Override
	public void interpret(String xml) {
		// Cleared before parsing so the following DIALOG_DISMISS does not show the failure toast.
		isOutTime = false;
		try {
			String json = XMLParser.getResponseJSON(xml, "ScoreQueryResult");
			LogUtil.i(TAG, "json : " + json);
			boolean isResult = false;
			ResponseResult result = null;
			if (json != null && !"".equals(json)) {
				JSONObject obj = new JSONObject(json);
				String stateValues = obj.getJSONObject("stateValues")
						.toString();
				LogUtil.i(TAG, "stateValues : " + stateValues);
				Gson gson = new Gson();
				result = gson.fromJson(stateValues, ResponseResult.class);
				LogUtil.i(TAG, "code : " + result.getCode());
				if (result != null && "ACK".equals(result.getCode())) {
					LogUtil.i(TAG, "isResult = true");
					isResult = true;
					mData = new ArrayList<ScoreLog>();
					getScoreQuery = new GetMychina_integral();
					// optString gives an empty string for a missing key and the text "null" for a
					// JSON null, so both count as no records; the list then stays null and the
					// handler shows the placeholders.
					if (!TextUtils.isEmpty(obj.optString("scoreLst"))
							&& !obj.optString("scoreLst").equals("null")) {
						JSONArray data = obj.getJSONArray("scoreLst");
						for (int i = 0; i < data.length(); i++) {
							JSONObject item = data.optJSONObject(i);
							gson = new Gson();
							ScoreLog log = gson.fromJson(item.toString(),
									ScoreLog.class);
							mData.add(log);
						}
						getScoreQuery.setScoreQuerylist(mData);
					}
				}
			}
			if (isResult) {
				mHandler.sendEmptyMessage(QUERY_SUCCESS);
			} else {
				// A reply without "ACK" posts the server description, which may be null; with
				// empty JSON nothing is posted at all.
				if (result != null) {
					Message msg = new Message();
					msg.obj = result.getDescription();
					msg.what = QUERY_FAILED;
					mHandler.sendMessage(msg);

				}
			}
		} catch (Exception e) {
			// Any parsing error is reported as a generic load failure.
			System.out.println(e.toString());
			Message msg = new Message();
			msg.obj = "加载失败！";
			msg.what = QUERY_FAILED;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void launchProgress() {
		isOutTime = true;
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
	}

	// 查询列表
	protected void adapter() {
		number_list = new ArrayList<String>();
		date_list = new ArrayList<String>();
		project_List = new ArrayList<String>();
		type_List = new ArrayList<String>();

		statusList = new ArrayList<Integer>();
		int status = 0;
		for (int i = 0; i < getScoreQuery.getScoreQuerylist().size(); i++) {
			statusList.add(status);
			number_list.add(getScoreQuery.getScoreQuerylist().get(i).getId());
			date_list.add(getScoreQuery.getScoreQuerylist().get(i)
					.getScoretime());
			project_List.add(getScoreQuery.getScoreQuerylist().get(i)
					.getScoretype());
			type_List.add(getScoreQuery.getScoreQuerylist().get(i).getScore());
		}

		adapter = new Mychina_adapter(this, getData(),
				R.xml.szzc_v1_order_adapter, new String[] { "number", "date",
						"project", "type", },
				new int[] { R.id.number, R.id.date, R.id.project, R.id.type, },
				statusList);
		lv.setAdapter(adapter);
	}

	/**
	 * Must run after adapter has filled the parallel lists, since it indexes them up to the size
	 * of getScoreQuery's list.
	 */
	private List<Map<String, String>> getData() {

		List<Map<String, String>> listletter = new ArrayList<Map<String, String>>();

		for (int i = 0; i < getScoreQuery.getScoreQuerylist().size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("number", number_list.get(i));

			map.put("date", date_list.get(i));
			map.put("project", project_List.get(i));
			map.put("type", type_List.get(i));
			listletter.add(map);
		}
		return listletter;
	}

	/**
	 * Fills number_list with four copies of the no-data text and statusList with four zeros, then
	 * shows them with Mychina_adapterNull bound only to R.id.number.
	 */
	protected void adapterNull() {

		number_list = new ArrayList<String>();
		statusList = new ArrayList<Integer>();
		int status = 0;
		for (int i = 0; i < 4; i++) {
			statusList.add(status);
			number_list.add("当前查询没有相关数据");
		}

		adapterNull = new Mychina_adapterNull(this, getDataNull(),
				R.xml.szzc_v1_order_adapternull, new String[] { "number", },
				new int[] { R.id.number, }, statusList);
		lv.setAdapter(adapterNull);
	}

	/**
	 * Relies on adapterNull having just filled number_list with four entries; its count of 4 must
	 * match the loop there.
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
}
