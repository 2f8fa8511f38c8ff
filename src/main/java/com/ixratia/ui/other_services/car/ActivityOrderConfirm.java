/*
 * Shows the details of a chosen car service before booking and submits the order. initVariable
 * reads the booking extras and binds the views, and initContent renders them. Tapping next makes
 * createOrder build a createPreOrder from those fields and post it asynchronously, with this
 * activity as the XMLInterpret callback. interpret parses the reply into createPreOrder_Response
 * and posts to mHandler, which opens the payment screen, shows a confirmation dialog that leads to
 * OtherOrder, or toasts a failure. launchProgress and cancelProgress drive the loading dialog, and
 * isOutTime, which they share with interpret, flags a request that ended without a parsed reply.
 */
package com.ixratia.ui.other_services.car;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.bean.Invoice;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.ServicePrice;
import com.ixratia.bean.createPreOrder;
import com.ixratia.bean.createPreOrderResponse;
import com.ixratia.bean.getAddressResult;
import com.ixratia.common.Constants;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.BaseUI;
import com.ixratia.ui.other_order.OtherOrder;
import com.ixratia.ui.other_services.pay.ActivtyPayHome;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.Utils;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * 订单确认
 * 
 */
public class ActivityOrderConfirm extends BaseUI implements View.OnClickListener,
		XMLInterpret {

	static final String TAG = "ActivityOrderConfirm";
	private ServicePrice servicePrice;
	private getAddressResult goAddress_Result;
	private getAddressResult getAddress_Result;
	private TextView get_off_car;
	private TextView get_on_car;
	private TextView supplement;
	private Invoice mInvoice;
	private TextView cartype, cardescribe1;
	private TextView fee, fee_per;
	private LoadingDialog mLoading;

	private TextView next;
	private String getTime;
	private String cityName;
	private String cityNameChinese ;
	private TextView givetimetext;
	private TextView hour;
	private String passenger_name;
	private String passenger_phone;
	private String passenger_number;
	private String time_length;
	private String supplementText;
	private String carType;
	private String applystates;
	private String payer;
	/**
	 * Set true by launchProgress and cleared at the start of interpret. If it is still true when
	 * the dismiss message is handled, no reply was parsed and a load-failure toast is shown.
	 */
	private boolean isOutTime;
	/**
	 * Filled only when the server answers ACK. The ORDERCONFIRM_DONE branch reads it to choose
	 * between payment and confirmation.
	 */
	private createPreOrderResponse createPreOrder_Response;
	private static final int ORDERCONFIRM_DONE = 1 ;
	private static final int ORDERCONFIRM_FAILED = 2;
	/**
	 * All UI work runs on the thread that constructed the activity, because interpret and the
	 * progress callbacks only post messages here.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case ORDERCONFIRM_DONE:
				if (null != createPreOrder_Response) {
					// A needPay of "1" forwards to the payment screen with the price, the order
					// reply and the car type, and "0" shows a dialog instead. Any other value does
					// nothing.
					if (createPreOrder_Response.getNeedPay().equals("1")) {
						in = new Intent(getContext(), ActivtyPayHome.class);
						bundle
								.putSerializable("ServicePrice", servicePrice);
						bundle.putSerializable("createPreOrderResponse",
								createPreOrder_Response);
						bundle.putString("carType", carType);
						in.putExtras(bundle);
						startActivity(in);

					}
					if (createPreOrder_Response.getNeedPay().equals("0")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								ActivityOrderConfirm.this);
						String information;
						// A needApprove of "1" reports that the order awaits review, and any other
						// value is reported as a completed booking.
						if (createPreOrder_Response.getNeedApprove().equals("1")) {
							information = "订单已提交，请等待审核";
						} else {
							information = "预订成功";
						}
						builder.setMessage(information);
						builder.setTitle("提示");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										arg0.dismiss();
										in = new Intent(getContext(),
												OtherOrder.class);
										startActivity(in);

									}
								});
						builder.create().show();

					}

				}

				break;
			case ORDERCONFIRM_FAILED:
				// msg.obj carries the server description when interpret had a parsed result. The
				// exception path sends no object, so the generic failure text is shown.
				ToastUtil.shortToast(getContext(),
						msg.obj != null ? msg.obj.toString() : "加载失败！", null);
				break;
			// 显示加载框
			case Constants.DIALOG_SHOW:
				mLoading.show();
				break;
			// 关闭加载框
			case Constants.DIALOG_DISMISS:
				if (mLoading.isShowing()) {
					mLoading.dismiss();
				}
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_otherservices_orderconfirm);
		init();
		// init, from the base class, runs first. initVariable then reads the inherited bundle and
		// binds views, and initContent needs both, so the order cannot change.
		initVariable();
		initContent();
	}

	/**
	 * Copies the booking details chosen on earlier screens out of bundle. The addresses and the
	 * invoice may be absent and are null-checked where they are displayed, but servicePrice must
	 * be present.
	 */
	protected void initVariable() {
		servicePrice = (ServicePrice) bundle.getSerializable("ServicePrice");
		goAddress_Result = (getAddressResult) bundle
				.getSerializable("goAddress_Result");
		getAddress_Result = (getAddressResult) bundle
				.getSerializable("getAddress_Result");
		mInvoice = (Invoice) bundle.getSerializable("mInvoice");
		getTime = bundle.getString("getTime");
		time_length = bundle.getString("time_length");
		cityName = bundle.getString("cityName");
		cityNameChinese = bundle.getString("cityNameChinese");
		passenger_name = bundle.getString("passenger_name");
		passenger_phone = bundle.getString("passenger_phone");
		passenger_number = bundle.getString("passenger_number");
		supplementText = bundle.getString("supplement");
		carType = bundle.getString("carType");
		applystates = bundle.getString("applystates");
		payer = bundle.getString("payer");
		cartype = (TextView) findViewById(R.id.cartype);
		fee = (TextView) findViewById(R.id.fee);
		fee_per = (TextView) findViewById(R.id.fee_per);
		givetimetext = (TextView) findViewById(R.id.givetimetext);
		hour = (TextView) findViewById(R.id.hour);
		get_on_car = (TextView) findViewById(R.id.get_on_car);
		supplement = (TextView) findViewById(R.id.supplement);
		get_off_car = (TextView) findViewById(R.id.get_off_car);
		cardescribe1 = (TextView) findViewById(R.id.cardescribe1);
		next = (TextView) findViewById(R.id.next);
		mLoading = new LoadingDialog(this);
	}

	protected void initContent() {
		next.setOnClickListener(this);
		cartype.setText(servicePrice.getName());
		fee.setText(servicePrice.getMin_fee());
		fee_per.setText("元起(" + servicePrice.getFee_per_kilometer() + "元/公里+"
				+ servicePrice.getFee_per_hour() + "元/小时)");
		// Gives the price per half hour: the hourly fee is halved exactly with BigDecimal,
		// trailing zeros are stripped, and it is printed without an exponent, so "30.00" gives
		// "15" and "25" gives "12.5". A non-numeric fee string throws here.
		String Half = new BigDecimal(servicePrice.getFee_per_hour()).divide(new BigDecimal(2)).stripTrailingZeros().toPlainString();
		cardescribe1.setText("该车型" + servicePrice.getMin_fee() + "元起租,每公里"
				+ servicePrice.getFee_per_kilometer() + "元,每半小时" + Half + "元");
		givetimetext.setText(getTime);
		if (goAddress_Result != null) {
			get_on_car.setText(goAddress_Result.getName());
		}
		if (supplementText != null && !supplementText.equals("")) {
			supplement.setVisibility(View.VISIBLE);
			supplement.setText(supplementText);
		}
		if (getAddress_Result != null) {
			get_off_car.setText(getAddress_Result.getName());

		}
		// The duration label is shown only for carType "1" and is blanked otherwise.
		if (time_length != null && carType.equals("1")) {
			hour.setText("(" + time_length + ")");
		} else {
			hour.setText("");
		}
		// The trimming happens after the labels are filled, so the screen shows the full text
		// while createOrder sends the shortened values. passenger_number loses its last character,
		// and a time_length of length 5 keeps its first 3. This runs once per screen, so repeated
		// taps on next send the same values.
		passenger_number = passenger_number.substring(0, passenger_number
				.length() - 1);
		time_length = time_length.substring(0, time_length.length() - 2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			createOrder();
			break;
		default:
			break;
		}

	}

	/**
	 * 下单
	 */
	private void createOrder() {
		// Maps the screen state into the request bean. Both the start and end addresses are
		// dereferenced directly, so both must have been passed in.
		createPreOrder create_PreOrder = new createPreOrder();
		create_PreOrder.setApplystates(applystates);
		create_PreOrder.setPayer(payer);
		create_PreOrder.setCar_type_id(servicePrice.getCar_type_id());
		create_PreOrder.setCity(cityName);
		create_PreOrder.setStart_position(goAddress_Result.getName());
		create_PreOrder.setExpect_start_latitude(goAddress_Result.getLat());
		create_PreOrder.setExpect_start_longitude(goAddress_Result.getLng());
		create_PreOrder.setStart_position_detail(supplementText);
		create_PreOrder.setEnd_position(getAddress_Result.getName());
		create_PreOrder.setExpect_end_latitude(getAddress_Result.getLat());
		create_PreOrder.setExpect_end_longitude(getAddress_Result.getLng());
		create_PreOrder.setMember_id(Utils.getUserEntity().getMemberId());
		create_PreOrder.setPassenger_name(passenger_name);
		create_PreOrder.setPassenger_number(passenger_number);
		create_PreOrder.setPassenger_phone(passenger_phone);
		// With an invoice, the postal fields and a fixed receipt content are added and invoice is
		// "1". Without one, only invoice "0" is sent.
		if (mInvoice != null) {
			create_PreOrder.setInvoice("1");
			create_PreOrder.setPostcode(mInvoice.getZip());
			create_PreOrder.setReceipt_title(mInvoice.getCompanyTitle());
			create_PreOrder.setAddress(mInvoice.getMailAddress());
			create_PreOrder.setOrder_message("");
			create_PreOrder.setReceipt_content("神州发票");
		} else {
			create_PreOrder.setInvoice("0");
		}
		create_PreOrder.setTermini_city(cityNameChinese);
		// Appends seconds to the chosen time, so a getTime of "10:30" is sent as "10:30:00".
		create_PreOrder.setThe_time(getTime + ":00");
		create_PreOrder.setType(carType);
		create_PreOrder.setRent_time(time_length);
		// The request is posted asynchronously with this activity as the callback. The reply
		// arrives in interpret, and loading state arrives through the progress hooks below.
		NetworkManager.getInstance(this).asyncPostRequest(
			    "http://sdk.carservice.example/CARSDK/services/api1",
				XMLParser.getRequestData("queryString", create_PreOrder), this);

	}

	@Override
	public void interpret(String xml) {
		// Any reply, good or bad, clears the pending flag, so the later dismiss shows no extra
		// toast.
		isOutTime = false;
		try {
			String json = XMLParser.getResponseJSON(xml, "creatOrderResult");
			JSONObject obj;
			ResponseResult result = null;
			String stateValues;
			boolean isResult = false;
			// A null or empty JSON payload leaves isResult false and result null, which falls
			// through to a failure with the default text.
			if (null != json && !"".equals(json)) {
				obj = new JSONObject(json);
				stateValues = obj.getJSONObject("stateValues").toString();
				result = new Gson().fromJson(stateValues,
						ResponseResult.class);
				// Only an ACK code builds the response. A missing field makes getString throw, and
				// the catch turns that into a failure.
				if (null != result && "ACK".equals(result.getCode())) {
				    	createPreOrder_Response = new createPreOrderResponse();
					isResult = true;
					createPreOrder_Response.setOrderId(obj
							.getString("orderId"));
					createPreOrder_Response.setPrepaid_amount(obj
							.getString("prepaid_amount"));
					createPreOrder_Response.setYiDaoState(obj
							.getString("yiDaoState"));
					createPreOrder_Response.setNeedApprove(obj
							.getString("needApprove"));
					createPreOrder_Response.setNeedPay(obj
							.getString("needPay"));

				}

			}
			if (isResult) {
                mHandler.sendEmptyMessage(ORDERCONFIRM_DONE);
			} else {
				Message msg = new Message();
				msg.obj = result != null ? result.getDescription() : null;
				msg.what = ORDERCONFIRM_FAILED;
				mHandler.sendMessage(msg);
			}

		} catch (Exception e) {
			LogUtil.i(TAG, "interpret: " + e);
			mHandler.sendEmptyMessage(ORDERCONFIRM_FAILED);
		}

	}

	@Override
	public void launchProgress() {
		// Marks the request as pending before the loading dialog is shown.
		isOutTime=true;
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);

	}

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i(TAG, "onActivityResult");
	}

}
