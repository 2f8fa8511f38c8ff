/*
 * Collects a credit card's bank, number, security code, expiry month and year, and phone number
 * for the signed-in user, then pays an existing order through two chained network requests.
 * Tapping next runs checkUser; if it passes, createCard posts a card-creation query and this
 * activity interprets the reply. An ACK reply posts CREATE_CARD_DONE to mHandler, which calls
 * createOrder, and that reply goes to the inner CreateOrder, whose ACK shows a success dialog.
 * Network callbacks reach the screen only by posting messages to mHandler. Each request has its
 * own failure flag, isOutTime or isOutTime1, which is set when progress starts and cleared when a
 * reply is interpreted.
 */
package com.ixratia.ui.other_order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.createCreditCard;
import com.ixratia.bean.queryCriditCard;
import com.ixratia.bean.queryOrderByIdResult;
import com.ixratia.common.Constants;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.BaseUI;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.Utils;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择银行
 */
public class OrderPayChooseBank extends BaseUI implements XMLInterpret, View.OnClickListener {
	static final String TAG = "ActivtyChooseBank";
	private Spinner bankSpinner;
	private TextView next;
	private List<String> bank_list = null;
	private List<String> bank_Idlist = null;
	private BankAdapter bankAdapter;
	private EditText card_number;
	private EditText security_code;
	private Spinner yearSpinner;
	private Spinner monthSpinner;
	/**
	 * Set by launchProgress and cleared by interpret for the card request; if it is still true
	 * when the dismiss message is handled, the failure toast is shown.
	 */
	private boolean isOutTime;
	private BankAdapter yearAdapter;
	private BankAdapter monthAdapter;
	private TextView name;
	private TextView idCard;
	private EditText phone;
	/**
	 * The order being paid, passed in through the bundle; createOrder sends its id.
	 */
	private queryOrderByIdResult queryOrderById_Result;
	/**
	 * The same kind of flag as isOutTime, kept separately for the order request handled by
	 * CreateOrder.
	 */
	private boolean isOutTime1;
	/**
	 * One loading dialog shared by both requests.
	 */
	private LoadingDialog mLoading;

	/**
	 * Message codes handled by mHandler; codes 1 to 4 carry request results, and 5 and 6 show or
	 * hide the loading dialog for the order request.
	 */
	private static final int CREATE_CARD_DONE = 1;
	private static final int CREATE_CARD_FAILED = 2;
	private static final int YIDAO_ORDER_DONE = 3;
	private static final int YIDAO_ORDER_FAILED = 4;
	private static final int ORDER_DIALOG_SHOW = 5;
	private static final int ORDER_DIALOG_DISMISS = 6;
	private static final int CHOOSEBANK_DONE = 7;
	private static final int CHOOSEBANK_FAILED = 8;

	/** 选择银行 */
	private String[] bankText = new String[] { "中国银行", "建设银行", "交通银行", "农业银行", "工商银行", "浦发银行",
			"光大银行", "宁波银行", "江苏银行", "大连银行", "上海农商行", "中信银行", "广发银行", "上海银行" };
	/**
	 * Parallel to bankText by index: createCard maps the selected spinner position straight into
	 * this array, and spinner() reads it using bankText's length, so both arrays must keep the
	 * same length and order.
	 */
	private String[] bankId = new String[] { "BOC", "CCB", "BCOM", "ABC", "ICBC", "SPDB", "CEB", "NBCB", "JSB",
			"DLB", "SRCB", "CITIC", "GDB", "SHB" };

	/** 有效年份 */
	private List<String> year_list = null;
	/**
	 * createCard strips the first two characters and the last character of the chosen entry, so
	 * every entry needs at least three characters.
	 */
	private String[] yearText = Utils.cardExpiryYears();
	/** 有效月份 */
	private List<String> month_list = null;
	/**
	 * Each label ends in one suffix character that createCard removes; positions 0 to 8 are months
	 * 1 to 9.
	 */
	private String[] monthText = new String[] { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月",
			"10月", "11月", "12月" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initVariable looks up views, and initVariable must run
		// before initContent uses them.
		setContentView(R.layout.szzc_v1_otherservices_choosebank);
		init();
		initVariable();
		initContent();
	}

