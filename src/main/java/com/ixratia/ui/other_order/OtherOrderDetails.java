/*
 * Loads one order by its id from a remote service, shows its details, and lets the user cancel it,
 * query payment, or see a notice about changing it. Each request is posted through NetworkManager
 * with an XMLInterpret callback; the callback pulls a JSON payload out of the XML reply, checks
 * its "stateValues" code for "ACK", and posts a message code to mHandler, which does all the UI
 * work. The order query runs first, and its result, queryOrderById_Result, is later read by the
 * screen layout, the cancel request, the card query and the payment screen. The isOutTime flag,
 * shared by all three callbacks, is set when a request's progress starts and cleared once its
 * reply is interpreted.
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
 * The activity is itself the callback for the order query, while the cancel and card requests use
 * inner classes, so each reply is parsed under its own result key.
 */
public class OtherOrderDetails extends BaseUI implements XMLInterpret,
		View.OnClickListener {

	/**
	 * These codes must differ from Constants.DIALOG_SHOW and DIALOG_DISMISS, since all of them
	 * share one switch in mHandler.
	 */
	private static final int ORDER_FAILED = 2;// 订单查询失败

	private static final int ORDER_DONE = 1;// 订单查询成功

	private static final int ORDERCANCLE_FAILED = 4; // 订单取消失败

	private static final int ORDERCANCLE_DONE = 3;// 订单取消成功
	private static final int USERCARD_FAILED = 6;// 信用卡信息获取失败

	private static final int USERCARD_DONE = 5;// 信用卡信息获取成功

	private LinearLayout get_on_carlayout, get_off_carlayout, carlayout1,
			businesstype, paytype, time_length_layout, mFillInvoiceLayout,
			supplementLayout, givetime;

	private Button cancel_order, modify_order;

	private TextView models1, givetimetext, backtimeview, fee1, fee_per1,
			fee_per2, brand1, get_on_car, get_off_car, supplement, user_name,
			user_nember, time_length, number, pay;

	/**
	 * Set only by a successful order query; cancelling, paying and layout dereference it, so they
	 * depend on that query having succeeded first.
	 */
	private queryOrderByIdResult queryOrderById_Result;

	/**
	 * carType is filled in by layout() from the order and later passed to the payment screen, so
	 * it is null until the order has been shown.
	 */
	private String get_on_carText, get_off_carText, carType;
	private LoadingDialog mLoading;
	/**
	 * Chooses where the cancel-success dialog navigates: 1 opens the order list, 2 opens the
	 * services home, and with 0 the dialog only closes.
	 */
	private int order_index = 0;
	static final String TAG = "ActivityOrderInformation";
	/**
	 * True while a request's progress is showing and no reply has been interpreted; DIALOG_DISMISS
	 * uses it to show a load-failure toast.
	 */
	private boolean isOutTime;
	private getCriditCardResult getCriditCard_Result;
	/**
	 * The order id read from the incoming bundle and sent in the order query.
	 */
	private String orderno;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_otherorder_details);
		// initVariable must run before initContent, because queryOrder reads orderno and the
		// listeners are set on views looked up there.
		init();
		initVariable();
		initContent();
	}

	protected void initVariable() {
		orderno = bundle.getString("orderno");
		get_on_carlayout = (LinearLayout) findViewById(R.id.get_on_carlayout);
		get_off_carlayout = (LinearLayout) findViewById(R.id.get_off_carlayout);
		carlayout1 = (LinearLayout) findViewById(R.id.carlayout1);
		givetime = (LinearLayout) findViewById(R.id.givetime);
		time_length_layout = (LinearLayout) findViewById(R.id.time_length_layout);
		supplementLayout = (LinearLayout) findViewById(R.id.supplementLayout);
		models1 = (TextView) findViewById(R.id.models1);

		fee1 = (TextView) findViewById(R.id.fee1);
		fee_per1 = (TextView) findViewById(R.id.fee_per1);
		fee_per2 = (TextView) findViewById(R.id.fee_per2);

		brand1 = (TextView) findViewById(R.id.brand1);
		pay = (TextView) findViewById(R.id.next);

		givetimetext = (TextView) findViewById(R.id.givetimetext);
		backtimeview = (TextView) findViewById(R.id.backtimeview);
		get_on_car = (TextView) findViewById(R.id.get_on_car);
		get_off_car = (TextView) findViewById(R.id.get_off_car);
		supplement = (TextView) findViewById(R.id.supplement);
		user_name = (TextView) findViewById(R.id.user_name);
		user_nember = (TextView) findViewById(R.id.user_nember);
		time_length = (TextView) findViewById(R.id.time_length);
		number = (TextView) findViewById(R.id.number);
		mFillInvoiceLayout = (LinearLayout) findViewById(R.id.fill_invoice);
		businesstype = (LinearLayout) findViewById(R.id.businesstype);
		paytype = (LinearLayout) findViewById(R.id.paytype);
		cancel_order = (Button) findViewById(R.id.cancel_order);
		modify_order = (Button) findViewById(R.id.modify_order);
		// Shown and dismissed only through mHandler messages, so the network callbacks never touch
		// the dialog directly.
		mLoading = new LoadingDialog(this);
	}

	protected void initContent() {
		// The query is started before the listeners are attached, but its reply is handled later
		// through mHandler, so the buttons are live before the order data arrives.
		queryOrder();
		pay.setOnClickListener(this);
		cancel_order.setOnClickListener(this);
		modify_order.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:// 支付
			// Pay starts a credit card query for this order, and its outcome decides between a
			// success toast and opening the payment screen.
			createOrder();
			break;
		case R.id.modify_order:// 修改订单
			AlertDialog.Builder builder = new AlertDialog.Builder(
					OtherOrderDetails.this);
			builder.setMessage("修改功能正在开发中,如需修改请致电400 000 0000。由此带来的不便请谅解。");
			builder.setTitle("提示");
			builder.setPositiveButton("拨打客服电话",new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					try {
						// ACTION_CALL places the call directly instead of opening the dialer; any
						// exception from starting it, such as a missing call permission, is
						// swallowed.
						Intent intent = new Intent(Intent.ACTION_CALL);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setData(Uri.parse("tel://4000000000"));
						startActivity(intent);
					} catch (Exception ex) {
					}
				}
			});
			builder.setNegativeButton("关闭",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		case R.id.cancel_order:// 取消订单
			AlertDialog.Builder builder1 = new AlertDialog.Builder(
					OtherOrderDetails.this);
			builder1.setMessage("确定取消该订单？");
			builder1.setTitle("提示");
			builder1.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// order_index is set after the request is sent, but it is read only
							// when the user taps the success dialog, so it is already 1 by then.
							cancle_Order();
							order_index = 1;
						}
					});
			builder1.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
							dialog.dismiss();
						}
					});
			builder1.create().show();
			break;

		default:
			break;
		}

	}

	/**
	 * 获取订单信息
	 */
	private void queryOrder() {

		queryOrderById queryOrder_ById = new queryOrderById();
		queryOrder_ById.setId(orderno);
		String xmlData = XMLParser.getRequestXMLData(queryOrder_ById);
		// Passing this makes the activity's own interpret, launchProgress and cancelProgress
		// handle the reply.
		NetworkManager.getInstance(this).asyncPostRequest(
				"https://sdk.rental.example/CARSDK/services/rental1", xmlData, this);
	}

	/**
	 * 取消订单
	 */
	private void cancle_Order() {
		cancleOrder _cancleOrder = new cancleOrder();
		// Uses the id from the loaded order rather than orderno, together with the logged-in
		// member's id.
		_cancleOrder.setId(queryOrderById_Result.getId());
		_cancleOrder.setMember_id(Utils.getUserEntity().getMemberId());
		String xmlData = XMLParser.getRequestData("queryString", _cancleOrder);
		NetworkManager.getInstance(this).asyncPostRequest(
				"https://sdk.rental.example/CARSDK/services/rental1", xmlData, new OrderCancel());
	}

	/**
	 * Parses the reply to a cancel request under the "cancelOrderResult" key and reports the
	 * outcome to mHandler.
	 */
	class OrderCancel implements XMLInterpret {

		@Override
		public void interpret(String xml) {
			// Clearing the flag first means the later DIALOG_DISMISS shows no load-failure toast
			// once a reply has reached this method.
			isOutTime = false;
			try {
				String json = XMLParser.getResponseJSON(xml,
						"cancelOrderResult");
				LogUtil.i(TAG, "json : " + json);
				boolean isResult = false;
				ResponseResult result = null;
				// A null or empty payload leaves result null, so no message is posted at all.
				if (json != null && !"".equals(json)) {
					JSONObject obj = new JSONObject(json);
					String stateValues = obj.getJSONObject("stateValues")
							.toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);
					result = (new Gson()).fromJson(stateValues,
							ResponseResult.class);
					LogUtil.i(TAG, "code : " + result.getCode());
					if (result != null && "ACK".equals(result.getCode())) {
						LogUtil.i(TAG, "isResult = true");
						isResult = true;
					}
				}
				if (isResult) {
					mHandler.sendEmptyMessage(ORDERCANCLE_DONE);
				} else {
					if (result != null) {
						Message msg = new Message();
						// Falls back to a generic failure text when the server gives no
						// description, so the toast always has a string.
						msg.obj = result.getDescription() != null
								? result.getDescription() : "订单取消失败";
						msg.what = ORDERCANCLE_FAILED;
						mHandler.sendMessage(msg);
					}
				}
			} catch (Exception ex) {
				// Any parse error, such as a missing "stateValues" object, is reported as a cancel
				// failure.
				Message msg = new Message();
				msg.obj = "订单取消失败";
				msg.what = ORDERCANCLE_FAILED;
				mHandler.sendMessage(msg);
			}
		}

		@Override
		public void launchProgress() {
			// Marks the request as pending; if progress ends before interpret runs, the dismiss
			// handler reports a load failure.
			isOutTime = true;
			mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
		}

	}

	/**
	 * 查询信用卡信息
	 */
	private void createOrder() {
		queryCriditCard queryCridit_Card = new queryCriditCard();
		queryCridit_Card.setMemberId(Utils.getUserEntity().getMemberId());
		queryCridit_Card.setOrderId(queryOrderById_Result.getId());
		String xmlData = XMLParser.getRequestData("queryString", queryCridit_Card);
		NetworkManager.getInstance(this).asyncPostRequest(
				"https://sdk.rental.example/CARSDK/services/rental1", xmlData, new CreateOrder());
	}

	/**
	 * Queries the member's stored credit card for this order under the "getCriditCardResult" key;
	 * a card means payment is done, anything else sends the user to the payment screen.
	 */
	class CreateOrder implements XMLInterpret {

		@Override
		public void interpret(String xml) {
			isOutTime = false;
			try {
				String json = XMLParser.getResponseJSON(xml,
						"getCriditCardResult");
				// 响应中含有信用卡信息，不写入日志
				LogUtil.i(TAG, "json received");
				boolean isResult = false;
				ResponseResult result = null;
				if (json != null && !"".equals(json)) {
					JSONObject obj = new JSONObject(json);
					String stateValues = obj.getJSONObject("stateValues")
							.toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);
					result = (new Gson()).fromJson(stateValues,
							ResponseResult.class);
					LogUtil.i(TAG, "code : " + result.getCode());
					if (result != null && "ACK".equals(result.getCode())) {
						LogUtil.i(TAG, "isResult = true");
						// The card counts as missing both when the field is empty and when it
						// holds the literal text "null", as a JSON null reads through getString.
						if (TextUtils.isEmpty(obj.getString("creditCard"))
								|| obj.getString("creditCard").equals("null")) {
							isResult = false;
						} else {
							isResult = true;
							String Card_Result = obj.getJSONObject("creditCard")
									.toString();
							getCriditCard_Result = (new Gson()).fromJson(
									Card_Result, getCriditCardResult.class);
						}
					}
				}
				if (isResult) {
					LogUtil.i(TAG, "sendEmptyMessage !!!");
					mHandler.sendEmptyMessage(USERCARD_DONE);
				} else {
					// An ACK reply with no card also ends up here, and USERCARD_FAILED opens the
					// payment screen rather than showing an error.
					if (result != null) {
						Message msg = new Message();
						msg.obj = result.getDescription();
						msg.what = USERCARD_FAILED;
						mHandler.sendMessage(msg);
					}
				}
			} catch (Exception ex) {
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

	/**
	 * The callbacks post codes here instead of changing views themselves, so every view update
	 * runs on the thread that created the activity.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ORDER_FAILED:
				ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
				break;
			case ORDER_DONE:
				layout();
				break;
			case ORDERCANCLE_FAILED:
				ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
				break;
			case ORDERCANCLE_DONE:
				AlertDialog.Builder builder = new AlertDialog.Builder(
						OtherOrderDetails.this);
				builder.setMessage("订单取消成功");
				builder.setTitle("提示");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// With order_index 1, set by the cancel button, this activity
								// finishes and the order list opens.
								if (order_index == 1) {
									finish();
									in = new Intent(getContext(),
											OtherOrder.class);
									startActivity(in);
								}
								if (order_index == 2) {
									finish();
									in = new Intent(getContext(),
											ActivityOtherServicesHome.class);
									startActivity(in);
								}
							}

						});
				builder.create().show();
				break;
			case USERCARD_DONE:
				// A stored card found for the order is treated as payment done, so only a toast is
				// shown.
				ToastUtil.shortToast(getContext(),"支付成功",null);
				break;
			case USERCARD_FAILED:

				in = new Intent(getContext(), OrderPayHome.class);
				// Reuses the activity's own bundle, which still holds orderno, and adds the loaded
				// order and its car type for the payment screen.
				bundle.putSerializable("queryOrderByIdResult",
						queryOrderById_Result);
				bundle.putString("carType", carType);
				in.putExtras(bundle);
				startActivity(in);
				break;
			case Constants.DIALOG_DISMISS:
				if (mLoading.isShowing()) {
					mLoading.dismiss();
				}
				// For example, launchProgress sets the flag and interpret clears it, so a reply
				// that arrived gives no toast, while a request that ended without one does.
				if (isOutTime) {
					ToastUtil.shortToast(getContext(), "加载失败！", null);
				}
				break;
			case Constants.DIALOG_SHOW:
				mLoading.show();
				break;
			}
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i(TAG, "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 订单信息显示
	 */
	private void layout() {
		carType = queryOrderById_Result.getType();
		// Only type "1" orders show a rental length, and only when it is present: a rent time of 4
		// becomes "4小时"; all other types hide the row.
		if (carType.equals("1")) {
			if (queryOrderById_Result.getRent_time() != null) {
				time_length_layout.setVisibility(View.VISIBLE);
				time_length.setText(String.valueOf(queryOrderById_Result
						.getRent_time()) + "小时");
			} else {
				time_length_layout.setVisibility(View.GONE);
			}
		} else {
			time_length_layout.setVisibility(View.GONE);
		}
		models1.setText(queryOrderById_Result.getCar_type_name());
		fee1.setText(queryOrderById_Result.getMin_fee());// 最低收费
		fee_per1.setText(queryOrderById_Result.getFee_per_hour() + "元/小时");
		fee_per2.setText(queryOrderById_Result.getFee_per_kilometer() + "元/公里");
		givetimetext.setText(queryOrderById_Result.getThe_time());// 获车时间
		get_on_car.setText(queryOrderById_Result.getStart_position());

		if (queryOrderById_Result.getStart_position_detail() != null) {
			supplement.setText(queryOrderById_Result
					.getStart_position_detail());
		} else {
			// Without a pickup detail the supplement text is hidden rather than left empty.
			supplement.setVisibility(View.GONE);
		}
		get_off_car.setText(queryOrderById_Result.getEnd_position());// 还车地
		user_name.setText(Utils.getUserEntity().getName());// 下单客户
		user_nember.setText(Utils.getUserEntity().getMobile());// 下单客户电话号码
		number.setText(String.valueOf(queryOrderById_Result
				.getPassenger_number()) + "人");
		// Cancel and modify share one server flag; INVISIBLE keeps their space in the layout so
		// the rest of the screen does not shift.
		if (queryOrderById_Result.getIsCancel().equals("1")) {
			cancel_order.setVisibility(View.VISIBLE);
			modify_order.setVisibility(View.VISIBLE);
		} else {
			cancel_order.setVisibility(View.INVISIBLE);
			modify_order.setVisibility(View.INVISIBLE);

		}
		// The pay view appears only when the server marks the order as payable with "1".
		if (queryOrderById_Result.getIsCanPay().equals("1")) {
			pay.setVisibility(View.VISIBLE);
		}else{
			pay.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void interpret(String xml) {
		// Handles the order query: on ACK it stores the "ycOrder" object and posts ORDER_DONE so
		// layout() can fill the views.
		isOutTime = false;
		try {
			String json = XMLParser.getResponseJSON(xml, "queryOrderByIdResult");
			LogUtil.i(TAG, "json : " + json);
			boolean isResult = false;
			ResponseResult result = null;
			if (json != null && !"".equals(json)) {
				JSONObject obj = new JSONObject(json);
				String stateValues = obj.getJSONObject("stateValues")
						.toString();
				LogUtil.i(TAG, "stateValues : " + stateValues);
				result = (new Gson()).fromJson(stateValues,
						ResponseResult.class);
				LogUtil.i(TAG, "code : " + result.getCode());
				if (result != null && "ACK".equals(result.getCode())) {
					LogUtil.i(TAG, "isResult = true");
					isResult = true;
					// Parsed into queryOrderById_Result before ORDER_DONE is posted, so layout()
					// reads the new order.
					String order_Result = obj.getJSONObject("ycOrder")
							.toString();
					queryOrderById_Result = (new Gson()).fromJson(order_Result,
							queryOrderByIdResult.class);
				}
			}
			if (isResult) {
				mHandler.sendEmptyMessage(ORDER_DONE);
			} else {
				// With a null or empty payload, result stays null and no failure message is
				// posted.
				if (result != null) {
					Message msg = new Message();
					msg.obj = result.getDescription() != null
							? result.getDescription() : "加载失败！";
					msg.what = ORDER_FAILED;
					mHandler.sendMessage(msg);
				}
			}
		} catch (Exception ex) {
			// A parse failure, such as a missing "stateValues" or "ycOrder" object, shows the same
			// load-failure text as the fallback above.
			Message msg = new Message();
			msg.obj = "加载失败！";
			msg.what = ORDER_FAILED;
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

	@Override
	public void onBackPressed() {
		in = new Intent(getContext(), OtherOrder.class);
		// CLEAR_TOP brings back an order list already in the task and removes the activities above
		// it, instead of stacking another copy.
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
		finish();
	}
}
