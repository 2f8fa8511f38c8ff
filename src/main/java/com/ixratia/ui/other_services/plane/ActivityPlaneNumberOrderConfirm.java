/*
 * Shows a summary of a pickup-at-airport car booking and, on confirmation, submits it as a
 * pre-order. onCreate reads everything from the incoming bundle, fills the labels, and trims two
 * of the values for the request. Tapping next builds a createPreOrder from the flight,
 * destination, passenger and invoice data and posts it asynchronously, with this activity as the
 * XMLInterpret callback. interpret parses the reply and hands the outcome to mHandler, which
 * either opens payment or shows a result dialog. launchProgress and cancelProgress drive the
 * loading dialog through the same handler.
 */
package com.ixratia.ui.other_services.plane;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.bean.Invoice;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.ServicePrice;
import com.ixratia.bean.createPreOrder;
import com.ixratia.bean.createPreOrderResponse;
import com.ixratia.bean.getAddressResult;
import com.ixratia.bean.getFlitInfoResult;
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

/**  订单确认
 */
public class ActivityPlaneNumberOrderConfirm extends BaseUI implements
		View.OnClickListener, XMLInterpret {
	private TextView cartype, fee, fee_per, givetimetext,hour;
	private TextView get_on_car, get_off_car,cardescribe1;
	private TextView next,supplement;
	private ServicePrice servicePrice;
	/**
	 * Strings copied from the bundle in initVariable; time_length and passenger_number are
	 * shortened later in initContent before createOrder sends them.
	 */
	private String getTime, time_length, payer;
	private String cityName, cityNameChinese;
	private String passenger_name, passenger_phone, passenger_number;
	/**
	 * Set true when a request starts and false as soon as interpret runs, so a dismiss that finds
	 * it still true means no reply was interpreted.
	 */
	private boolean isOutTime;
	private getFlitInfoResult _getFlitInfoResult;
	private getAddressResult getAddress_Result;
	private Invoice mInvoice;
	private String carType, applystates,supplementText;
	private LinearLayout supplementLayout;

	private LoadingDialog mLoading;
	/**
	 * Message codes for mHandler; they share the switch with Constants.DIALOG_SHOW and
	 * DIALOG_DISMISS, so their values must not collide with those.
	 */
	private static final int ORDERCONFIRM_DONE = 1, ORDERCONFIRM_FAILED = 2;
	private String flight_number;
	static final String TAG = "ActivityOrderConfirm";
	
	@Override
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_otherservices_orderconfirm);
		init();
		initVariable();
		initContent();
	}

	/**
	 * Must run after init(), since it reads the inherited bundle field, and before initContent,
	 * which dereferences servicePrice, carType, passenger_number and the views found here.
	 */
	protected void initVariable() {
		servicePrice = (ServicePrice)bundle.getSerializable("ServicePrice");
		_getFlitInfoResult = (getFlitInfoResult) bundle
				.getSerializable("getFlitInfoResult");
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
		flight_number = bundle.getString("flight_number");
		
		cartype = (TextView) findViewById(R.id.cartype);
		fee = (TextView) findViewById(R.id.fee);
		fee_per = (TextView) findViewById(R.id.fee_per);
		givetimetext = (TextView) findViewById(R.id.givetimetext);
		hour = (TextView) findViewById(R.id.hour);
		get_on_car = (TextView) findViewById(R.id.get_on_car);
		get_off_car = (TextView) findViewById(R.id.get_off_car);
		cardescribe1 = (TextView) findViewById(R.id.cardescribe1);
		supplement = (TextView)findViewById(R.id.supplement);
		next = (TextView) findViewById(R.id.next);
		supplementLayout = (LinearLayout)findViewById(R.id.supplementLayout);
		
		mLoading = new LoadingDialog(this);
	}

	/**
	 * Only the two location labels are null-checked; servicePrice, carType, passenger_number and
	 * time_length are used directly.
	 */
	protected void initContent() {
		next.setOnClickListener(this);
		cartype.setText(servicePrice.getName());
		fee.setText(servicePrice.getMin_fee());
		fee_per.setText("元起(" + servicePrice.getFee_per_kilometer() + "元/公里+"
				+ servicePrice.getFee_per_hour() + "元/小时)");
		// Price per half hour is the hourly fee halved exactly, shown without trailing zeros: "40"
		// gives 20, whose stripped form prints as "20"; "25" gives "12.5".
		String Half = new BigDecimal(servicePrice.getFee_per_hour()).divide(new BigDecimal(2)).stripTrailingZeros().toPlainString();
		cardescribe1.setText("该车型"+servicePrice.getMin_fee()+"元起租,"+"每公里"+servicePrice.getFee_per_kilometer()+"元,"+"每半小时"+Half+"元");
		
		givetimetext.setText(getTime);
		if (_getFlitInfoResult != null) {
			get_on_car.setText(_getFlitInfoResult.getFlightInfo_ArrName());
		}
		if(getAddress_Result!=null){
			get_off_car.setText(getAddress_Result.getName());
		}
		// The duration in brackets is shown only for carType "1"; any other type clears the label.
		if(time_length!=null&&carType.equals("1")){
			hour.setText("("+time_length+")");
		}else {
			hour.setText("");
		}
		// A null supplement hides the TextView, while supplementLayout itself is left visible.
		if(supplementText==null ){
			supplement.setVisibility(View.GONE);
		} else {
			supplement.setText(supplementText);
		}
		// Runs after the labels are set, so the screen keeps the full text while the request gets
		// the shortened values: passenger_number loses its last character and time_length its last
		// two.
		passenger_number = passenger_number.substring(0, passenger_number.length()-1);
		time_length= time_length.substring(0, time_length.length()-2);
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
	 * Both _getFlitInfoResult and getAddress_Result are dereferenced here, so the previous screen
	 * must have supplied them.
	 */
	private void createOrder(){
		createPreOrder mCreatePreOrder = new createPreOrder();
		mCreatePreOrder.setApplystates(applystates);
		mCreatePreOrder.setPayer(payer);
		mCreatePreOrder.setCar_type_id(servicePrice.getCar_type_id());
		mCreatePreOrder.setCity(cityName);
		mCreatePreOrder.setStart_position(_getFlitInfoResult.getFlightInfo_ArrName());
		mCreatePreOrder.setExpect_start_latitude(_getFlitInfoResult.getFlightInfo_ArrLat());
		mCreatePreOrder.setExpect_start_longitude(_getFlitInfoResult.getFlightInfo_ArrLng());
		mCreatePreOrder.setAircode(_getFlitInfoResult.getFlightInfo_Arrcode());
		mCreatePreOrder.setFlight_number(flight_number);
		mCreatePreOrder.setFlight_tag("1");
		mCreatePreOrder.setEnd_position(getAddress_Result.getName());
		mCreatePreOrder.setExpect_end_latitude(getAddress_Result.getLat());
		mCreatePreOrder.setExpect_end_longitude(getAddress_Result.getLng());
		mCreatePreOrder.setMember_id(Utils.getUserEntity().getMemberId());
		mCreatePreOrder.setPassenger_name(passenger_name);
		mCreatePreOrder.setPassenger_number(passenger_number);
		mCreatePreOrder.setPassenger_phone(passenger_phone);
		// With an invoice the request carries flag "1" plus postcode, title, address and a fixed
		// receipt content; without one, only flag "0" is set.
		if (mInvoice != null) {
			mCreatePreOrder.setInvoice("1");
			mCreatePreOrder.setPostcode(mInvoice.getZip());
			mCreatePreOrder.setReceipt_title(mInvoice.getCompanyTitle());
			mCreatePreOrder
					.setAddress(mInvoice.getMailAddress());
			mCreatePreOrder.setOrder_message("");
			mCreatePreOrder.setReceipt_content("星河发票");
		} else {
			mCreatePreOrder.setInvoice("0");
		}
		mCreatePreOrder.setTermini_city(cityNameChinese);
		// The chosen time string gets ":00" appended before it is sent.
		mCreatePreOrder.setThe_time(getTime
				+ ":00");
		mCreatePreOrder.setType(carType);
		mCreatePreOrder.setRent_time(time_length);
		// The reply comes back through interpret on this activity, not through a return value.
		NetworkManager.getInstance(this)
				.asyncPostRequest(
						"http://sdk.carservice.example/CARSDK/services/endpoint1",
						XMLParser.getRequestData("queryString", mCreatePreOrder), this);
	}
	
	
	/**
	 * Clearing isOutTime first tells the later DIALOG_DISMISS that a reply did arrive, so it will
	 * not show its own failure toast.
	 */
	public void interpret(String xml) {
		isOutTime = false;
		try {
			
			boolean isResult = false;
			ResponseResult rs = null;
			String result =
				XMLParser.getResponseJSON(xml, "creatOrderResult");
			// An empty or missing creatOrderResult falls through with isResult false and rs null,
			// which leads to the generic failure text.
			if (result != null && !"".equals(result)) {
				JSONObject obj = new JSONObject(result);
				String stateValues = obj.getJSONObject("stateValues").toString();
				Gson gson = new Gson();
				rs = gson.fromJson(stateValues, ResponseResult.class);
				// Only code "ACK" counts as success; any missing field among orderId,
				// prepaid_amount, yiDaoState, needApprove or needPay throws and is reported
				// through the catch.
				if (rs != null && "ACK".equals(rs.getCode())) {
					// 成功
					isResult = true;
					createPreOrder_Response = new createPreOrderResponse();
					createPreOrder_Response.setOrderId(obj.getString("orderId"));
					createPreOrder_Response.setPrepaid_amount(obj.getString("prepaid_amount"));
					createPreOrder_Response.setYiDaoState(obj.getString("yiDaoState"));
					createPreOrder_Response.setNeedApprove(obj.getString("needApprove"));
					createPreOrder_Response.setNeedPay(obj.getString("needPay"));
				}
			}
			if (isResult) {
				mHandler.sendEmptyMessage(ORDERCONFIRM_DONE);
			} else {
				// The server's description is preferred; without a parsed result or description
				// the generic message is sent.
				Message msg = new Message();
				msg.obj = rs != null && rs.getDescription() != null
						? rs.getDescription() : "加载失败！";
				msg.what = ORDERCONFIRM_FAILED;
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			// Any parse error or missing key ends up as the same generic failure toast.
			mHandler.obtainMessage(ORDERCONFIRM_FAILED, "加载失败！").sendToTarget();
		}
	}

	/**
	 * Filled by interpret and read by the handler when ORDERCONFIRM_DONE arrives.
	 */
	private createPreOrderResponse createPreOrder_Response;
	/**
	 * Carries results from interpret and the progress callbacks into UI work such as dialogs,
	 * toasts and starting activities.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ORDERCONFIRM_DONE:
				if (createPreOrder_Response != null) {
					// needPay "1" opens payment, reusing the same bundle with the price, order
					// response and car type added.
					if (createPreOrder_Response.getNeedPay().equals("1")) {
						in = new Intent(getContext(),
								ActivtyPayHome.class);
						bundle.putSerializable("ServicePrice", servicePrice);
						bundle.putSerializable("createPreOrderResponse", createPreOrder_Response);
						bundle.putString("carType", carType);
						in.putExtras(bundle);
						startActivity(in);
					}
					// needPay "0" confirms in a dialog whose text depends on needApprove; its OK
					// button opens the order list. Any other value does nothing.
					if (createPreOrder_Response.getNeedPay().equals("0")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								ActivityPlaneNumberOrderConfirm.this);
						String information = "";
						if (createPreOrder_Response.getNeedApprove().equals("1")) {
							information = "订单已提交，请等待审核";
						} else {
							information = "预订成功";
						}

						builder.setMessage(information);
						builder.setTitle("提示");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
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
				ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
				break;
			// 开始加载
			case Constants.DIALOG_SHOW:
				mLoading.show();
				break;
			// 加载结束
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

	/**
	 * Marks a request as pending before showing the loading dialog; interpret clears the mark.
	 */
	public void launchProgress() {
		isOutTime = true;
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	public void cancelProgress() {
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
	}

	/**
	 * Only logs; no request code from this screen is handled.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i( TAG, "onActivityResult");
}

}
