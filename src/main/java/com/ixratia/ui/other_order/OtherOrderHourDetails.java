/*
 * Shows the details of one hourly rental order, fetched by its order number, and lets the user
 * pay, cancel, or ask for a change by phone. onCreate reads the order number and sends an
 * asynchronous XML request. interpret parses the response and, when the stateValues code is "ACK",
 * stores the order in queryOrderById_Result, which layout then draws. Pay and cancel each post a
 * further request with their own inner listener, CreateOrder or OrderCancel, and both read that
 * stored order, so they rely on the order query having succeeded first. All three listeners report
 * to mHandler by message code and share isOutTime to decide whether a failure toast appears when
 * the loading dialog closes.
 */
package com.ixratia.ui.other_order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.cancleOrder;
import com.ixratia.bean.getCriditCardResult;
import com.ixratia.bean.queryCriditCard;
import com.ixratia.bean.queryOrderById;
import com.ixratia.bean.queryOrderByIdResult;
import com.ixratia.common.Constants;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.BaseUI;
import com.ixratia.ui.other_services.ActivityOtherServicesHome;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.Utils;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import org.json.JSONObject;

/**
 * 其它订单--小时订单详情
 *
 */
public class OtherOrderHourDetails extends BaseUI implements
		XMLInterpret, View.OnClickListener {

	/**
	 * Used for every log line, including those written by the two inner listener classes.
	 */
	static final String TAG = "ActivityOrderInformation";

	/** 请求进行中，未收到响应时为true */
	private boolean isOutTime;

	private LinearLayout get_on_carlayout;
	private LinearLayout get_off_carlayout;
	private LinearLayout carlayout1;
	private LinearLayout givetime;
	private LinearLayout time_length_layout;
 
	private TextView models1;
	private TextView fee1;
	private TextView fee_per1;
	private TextView number;
	private String carType;
	private TextView brand1;
	
	private TextView time_length;
	
	private TextView pay;
	
	/** 已给车时间 */
	private TextView givetimetext;
	
	/** 预计还车时间 */
	private TextView backtimeview;

	private TextView get_on_car;
	private TextView get_off_car;
	
	private TextView supplement;
	private TextView user_name;
	private TextView user_nember;

	/** 开专票 */
	private LinearLayout mFillInvoiceLayout;
	
	/** 业务 */
	private LinearLayout businesstype;
	/** 支付方式 */
	private LinearLayout paytype;
	
	/** 订单详情*/
	private queryOrderByIdResult queryOrderById_Result;
	
	/**
	 * Message codes for mHandler. They compile as case labels beside Constants.DIALOG_SHOW and
	 * DIALOG_DISMISS, so their values must stay distinct from those two.
	 */
	private final static int ORDER_DONE =1;
	private final static int ORDER_FAILED = 2;
	private final static int ORDERCANCLE_DONE = 3;
	private final static int ORDERCANCLE_FAILED = 4;
	private final static int USERCARD_DONE = 5;
	private final static int USERCARD_FAILED = 6;
	
	private LoadingDialog mLoading;
	private String get_on_carText;
	private String get_off_carText;
	private String orderno;
	
	/**
	 * Chooses the screen opened after a successful cancel: 1 opens OtherOrder and 2 opens
	 * ActivityOtherServicesHome. The cancel button sets 1.
	 */
	private int order_index =0;
	
	private Button cancel_order;
	private Button modify_order;

	/**
	 * Card data, filled by CreateOrder when the card query returns an ACK with a non-empty
	 * creditCard object.
	 */
	private getCriditCardResult getCriditCard_Result;

	/**
	 * Order matters here: initVariable must bind the views and read orderno before initContent
	 * sends the query and attaches the listeners.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_otherorder_hourdetails);
		init();
		initVariable();
		initContent();
	}

	protected void initVariable() {
		// The order number comes from the bundle given to this screen, and queryOrder sends it as
		// the id.
		orderno =bundle.getString("orderno");

		get_on_carlayout = (LinearLayout) findViewById(R.id.get_on_carlayout);
		get_off_carlayout = (LinearLayout) findViewById(R.id.get_off_carlayout);
		carlayout1 = (LinearLayout) findViewById(R.id.carlayout1);
		givetime = (LinearLayout) findViewById(R.id.givetime);
		time_length_layout = (LinearLayout) findViewById(R.id.time_length_layout);
		models1 = (TextView) findViewById(R.id.models1);
		fee1 =(TextView) findViewById(R.id.fee1);
		fee_per1 =(TextView) findViewById(R.id.fee_per1);
		brand1 =(TextView) findViewById(R.id.brand1);
		pay =(TextView) findViewById(R.id.next);
		givetimetext=(TextView) findViewById(R.id.givetimetext);
		backtimeview=(TextView) findViewById(R.id.backtimeview);
		get_on_car=(TextView) findViewById(R.id.get_on_car);
		get_off_car=(TextView) findViewById(R.id.get_off_car);
		supplement=(TextView) findViewById(R.id.supplement);
		user_name=(TextView) findViewById(R.id.user_name);
		user_nember=(TextView) findViewById(R.id.user_nember);
		
		time_length=(TextView)findViewById(R.id.time_length);
		number=(TextView)findViewById(R.id.number);
		mFillInvoiceLayout = (LinearLayout) findViewById(R.id.fill_invoice);
		businesstype = (LinearLayout) findViewById(R.id.businesstype);
		paytype = (LinearLayout) findViewById(R.id.paytype);
		cancel_order = (Button) findViewById(R.id.cancel_order);
		modify_order = (Button) findViewById(R.id.modify_order);

		// One loading dialog serves all three requests and is shown and hidden only through
		// mHandler messages.
		mLoading = new LoadingDialog(this);
	}

	/**
	 * The query is asynchronous, so the buttons get their listeners before any order data has
	 * arrived.
	 */
	protected void initContent() {
		queryOrder();
		pay.setOnClickListener(this);
		cancel_order.setOnClickListener(this);
		modify_order.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			createOrder();
			break;
		case R.id.modify_order:
			// Modify sends no request; it only shows a dialog that offers a call to customer
			// service.
			AlertDialog.Builder builder =new AlertDialog.Builder(this);
			builder.setMessage("修改功能正在开发中,如需修改请致电400 000 0000。由此带来的不便请谅解。");
			builder.setTitle("提示");
			builder.setPositiveButton("拨打客服电话", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
					// ACTION_CALL needs the call permission. Any exception from starting the call
					// is caught and ignored, and the dialog has already been dismissed by then.
					try {
						Intent intent = new Intent(Intent.ACTION_CALL);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setData(Uri.parse("tel://"+"4000000000"));
						startActivity(intent);
					} catch (Exception ex) {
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
				
				// order_index is set after the request is posted. The success dialog reads it only
				// once the user confirms, and it routes the user back to OtherOrder.
				cancle_Order();
				order_index=1;
			break;
		default:
			break;
		}
	}
	/**
	 * The response arrives in this activity's own interpret method, because this is passed as the
	 * listener.
	 */
	private void queryOrder(){
		queryOrderById  queryOrder_ById =new queryOrderById();
		queryOrder_ById.setId(orderno);
		NetworkManager.getInstance(this).asyncPostRequest(
				"http://sdk.rental.example/CARSDK/services/service1",
				XMLParser.getRequestXMLData(queryOrder_ById), this);
	}
	private void cancle_Order(){

		// Both ids come from stored state: the order id from the loaded order and the member id
		// from the current user. This step works only after queryOrder has filled
		// queryOrderById_Result.
		cancleOrder  _cancleOrder =new cancleOrder();
		_cancleOrder.setId(queryOrderById_Result.getId());
		_cancleOrder.setMember_id(Utils.getUserEntity().getMemberId());

		NetworkManager.getInstance(this).asyncPostRequest(
				"http://sdk.rental.example/CARSDK/services/service1",
				XMLParser.getRequestData("queryString",_cancleOrder),
				new OrderCancel());

	}
	private void createOrder(){
		// Pay first queries the member's credit card for this order. CreateOrder then either
		// confirms payment or opens OrderPayHome.
		queryCriditCard   queryCridit_Card=new queryCriditCard();
		queryCridit_Card.setMemberId(Utils.getUserEntity().getMemberId());
		queryCridit_Card.setOrderId(queryOrderById_Result.getId());
		
	
		NetworkManager.getInstance(this).asyncPostRequest(
				"http://sdk.rental.example/CARSDK/services/service1",
				XMLParser.getRequestData("queryString",queryCridit_Card),
				new CreateOrder());

	}

	/**
	 * Runs on the handler's thread after a successful order query, and every order field shown
	 * comes from queryOrderById_Result. The price line joins two values: for example,
	 * fee_per_kilometer "2.5" and fee_per_hour "30" give "2.5元/公里+30元/小时".
	 */
	private void layout(){
		// carType is kept in a field because the failed-card path passes it to OrderPayHome along
		// with the order.
		carType = queryOrderById_Result.getType();//车型
		// Only type "1" can show a rental length; for example, rent_time "4" is shown as "4小时". A
		// null rent_time, or any other type, hides the row with GONE.
		if (carType.equals("1")){
			if (queryOrderById_Result.getRent_time()==null){
				time_length_layout.setVisibility(View.GONE);
			}else{
			time_length_layout.setVisibility(View.VISIBLE);
			time_length.setText(queryOrderById_Result.getRent_time()+"小时");
			}
		}else {
			time_length_layout.setVisibility(View.GONE);
		}
		
		//车型
		models1.setText(queryOrderById_Result.getCar_type_name());
		//起步价
		fee1.setText(queryOrderById_Result.getMin_fee());
		//里程费
		fee_per1.setText(queryOrderById_Result.getFee_per_kilometer()+"元/公里"+"+"+queryOrderById_Result.getFee_per_hour()+"元/小时");
		
		//起租时间
		givetimetext.setText(queryOrderById_Result.getThe_time());
		//上车站点
		get_on_car.setText(queryOrderById_Result.getStart_position());
		//上车补充说明
		if(queryOrderById_Result.getStart_position_detail() != null){
			// The supplement text is set only when the detail is non-null; otherwise the view
			// keeps whatever text the layout gave it.
			supplement.setText(queryOrderById_Result.getStart_position_detail());
		}
        //下车站点
		get_off_car.setText(queryOrderById_Result.getEnd_position());
		
		//联系人
		user_name.setText(Utils.getUserEntity().getName());
		// The contact name and phone come from the logged-in user, not from the order.
		user_nember.setText(Utils.getUserEntity().getMobile());
		//人数
		number.setText(queryOrderById_Result.getPassenger_number()+"人");
		/** 是否可以取消订单 */
		if(queryOrderById_Result.getIsCancel().equals("1")){
			// An isCancel of "1" shows both cancel and modify. Any other value uses INVISIBLE,
			// which keeps their space in the layout instead of collapsing it.
			cancel_order.setVisibility(View.VISIBLE);
			modify_order.setVisibility(View.VISIBLE);
		}else{
			cancel_order.setVisibility(View.INVISIBLE);
			modify_order.setVisibility(View.INVISIBLE);
		}
		/** 是否可以支付 */
		if(queryOrderById_Result.getIsCanPay().equals("1")){
			// The pay button follows isCanPay the same way: only "1" shows it.
			pay.setVisibility(View.VISIBLE);
		}else{
			pay.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i(TAG, "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The handler is created on the activity's thread, so network callbacks reach the views only
	 * through these messages.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case ORDER_DONE:
					layout();
					break;
	
				case ORDER_FAILED:
					// msg.obj carries the server description or a fallback text set in interpret.
					ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
					break;
				case USERCARD_DONE:
	
					ToastUtil.shortToast(getContext(), "支付成功", null);
					break;
	
				case USERCARD_FAILED:
	
					// When the card query returns a result without ACK or without a card, this
					// opens OrderPayHome with the loaded order and carType.
					in=new Intent(getContext(),OrderPayHome.class);
					bundle.putSerializable("queryOrderByIdResult", queryOrderById_Result);
		    		bundle.putString("carType", carType);
					in.putExtras(bundle);
					startActivity(in);
					break;
	
				case ORDERCANCLE_DONE:
					AlertDialog.Builder builder =new AlertDialog.Builder(OtherOrderHourDetails.this);
					builder.setMessage("订单取消成功");
					builder.setTitle("提示");
	
					// The activity finishes in every case, and order_index then decides which
					// screen starts next.
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							finish();
							
							if(order_index==1){
								finish();
								in = new Intent(getContext(),OtherOrder.class);
								startActivity(in);
							}

							if(order_index==2){
							finish();
							in = new Intent(getContext(),ActivityOtherServicesHome.class);
							startActivity(in);
							}
						}
					});
					
					builder.create().show();
					break;
	
				case ORDERCANCLE_FAILED:
					ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
					break;
				case Constants.DIALOG_SHOW:
					mLoading.show();
					break;
				case Constants.DIALOG_DISMISS:
					// The isShowing check means a dismiss that had no show before it leaves the
					// dialog alone.
					if(mLoading.isShowing()) {
						mLoading.dismiss();
					}
					// isOutTime is still true when no interpret call has cleared it since
					// launchProgress, so the request produced no response to handle.
					if (isOutTime) {
						ToastUtil.shortToast(getContext(), "加载失败！", null);
					}
					break;
				default:
					break;
			}
		}
	};	
	
	@Override
	public void interpret(String xml) {
		// Cleared first, so a dismiss handled after this point shows no load-failure toast.
		isOutTime = false;
		try {
			//获取Json
			String json = XMLParser.getResponseJSON(xml, "queryOrderByIdResult");
			LogUtil.i(TAG, "json : " + json);
			
			boolean isResult = false;
			ResponseResult result = null;
			// A null or empty json sends no message; result stays null, so the failure branch only
			// returns.
			if (null != json && !"".equals(json)) {
				JSONObject obj = new JSONObject(json);
				//获取result
				String stateValues = obj.getJSONObject("stateValues").toString();
				LogUtil.i(TAG, "stateValues : " + stateValues);
				Gson gson = new Gson();
				result = gson.fromJson(stateValues, ResponseResult.class);
				LogUtil.i(TAG, "code : " + result.getCode());
				// Only the code "ACK" counts as success, and the order itself is read from the
				// ycOrder object.
				if(null != result && "ACK".equals(result.getCode())) {
					LogUtil.i(TAG, "isResult = true");
					isResult = true;
					String order_Result = obj.getJSONObject("ycOrder").toString();
					queryOrderById_Result = gson.fromJson(order_Result, queryOrderByIdResult.class);
				} else {
					isResult = false;
				}
			}
			
			if(isResult) {
				//成功
				mHandler.sendEmptyMessage(ORDER_DONE);
			} else {
				//失败
				if(null != result) {
					Message msg = new Message();
					// Falls back to the generic failure text when the server gives no description.
					msg.obj = result.getDescription() != null
							? result.getDescription() : "加载失败！";
					msg.what = ORDER_FAILED;
					mHandler.sendMessage(msg);
				}
				return;
			}

		}catch(Exception e) {
			// Any parse error, including a missing stateValues or ycOrder key, is reported as a
			// load failure.
			Message msg = new Message();
			msg.obj = "加载失败！";
			msg.what = ORDER_FAILED;
			mHandler.sendMessage(msg);
		}

	}
	@Override
	public void launchProgress() {
		// Marks a request as pending until an interpret call clears the flag; DIALOG_DISMISS
		// checks it.
		isOutTime = true;
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
	}

	@Override
	public void onBackPressed() {
		// CLEAR_TOP returns to an existing OtherOrder by closing the screens above it, and then
		// this screen finishes.
		in=new Intent(getContext(),OtherOrder.class);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
		finish();
	}
	/**
	 * Listener for the card query started by createOrder. It writes into the outer activity's
	 * fields and reports through the outer mHandler.
	 */
	class	CreateOrder implements XMLInterpret {
		@Override
		public void interpret(String xml) {
			isOutTime = false;
			try {
				//获取Json
				String json = XMLParser.getResponseJSON(xml, "getCriditCardResult");
				LogUtil.i(TAG, "json : " + json);
				
				boolean isResult = false;
				ResponseResult result = null;
				if (null != json && !"".equals(json)) {
					JSONObject obj = new JSONObject(json);
					//获取result
					String stateValues = obj.getJSONObject("stateValues").toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);
					Gson gson = new Gson();
					result = gson.fromJson(stateValues, ResponseResult.class);
					LogUtil.i(TAG, "code : " + result.getCode());
					if(null != result && "ACK".equals(result.getCode())) {
						LogUtil.i(TAG, "isResult = true");
						isResult =true;
						// getString returns the text "null" for a JSON null, so both an empty
						// value and that text count as no card and turn the result into a failure.
						if (!TextUtils.isEmpty(obj.getString("creditCard")) && !obj.getString("creditCard").equals("null")){
							
							String Card_Result = obj.getJSONObject("creditCard").toString();
							OtherOrderHourDetails.this.getCriditCard_Result = gson.fromJson(Card_Result, getCriditCardResult.class);
						}else{
							isResult =false;
						}
					} else {
						isResult = false;
					}
				}
				
				if(isResult) {
					//成功
					LogUtil.i(TAG, "sendEmptyMessage !!!");
					mHandler.sendEmptyMessage(USERCARD_DONE);
				
					
				} else {
					//失败
					if(null != result) {
						Message msg = new Message();
						// The description is passed on unchanged, but the USERCARD_FAILED case
						// never reads msg.obj.
						msg.obj = result.getDescription();
						msg.what = USERCARD_FAILED;
						mHandler.sendMessage(msg);
					}
					return;
				}
	
			}catch(Exception e) {
					
			}
		};
	
	
		@Override
		public void launchProgress() {
			// Shares isOutTime with the outer activity and with OrderCancel, so whichever request
			// ran last decides the dismiss toast.
			isOutTime = true;
			mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
		}
	
		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
		}
	}

