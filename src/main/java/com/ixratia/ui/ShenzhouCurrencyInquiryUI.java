/*
 * Shows a member's coin balance and the coin log for a chosen date range. The balance text arrives
 * in the "content" extra and the name comes from stored user info; both sit with the date pickers
 * and query button in a header view added to the log list. Pressing query checks the range, clears
 * the list and sends an async request with this activity as its XMLInterpret listener. interpret
 * parses the reply into mData and posts to mHandler, which refreshes the adapter or shows a toast,
 * while launchProgress and cancelProgress drive the loading dialog through isOutTime.
 */
package com.ixratia.ui;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.adapter.RentautocoinLogAdapter;
import com.ixratia.bean.RentautocoinLog;
import com.ixratia.bean.RentautocoinQuery;
import com.ixratia.bean.ResponseResult;
import com.ixratia.common.Constants;
import com.ixratia.db.UserInfoSharedPreferences;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 神州币查询页面
 *
 */
public class ShenzhouCurrencyInquiryUI extends BaseUI implements View.OnClickListener, XMLInterpret {
	
	private static final String TAG = "ShenzhouCurrencyInquiryUI";
	
	private static final int QUERY_SUCCESS = 6;
	private static final int QUERY_FAILED = 7;
	
	private ImageButton mBackButton;
	/**
	 * 400电话，支持拨号
	 */
	private ImageButton mCallHotline;
	
	private ListView mLogList;
	/**
	 * Backs the adapter: getLogList clears it and interpret appends parsed entries, so the adapter
	 * must be notified after each change.
	 */
	private List<RentautocoinLog> mData;
	private RentautocoinLogAdapter mAdapter;
	
	private ViewGroup mHeaderView;
	private TextView mUserName;
	private TextView mRentautocoin;
	private String mRentautocoinString;
	
	/**
	 * 起始时间位置
	 */
	private RelativeLayout mFromTimeLayout;
	
	/**
	 * 起始时间显示内容
	 */
	private TextView mFromTime;
	
	/**
	 * 结束时间位置
	 */
	private RelativeLayout mToTimeLayout;
	
	/**
	 * 结束时间显示内容
	 */
	private TextView mToTime;
	
	/**
	 * 查询按钮
	 */
	private Button mQueryBtn;
	
	private LoadingDialog mLoadingDialog;
	
	private UserInfoSharedPreferences mUSP;
	
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRentautocoinString = getIntent().getStringExtra("content");
		setContentView(R.layout.layout_shenzhou_currency_inquiry);
		mContext = this;
		//实例化当前页面组件对象
		mBackButton = (ImageButton)findViewById(R.id.back);
        mCallHotline = (ImageButton)findViewById(R.id.call_hotline);
        // Inflated with no parent because it becomes the list's header; the date and query views
        // below are found inside it, not in the activity layout.
        mHeaderView = (ViewGroup)View.inflate(mContext, R.layout.item_shenzhou_currency_inquiry, null);
        
        mUserName = (TextView) mHeaderView.findViewById(R.id.vip_name_text);
        mRentautocoin = (TextView) mHeaderView.findViewById(R.id.curr_rentautocoin_text);
        
        mFromTimeLayout = (RelativeLayout)mHeaderView.findViewById(R.id.layout2);
        mToTimeLayout = (RelativeLayout)mHeaderView.findViewById(R.id.layout3);
        mFromTime = (TextView)mHeaderView.findViewById(R.id.choose_from_time);
        mToTime = (TextView)mHeaderView.findViewById(R.id.choose_to_time);
        
        mQueryBtn = (Button)mHeaderView.findViewById(R.id.query_button);
        
		mLogList = (ListView)findViewById(R.id.log_list);
		// Added before setAdapter below, as older ListView versions require headers to be added
		// before the adapter is set.
		mLogList.addHeaderView(mHeaderView);
        //注册事件监听器
		mBackButton.setOnClickListener(this);
		mCallHotline.setOnClickListener(this);
		mFromTimeLayout.setOnClickListener(this);
		mToTimeLayout.setOnClickListener(this);
		mQueryBtn.setOnClickListener(this);
		
		mData = new ArrayList<RentautocoinLog>();
		mAdapter = new RentautocoinLogAdapter(this, mData);
		mLogList.setAdapter(mAdapter);
		//初始化加载框
		mLoadingDialog = new LoadingDialog(this);
		mUSP = UserInfoSharedPreferences.getInstance(this);
		
