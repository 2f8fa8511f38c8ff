/*
 * Shows the confirmation screen for a submitted order, using the order number passed in the
 * "content" extra. init binds the views and starts the query. NetworkManager calls back
 * launchProgress, interpret and cancelProgress. interpret turns the reply into an OrderDetails and
 * posts QUERY_SUCCESS or QUERY_FAILED to mHandler, which fills or hides the page. isOutTime is
 * shared between the progress callbacks and interpret to detect a request that never produced a
 * reply.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.bean.OrderDetails;
import com.ixratia.bean.OrderQuery;
import com.ixratia.bean.ResponseResult;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.order.OrderDetailsUI;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.widget.AsyncLoadImageTask;
import com.ixratia.xml.XMLParser;

import org.json.JSONObject;

/**
 * 下单确认
 * 
 */
public class OrderSubmitSuccessUI extends BaseUI implements XMLInterpret,
		View.OnClickListener {

	private static final String TAG = "OrderSubmitSuccessUI";

	private Context mContext;				 // 上下文

	private ImageButton mBackButton;         // 返回

	private ImageButton mCallHotline;        // 热线

	private ScrollView mScrollView;			 // 滚动视图

	private TextView mOrderNumber;           // 订单编号

	private TextView mTotalPrice;            // 订单总价

	private TextView mForgift;               // 押金

	private TextView mUserName;              // 取车人

	private TextView mPackageTakeNotic;      // 套餐取车提示

	private TextView mOrderRule;             // 订单提示

	private TextView mLeaseTerm;          	 // 租期

	private ImageView mCarPicture;           // 车辆图片

	private ProgressBar mProgressBar;		 // 进度条

	private Button mOrderDetailsBtn;         // 查看订单详情

	private String mOrderNumberString;       // 订单号

	/**
	 * Set true by launchProgress and cleared at the start of interpret, so if cancelProgress
	 * arrives without interpret having run, the end-of-loading case shows a failure toast.
	 */
	private boolean isOutTime;				 // 标记加载是否超时
	
	private static final int QUERY_SUCCESS = 1;  // 查询订单成功

	private static final int QUERY_FAILED = 0;   // 查询订单失败
	

	
	/**
	 * All view changes go through this Handler, so interpret only needs to post a message and
	 * never touches the views itself.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// The page is hidden and the reason in msg.obj is toasted; interpret always sets obj
			// to a String for this code.
			case QUERY_FAILED:
				mScrollView.setVisibility(View.INVISIBLE);
				ToastUtil
						.shortToast(mContext, msg.obj.toString(), null);
				break;

			// initView fills the views from mOrderDetails. The total is parsed as a double and
			// cast to int, so "1299.80" shows as ￥1299.
			case QUERY_SUCCESS:
				mScrollView.setVisibility(View.VISIBLE);
				initView();
				break;

			// Codes 11 and 22 are the start and end loading signals sent by launchProgress and
			// cancelProgress.
			case 11: // 开始加载
				mProgressBar.setVisibility(View.VISIBLE);
				mScrollView.setVisibility(View.INVISIBLE);
				break;

			case 22: // 结束加载
				mProgressBar.setVisibility(View.INVISIBLE);
				// Still true only when interpret never ran for this request.
				if (isOutTime) {
					ToastUtil.shortToast(mContext, "加载失败！", null);
				}
				break;

			}
			super.handleMessage(msg);
		};
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_order_submit_success);
		// 获取订单号
		mOrderNumberString = getIntent().getStringExtra("content");

		// 初始化
		init();

	}

	protected void init() {
		mContext = this;
		mBackButton = (ImageButton) findViewById(R.id.back);
		mCallHotline = (ImageButton) findViewById(R.id.call_hotline);
		mScrollView = (ScrollView) findViewById(R.id.scrollView);
		mCarPicture = (ImageView) findViewById(R.id.car_img);
		mOrderNumber = (TextView) findViewById(R.id.order_number_text);
		mTotalPrice = (TextView) findViewById(R.id.order_total_text);
		mForgift = (TextView) findViewById(R.id.predetermined_text);
		mUserName = (TextView) findViewById(R.id.take_person_text);
		mLeaseTerm = (TextView) findViewById(R.id.lease_term_text);
		mPackageTakeNotic = (TextView) findViewById(R.id.pay_reminder_text);

		mOrderDetailsBtn = (Button) findViewById(R.id.order_details_button);
		mOrderRule = (TextView) findViewById(R.id.notic_comm);

		mProgressBar = (ProgressBar) findViewById(R.id.loading_progress);

		mBackButton.setOnClickListener(this);
		mCallHotline.setOnClickListener(this);

		mOrderDetailsBtn.setOnClickListener(this);

		// Empty placeholder until a successful reply replaces it in interpret.
		mOrderDetails = new OrderDetails();

		// Called last, after every view is bound, because the Handler cases touch those views.
		queryOrder(mOrderNumberString);

	}

	/**
	 * 查询订单成功后布局初始化
	 */
	private void initView() {

		// 加载车辆照片
		AsyncLoadImageTask task = new AsyncLoadImageTask();
		task.execute(mOrderDetails.getPicture(), mCarPicture);

		// 订单号
		mOrderNumber.setText(mOrderNumberString);
		// 当前订单价格
		mTotalPrice.setText("￥"
				+ (int) Double.parseDouble(mOrderDetails.getTotalOrderPrice()));
		// 押金
		mForgift.setText("￥" + mOrderDetails.getForgift());
		// 取车人
		mUserName.setText(mOrderDetails.getUserName());
		
		// 租期   xx天
		mLeaseTerm.setText(mOrderDetails.getRentDay()
				+ (getResources().getString(R.string.tian)));
		
		// 取车提示信息
		if(mOrderDetails.getPromptRuleList()!=null&&mOrderDetails.getPromptRuleList().size()>0&&!TextUtils.isEmpty(mOrderDetails.getPromptRuleList().get(0).getNotifyDes())){
			// Only the first prompt rule is shown, and only when its description is non-empty.
			mPackageTakeNotic.setVisibility(View.VISIBLE);
			mPackageTakeNotic.setText(mOrderDetails.getPromptRuleList().get(0).getNotifyDes());
		}else{
			// GONE rather than INVISIBLE, so the notice takes no space when there is no prompt.
			mPackageTakeNotic.setVisibility(View.GONE);
		}
		// 订单提示
		mOrderRule.setText(String.format(
				getResources().getString(R.string.modify_order_rule),
				mOrderDetails.getForgift()));

	}

	/** 查询订单接口
	 * @param orderNumber
	 */
	private void queryOrder(String orderNumber) {
		OrderQuery orderQuery = new OrderQuery();
		// The order number is the only field set on the query; a null extra is passed through
		// unchanged.
		orderQuery.setConfNo(orderNumber);

		// This activity is the XMLInterpret callback, so the reply comes back through interpret.
		NetworkManager.getInstance(OrderSubmitSuccessUI.this).asyncPostRequest(
				"http://sdk.rental.example/CARSDK/services/endpoint1", XMLParser.getRequestXMLData(orderQuery),
				OrderSubmitSuccessUI.this);

	}

	@Override
	public void onClick(View v) {
		LogUtil.i(TAG, "onClick");
		switch (v.getId()) {
		case R.id.back:
			Intent intent1 = new Intent();
			// Back reports RESULT_OK with an empty intent, the same as the system back key in
			// onBackPressed.
			setResult(RESULT_OK, intent1);
			finish();
			break;
		case R.id.call_hotline:
			Uri uri = Uri.parse("tel:4001234567");
			// ACTION_CALL places the call directly rather than opening the dialer.
			Intent it = new Intent(Intent.ACTION_CALL, uri);
			startActivity(it);
			break;

		case R.id.order_details_button:
			Intent intent2 = new Intent(OrderSubmitSuccessUI.this,
					OrderDetailsUI.class);
			// Passes the order number on under the same "content" key this screen read it from.
			intent2.putExtra("content", mOrderNumberString);
			startActivity(intent2);
			break;

		}

	}

	private OrderDetails mOrderDetails;

	@Override
	public void interpret(String data) {
		isOutTime = false;
		String json = null;
		boolean isResult = false;
		ResponseResult result = null;
		try {
			// The JSON is taken from the "OrderQueryResult" element of the XML reply.
			json = XMLParser.getResponseJSON(data, "OrderQueryResult");
			LogUtil.i(TAG, "json : " + json);
			// When no JSON is found, neither message is sent, so the page keeps whatever state
			// loading left it in.
			if (null != json && !("").equals(json)) {
				JSONObject obj = new JSONObject(json);
				// getJSONObject throws when "stateValues" is missing, which lands in the catch and
				// shows the generic failure.
				String stateValues = obj.getJSONObject("stateValues")
						.toString();
				LogUtil.i(TAG, "stateValues : " + stateValues);
				result = new Gson().fromJson(stateValues,
						ResponseResult.class);
				LogUtil.i(TAG, "code : " + result.getCode());
				// The order body is read only when the state code is exactly "ACK".
				if (result != null && "ACK".equals(result.getCode())) { // 查询成功才进行下一步
					LogUtil.i(TAG, "isResult = true");
					isResult = true;
				
					// The whole reply object, not just stateValues, is mapped onto OrderDetails.
					mOrderDetails = new Gson().fromJson(json,
							OrderDetails.class);
				
				}
			}

			if (isResult) {
				mHandler.sendEmptyMessage(QUERY_SUCCESS);
			} else {
				if (result != null) {
					Message msg = new Message();
					// The server's description is preferred, with the generic failure text as
					// fallback.
					msg.obj = result.getDescription() != null
							? result.getDescription() : "加载失败！";
					msg.what = QUERY_FAILED;
					mHandler.sendMessage(msg);
				}
			}

		} catch (Exception e) {
			// Any parse or mapping error is reported as the generic failure instead of
			// propagating.
			LogUtil.i(TAG, "interpret error : " + e);
			Message msg = new Message();
			msg.obj = "加载失败！";
			msg.what = QUERY_FAILED;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void launchProgress() {
		// Armed here and disarmed by interpret; see the end-of-loading case.
		isOutTime = true;
		mHandler.sendEmptyMessage(11);
	}

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(22);
	}
	
	/* 捕获返回事件 */
	@Override
	public void onBackPressed() {
		// Same result and finish as the back button.
		Intent intent1 = new Intent();
		setResult(RESULT_OK, intent1);
		finish();
	}

}
