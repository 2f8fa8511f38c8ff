/*
 * Shows a confirmation screen for an airport pickup booking and submits it as a pre-order.
 * onCreate reads the booking values and views from the activity bundle, fills the screen, then
 * trims the passenger count and rental time for sending. Tapping next builds the request and posts
 * it asynchronously, with this activity as the XMLInterpret callback. The callbacks
 * launchProgress, interpret and cancelProgress only post messages to mHandler, which shows the
 * loading dialog and the result. They share isOutTime: launchProgress sets it, interpret clears
 * it, and a dismiss that finds it still set shows a failure toast.
 */
package com.ixratia.ui.other_services.plane;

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
import com.ixratia.bean.getAirportByCityResult;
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
 * 确认预约的界面
 */
public class ActivityPlaneOrderConfirm extends BaseUI implements
		View.OnClickListener, XMLInterpret {

	static final String TAG = "ActivityOrderConfirm";

	private Invoice mInvoice;
	private ServicePrice servicePrice;
	private getAddressResult getAddress_Result;
	private getAirportByCityResult getAirportByCityData;
	private String time_length;
	private String cityName;
	private String cityNameChinese;
	private String supplementText;
	private String getTime;
	private String passenger_name;
	private String passenger_phone;
	private String passenger_number;
	private String carType;
	private String applystates;
	private String payer;
	private LoadingDialog mLoading;
	/**
	 * True from launchProgress until interpret runs; if it is still true when DIALOG_DISMISS is
	 * handled, no reply was interpreted and a failure toast is shown.
	 */
	private boolean isOutTime;

	private TextView next;
	private TextView cartype;
	private TextView fee;
	private TextView hour;
	private TextView fee_per;
	private TextView cardescribe1;
	private TextView givetimetext;
	private TextView supplement;
	private TextView get_on_car;
	private TextView get_off_car;
	private createPreOrderResponse createPreOrder_Response;
	/**
	 * These codes share one switch with Constants.DIALOG_SHOW and DIALOG_DISMISS, so they must
	 * differ from both or the switch will not compile.
	 */
	private static final int ORDERCONFIRM_DONE = 1;
	private static final int ORDERCONFIRM_FAILED = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_otherservices_orderconfirm);
		init();
		initVariable();
		// initVariable must run first, because initContent reads the fields and views it assigns.
		initContent();
	}

	protected void initVariable() {
		// Each key here must match the key the launching screen put into the bundle, or the field
		// stays null.
		servicePrice = (ServicePrice) bundle.getSerializable("ServicePrice");
		getAirportByCityData = (getAirportByCityResult) bundle
				.getSerializable("getAirportByCityData");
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
		get_off_car = (TextView) findViewById(R.id.get_off_car);
		cardescribe1 = (TextView) findViewById(R.id.cardescribe1);
		supplement = (TextView) findViewById(R.id.supplement);
		next = (TextView) findViewById(R.id.next);

		mLoading = new LoadingDialog(this);
	}

	protected void initContent() {

		next.setOnClickListener(this);

		cartype.setText(servicePrice.getName());
		fee.setText(servicePrice.getMin_fee());
		// Builds the rate line from the price's per-kilometre and per-hour fees, shown after the
		// minimum fee.
		fee_per.setText("元起(" + servicePrice.getFee_per_kilometer() + "元/公里+"
				+ servicePrice.getFee_per_hour() + "元/小时)");

		// The half-hour price keeps any fraction: "35" gives 17.5 per half hour.
		String Half = new BigDecimal(servicePrice.getFee_per_hour()).divide(new BigDecimal(2)).stripTrailingZeros().toPlainString();

		cardescribe1.setText("该车型" + servicePrice.getMin_fee() + "元起租,每公里"
				+ servicePrice.getFee_per_kilometer() + "元,每半小时" + Half
				+ "元");

		givetimetext.setText(getTime);
		if (getAirportByCityData != null) {
		get_on_car.setText(getAirportByCityData.getName());
		}
		if (getAddress_Result != null) {
		get_off_car.setText(getAddress_Result.getName());
		}
		// The rental length is shown only for carType "1"; for other types the hour label is
		// cleared.
		if (time_length != null && carType.equals("1")) {
		hour.setText("(" + time_length + ")");
		} else {
			hour.setText("");	
		}
		// Without supplement text the whole supplement row is hidden.
		if (supplementText == null) {
			supplement.setVisibility(View.GONE);
		}
		// strip the trailing unit characters before sending the values
		passenger_number = passenger_number.substring(0,passenger_number.length()-1);
		// The rental time loses its last two characters, while the hour label above keeps the full
		// text because it was set first. This trimming runs once per onCreate, and createOrder
		// sends these trimmed values.
		time_length = time_length.substring(0,time_length.length()-2);
	}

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
	 * Copies the bundle values into a createPreOrder request. The pickup comes from the airport
	 * data and the drop-off from the address result, with flight_tag fixed at "1".
	 */
	private void createOrder() {
		createPreOrder create_PreOrder = new createPreOrder();

		create_PreOrder.setApplystates(applystates);
		create_PreOrder.setPayer(payer);
		create_PreOrder.setCar_type_id(servicePrice.getCar_type_id());
		create_PreOrder.setCity(cityName);
		create_PreOrder.setStart_position(getAirportByCityData.getName());
		create_PreOrder.setExpect_start_latitude(getAirportByCityData.getLat());
		create_PreOrder.setExpect_start_longitude(getAirportByCityData.getLng());
		create_PreOrder.setAircode(getAirportByCityData.getCode());
		create_PreOrder.setFlight_tag("1");
		create_PreOrder.setEnd_position(getAddress_Result.getName());
		create_PreOrder.setExpect_end_latitude(getAddress_Result.getLat());
		create_PreOrder.setExpect_end_longitude(getAddress_Result.getLng());
		create_PreOrder.setMember_id(Utils.getUserEntity().getMemberId());
		create_PreOrder.setPassenger_name(passenger_name);
		create_PreOrder.setPassenger_number(passenger_number);
		create_PreOrder.setPassenger_phone(passenger_phone);

		// Invoice is "1" with postcode, title, mailing address and fixed content only when invoice
		// details were passed in; otherwise it is "0" and those fields are not set.
		if (mInvoice != null) {
			create_PreOrder.setInvoice("1");
			create_PreOrder.setPostcode(mInvoice.getZip());
			create_PreOrder.setReceipt_title(mInvoice.getCompanyTitle());
			create_PreOrder.setAddress(mInvoice.getMailAddress());
			create_PreOrder.setOrder_message("");
			create_PreOrder.setReceipt_content("星河发票");
		} else {
			create_PreOrder.setInvoice("0");
		}
		create_PreOrder.setTermini_city(cityNameChinese);
		// Appends seconds to the chosen time, so a value ending "14:30" is sent ending "14:30:00".
		create_PreOrder.setThe_time(getTime + ":00");
		create_PreOrder.setType(carType);
		create_PreOrder.setRent_time(time_length);

		// The request object is serialized by XMLParser under "queryString" and posted. The reply
		// arrives through interpret, and progress arrives through launchProgress and
		// cancelProgress.
		NetworkManager.getInstance(this).asyncPostRequest(
				"https://sdk.carservice.example/CARSDK/services/service1",
				XMLParser.getRequestData("queryString", create_PreOrder),
				this);
	}

	/**
	 * Pulls the JSON from the "creatOrderResult" element. The order succeeds only when stateValues
	 * parses to a ResponseResult with code "ACK" and all five order fields are present. Any other
	 * outcome posts ORDERCONFIRM_FAILED.
	 */
	public void interpret(String xml) {
		// Clearing the flag records that a reply arrived, so the later dismiss does not also show
		// the failure toast.
		isOutTime = false;
		try {
			String json = XMLParser.getResponseJSON(xml, "creatOrderResult");
			ResponseResult result = null;
			boolean isResult = false;
			if (json != null && !"".equals(json)) {
				JSONObject obj = new JSONObject(json);
				String stateValues = obj.getJSONObject("stateValues")
						.toString();
				result = new Gson().fromJson(stateValues, ResponseResult.class);
				if (result != null && "ACK".equals(result.getCode())) {
					createPreOrder_Response = new createPreOrderResponse();
					// isResult is set before the fields are read. A missing field makes getString
					// throw, and the catch block then reports failure instead of DONE.
					isResult = true;

					createPreOrder_Response.setOrderId(obj.getString("orderId"));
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
			if(isResult){
				mHandler.sendEmptyMessage(ORDERCONFIRM_DONE);
			}else{
				Message msg = new Message();
				// The server's description is shown when there is one; an empty reply or a missing
				// result falls back to the generic message.
				msg.obj = result != null && result.getDescription() != null
						? result.getDescription() : "加载失败！";
				msg.what = ORDERCONFIRM_FAILED;
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			LogUtil.i(TAG, "interpret: " + e);
			Message msg = new Message();
			msg.obj = "加载失败！";
			msg.what = ORDERCONFIRM_FAILED;
			mHandler.sendMessage(msg);
		}
	}

	public void launchProgress() {
		// Marks the request as pending before the dialog is shown; see isOutTime.
		isOutTime = true;
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);

	}

	public void cancelProgress() {
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);

	}
 
	/**
	 * Created while the activity is constructed, so messages posted from the network callbacks are
	 * handled on that thread, where the dialog, toasts and activity starts run.
	 */
	private Handler mHandler = new Handler() {   

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.DIALOG_SHOW:
				mLoading.show();
				break;
			case Constants.DIALOG_DISMISS:
				// The check avoids dismissing a dialog that was never shown or is already closed.
				if (mLoading.isShowing()) {
					mLoading.dismiss();
				}
				if (isOutTime) {
					ToastUtil.shortToast(getContext(), "加载失败！", null);
				}
				break;
			case ORDERCONFIRM_DONE:
				if (createPreOrder_Response != null) {
					// needPay "1" opens the payment screen with the price, the order response and
					// carType. "0" shows a confirmation dialog instead, and any other value does
					// nothing.
					if (createPreOrder_Response.getNeedPay().equals("1")) {
						in = new Intent(getContext(), ActivtyPayHome.class);
						bundle.putSerializable("ServicePrice", servicePrice);
						bundle.putSerializable("createPreOrderResponse",
								createPreOrder_Response);
						bundle.putString("carType", carType);
						in.putExtras(bundle);
						startActivity(in);
					}
					if (createPreOrder_Response.getNeedPay().equals("0")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								ActivityPlaneOrderConfirm.this);
						String information;
						// needApprove "1" tells the user the order awaits approval; any other
						// value reports a successful booking.
						if (createPreOrder_Response.getNeedApprove().equals("1")) {
							information = "订单已提交，请等待审核";
						} else {
							information = "预订成功";
						}
						builder.setMessage(information);
						builder.setTitle("提示");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										// Closing the dialog and opening the order list happen
										// only when the user taps the button.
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
				// msg.obj is always a String here, set by interpret either from the server
				// description or as the fallback message.
				ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Results from started activities are only logged; no result is acted on.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i(TAG, "onActivityResult");
	}

}