	protected void initVariable() {
		// Comes from bundle, which the base class provides after init() runs.
		queryOrderById_Result = (queryOrderByIdResult) bundle.getSerializable("queryOrderByIdResult");
		bank_list = new ArrayList<String>();
		bank_Idlist = new ArrayList<String>();
		bankSpinner = (Spinner) findViewById(R.id.bankSpinner);
		next = (TextView) findViewById(R.id.next);
		card_number = (EditText) findViewById(R.id.card_number);
		security_code = (EditText) findViewById(R.id.security_code);
		yearSpinner = (Spinner) findViewById(R.id.yearSpinner);
		monthSpinner = (Spinner) findViewById(R.id.monthSpinner);

		name = (TextView) findViewById(R.id.name);
		idCard = (TextView) findViewById(R.id.idCard);
		phone = (EditText) findViewById(R.id.phone);

		year_list = new ArrayList<String>();
		month_list = new ArrayList<String>();
		mLoading = new LoadingDialog(this);

	}

	protected void initContent() {
		next.setOnClickListener(this);

		// The name and identity card shown here are the same user-entity values that createCard
		// sends.
		name.setText(Utils.getUserEntity().getName());
		idCard.setText(Utils.getUserEntity().getIdentitycard());

		spinner();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.next:
				// The card request is sent only when every field passes; otherwise checkUser has
				// already told the user why.
				if (checkUser()) {
					createCard();
				}
				break;
		}
	}

	/** 初始化每个Spinner */
	private void spinner() {
		// 选择银行
		for (int i = 0; i < bankText.length; i++) {
			// Appends without clearing, filling the name list and id list at the same positions.
			bank_list.add(bankText[i]);
			bank_Idlist.add(bankId[i]);
		}
		bankAdapter = new BankAdapter(OrderPayChooseBank.this, android.R.layout.simple_spinner_item, bank_list);
		bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		bankSpinner.setAdapter(bankAdapter);
		bankSpinner.setPrompt("请选择银行");
		// The selection listeners do nothing; createCard reads the current selections when the
		// request is sent.
		bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
		// 有效年份
		for (int i = 0; i < yearText.length; i++) {
			year_list.add(yearText[i]);
		}
		yearAdapter = new BankAdapter(this, android.R.layout.simple_spinner_item, year_list);
		yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		yearSpinner.setAdapter(yearAdapter);
		yearSpinner.setPrompt("请选择有效年份");
		yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		// 有效月份
		for (int i = 0; i < monthText.length; i++) {
			month_list.add(monthText[i]);
		}
		monthAdapter = new BankAdapter(this, android.R.layout.simple_spinner_item, month_list);
		monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		monthSpinner.setAdapter(monthAdapter);
		monthSpinner.setPrompt("请选择有效月份");
		monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

	}

	/**
	 * 检查客户
	 */
	private boolean checkUser() {
		// Fields are checked in order, and the first failure shows a toast and focuses that field,
		// so flag stays false. The card number is only checked for being non-empty.
		boolean flag = false;
		if (TextUtils.isEmpty(card_number.getText().toString().trim())) {
			ToastUtil.shortToast(this, "请输入信用卡号！", null);
			card_number.requestFocus();
		} else if (TextUtils.isEmpty(security_code.getText().toString().trim())) {
			ToastUtil.shortToast(this, "请输入安全验证码！", null);
			security_code.requestFocus();
		} else if (security_code.getText().toString().trim().length() != 3) {
			ToastUtil.shortToast(this, "请输入正确安全验证码！", null);
			security_code.requestFocus();
		} else if (TextUtils.isEmpty(phone.getText().toString().trim())) {
			ToastUtil.shortToast(this, "请输入手机号码！", null);
			phone.requestFocus();
		} else {
			// The whole untrimmed text must match: an optional leading 0, then 13x to 19x and
			// 8 more digits, e.g. "13812345678". Surrounding spaces pass the empty check above but
			// fail here.
			if (!phone.getText().toString().matches("^0{0,1}(1[3-9][0-9])[0-9]{8}")) {
				// A phone number in the wrong format shows a dialog instead of a toast, and focus
				// does not move.
				Utils.showTipDialog(getContext(), "提示", "请输入正确的手机号码！");
			} else {
				flag = true;
			}
		}
		return flag;
	}

	/** 创建银行卡 */
	private void createCard() {
		createCreditCard createCredit_Card = new createCreditCard();
		// The spinner position indexes bankId, for example position 4 gives "ICBC".
		createCredit_Card.setBankId(bankId[bankSpinner.getSelectedItemPosition()]);
		// The raw field text is sent, not the trimmed text that checkUser tested.
		createCredit_Card.setCardNo(card_number.getText().toString());
		createCredit_Card.setCvv2(security_code.getText().toString());
		createCredit_Card.setIdentityCard(Utils.getUserEntity().getIdentitycard());
		createCredit_Card.setCardName(Utils.getUserEntity().getName());
		createCredit_Card.setMemberId(Utils.getUserEntity().getMemberId());
		createCredit_Card.setCardMobile(phone.getText().toString());
		String month = monthSpinner.getSelectedItem().toString();
		// Drops the trailing suffix character: "3月" becomes "3", which is then padded to "03", and
		// "12月" becomes "12".
		month = month.substring(0, month.length() - 1);
		// Positions 0 to 8 are months 1 to 9, the only ones with a single digit.
		if (monthSpinner.getSelectedItemPosition() < 9) {
			month = "0" + month;
		}
		createCredit_Card.setMonth(month);
		String year = yearSpinner.getSelectedItem().toString();
		// Keeps the characters from index 2 up to the last one, so an entry made of a four-digit
		// year plus one suffix character keeps just its last two digits.
		year = year.substring(2, year.length() - 1);
		createCredit_Card.setYear(year);

		// This activity is the callback, so launchProgress, interpret and cancelProgress here
		// handle the card request.
		NetworkManager.getInstance(this).asyncPostRequest("https://sdk.carrental.example/CARSDK/services/rental1",
				XMLParser.getRequestData("queryString", createCredit_Card), this);
	}

	/** 创建银行卡之后进行Order */
	private void createOrder() {
		queryCriditCard queryCridit_Card = new queryCriditCard();
		queryCridit_Card.setMemberId(Utils.getUserEntity().getMemberId());
		queryCridit_Card.setOrderId(queryOrderById_Result.getId());

		// A separate CreateOrder callback parses this reply under its own result key and uses its
		// own flag, isOutTime1.
		NetworkManager.getInstance(this).asyncPostRequest("https://sdk.carrental.example/CARSDK/services/rental1",
				XMLParser.getRequestData("queryString", queryCridit_Card), new CreateOrder());
	}

	@Override
	public void interpret(String xml) {
		// Clears the flag before parsing, so the later dismiss does not add a generic failure
		// toast, even when this reply reports a failure.
		isOutTime = false;
		try {
			String json = XMLParser.getResponseJSON(xml, "createCreditCardResult");
			LogUtil.i(TAG, "json : " + json);
			boolean isResult = false;
			ResponseResult result = null;
			if (json != null && !"".equals(json)) {
				// The reply must hold a stateValues object. If it is missing, JSONObject throws
				// and the catch below sends the generic failure.
				String stateValues = new JSONObject(json).getJSONObject("stateValues").toString();
				LogUtil.i(TAG, "stateValues : " + stateValues);
				result = new Gson().fromJson(stateValues, ResponseResult.class);
				LogUtil.i(TAG, "code : " + result.getCode());
				// Only the code "ACK" counts as success. Any other code sends the server's
				// description, or the generic text if there is none.
				if (result != null && "ACK".equals(result.getCode())) {
					LogUtil.i(TAG, "isResult = true");
					isResult = true;
				}
			}
			if (isResult) {
				mHandler.sendEmptyMessage(CREATE_CARD_DONE);
			} else {
				// With an empty response there is no result and no message is sent; an exception
				// during parsing sends a failure message from the catch below.
				if (result != null) {
					Message msg = new Message();
					msg.obj = result.getDescription() != null
							? result.getDescription() : "加载失败！";
					msg.what = CREATE_CARD_FAILED;
					mHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			Message msg = new Message();
			msg.obj = "加载失败！";
			msg.what = CREATE_CARD_FAILED;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void launchProgress() {
		// Stays true unless interpret runs before the dismiss message is handled, which then
		// toasts a failure.
		isOutTime = true;
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
	}

	/**
	 * Created with no Looper argument, so it is bound to the thread that builds the activity. All
	 * dialog, toast and request-chaining work runs from handleMessage.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case CREATE_CARD_DONE:
					// Chains the second request only after the card was created successfully.
					createOrder();
					break;
				case CREATE_CARD_FAILED:
					ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
					break;
				case YIDAO_ORDER_DONE:
					AlertDialog.Builder builder = new AlertDialog.Builder(OrderPayChooseBank.this);
					builder.setMessage("预订成功");
					builder.setTitle("提示");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
							// The application-level exit() is called before OtherOrder is started;
							// in is a field not declared in this class.
							MyApplication.getInstance().exit();
							in = new Intent(getContext(), OtherOrder.class);
							startActivity(in);
						}
					});
					builder.create().show();
					break;
				case YIDAO_ORDER_FAILED:
					ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
					break;
				case ORDER_DIALOG_SHOW:
					mLoading.show();
					break;
				case ORDER_DIALOG_DISMISS:
					if (mLoading.isShowing())
						mLoading.dismiss();
					// Uses the order request's own flag, so the two requests' failure toasts stay
					// independent.
					if (isOutTime1) {
						ToastUtil.shortToast(getContext(), "加载失败！", null);
					}
					break;
				case CHOOSEBANK_DONE:
					spinner();
					break;
				case CHOOSEBANK_FAILED:
					ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
					break;
				// These constants share a switch with codes 1 to 8, and Java rejects duplicate
				// case labels, so their values must differ from those codes.
				case Constants.DIALOG_SHOW:
					mLoading.show();
					break;
				case Constants.DIALOG_DISMISS:
					if (mLoading.isShowing())
						mLoading.dismiss();
					if (isOutTime) {

						ToastUtil.shortToast(getContext(), "加载失败！", null);

					}
					break;

			}
		}

	};

	/**
	 * 有效期限,选择银行 Adapter
	 */
	class BankAdapter extends ArrayAdapter<String> {

		public BankAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		public BankAdapter(Activity activity, int id, List<String> list) {
			super(activity, id, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The cast holds because the simple_spinner_item and dropdown layouts used here each
			// have a TextView as their root.
			TextView tv = (TextView) super.getView(position, convertView, parent); // 在这里，你也可以单独去new一个view来当view使用，看需求，也可以改变里面的字体样式
			// The closed spinner shows smaller, right-aligned text, while the dropdown rows below
			// use size 20 with padding.
			tv.setTextSize(13);
			Utils.formatFont(tv);
			tv.setGravity(Gravity.RIGHT);
			return tv;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			TextView tv = (TextView) super.getDropDownView(position, convertView, parent); // 在这里，你也可以单独去new一个view来当view使用，看需求，也可以改变里面的字体样式
			tv.setTextSize(20);
			Utils.formatFont(tv);
			tv.setPadding(10, 10, 0, 10);
			return tv;
		}
	}

	/**
	 * Handles the reply to the order request that createOrder sends, in the same way as the outer
	 * interpret, but with its own result key, message codes and flag.
	 */
	class CreateOrder implements XMLInterpret {

		@Override
		public void interpret(String xml) {
			isOutTime1 = false;
			try {
				// The reply is read under "getCriditCardResult" rather than the card-creation key.
				String json = XMLParser.getResponseJSON(xml, "getCriditCardResult");
				LogUtil.i(TAG, "json : " + json);
				boolean isResult = false;
				ResponseResult result = null;
				if (json != null && !"".equals(json)) {
					String stateValues = new JSONObject(json).getJSONObject("stateValues").toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);
					result = new Gson().fromJson(stateValues, ResponseResult.class);
					LogUtil.i(TAG, "code : " + result.getCode());
					if (result != null && "ACK".equals(result.getCode())) {
						LogUtil.i(TAG, "isResult = true");
						isResult = true;
					}
				}
				// An ACK leads to the success dialog. A non-ACK result sends its description, or
				// the generic text. An empty reply sends nothing.
				if (isResult) {
					mHandler.sendEmptyMessage(YIDAO_ORDER_DONE);
				} else {
					if (result != null) {
						Message msg = new Message();
						msg.obj = result.getDescription() != null
								? result.getDescription() : "加载失败！";
						msg.what = YIDAO_ORDER_FAILED;
						mHandler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				Message msg = new Message();
				msg.obj = "加载失败！";
				msg.what = YIDAO_ORDER_FAILED;
				mHandler.sendMessage(msg);
			}

		}

		@Override
		public void launchProgress() {
			// Marks the order request as pending until interpret clears it; ORDER_DIALOG_DISMISS
			// then checks this flag.
			isOutTime1 = true;
			mHandler.sendEmptyMessage(ORDER_DIALOG_SHOW);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(ORDER_DIALOG_DISMISS);
		}
	}

}