/**取消订单*/
class OrderCancel implements XMLInterpret {

	@Override
	public void interpret(String xml) {
		isOutTime = false;
		try {
			//获取Json
			String json = XMLParser.getResponseJSON(xml, "cancelOrderResult");
			LogUtil.i(TAG, "json : " + json);
			
			boolean isResult = false;
			ResponseResult result = null;
			if (null != json && !"".equals(json)) {
				JSONObject obj = new JSONObject(json);
				//获取result
				String stateValues = obj.getJSONObject("stateValues").toString();
				LogUtil.i(TAG, "stateValues : " + stateValues);
				Gson gson = new Gson();
				result = gson.fromJson(stateValues, ResponseResult.class);
				LogUtil.i(TAG, "code : " + result.getCode());
				// A cancel succeeds on ACK alone; no order data is read back.
				if(null != result && "ACK".equals(result.getCode())) {
					LogUtil.i(TAG, "isResult = true");
					isResult = true;
				} else {
					isResult = false;
				}
			}
			
			if(isResult) {
				//成功

				mHandler.sendEmptyMessage(ORDERCANCLE_DONE);
			} else {
				//失败
				if(null != result) {
					Message msg = new Message();
					msg.obj = result.getDescription() != null
							? result.getDescription() : "订单取消失败";
					msg.what = ORDERCANCLE_FAILED;
					mHandler.sendMessage(msg);
				}
				return;
			}

		}catch(Exception e) {
			// Any exception reports the fixed cancel-failure text through the same failure
			// message.
			Message msg = new Message();
			msg.obj = "订单取消失败";
			msg.what = ORDERCANCLE_FAILED;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void launchProgress() {
		// Sets the same shared pending flag as the other two listeners before the dialog is shown.
		isOutTime = true;
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
	}
	
}
}
