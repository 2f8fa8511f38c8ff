/*
 * Shows the confirmation screen after a one-way booking, loading the order whose number arrives in
 * the "content" extra. queryOrder sends an asynchronous request with this activity as the
 * XMLInterpret callback. interpret parses the reply into mOrderDetails and posts QUERY_SUCCESS or
 * QUERY_FAILED to mHandler, which then runs initView or shows a toast, while messages 11 and 22
 * show and hide the progress bar. The order is queried again after an OK return from the details
 * screen, and in onResume when the app-wide refresh flag is set. A completed payment, the back
 * button or back navigation sets the app's booking-done flag and finishes the screen.
 */
package com.ixratia.ui;

import android.app.Activity;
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
import com.qmoney.third.InitInfo;
import com.qmoney.ui.MyMainActivity;
import com.ixratia.R;
import com.ixratia.ZuCheApp;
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

public class DownwideOrderSubmitSuccessUI extends BaseUI implements
        View.OnClickListener, XMLInterpret{
	private static final String TAG = "DownwideOrderSubmitSuccessUI";
	private static final int QUERY_FAILED = 0;
	private static final int QUERY_SUCCESS = 1;
	
	/**
	 * Order number from the launching intent; used for the query, the display and the details
	 * screen.
	 */
	private String mOrderNumberString;

	private ImageButton mBackButton;
	private ImageButton mCallHotline;
	private ScrollView mScrollView;
	private ImageView mCarPicture;
	private TextView mOrderNumber;
	private TextView mTotalPrice;
	private TextView mForgift;
	private TextView mUserName;
	private TextView mLeaseTerm;
	private TextView mPackageTakeNotic;
	private TextView mOrderRule; //订单规则提示
	private Button mOrderDetailsBtn;
	private Button mPayBtn;
	
	private ProgressBar mProgressBar;

	private Context mContext;
	/**
	 * Starts empty and is replaced on each successful query; initView reads it, so it runs only
	 * after QUERY_SUCCESS.
	 */
	private OrderDetails mOrderDetails;

	/**
	 * Set in launchProgress and cleared in interpret; if it is still true when message 22 is
	 * handled, no reply was parsed and a failure toast appears.
	 */
	private boolean isOutTime;

	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
			switch (msg.what) {
			case QUERY_SUCCESS:
			    //订单查询成功
                mScrollView.setVisibility(View.VISIBLE);
                //填入数据
				initView();
				break;
			case QUERY_FAILED:
				// 订单查询失败
                mScrollView.setVisibility(View.INVISIBLE);
				ToastUtil.shortToast(mContext,msg.obj.toString(), null);
				break;
			// Codes 11 and 22 are posted by launchProgress and cancelProgress to show and hide
			// loading.
			case 11: 
			    mProgressBar.setVisibility(View.VISIBLE);
			    mScrollView.setVisibility(View.INVISIBLE);
			    break;
			case 22: 
			    mProgressBar.setVisibility(View.INVISIBLE);
			    if(isOutTime){
                	ToastUtil.shortToast(mContext, "加载失败！", null);
                }
			    break;
			}

			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_downwide_order_submit_success);

		mOrderNumberString = getIntent().getStringExtra("content");
		mContext = this;
		//views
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
		mPayBtn = (Button) findViewById(R.id.pay_button);
		mOrderRule = (TextView)findViewById(R.id.notic_comm);

		mProgressBar = (ProgressBar)findViewById(R.id.loading_progress);
		
		//listener
		mBackButton.setOnClickListener(this);
		mCallHotline.setOnClickListener(this);
		mOrderDetailsBtn.setOnClickListener(this);
		mPayBtn.setOnClickListener(this);

		// Placeholder so the field is never null before the first reply.
		mOrderDetails = new OrderDetails();
		
		queryOrder(mOrderNumberString);
	}

	@Override
    protected void onResume() {
        super.onResume();

        LogUtil.e(TAG, "Pay Status: " + MyMainActivity.getResultState());
        // Payment outcome stored by MyMainActivity; it is reset before finishing so it is acted on
        // only once.
        if (MyMainActivity.getResultState()) {
        	MyMainActivity.setResultState(false);
			ZuCheApp.setDownwideBookDone(true);
			finish();
		}
		
		// App-wide flag set elsewhere; cleared first so the order is re-queried once per signal.
		if (ZuCheApp.isRefreshDownwideSuccess()){
			ZuCheApp.setRefreshDownwideSuccess(false);
            //查询订单
            queryOrder(mOrderNumberString);
		}
    }
	
	private void initView() {
		// The car picture loads in the background from the order's picture address.
		new AsyncLoadImageTask().execute(mOrderDetails.getPicture(),
				mCarPicture);
		
		mOrderNumber.setText(mOrderNumberString);
		// Total is cut to whole units, e.g. "1280.60" shows as ￥1280.
		mTotalPrice.setText("￥"
                + (int) Double.parseDouble(mOrderDetails.getTotalOrderPrice()));

		String prebill = "￥" + mOrderDetails.getForgift();
		mForgift.setText(prebill);

		mUserName.setText(mOrderDetails.getUserName());
		mLeaseTerm.setText(mOrderDetails.getRentDay()
				+ getResources().getString(R.string.tian));
		// Only the first prompt rule is shown, and the view is hidden when there is none or its
		// text is empty.
		if(mOrderDetails.getPromptRuleList() != null && mOrderDetails.getPromptRuleList().size() > 0
				&& !TextUtils.isEmpty(mOrderDetails.getPromptRuleList().get(0).getNotifyDes())){
			mPackageTakeNotic.setVisibility(View.VISIBLE);
			mPackageTakeNotic.setText(mOrderDetails.getPromptRuleList().get(0).getNotifyDes());
		}else{
			mPackageTakeNotic.setVisibility(View.GONE);
		}
		// The deposit amount is inserted into the order-rule string resource.
		mOrderRule.setText(String.format(getResources().getString(R.string.modify_order_rule),mOrderDetails.getForgift()));

		// Pay button appears only when isdeposit is exactly "1"; empty or any other value hides
		// it.
		if(TextUtils.isEmpty(mOrderDetails.getIsdeposit())||!mOrderDetails.getIsdeposit().equals("1")){
			mPayBtn.setVisibility(View.GONE);
		}else{
			mPayBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 联网查询订单
	 * 
	 * @param confNoString
	 */
	private void queryOrder(String confNoString) {
		// The order is looked up by its confirmation number.
		OrderQuery order = new OrderQuery();
		order.setConfNo(confNoString);
		NetworkManager.getInstance(this).asyncPostRequest("http://sdk.carrental.example/CARSDK/services/service1",
				XMLParser.getRequestXMLData(order), this);
	}

	@Override
	public void onClick(View v) {
	    LogUtil.i(TAG, "onClick");
		switch (v.getId()) {
		case R.id.back:
			// Leaving by the title back button marks the booking flow done, as onBackPressed does.
			ZuCheApp.setDownwideBookDone(true);
			finish();
			break;
		case R.id.call_hotline:
			Uri uri = Uri.parse( "tel:4001234567");
			Intent it = new Intent(Intent.ACTION_CALL, uri);
			startActivity(it);
			break;
		case R.id.order_details_button:
            Intent intent = new Intent(this, OrderDetailsUI.class);
            intent.putExtra("content", mOrderNumberString);
            // Request code 4444 is matched in onActivityResult to refresh the order.
            startActivityForResult(intent, 4444);
            break;
		case R.id.pay_button:
            toPayMoney();
            break;
		}
	}

	/**
	 * 支付页面调用
	 */
	private void toPayMoney() {
		// Builds payment info from the loaded order, using the deposit in both amount positions,
		// so it needs a successful query first.
		InitInfo initInfo = new InitInfo("示例出行", mOrderDetails.getCarType(),
				mOrderDetails.getDeposit(), "1", mOrderDetails.getDeposit(),
				mOrderDetails.getFromDate(), mOrderDetails.getOrderNo());
		// Starts the payment flow from this screen; its outcome is checked in onResume through
		// MyMainActivity.getResultState.
		new MyMainActivity(this, DownwideOrderSubmitSuccessUI.class, mPayBtn,
				initInfo, "YOUR_MERCHANT_ACCOUNT_ID", "https://sandbox.99bill.com:8441/payment",
				8441, MyMainActivity.TEST);
	}

	@Override
	public void interpret(String result) {
	    // Marks that a reply arrived, so message 22 does not show the timeout toast.
	    isOutTime = false;
		try {
			String value = XMLParser.getResponseJSON(result,
					"OrderQueryResult");
			LogUtil.i(TAG, "json : "+value);
			boolean isSuccess = false;
			ResponseResult res = null;
			// An empty reply leaves res null, so no message is posted and the form stays as it
			// was.
			if (value != null && !"".equals(value)) {
			    //判断响应码
				String code = new JSONObject(value).getJSONObject("stateValues")
						.toString();
				LogUtil.i(TAG, "stateValues : "+code);
				Gson gson = new Gson();
				res =  gson.fromJson(code, ResponseResult.class);
				LogUtil.i(TAG, "code : "+res.getCode());
				if (res != null && "ACK".equals(res.getCode())) {
                    LogUtil.i(TAG, "isResult = true");
					isSuccess = true;
					// The whole reply is mapped onto OrderDetails, so the order fields sit at the
					// top level next to stateValues.
					mOrderDetails = new Gson().fromJson(value, OrderDetails.class);
				}
			}

			if (isSuccess) {
				// 订单查询成功
				mHandler.sendEmptyMessage(QUERY_SUCCESS);
			} else {
				// 订单查询失败，提醒用户
				if (res != null) {
					Message msg = new Message();
					msg.obj = res.getDescription() != null
							? res.getDescription() : "加载失败！";
					msg.what = QUERY_FAILED;
					mHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "interpret error: " + e);
			// Any parse failure is reported with the same generic text as a failed query.
			mHandler.obtainMessage(QUERY_FAILED, "加载失败！").sendToTarget();
		}
	}

	@Override
	public void launchProgress() {
	    isOutTime = true;
		mHandler.sendEmptyMessage(11);
	}

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(22);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "onActivityResult");
        switch (requestCode) {
            case 4444:
                // Re-queries only when the details screen reports a change with RESULT_OK.
                if (Activity.RESULT_OK == resultCode) {
                        LogUtil.i(TAG, "RESULT_OK");
                        //查询订单
                        queryOrder(mOrderNumberString);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public void onBackPressed() {
		ZuCheApp.setDownwideBookDone(true);
		finish();
	}
}