		initView();
	}
	
	private void initView(){
		
		mUserName.setText(mUSP.getUserInfo().getName());
		mRentautocoin.setText(mRentautocoinString);
		initTime();
	}
	
	private void initTime() {
		Calendar ca = ZuCheApp.getCalendar();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// The end date is formatted before the year is subtracted, because add changes the same
		// calendar; the start ends up exactly one year earlier.
		mToTime.setText(df.format(ca.getTime()));
		ca.add(Calendar.YEAR, -1);
		mFromTime.setText(df.format(ca.getTime()));
	}
	
	/**
	 * 各个组件的事件监听处理
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.layout2:
			showDatePicker(true);
			break;
			
		case R.id.layout3:
			showDatePicker(false);
			break;
		case R.id.query_button: // 查询
			// The query runs only if the start date is not after the end date; equal dates pass.
			if (checkTime()) {
				
				getLogList();
			}
			
			break;
		case R.id.back:
			finish();
			break;
		case R.id.call_hotline:
			Uri uri = Uri.parse("tel:4000000000");
			Intent it = new Intent(Intent.ACTION_CALL,uri);
			startActivity(it);
			break;
			
		}		
	}
	
	/**
	 * Pads to two digits: 7 gives "07", 12 gives "12".
	 */
	private String formatDate(int index) {
		return index < 10 ? ("0" + index) : String.valueOf(index);
	}

	private void showDatePicker(final boolean isFrom) {
		
		Calendar cal = ZuCheApp.getCalendar();
		
		// The picker opens on the calendar's date rather than the date currently shown; isFrom
		// picks which text view receives the choice.
		DatePickerDialog dpDialog = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						
						if (isFrom) {
							// monthOfYear is zero-based, so March arrives as 2 and is written as
							// "03", matching the yyyy-MM-dd format that checkTime parses.
							mFromTime.setText(new StringBuilder().append(year)
									.append("-").append(formatDate(monthOfYear + 1))
									.append("-").append(formatDate(dayOfMonth)));
						} else {
							mToTime.setText(new StringBuilder().append(year)
									.append("-").append(formatDate(monthOfYear + 1))
									.append("-").append(formatDate(dayOfMonth)));
						}
					}
				}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
						.get(Calendar.DATE));

		dpDialog.show();
	}
	
	private boolean checkTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			

			// Both texts must be yyyy-MM-dd; the comparison uses the midnight times of the parsed
			// dates.
			long fromTime = sdf.parse(mFromTime.getText().toString().trim()).getTime();

			long toTime = sdf.parse(mToTime.getText().toString().trim()).getTime();

			if (fromTime > toTime) {
				ToastUtil.shortToast(mContext, R.string.query_time_alert,null);
				return false;
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return true;
	}
	
	private void getLogList() {
		
		// Clearing and notifying first empties the visible list while the new request is in
		// flight.
		mData.clear();
		mAdapter.notifyDataSetChanged();
		//构建查询条件
		RentautocoinQuery query = new RentautocoinQuery();
		query.setnGotoPage("1");
		// Page 1 with page size 999 fetches up to 999 entries in one response.
		query.setnPageSize("999");
		query.setStartTime(mFromTime.getText().toString());
		query.setEndTime(mToTime.getText().toString());
		query.setMemberId(mUSP.getMemberId());
		
		//发送网络请求
		NetworkManager.getInstance(this).asyncPostRequest("http://sdk.carrental.example/CARSDK/services/api1",XMLParser.getRequestData("queryString", query),this);
	}
	
	private Handler mHandler = new Handler() {
		
		public void handleMessage(android.os.Message msg) {
			
			switch(msg.what) {
			case QUERY_SUCCESS:
				mAdapter.notifyDataSetChanged();
				if(mData.size()==0){
					ToastUtil.shortToast(mContext, R.string.no_data_tip, null);
				}
				break;
			case QUERY_FAILED:
				
				// msg.obj carries the server description or a fixed failure text.
				ToastUtil.shortToast(mContext, msg.obj.toString(),null);
				break;
			case Constants.DIALOG_SHOW:
				mLoadingDialog.show();
				break;
			case Constants.DIALOG_DISMISS:
				if(mLoadingDialog.isShowing()){
					mLoadingDialog.dismiss();
				}
				// isOutTime is still true when no interpret call has cleared it since
				// launchProgress, so closing the dialog then also shows a failure toast.
				if(isOutTime){
					ToastUtil.shortToast(mContext, "加载失败！", null);
				}
				break;
			
			}
		}
		
	};

	private boolean isOutTime;
	/**
	 * 网络返回结果处理
	 */
	@Override
	public void interpret(String xml) {
		// Reaching interpret clears the pending flag, so the later dismissal shows no extra toast.
		isOutTime = false;
		try{
			String result = XMLParser.getResponseJSON(xml,"RentautocoinQueryResult");
			LogUtil.i(TAG, "json : " + result);
			boolean isResult = false;
			ResponseResult res = null;
			if(result != null && !"".equals(result)) {
				JSONObject obj = new JSONObject(result);
				// stateValues is mapped to a ResponseResult; only the code "ACK" counts as
				// success.
				String jo = obj.getJSONObject("stateValues").toString();
				LogUtil.i(TAG, "stateValues : " + jo);
				res = new Gson().fromJson(jo, ResponseResult.class);
				LogUtil.i(TAG, "code : " + res.getCode());
				if(res != null && "ACK".equals(res.getCode())) {
					LogUtil.i(TAG, "isResult = true");
					isResult = true;
					if (!TextUtils.isEmpty(obj.getString("rentautocoinList"))
							&& !obj.getString("rentautocoinList").equals("null")) {
					JSONArray data = obj.getJSONArray("rentautocoinList");
						for (int i = 0; i < data.length(); i++) {
							JSONObject dd = data.optJSONObject(i);
							RentautocoinLog log = new Gson().fromJson(dd.toString(),RentautocoinLog.class);
							mData.add(log);
						}
					}
					
					LogUtil.i(TAG, "mData.size: " + mData.size());
				}
			} 
			if(isResult){
				mHandler.sendEmptyMessage(QUERY_SUCCESS);
			}else{
				// A non-ACK status posts its description, or a fixed text when it has none; an
				// empty reply leaves res null and posts nothing.
				if(res != null){
					Message msg = new Message();
					msg.obj = res.getDescription() != null
							? res.getDescription() : "加载失败！";
					msg.what = QUERY_FAILED;
					mHandler.sendMessage(msg);
				}
			}	
				
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse or JSON failure ends in the same failure toast.
			mHandler.obtainMessage(QUERY_FAILED, "加载失败！").sendToTarget();
			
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

}
