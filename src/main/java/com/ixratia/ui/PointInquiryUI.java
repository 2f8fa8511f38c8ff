/*
 * Shows the member's remaining points and, on request, the points log of the past year. The name
 * and the points figure passed in the "content" extra fill a header view added to the list. The
 * query button sends a ScoreQuery and interpret fills mData, which the adapter shares. Results,
 * errors and the loading dialog are all applied through mHandler. isOutTime marks a request whose
 * reply never reached interpret.
 */
package com.ixratia.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.adapter.ScoreLogAdapter;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.ScoreLog;
import com.ixratia.bean.ScoreQuery;
import com.ixratia.common.Constants;
import com.ixratia.db.UserInfoSharedPreferences;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分查询
 * 
 */
public class PointInquiryUI extends BaseUI implements View.OnClickListener,
		XMLInterpret {

	private static final String TAG = "PointInquiryUI";

	private static final int QUERY_SUCCESS = 6; // 查询积分成功

	private static final int QUERY_FAILED = 7; // 查询积分失败

	private ImageButton mBackButton; // 返回

	private ImageButton mCallHotline; // 热线

	private TextView mUserName; // 会员名

	private TextView mScore; // 剩余积分

	private Button mQueryBtn; // 查询积分日志按钮

	private Context mContext; // 上下文

	private ListView mLogList; // 日志列表

	/**
	 * The same list object is held by mAdapter, so entries added or cleared here are shown after
	 * notifyDataSetChanged.
	 */
	private List<ScoreLog> mData; // 积分日志数据源

	private ScoreLogAdapter mAdapter; // 日志列表适配器

	private LoadingDialog mLoadingDialog; // 加载框

	private UserInfoSharedPreferences mUSP; // 本地保存用户信息类

	/**
	 * Displayed as given and not refreshed by the log query.
	 */
	private String mScoreString; // 剩余积分

	private ViewGroup mHeaderView; // 列表头部视图

	/**
	 * Set by launchProgress and cleared by interpret; if it is still set at dismissal, a failure
	 * toast is shown.
	 */
	private boolean isOutTime; // 标记加载是否超时

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mScoreString = getIntent().getStringExtra("content");
		setContentView(R.layout.layout_point_inquiry);

		init();
	}

	protected void init() {
		mContext = this;
		mBackButton = (ImageButton) findViewById(R.id.back);
		mCallHotline = (ImageButton) findViewById(R.id.call_hotline);
		mHeaderView = (ViewGroup) View.inflate(mContext,
				R.layout.item_point_inquiry, null);
		mUserName = (TextView) mHeaderView.findViewById(R.id.vip_name_text);
		mScore = (TextView) mHeaderView.findViewById(R.id.curr_points_text);
		mQueryBtn = (Button) mHeaderView.findViewById(R.id.query_button);
		mLogList = (ListView) findViewById(R.id.log_list);

		// Added as a header so the member info and query button scroll with the log rows.
		mLogList.addHeaderView(mHeaderView);

		mBackButton.setOnClickListener(this);
		mCallHotline.setOnClickListener(this);
		mQueryBtn.setOnClickListener(this);
		
		// 初始化数据列表
		mData = new ArrayList<ScoreLog>();
		mAdapter = new ScoreLogAdapter(this, mData);
		mLogList.setAdapter(mAdapter);

		mLoadingDialog = new LoadingDialog(this);

		// 初始化本地数据类
		mUSP = UserInfoSharedPreferences.getInstance(this);

		initView();
	}

	private void initView() {

		// 会员名
		mUserName.setText(mUSP.getUserInfo().getName());
		// 当前积分
		mScore.setText(mScoreString);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.query_button:
			getLogList();
			break;

		case R.id.back:
			finish();
			break;

		case R.id.call_hotline:

			Uri uri = Uri.parse("tel:4001234567");
			Intent it = new Intent(Intent.ACTION_CALL, uri);
			startActivity(it);
			break;
		}
	}

	/**
	 * 获取积分日志列表
	 */
	private void getLogList() {
		// Old entries are cleared and the list redrawn before the request, so a failed query
		// leaves an empty list.
		mData.clear();
		mAdapter.notifyDataSetChanged();

		Calendar ca = ZuCheApp.getCalendar();
		Date now = ca.getTime();
		// The same calendar instance gives both ends of the range: now first, then the same day
		// one year earlier after the add.
		ca.add(Calendar.YEAR, -1);
		Date lastYear = ca.getTime();

		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

		ScoreQuery scoreQuery = new ScoreQuery();
		// Page 1 with a page size of 999 asks for the whole year in a single page.
		scoreQuery.setnGotoPage("1");
		scoreQuery.setnPageSize("999");
		scoreQuery.setStartTime(sf.format(lastYear));
		scoreQuery.setEndTime(sf.format(now));
		scoreQuery.setMemberId(mUSP.getMemberId());
		NetworkManager.getInstance(PointInquiryUI.this).asyncPostRequest(
				"http://sdk.rental.example/CARSDK/services/endpoint1",
				XMLParser.getRequestData("queryString", scoreQuery),
				PointInquiryUI.this);
	}

	// 解析返回数据
	@Override
	public void interpret(String data) {
		isOutTime = false;
		String json = null;
		boolean isResult = false;
		ResponseResult result = null;
		try {
			// The JSON is read from the "ScoreQueryResult" element of the XML reply.
			json = XMLParser.getResponseJSON(data, "ScoreQueryResult");
			LogUtil.i(TAG, "json : " + json);
			// With no JSON, no message is sent and only the dialog dismissal follows.
			if (null != json && !("").equals(json)) {
				JSONObject obj = new JSONObject(json);
				String stateValues = obj.getJSONObject("stateValues")
						.toString();
				LogUtil.i(TAG, "stateValues : " + stateValues);
				result = new Gson().fromJson(stateValues,
						ResponseResult.class);
				LogUtil.i(TAG, "code : " + result.getCode());
				if (result != null && "ACK".equals(result.getCode())) {
					LogUtil.i(TAG, "isResult = true");
					isResult = true;
					JSONArray scoreArray;
					// getString throws if "scoreLst" is absent, which ends in the generic failure.
					// An empty value or the literal text "null" is treated as no entries.
					if (!TextUtils.isEmpty(obj.getString("scoreLst"))
							&& !obj.getString("scoreLst").equals("null")) {
						scoreArray = obj.getJSONArray("scoreLst");
						for (int i = 0; i < scoreArray.length(); i++) {
							JSONObject item = scoreArray.optJSONObject(i);
							ScoreLog scoreLog = new Gson().fromJson(
									item.toString(), ScoreLog.class);
							// Each array element is mapped to a ScoreLog and appended to the list
							// the adapter shares.
							mData.add(scoreLog);
						}
					}
			
					LogUtil.i(TAG, "mData.size: " + mData.size());
				}
			}
			// An ACK reply counts as success even with zero entries; the Handler then shows the
			// no-data tip.
			if (isResult) {
				mHandler.sendEmptyMessage(QUERY_SUCCESS);
			} else {
				if (result != null) {
					Message msg = new Message();
					msg.obj = result.getDescription() != null
							? result.getDescription() : "加载失败！";
					msg.what = QUERY_FAILED;
					mHandler.sendMessage(msg);
				}
			}

		} catch (Exception e) {
			LogUtil.i(TAG, "interpret error : " + e);
			Message msg = new Message();
			msg.obj = "加载失败！";
			msg.what = QUERY_FAILED;
			mHandler.sendMessage(msg);
		}

	}

	@Override
	public void launchProgress() {
		isOutTime = true;
		// The shared Constants codes drive the loading dialog through the same Handler.
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case QUERY_FAILED:

				// msg.obj is always a String here: either the server description or the fallback
				// text.
				ToastUtil.shortToast(mContext, msg.obj.toString(), null);
				break;

			case QUERY_SUCCESS:

				// Redraws the list with the entries interpret added.
				mAdapter.notifyDataSetChanged();
				if (mData.size() == 0) {
					ToastUtil.shortToast(mContext, R.string.no_data_tip, null);
				}

				break;

			case Constants.DIALOG_SHOW: // 开始加载
				mLoadingDialog.show();
				break;

			case Constants.DIALOG_DISMISS: // 结束加载
				// The isShowing check keeps dismiss from running on a dialog that is not shown.
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				// Still true only when interpret did not run for this request.
				if (isOutTime) {
					ToastUtil.shortToast(mContext, "加载失败！", null);
				}
				break;

			}
		};
	};

}
