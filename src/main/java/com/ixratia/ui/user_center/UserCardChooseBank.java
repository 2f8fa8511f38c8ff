/*
 * Collects a credit card's issuing bank, number, three-digit security code, mobile number and
 * expiry month and year, and sends a request to bind the card to the signed-in member. onCreate
 * runs init, then initVariable to read the passed createPreOrderResponse and find the views, then
 * initContent to show the member's name and ID card and fill the three spinners; initContent uses
 * the views that initVariable finds, so that order matters. Tapping next validates the form,
 * rejects an expiry earlier than the current month, then createCard posts the request
 * asynchronously. The network layer reports back through launchProgress, interpret and
 * cancelProgress, each of which only posts messages to mHandler, which shows the loading dialog,
 * toasts and the result dialog.
 */
package com.ixratia.ui.user_center;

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
import com.ixratia.ZuCheApp;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.createCreditCard;
import com.ixratia.bean.createPreOrderResponse;
import com.ixratia.common.Constants;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.BaseUI;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.Utils;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/** 【个人中心】信用卡管理-选择发行银行 */
public class UserCardChooseBank extends BaseUI implements XMLInterpret,
		View.OnClickListener {

	final static String TAG = "ActivtyChooseBank";// 日志TAG

	private Spinner bankSpinner;
	private BankAdapter bankAdapter;
	private List<String> bank_list = null;
	private List<String> bank_Idlist = null;
	/**
	 * Parallel to bankId: the spinner position chosen from this list is used as the index into
	 * bankId in createCard, so both arrays must keep the same order and bankId must be at least as
	 * long.
	 */
	private String[] bankText = { "中国银行", "建设银行", "交通银行", "农业银行", "工商银行",
			"浦发银行", "光大银行", "宁波银行", "江苏银行", "大连银行", "上海农商行", "中信银行",
			"广发银行", "上海银行" };
	private String[] bankId = { "BOC", "CCB", "BCOM", "ABC", "ICBC", "SPDB",
			"CEB", "NBCB", "JSB", "DLB", "SRCB", "CITIC", "GDB", "SHB" };

	private Spinner yearSpinner;
	private BankAdapter yearAdapter;
	private List<String> year_list = null;
	/**
	 * Labels for the expiry year spinner; onClick drops each label's last character and createCard
	 * also drops its first two, so the labels must keep a shape that survives both cuts.
	 */
	private String[] yearText = Utils.cardExpiryYears();

	private Spinner monthSpinner;
	private BankAdapter monthAdapter;
	private List<String> month_list = null;
	/**
	 * Position i holds month i+1 followed by one character; onClick and createCard strip that
	 * character and zero-pad positions 0 to 8, so "3月" becomes "03" and "10月" stays "10".
	 */
	private String[] monthText = { "1月", "2月", "3月", "4月", "5月", "6月", "7月",
			"8月", "9月", "10月", "11月", "12月" };

	private EditText card_number /* 信用卡号 */, security_code /* 安全验证码 */,
			phone /* 手机号码 */;
	private TextView name /* 姓名 */, idCard /* 身份证 */, next /* 下一步 */;

	private createPreOrderResponse createPreOrder_Response;

	/** 等待界面 */
	private LoadingDialog mLoading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_otherservices_choosebank);
		init();
		initVariable();
		initContent();
	}

	protected void initVariable() {
		createPreOrder_Response = (createPreOrderResponse) bundle
				.getSerializable("createPreOrderResponse");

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
		name.setText(Utils.getUserEntity().getName());
		idCard.setText(Utils.getUserEntity().getIdentitycard());
		spinner();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			if (checkUser()){
				// The current year and month become a six-digit yyyyMM number so that the numeric
				// comparison below follows calendar order.
				Calendar c2 = ZuCheApp.getCalendar();
				SimpleDateFormat df = new SimpleDateFormat("yyyyMM");
				String datetime = df.format(c2.getTime());
				long time = Long.parseLong(datetime);
				System.out.println(time + "time");
				String month = monthSpinner.getSelectedItem().toString();
				month = month.substring(0, month.length() - 1);
				// Positions 0 to 8 are months 1 to 9, which need a leading zero to keep the value
				// six digits long.
				if (monthSpinner.getSelectedItemPosition() < 9) {
					month = "0" + month;
				}
				String year = yearSpinner.getSelectedItem().toString();
				year = year.substring(0, year.length() - 1);
				// With a four-digit year label, date is also yyyyMM; only a strictly earlier month
				// is refused, so a card that expires in the current month passes.
				String date = year + month;
				long time1 = Long.parseLong(date);
				if (time1 < time) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("信用卡有效期不能小于当前年月");
					builder.setTitle("提示");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				} else {
					createCard();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Fills the bank, year and month lists from their arrays and binds each list to a spinner
	 * through BankAdapter. The bank and year listeners take no action, so the choices are read
	 * back from the selected position or item only when next is tapped.
	 */
	private void spinner() {

		// Adds each bank name and its ID at the same index, so position i in either list refers to
		// one bank.
		for (int i = 0; i < bankText.length; i++) {
			bank_list.add(bankText[i]);
			bank_Idlist.add(bankId[i]);
		}

		bankAdapter = new BankAdapter(this,
				android.R.layout.simple_spinner_item, bank_list);
		bankAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		bankSpinner.setAdapter(bankAdapter);
		bankSpinner.setPrompt("请选择银行");
		bankSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

					}

					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		for (int i = 0; i < yearText.length; i++) {
			year_list.add(yearText[i]);
		}

		yearAdapter = new BankAdapter(this,
				android.R.layout.simple_spinner_item, year_list);
		yearAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		yearSpinner.setAdapter(yearAdapter);
		yearSpinner.setPrompt("请选择有效年份");
		yearSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

					}

					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		for (int i = 0; i < monthText.length; i++) {
			month_list.add(monthText[i]);
		}

		monthAdapter = new BankAdapter(this,
				android.R.layout.simple_spinner_item, month_list);
		monthAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		monthSpinner.setAdapter(monthAdapter);
		monthSpinner.setPrompt("请选择有效月份");
		monthSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

					}

					public void onNothingSelected(AdapterView<?> parent) {
						month_list.add("请选择有效月份");
					}
				});
	}

	/**
	 * Checks the fields in order and stops at the first failure, telling the user and, for all but
	 * the phone format check, focusing the field; it returns true only when every check passes.
	 * Emptiness is tested on trimmed text but the format on raw text, so a number with surrounding
	 * spaces fails the format check.
	 */
	private boolean checkUser() {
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
		}else if(!phone.getText().toString().matches("^0{0,1}(13[0-9]|14[0-9]|15[0-9]|17[0-9]|18[0-9])[0-9]{8}")){
			Utils.showTipDialog(getContext(), "提示", "请输入正确的手机号码！");
		}else
			return true;
		return false;
	}

	/** 绑定信用卡 */
	private void createCard() {
		// Builds the bind request from the form and from the signed-in member's name, ID card and
		// member ID; the bank ID is taken from bankId at the spinner's selected position.
		createCreditCard createCredit_Card = new createCreditCard();
		createCredit_Card.setBankId(bankId[bankSpinner
				.getSelectedItemPosition()]);
		createCredit_Card.setCardNo(card_number.getText().toString());
		createCredit_Card.setCvv2(security_code.getText().toString());
		createCredit_Card.setIdentityCard(Utils.getUserEntity()
				.getIdentitycard());
		createCredit_Card.setCardName(Utils.getUserEntity().getName());
		createCredit_Card.setMemberId(Utils.getUserEntity().getMemberId());
		createCredit_Card.setCardMobile(phone.getText().toString());
		String month = monthSpinner.getSelectedItem().toString();
		month = month.substring(0, month.length() - 1);
		if (monthSpinner.getSelectedItemPosition() < 9) {
			month = "0" + month;
		}
		createCredit_Card.setMonth(month);
		String year = yearSpinner.getSelectedItem().toString();
		// Keeps the year label from its third character up to just before its last, so a
		// four-digit year followed by one character yields its last two digits, unlike the full
		// year that onClick compared.
		year = year.substring(2, year.length() - 1);
		createCredit_Card.setYear(year);
		String queryString = XMLParser.getRequestData("queryString",
				createCredit_Card);
		// The request goes out asynchronously with this activity as the callback, so the outcome
		// is handled later in interpret, not here.
		NetworkManager.getInstance(this).asyncPostRequest(
				"https://sdk.rental.example/CARSDK/services/service1", queryString, this);
	}

	/**
	 * Set true by launchProgress and cleared when interpret runs, so if the loading dialog is
	 * dismissed while it is still true, no reply was interpreted and a load failure is toasted.
	 */
	private boolean isOutTime = false;

	/**
	 * Extracts the createCreditCardResult JSON from the XML reply, maps its stateValues object to
	 * ResponseResult, and treats only the code ACK as success. A non-ACK result posts its
	 * description, or a generic failure text when it has none; an empty reply or any exception
	 * posts nothing.
	 */
	@Override
	public void interpret(String xml) {
		isOutTime = false;
		try {
			String json = XMLParser.getResponseJSON(xml,
					"createCreditCardResult");
			LogUtil.i(TAG, "json : " + json);
			boolean isResult = false;
			ResponseResult result = null;
			if (json != null && !"".equals(json)) {
				JSONObject obj = new JSONObject(json);
				String stateValues = obj.getJSONObject("stateValues")
						.toString();
				LogUtil.i(TAG, "stateValues : " + stateValues);
				Gson gson = new Gson();
				result = gson.fromJson(stateValues, ResponseResult.class);
				LogUtil.i(TAG, "code : " + result.getCode());
				if (result != null && "ACK".equals(result.getCode())) {
					LogUtil.i(TAG, "isResult = true");
					isResult = true;
				}
			}
			if (isResult) {
				mHandler.sendEmptyMessage(CREATE_CARD_DONE);
			} else {
				if (result != null) {
					Message msg = new Message();
					msg.obj = result.getDescription() != null
							? result.getDescription() : "加载失败！";
					msg.what = CREATE_CARD_FAILED;
					mHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Message codes for mHandler; they share one switch with the Constants dialog codes and the
	 * codes declared below the handler, so every value must stay distinct or the switch will not
	 * compile.
	 */
	private static final int CREATE_CARD_DONE = 0x01;
	private static final int CREATE_CARD_FAILED = 0x02;

	/**
	 * Created on the thread that constructs the activity, which Android does on the main thread,
	 * so messages posted from the network callbacks are handled there and may touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CREATE_CARD_DONE:
				AlertDialog.Builder builder = new AlertDialog.Builder(
						UserCardChooseBank.this);
				builder.setMessage("信用卡绑定成功");
				builder.setTitle("提示");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
								// Calls the application's exit before starting UserCenterHome as
								// the next screen.
								MyApplication.getInstance().exit();
								in = new Intent(getContext(),
										UserCenterHome.class);
								startActivity(in);
							}
						});
				builder.create().show();
				break;
			case CREATE_CARD_FAILED:
				ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
				break;
			// Hides the loading dialog; when no reply has been interpreted since launchProgress,
			// isOutTime is still true and a load failure is toasted.
			case Constants.DIALOG_DISMISS:
				// 隐藏等待界面
				if (mLoading.isShowing())
					mLoading.dismiss();
				if (isOutTime)
					ToastUtil.shortToast(getContext(), "加载失败！", null);
				break;

			case Constants.DIALOG_SHOW:
				// 显示等待界面
				mLoading.show();
				break;

			case ORDER_DIALOG_DISMISS:
				if (mLoading.isShowing())
					mLoading.dismiss();
				if (isOutTime1)
					ToastUtil.shortToast(getContext(), "加载失败！", null);
				break;

			case ORDER_DIALOG_SHOW:
				mLoading.show();
				break;

			case CHOOSEBANK_DONE:
				spinner();
				break;
			case CHOOSEBANK_FAILED:
				ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
				break;
			}

		}
	};

	private boolean isOutTime1 = false;
	private static final int ORDER_DIALOG_DISMISS = 0x06;
	private static final int ORDER_DIALOG_SHOW = 0x05;
	private static final int CHOOSEBANK_DONE = 0x07;
	private static final int CHOOSEBANK_FAILED = 0x08;

	@Override
	public void launchProgress() {
		isOutTime = true;
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
	}

	/**
	 * ArrayAdapter that restyles its TextViews: the closed spinner shows 13sp right-aligned text,
	 * while the drop-down list uses 20sp text with 10-pixel padding on every side but the right.
	 * Both methods cast the inherited view, so the item layouts must produce a TextView.
	 */
	class BankAdapter extends ArrayAdapter<String> {

		public BankAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		public BankAdapter(Activity activity, int id, List<String> list) {
			super(activity, id, list);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = (TextView) super.getView(position, convertView, parent);
			tv.setTextSize(13);
			Utils.formatFont(tv);
			tv.setGravity(Gravity.RIGHT);
			return tv;
		}

		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			TextView tv = (TextView) super.getDropDownView(position, convertView,
					parent);
			tv.setTextSize(20);
			Utils.formatFont(tv);
			tv.setPadding(10, 10, 0, 10);
			return tv;
		}
	}

}
