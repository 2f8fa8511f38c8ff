/*
 * Shows the details of one rental order and lets the user pay the deposit or cancel the order.
 * onCreate binds the views, reads the order number from the launching intent and posts an order
 * query with this activity as the XMLInterpret callback. The callbacks only post messages to
 * mHandler, which updates the views on the main thread and, on success, fills them from
 * mOrderDetails through initView. Cancelling runs from a confirm dialog through cancelOrder, and
 * the inner CancelOrder callback reports back with its own message codes. isOutTime is shared by
 * both requests: it is set when a request starts and cleared when a reply is interpreted, so a
 * progress end with no reply shows a failure toast.
 */
package com.ixratia.ui.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qmoney.third.InitInfo;
import com.qmoney.ui.MyMainActivity;
import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.bean.CancelSelfDriveOrderJsonParam;
import com.ixratia.bean.OrderDetails;
import com.ixratia.bean.OrderQuery;
import com.ixratia.bean.ResponseResult;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.BaseUI;
import com.ixratia.ui.enterprise_reserve.ActivityEnterpriseReserve;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.Utils;
import com.ixratia.widget.AsyncLoadImageTask;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderDetailsUI extends BaseUI implements XMLInterpret,View.OnClickListener{
	private Context mContext;
	private ImageView mCarPicture;//车辆图片
	private TextView mOrderNumber;//订单编号
	private TextView mTotalPrice;//订单总金额
	private TextView mForgift;//预付款
	private TextView mUserName;//取车人
	private TextView mLeaseTerm;//租期
	private TextView mCarInfoText;//车辆信息
	private TextView mTakeTime;//提车时间
	private LoadingDialog mLoadingDialog;
	private Button mCancelOrder;
	private TextView mTakeAddr;//提车地点
	private TextView mReturnTime;//归还时间
	private TextView mReturnAddr;//归还地点
	private Button mPayMoney;//支付的按钮
	private TextView mRentalMoney;//租赁金额
	private TextView mBaseInsurance;//基础保险
	private TextView mHandlingFee;//不计免赔
	private TextView otherCityreturncar_fee;//异地还车费用
	private TextView overTimePrice;//超时金额
	private LinearLayout mAddValueLayout;//增值服务
	private LinearLayout mAddValueLayout1;//费用优惠
	private RelativeLayout otherCityreturncarfee_layout;
	private RelativeLayout overTimePrice_layout;
	private ProgressBar mProgressBar;
	/**
	 * Starts as an empty object from onCreate and is replaced only when the query reply carries
	 * code "ACK", so initView never runs on the placeholder.
	 */
	private OrderDetails mOrderDetails;
	/**
	 * Taken from the "content" extra of the launching intent and sent as the confirmation number
	 * of the order query.
	 */
	private String mOrderNO;
	/**
	 * Shared by both request callbacks: true while a request has started but no reply has been
	 * interpreted, read when the progress-end messages are handled.
	 */
	private boolean isOutTime;
	private static final String TAG = "OrderDtailsUI";
	/**
	 * The query and cancel replies use these codes, while the query progress start and end use the
	 * literal codes 11 and 22 in mHandler.
	 */
	private static final int QUERY_SUCCESS = 1;
	private static final int QUERY_FAILED = 0;
	private static final int CANCEL_DIALOG_SHOW = 2;
	private static final int CANCEL_DIALOG_DISMISS = 3;
	private static final int CANCEL_SUCCESS = 4;
	private static final int CANCEL_FAILED = 5;
	private ScrollView mScrollView;
	/**
	 * Set by addAddValueView when a service with id "2" and a non-zero amount is present, and
	 * never cleared; initView then shows the pickup address instead of the store.
	 */
	private boolean isTakeDoor;//是否门取
	/**
	 * Same rule as isTakeDoor, for service id "3" and the return address.
	 */
	private boolean isReturnDoor;//是否门还
	private Button modify_order;
	private TextView order_status_desc;
	private RelativeLayout mInsLayout;
	private RelativeLayout mHandlingLayout;
	/**
	 * 标志哪里发过来的请求（来自于我的订单：1/企业预约:2）
	 */
	private int order_index=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.layout_order_details);
		myChinaMenu = (ImageButton) findViewById(R.id.menu_mysz); 
	    telMenu = (ImageButton) findViewById(R.id.menu_tel);
	    homeMenu = (ImageButton) findViewById(R.id.menu_home); 
	    moreMenu = (ImageButton) findViewById(R.id.menu_more);
	    mCancelOrder = (Button) findViewById(R.id.cancel_order);
	    modify_order=(Button) findViewById(R.id.modify_order);
	    mScrollView = (ScrollView) findViewById(R.id.scrollView);
	    order_status_desc=(TextView) findViewById(R.id.order_status_desc);
		mCarPicture = (ImageView) findViewById(R.id.car_img);
		mOrderNumber = (TextView) findViewById(R.id.order_number_text);
		mTotalPrice = (TextView) findViewById(R.id.order_total_text);
		mForgift = (TextView) findViewById(R.id.predetermined_text);
		mUserName = (TextView) findViewById(R.id.take_person_text);
		mLeaseTerm = (TextView) findViewById(R.id.lease_term_text);
		mCarInfoText = (TextView) findViewById(R.id.car_info);
		mTakeTime = (TextView) findViewById(R.id.take_car_time);
		mTakeAddr = (TextView) findViewById(R.id.take_car_addr);
		mReturnTime = (TextView) findViewById(R.id.return_car_time);
		mReturnAddr = (TextView) findViewById(R.id.return_car_addr); 
		mPayMoney = (Button) findViewById(R.id.pay_money);
		mRentalMoney = (TextView) findViewById(R.id.rental);
		mBaseInsurance = (TextView) findViewById(R.id.basic_ins);
		mAddValueLayout = (LinearLayout) findViewById(R.id.add_value_layout);	
		otherCityreturncarfee_layout=(RelativeLayout) findViewById(R.id.otherCityreturncarfee_layout);
		overTimePrice_layout=(RelativeLayout) findViewById(R.id.overTimePrice_layout);
		mHandlingFee = (TextView) findViewById(R.id.handling_fee);
		otherCityreturncar_fee = (TextView) findViewById(R.id.otherCityreturncar_fee);	
		overTimePrice = (TextView) findViewById(R.id.overTimePrice);
		mInsLayout = (RelativeLayout)findViewById(R.id.ins_layout);
		mHandlingLayout = (RelativeLayout)findViewById(R.id.handing_layout);
		mAddValueLayout1 = (LinearLayout) findViewById(R.id.add_value_layout1);
		mProgressBar = (ProgressBar) findViewById(R.id.loading_progress);
		mCancelOrder.setOnClickListener(this);
		mPayMoney.setOnClickListener(this);
		modify_order.setOnClickListener(this);
		// Placeholder until the asynchronous query answers; the scroll view stays hidden until
		// then.
		mOrderDetails = new OrderDetails();
		mLoadingDialog = new LoadingDialog(this);
		mOrderNO = this.getIntent().getStringExtra("content");
		// queryOrder returns at once; its result arrives later through launchProgress, interpret
		// and cancelProgress.
		queryOrder();
		init();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		LogUtil.e(TAG, "Pay Status: " + MyMainActivity.getResultState());
		// The payment flow started in toPayMoney reports through this static flag; it is cleared
		// first so that a later resume does not repeat the jump to the order list.
		if(MyMainActivity.getResultState()){
			MyMainActivity.setResultState(false);
			in = new Intent(getContext(), MyOrdersUI.class);
			Bundle b = new Bundle();
			// Passes the order state received by this screen back to the order list so it can show
			// the same tab.
			b.putString("mOrderState", bundle.getString("mOrderState"));
			in.putExtras(b);
			startActivity(in);
			this.finish();
		}
	}
	
	/**
	 * Runs only on QUERY_SUCCESS, after interpret has replaced mOrderDetails with the parsed
	 * reply.
	 */
	private void initView(){
		new AsyncLoadImageTask().execute(mOrderDetails.getPicture(),mCarPicture);
		try {
			order_status_desc.setText(mOrderDetails.getOrderStatus());
		} catch (Exception e) {
			System.out.println("4.0.4");
		}
		mOrderNumber.setText(mOrderDetails.getOrderNo());
		// The total is parsed as a double and truncated, so "356.8" is shown as "356元".
		mTotalPrice.setText(new StringBuilder().append((int)Double.parseDouble(mOrderDetails.getTotalOrderPrice())).append("元").toString());
		mForgift.setText(new StringBuilder().append(mOrderDetails.getForgift()).append("元").toString());
		mUserName.setText(mOrderDetails.getUserName());
		mLeaseTerm.setText(new StringBuilder().append(mOrderDetails.getRentDay()).append(getResources().getString(R.string.tian)).toString());
		// Must run before the address lines below, since it sets isTakeDoor and isReturnDoor from
		// the service list.
		addAddValueView();
		mCarInfoText.setText(mOrderDetails.getCarType());
		mTakeTime.setText(mOrderDetails.getFromDate());
		String fromAddr;
		if(isTakeDoor){
			fromAddr = mOrderDetails.getFromAddr();
		} else {
			fromAddr = mOrderDetails.getFromStore();
		}
		// City and address are joined with no separator.
		mTakeAddr.setText(new StringBuilder().append(mOrderDetails.getFromCity()).append(fromAddr).toString());
		mReturnTime.setText(mOrderDetails.getToDate());
		String toAddr;
		if(isReturnDoor){
			toAddr = mOrderDetails.getReturnAddr();
		} else {
			toAddr = mOrderDetails.getToStore();
		}
		mReturnAddr.setText(new StringBuilder().append(mOrderDetails.getToCity()).append(toAddr).toString());
		// IsCancel "1" shows both the cancel and modify buttons; INVISIBLE keeps their layout
		// space.
		mCancelOrder.setVisibility(mOrderDetails.getIsCancel().equals("1")?View.VISIBLE:View.INVISIBLE);
		modify_order.setVisibility(mOrderDetails.getIsCancel().equals("1")?View.VISIBLE:View.INVISIBLE);
		//其它城市还车费用 otherCityreturncarFee
		if(mOrderDetails.getOtherCityReturnCarFee()!=null){
			otherCityreturncarfee_layout.setVisibility(View.VISIBLE);
			otherCityreturncar_fee.setText(new StringBuilder().append(mOrderDetails.getOtherCityReturnCarFee()).append("元").toString());
		}else{
			otherCityreturncarfee_layout.setVisibility(View.GONE);
		}
		//超时金额
		if(mOrderDetails.getOverTimePrice()==null || mOrderDetails.getOverTimePrice().equals("0")){
			overTimePrice_layout.setVisibility(View.GONE);
		}else{
			overTimePrice_layout.setVisibility(View.VISIBLE);
			overTimePrice.setText(new StringBuilder().append(mOrderDetails.getOverTimePrice()).append("元").toString());
		}
		
		// The pay button shows only when isdeposit is exactly "1"; a null or empty value hides it.
		if(!TextUtils.isEmpty(mOrderDetails.getIsdeposit()))
			mPayMoney.setVisibility(mOrderDetails.getIsdeposit().equals("1") ? View.VISIBLE : View.INVISIBLE);
		else 
			mPayMoney.setVisibility(View.INVISIBLE);
		mRentalMoney.setText(new StringBuilder().append((int)Double.parseDouble(mOrderDetails.getTotalCarRentMoney())).append(getResources().getString(R.string.yuan)).toString());
		// Only the exact string "0.0" hides the insurance row.
		if(mOrderDetails.getInsuranceFee().equals("0.0")){
			mInsLayout.setVisibility(View.GONE);
		}else{
			//保险每天
			mBaseInsurance.setText(spellString(String.valueOf(Float.valueOf(mOrderDetails.getInsuranceFee())/Integer.parseInt(mOrderDetails.getRentDay())),mOrderDetails.getRentDay(), mOrderDetails.getInsuranceFee()));
		}
		// The service fee row is hidden for "0.0" or "0"; otherwise the amount is truncated to
		// whole yuan.
		if(mOrderDetails.getServiceFee().equals("0.0") || mOrderDetails.getServiceFee().equals("0")){
			mHandlingLayout.setVisibility(View.GONE);
		}else{
			//不计免赔
			mHandlingFee.setText(new StringBuilder().append((int)Double.parseDouble(mOrderDetails.getServiceFee())).append(getResources().getString(R.string.yuan)).toString());
		}
	}
	
	/**
	 * Adds one inflated row per paid additional service: negative totals go to the discount
	 * layout, others to the value-added layout. Each call appends new rows to both layouts.
	 */
	private void addAddValueView(){
		if(mOrderDetails.getAdditionalServiceList() != null){
			LogUtil.i(TAG, "addAddValueView===");
			LogUtil.i(TAG, "size: " + mOrderDetails.getAdditionalServiceList().size());
			for(int i = 0; i < mOrderDetails.getAdditionalServiceList().size(); i++){
				OrderDetails.OrderAdditionalService orderAdditionalService = mOrderDetails.getAdditionalServiceList().get(i);
				// Null entries and entries whose amount is empty or exactly "0.0" are skipped, so
				// they neither add rows nor set the door flags.
				if(orderAdditionalService == null || TextUtils.isEmpty(orderAdditionalService.getAmount()) || orderAdditionalService.getAmount().equals("0.0")){
					continue;
				}
				if(!TextUtils.isEmpty(orderAdditionalService.getServiceId())){
					if(orderAdditionalService.getServiceId().equals("2")){
						isTakeDoor = true;
					}
					if(orderAdditionalService.getServiceId().equals("3")){
						isReturnDoor = true;
					}
				}
				View view = View.inflate(mContext, R.layout.item_add_value, null);
				TextView serviceName = (TextView) view.findViewById(R.id.service_name);
				TextView serviceDesc = (TextView) view.findViewById(R.id.service_desc);
				serviceName.setText(new StringBuilder().append(orderAdditionalService.getServiceName()).append(":").toString());
				//负数金额归入费用优惠
				if(Double.parseDouble(orderAdditionalService.getTotalPrice())<0){
					serviceDesc.setText(new StringBuilder().append((int)Double.parseDouble(orderAdditionalService.getTotalPrice())).append(getResources().getString(R.string.yuan)).toString());
					mAddValueLayout1.addView(view);
				}else{
					// Positive services show unit price times quantity, for example price "30" and
					// amount "2" give "30元×2=60元".
					serviceDesc.setText(calcString(orderAdditionalService.getPrice(), orderAdditionalService.getAmount()));
					mAddValueLayout.addView(view);
				}
			}
		}
	}
	
	/**
	 * Builds "money元×amount=total元", truncating money and total to whole yuan and keeping amount
	 * as given: "99.5", "2", "199.0" give "99元×2=199元".
	 */
	private String spellString(String money, String amount, String total){
		String yuan = getResources().getString(R.string.yuan); 
		return new StringBuilder().append((int)Double.parseDouble(money))
		.append(yuan).append("×").append(amount)
		.append("=").append((int)Double.parseDouble(total)).append(yuan).toString();
	}
	
	/**
	 * Like spellString but keeps up to two decimals and computes the product itself from the
	 * unformatted values: "12.5" and "3" give "12.5元×3=37.5元".
	 */
	private String calcString(String money, String amount){
		String yuan = getResources().getString(R.string.yuan); 
		// The pattern "0.##" drops trailing zeros, so 60.0 prints as "60".
		DecimalFormat df = new DecimalFormat("0.##");
		return new StringBuilder().append(df.format(Double.parseDouble(money))).append(yuan)
		.append("×").append(df.format(Double.parseDouble(amount)))
		.append("=").append(df.format(Double.parseDouble(money)*Double.parseDouble(amount)))
		.append(yuan).toString();
	}
	
    /**
     * Maps a status label to a string resource id using a map built on each call; a label not in
     * the map makes get return null, and unboxing it to int throws NullPointerException.
     */
    private int getOrderStatusDesc(String orderStatus){
    	LogUtil.e("Sam", "===orderStatus==="+orderStatus);
    	Map<String, Integer> mShowPackageMap = new HashMap<String, Integer>();
    	mShowPackageMap.put("处理中", R.string.processing_relationship);
    	mShowPackageMap.put("待付款", R.string.to_paid_relationship);
    	mShowPackageMap.put("预订成功", R.string.booking_relationship);
    	mShowPackageMap.put("租赁中", R.string.leasing_relationship);
    	mShowPackageMap.put("已完成", R.string.finished_relationship);
    	mShowPackageMap.put("已取消", R.string.cancel_relationship);
    	return mShowPackageMap.get(orderStatus);
	}
    
	/**
	 * Serializes the order number into the request XML and posts it asynchronously, with this
	 * activity receiving the progress and reply callbacks.
	 */
	private void queryOrder(){
		OrderQuery query = new OrderQuery();
		query.setConfNo(mOrderNO);
		NetworkManager.getInstance(this).asyncPostRequest("http://sdk.rental.example/CARSDK/services/rental1", 
				XMLParser.getRequestXMLData(query), this);
	}
	
	/**
	 * Handles the cancel request like the activity's own interpret, but reads the "out" element
	 * and reports through the CANCEL_* codes; it parses no order details.
	 */
	private class CancelOrder implements XMLInterpret{

		@Override
		public void interpret(String xmlString) {
			// Marks that a reply arrived, so the later CANCEL_DIALOG_DISMISS shows no failure
			// toast.
			isOutTime = false;
			try{
				String obj = XMLParser.getResponseJSON(xmlString, "out");
				LogUtil.i(TAG, "json : " + obj);
				boolean result = false;
				ResponseResult res = null;
				// A null or empty body sends no result message; only the dialog dismissal follows.
				if(obj != null && !"".equals(obj)){
					JSONObject objJson = new JSONObject(obj);
					String orderDetails =objJson.getJSONObject("stateValues").toString();
					LogUtil.i(TAG, "stateValues : " + orderDetails);
					res = new Gson().fromJson(orderDetails, ResponseResult.class);
					LogUtil.i(TAG, "code : " + res.getCode());
					if(res != null && "ACK".equals(res.getCode())){
						LogUtil.i(TAG, "isResult = true");
						result = true;
					}
				}
				if(result){
					mHandler.sendEmptyMessage(CANCEL_SUCCESS);
				} else {
					// When the reply could not be read into a ResponseResult, no message is sent;
					// otherwise its description is used, with a fixed text when that is null.
					if(res != null){
						Message msg = new Message();
						msg.obj = res.getDescription() != null
								? res.getDescription() : "取消订单失败！";
						msg.what = CANCEL_FAILED;
						mHandler.sendMessage(msg);
					}
				}
			}catch(Exception e){
				// Any parse error, such as a missing "stateValues" object, reports the generic
				// cancel-failed text.
				mHandler.sendMessage(mHandler.obtainMessage(CANCEL_FAILED, "取消订单失败！"));
			}
		}

		@Override
		public void launchProgress() {
			// The flag is raised before the loading dialog is requested, so a dismissal with no
			// interpreted reply is treated as a failure.
			isOutTime = true;
			mHandler.sendEmptyMessage(CANCEL_DIALOG_SHOW);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(CANCEL_DIALOG_DISMISS);
		}
		
	}
	
	/**
	 * Sends the order number of the loaded details with the member id of the current user, wrapped
	 * in a "queryString" element, and hands the reply to a new CancelOrder.
	 */
	private void cancelOrder(){
		CancelSelfDriveOrderJsonParam queryString = new CancelSelfDriveOrderJsonParam();
		queryString.setOrderNo(mOrderDetails.getOrderNo());
		queryString.setMemberId(Utils.getUserEntity().getMemberId());
		NetworkManager.getInstance(this).asyncPostRequest("http://sdk.rental.example/CARSDK/services/rental1", 
				XMLParser.getRequestData("queryString", queryString), new CancelOrder());
	}
	
	private void showDialog(){
		Dialog alertDialog = new AlertDialog.Builder(this)
				.setMessage(R.string.sure_to_cancel)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(R.string.alert_title)
				.setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 确认后取消订单
						order_index=1;
						cancelOrder();
					}

				})
				.setNegativeButton(R.string.cancel_btn,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 点击了取消按钮不用操作，点击后会自动关闭对话框
					}
				}).create();
		alertDialog.show();
	}

	@Override
	public void onClick(View v) {
		LogUtil.i(TAG, "onClick");
		// Dispatches by view id; each id needs a click listener on its view to reach here.
		switch(v.getId()){
		case R.id.back:
			this.finish();
			break;
		case R.id.call_hotline:
			Uri uri = Uri.parse("tel:4000000000");  
	        Intent it = new Intent(Intent.ACTION_CALL, uri);  
	        startActivity(it);
	        break;
		case R.id.pay_money:
			toPayMoney();
			break;
		case R.id.modify_order:
			// Modifying is not offered in-app; the dialog offers a call to customer service
			// instead.
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setMessage("修改功能正在开发中,如需修改请致电400 000 0000。由此带来的不便请谅解。");
			builder.setTitle("提示");
			builder.setPositiveButton("拨打客服电话", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
					// The call is wrapped so that a failure to start the dialer shows a toast
					// instead of escaping the click handler.
					try{
					Intent intent2= new Intent(Intent.ACTION_CALL);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.setData(Uri.parse("tel://4000000000"));
                    startActivity(intent2);
					}catch(Exception e){
						ToastUtil.shortToast(mContext, "拨打电话失败！", null);
					}
				}
		    });
			builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			});
			builder.create().show();
			break;
		case R.id.cancel_order:
			LogUtil.i(TAG, "cancel_order");
			showDialog();
			break;
		}
	}
	
 private void toPayMoney(){
	 // The payment component receives this activity's class, the pay button and an InitInfo built
	 // from the order's car type, deposit, pickup date and order number; its outcome is read in
	 // onResume through getResultState.
	 Class class1=OrderDetailsUI.class;
	 InitInfo info = new InitInfo("示例公司", mOrderDetails.getCarType(), mOrderDetails.getDeposit(), 
         "1", mOrderDetails.getDeposit(), mOrderDetails.getFromDate(),mOrderDetails.getOrderNo());
     new MyMainActivity(OrderDetailsUI.this, class1, mPayMoney, info, 
         "YOUR_MERCHANT_ID", "https://mobile.99bill.com/payment", 443, MyMainActivity.PRODUCT);   
	}
	
	/**
	 * Created on the main thread, so every message posted by the request callbacks is handled
	 * there and may touch views.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case QUERY_SUCCESS:
				// The details are made visible before initView fills them.
				mScrollView.setVisibility(View.VISIBLE);
				initView();
				break;
			case QUERY_FAILED:
				mScrollView.setVisibility(View.INVISIBLE);
				ToastUtil.shortToast(mContext, msg.obj.toString(), null);
				break;
			case CANCEL_DIALOG_SHOW:
				mLoadingDialog.show();
				break;
			case CANCEL_DIALOG_DISMISS:
				if(mLoadingDialog.isShowing()){
					mLoadingDialog.dismiss();
				}
				if(isOutTime){
					ToastUtil.shortToast(mContext, "取消订单失败！", null);
				}
				break;
			// Navigation waits until the success toast is dismissed; it first sets the app-wide
			// refresh flags so the order lists reload.
			case CANCEL_SUCCESS:
				ToastUtil.shortToast(mContext, R.string.order_cancel_success, new DialogInterface.OnDismissListener(){

					@Override
					public void onDismiss(DialogInterface dialog) {
						//修改状态
						LogUtil.i(TAG, "CANCEL_SUCCESS set refresh true!");
						ZuCheApp.setToRefresh(true);
						ZuCheApp.setRefreshDownwideSuccess(true);
						// Started from this screen's cancel dialog with an order state to return
						// to: reopen the order list with that state.
						if (order_index==1 && bundle.getString("mOrderState") != null) {
							in = new Intent(getContext(),MyOrdersUI.class);
							Bundle b = new Bundle();
							b.putString("mOrderState", bundle.getString("mOrderState"));
							in.putExtras(b);
							startActivity(in);
						}
						// An order_index of 2 returns to the enterprise reservation screen; the
						// shown code only ever sets order_index to 1.
						if (order_index==2) {
							finish();
							in = new Intent(getContext(), ActivityEnterpriseReserve.class);
							startActivity(in);
						}
						 finish();
						}}
					);
				break;
			case CANCEL_FAILED:
				ToastUtil.shortToast(mContext, msg.obj.toString(), null);
				break;
			// Code 11 comes from launchProgress of the order query.
			case 11:
				mProgressBar.setVisibility(View.GONE);
				mScrollView.setVisibility(View.INVISIBLE);
				break;
			// Code 22 comes from cancelProgress of the order query; the toast shows only when
			// interpret has not cleared isOutTime since the request started.
			case 22:
				mProgressBar.setVisibility(View.GONE);
				if(isOutTime){
					ToastUtil.shortToast(mContext,"加载失败！", null);
				}
				break;	
			}
			super.handleMessage(msg);
		}
		
	};

	/**
	 * Reads the "OrderQueryResult" element as JSON, checks its "stateValues" code and, only for
	 * "ACK", parses the whole JSON into OrderDetails.
	 */
	@Override
	public void interpret(String xmlString) {
		isOutTime = false;
		try{
			String obj = XMLParser.getResponseJSON(xmlString, "OrderQueryResult");
			LogUtil.i(TAG, "json : " + obj);
			boolean result = false;
			ResponseResult res = null;
			if(obj != null && !"".equals(obj)){
				JSONObject objJson = new JSONObject(obj);
				String orderDetails =objJson.getJSONObject("stateValues").toString();
				LogUtil.i(TAG, "stateValues : " + orderDetails);
				res = new Gson().fromJson(orderDetails, ResponseResult.class);
				LogUtil.i(TAG, "code : " + res.getCode());
				if(res != null && "ACK".equals(res.getCode())){
					LogUtil.i(TAG, "isResult = true");
					result = true;
					// Assigned before QUERY_SUCCESS is posted, so initView sees the new details.
					mOrderDetails = new Gson().fromJson(obj, OrderDetails.class);
				}
			}
			if(result){
				mHandler.sendEmptyMessage(QUERY_SUCCESS);
			} else {
				if(res != null){
					Message msg = new Message();
					msg.obj = res.getDescription() != null
							? res.getDescription() : "加载失败！";
					msg.what = QUERY_FAILED;
					mHandler.sendMessage(msg);
				}
			}
		}catch(Exception e){
			// Any parse failure, such as a body without "stateValues", shows the generic
			// load-failed text.
			mHandler.sendMessage(mHandler.obtainMessage(QUERY_FAILED, "加载失败！"));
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
	public void onBackPressed() {
		// Back always finishes and opens the order list without extras, whatever screen started
		// this one.
		this.finish();
		in = new Intent(getContext(), MyOrdersUI.class);
		startActivity(in);
	}
	

}
