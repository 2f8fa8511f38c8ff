/*
 * Collects a car-service order's details: pickup time, pickup and drop-off places, passenger,
 * headcount, usage, payment and an optional invoice. It then passes them to ActivityOrderConfirm.
 * onCreate fills the screen from launch extras through init, initVariable and initContent, in that
 * order. The model and place pickers report back through onActivityResult, which refreshes
 * servicePrice or the two address results. Tapping next validates the form and may first open a
 * profile screen. For company payment with public usage it posts a check request; the reply comes
 * back in interpret and is passed on through mHandler before next() runs.
 */
package com.ixratia.ui.other_services.car;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.adapter.TimeLengthAdapter;
import com.ixratia.bean.Invoice;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.ServicePrice;
import com.ixratia.bean.checkOrder;
import com.ixratia.bean.getAddressResult;
import com.ixratia.common.Constants;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.BaseUI;
import com.ixratia.ui.myreserve.ActivityAddMessage;
import com.ixratia.ui.other_services.ActivityModels;
import com.ixratia.util.CheckFormat;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.Utils;
import com.ixratia.util.ZucheTimeDialog;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class ActivityOrderInformation extends BaseUI implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, XMLInterpret {
	static final String TAG = "ActivityOrderInformation";
	// 车型
	private String carType;
	// 当前城市
	private String cityName;
	/** 上车地点 **/
	private LinearLayout get_on_carlayout;
	/** 下车地点 **/
	private LinearLayout get_off_carlayout;
	/** 车型 **/
	private LinearLayout carlayout1;
	/** 选择时间 **/
	private LinearLayout givetime;
	/** 租车时长标签 **/
	private LinearLayout time_length_layout;
	/** 根据选择的车型时间 **/
	private TextView models1, fee1, fee_per1;
	/** 取车时间 **/
	private TextView givetimetext, backtimeview;
	/** 补充说明 **/
	private EditText supplement;
	/** 乘车人 **/
	private EditText user_name;
	/** 乘车人联系电话 **/
	private EditText user_nember;
	/** 上车地点 **/
	private TextView get_on_car;
	/** 下车地点 **/
	private TextView get_off_car;
	/** 选择租车时长 **/
	private Spinner time_length;
	/** 选择乘车人数 **/
	private Spinner number;
	/** 时长集合 **/
	private List<String> time_list;
	/** 人数集合 **/
	private List<String> nember_list;
	/** 时间适配器 **/
	private TimeLengthAdapter timeLengthAdapter;
	/** 保存点击的下一步 **/
	private TextView next;
	/** 定价共用下标 **/
	private int index;
	/** 保存请求过来的价格数据 **/
	private ServicePrice servicePrice;
	/** 抵达地点 */
	private getAddressResult getAddress_Result;
	/** 始发地点 **/
	private getAddressResult goAddress_Result;
	/** 起始时间 **/
	private String giveTime;
	/** 上车点补充说明 **/
	private String supplementText;
	/** 上车点城市中文名称 **/
	private String cityNameChinese;
	/**
	 * Display names of the pickup and drop-off places, copied from the address results in
	 * initContent.
	 */
	private String get_on_carText;
	private String get_off_carText;
	/** 复选框 - 是否需要发票 **/
	private CheckBox mIsNeedInvoice;
	/** 填写发票信息部分的布局 **/
	private LinearLayout mFillInvoiceLayout;

	/** 用车类型 **/
	private LinearLayout businesstype;
	/** 租车用途 **/
	private RadioButton RadioButtonPublic, RadioButtonPrivate;
	/** 结算方式 **/
	private LinearLayout paytype;
	/** 公司结算 **/
	private RadioButton public_pay;
	/** 现场结算 **/
	private RadioButton private_pay;

	/** 选择发票类型或者发票抬头 **/
	private RadioButton mPersonal, mCompany;
	/** 发票抬头 **/
	private TextView mInvoiceTitleText;
	/** 发票抬头编辑框 **/
	private TextView mInvoiceTitleEdit;
	/** 邮寄地址 **/
	private TextView mMailAddr;
	/** 邮政编码 **/
	private TextView mZip;
	/** 收件人 **/
	private TextView mMailName;
	/** 联系电话 **/
	private TextView mMobile;

	/**
	 * Invoice data filled by fillInvoice just before an order is checked or confirmed; it is
	 * attached to the confirm screen only when the invoice box is ticked.
	 */
	private Invoice mInvoice;
	/** 最大可预约天数 **/
	public static int maxFromDay = 30;
	/** 最大可租车天数 **/
	public static int maxRentDay = 89;
	/** 乘车人数上限 */
	private int person_Number;

	/**
	 * Progress dialog shown and hidden by mHandler in response to launchProgress and
	 * cancelProgress.
	 */
	private LoadingDialog mLoading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The three init calls must run in this order: initVariable reads the inherited bundle and
		// looks up views, and initContent then uses both.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_otherservices_orderinformation);
		init();
		initVariable();
		initContent();
	}

	protected void initVariable() {
		// These keys come from the launching screen; initContent later reads both address results
		// without a null check, so the launcher must supply them.
		servicePrice = (ServicePrice) bundle.getSerializable("ServicePrice");
		goAddress_Result = (getAddressResult) bundle.getSerializable("goAddress_Result");
		getAddress_Result = (getAddressResult) bundle.getSerializable("getAddress_Result");
		carType = bundle.getString("carType");
		cityName = bundle.getString("cityName");
		giveTime = bundle.getString("getTime");
		index = bundle.getInt("index");
		supplementText = bundle.getString("supplement");
		cityNameChinese = bundle.getString("cityNameChinese");

		get_on_carlayout = (LinearLayout) findViewById(R.id.get_on_carlayout);
		get_off_carlayout = (LinearLayout) findViewById(R.id.get_off_carlayout);
		carlayout1 = (LinearLayout) findViewById(R.id.carlayout1);
		givetime = (LinearLayout) findViewById(R.id.givetime);
		time_length_layout = (LinearLayout) findViewById(R.id.time_length_layout);

		// Only car type "1" lets the user pick a rental length; check_Order and next() still read
		// the hidden spinner for other types.
		if (carType.equals("1")) {
			time_length_layout.setVisibility(View.VISIBLE);
		} else {
			time_length_layout.setVisibility(View.GONE);
		}

		models1 = (TextView) findViewById(R.id.models1);
		fee1 = (TextView) findViewById(R.id.fee1);
		fee_per1 = (TextView) findViewById(R.id.fee_per1);
		next = (TextView) findViewById(R.id.next);
		givetimetext = (TextView) findViewById(R.id.givetimetext);
		backtimeview = (TextView) findViewById(R.id.backtimeview);
		get_on_car = (TextView) findViewById(R.id.get_on_car);
		get_off_car = (TextView) findViewById(R.id.get_off_car);
		supplement = (EditText) findViewById(R.id.supplement);
		user_name = (EditText) findViewById(R.id.user_name);
		user_nember = (EditText) findViewById(R.id.user_nember);
		time_length = (Spinner) findViewById(R.id.time_length);
		number = (Spinner) findViewById(R.id.number);

		mFillInvoiceLayout = (LinearLayout) findViewById(R.id.fill_invoice);

		businesstype = (LinearLayout) findViewById(R.id.businesstype);
		paytype = (LinearLayout) findViewById(R.id.paytype);

		mIsNeedInvoice = (CheckBox) findViewById(R.id.need_invoice_checkbox);

		RadioButtonPublic = (RadioButton) findViewById(R.id.RadioButtonPublic);
		RadioButtonPrivate = (RadioButton) findViewById(R.id.RadioButtonPrivate);

		mPersonal = (RadioButton) findViewById(R.id.RadioButton01);
		mCompany = (RadioButton) findViewById(R.id.RadioButton02);

		public_pay = (RadioButton) findViewById(R.id.public_pay);
		private_pay = (RadioButton) findViewById(R.id.private_pay);

		mInvoiceTitleText = (TextView) findViewById(R.id.invoice_title);
		mInvoiceTitleEdit = (TextView) findViewById(R.id.invoice_title_edit);
		mMailAddr = (TextView) findViewById(R.id.invoice_addr_edit);
		mZip = (TextView) findViewById(R.id.zip_code_edit);
		mMailName = (TextView) findViewById(R.id.invoice_name_edit);
		mMobile = (TextView) findViewById(R.id.recvisits_edit);

		// A customer flag of "1" shows the usage and payment sections and defaults to company
		// payment; everyone else is fixed to on-site payment and private usage.
		if (Utils.getUserEntity().getIsCostomer().equals("1")) {
			businesstype.setVisibility(View.VISIBLE);
			paytype.setVisibility(View.VISIBLE);
			public_pay.setChecked(true);
			private_pay.setChecked(false);
		} else {
			public_pay.setChecked(false);
			private_pay.setChecked(true);
			RadioButtonPublic.setChecked(false);
			RadioButtonPrivate.setChecked(true);
		}
		mInvoice = new Invoice();
		mLoading = new LoadingDialog(this);
	}

	protected void initContent() {
		get_on_carlayout.setOnClickListener(this);
		get_off_carlayout.setOnClickListener(this);
		carlayout1.setOnClickListener(this);
		next.setOnClickListener(this);
		givetime.setOnClickListener(this);
		supplement.setOnClickListener(this);
		user_name.setOnClickListener(this);
		user_nember.setOnClickListener(this);
		mIsNeedInvoice.setOnCheckedChangeListener(this);
		RadioButtonPublic.setOnCheckedChangeListener(this);
		RadioButtonPrivate.setOnCheckedChangeListener(this);

		// Rental lengths of 1 to 12 hours; check_Order strips the last two characters, so "12小时"
		// is sent as "12".
		time_list = new ArrayList<String>();
		time_list.add("1小时");
		time_list.add("2小时");
		time_list.add("3小时");
		time_list.add("4小时");
		time_list.add("5小时");
		time_list.add("6小时");
		time_list.add("7小时");
		time_list.add("8小时");
		time_list.add("9小时");
		time_list.add("10小时");
		time_list.add("11小时");
		time_list.add("12小时");
		timeLengthAdapter = new TimeLengthAdapter(this, android.R.layout.simple_spinner_item, time_list);
		timeLengthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		time_length.setAdapter(timeLengthAdapter);
		time_length.setPrompt("请选择");
		// The launch index selects the starting length, so index 0 means one hour; it must be
		// below 12 to be a valid position.
		time_length.setSelection(index);
		givetimetext.setText(giveTime);
		Utils.textBlack(givetimetext);
		supplement.setText(supplementText);
		user_name.setText(Utils.getUserEntity().getName());
		user_nember.setText(Utils.getUserEntity().getMobile());
		mMailName.setText(Utils.getUserEntity().getName());
		mMobile.setText(Utils.getUserEntity().getMobile());
		get_on_carText = goAddress_Result.getName();
		get_off_carText = getAddress_Result.getName();
		get_on_car.setText(get_on_carText);
		Utils.textBlack(get_on_car);
		get_off_car.setText(get_off_carText);
		Utils.textBlack(get_off_car);
		layout();
		spinner();

		// Shared by the invoice title, mail address and recipient fields. It checks only the
		// newest last character: typing "ab@" leaves "ab", while letters, digits and CJK
		// ideographs are kept.
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The length check avoids charAt(-1) when the field is cleared.
				if (editable.length() > 0) {
					int pos = editable.length() - 1;
					char c = editable.charAt(pos);
					if (String.valueOf(c).matches("[^a-zA-Z\u4e00-\u9fa50-9]*")) {
						editable.delete(pos, pos + 1);
					}
				}
			}
		};
		mInvoiceTitleEdit.addTextChangedListener(watcher);
		mMailAddr.addTextChangedListener(watcher);
		mMailName.addTextChangedListener(watcher);
	}

	/**
	 * Builds the price line from the selected model, e.g. 3 per km and 40 per hour gives
	 * "3元/公里+40元/小时"; it runs again whenever a new model is returned under request 10012.
	 */
	private void layout() {
		models1.setText(servicePrice.getName());
		fee1.setText(servicePrice.getMin_fee());
		fee_per1.setText(servicePrice.getFee_per_kilometer() + "元/公里" + "+" + servicePrice.getFee_per_hour() + "元/小时");
	}

	/**
	 * Rebuilds the headcount choices "1人".."N人" from the model's person limit; a limit of 0 or
	 * less gives an empty list, and a non-numeric limit makes parseInt throw.
	 */
	private void spinner() {
		nember_list = new ArrayList<String>();
		person_Number = Integer.parseInt(servicePrice.getPerson_number());
		if (person_Number > 0) {
			for (int i = 1; i <= person_Number; i++) {
				nember_list.add(i + "人");
			}
		}
		// Reuses the timeLengthAdapter field for the headcount spinner, so after this the field no
		// longer refers to the hour spinner's adapter.
		timeLengthAdapter = new TimeLengthAdapter(this, android.R.layout.simple_spinner_item, nember_list);
		timeLengthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		number.setAdapter(timeLengthAdapter);
		number.setPrompt("请选择");
		number.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Regenerates the same 1..person_Number entries on every selection, keeping the
				// list in step with the current limit.
				nember_list.clear();
				for (int i = 1; i <= person_Number; i++) {
					nember_list.add(i + "人");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Stops at the first failed check, warns the user and focuses that field. Order: time format,
	 * pickup, drop-off, name, phone, then the invoice checks only if the box is ticked.
	 */
	private boolean checkCarInformation() {
		boolean isCheckFinish = false;
		if (!Utils.isDateFormat(givetimetext.getText().toString())) {
			ToastUtil.shortToast(this, "请选择取车时间", null);
			givetimetext.requestFocus();
		} else if (goAddress_Result == null) {
			ToastUtil.shortToast(this, "请选择上车地点", null);
			get_on_car.requestFocus();
		} else if (getAddress_Result == null) {
			ToastUtil.shortToast(this, "请选择下车地点", null);
			get_off_car.requestFocus();
		} else if (TextUtils.isEmpty(user_name.getText().toString().trim())) {
			ToastUtil.shortToast(this, "请填写乘车人", null);
			user_name.requestFocus();
		} else if (!user_nember.getText().toString().matches("^0{0,1}(1[3-9][0-9])[0-9]{8}")) {
			Utils.showTipDialog(getContext(), "提示", "请输入正确的手机号码！");
			user_nember.requestFocus();
		} else {
			if (mIsNeedInvoice.isChecked() == true) {
				if (checkInvoice()) {
					isCheckFinish = true;
				}
			} else {
				isCheckFinish = true;
			}
		}
		return isCheckFinish;
	}

	/**
	 * 检查填写的数据
	 * 
	 * @return true 通过检查 false 未通过检查
	 */
	private boolean checkInvoice() {
		boolean isCheckFinish = false;
		// The title is required only for a company invoice; a personal invoice gets the fixed
		// title in fillInvoice.
		if (mCompany.isChecked() && TextUtils.isEmpty(mInvoiceTitleEdit.getText().toString().trim())) {
			ToastUtil.shortToast(this, R.string.please_enter_invoice_title, null);
			mInvoiceTitleEdit.requestFocus();
		} else if (TextUtils.isEmpty(mMailAddr.getText().toString().trim())) {
			ToastUtil.shortToast(this, R.string.please_enter_invoice_addr, null);
			mMailAddr.requestFocus();
		} else if (TextUtils.isEmpty(mZip.getText().toString().trim())) {
			ToastUtil.shortToast(this, R.string.please_enter_zip, null);
			mZip.requestFocus();
		} else if (TextUtils.isEmpty(mMailName.getText().toString().trim())) {
			ToastUtil.shortToast(this, R.string.please_enter_invoice_name, null);
			mMailName.requestFocus();
		} else if (TextUtils.isEmpty(mMobile.getText().toString().trim())) {
			ToastUtil.shortToast(this, R.string.please_enter_recvisits, null);
			mMobile.requestFocus();
		} else if (!CheckFormat.checkPhoneNumber(mMobile.getText().toString().trim())) {
			ToastUtil.shortToast(this, R.string.please_enter_right_recvisits, null);
			mMobile.requestFocus();
		} else {
			isCheckFinish = true;
		}
		return isCheckFinish;
	}

	/**
	 * 获取输入的用户数据
	 */
	private void fillInvoice() {
		LogUtil.i(TAG, "fillInvoice");
		// Clearing the title first means that if neither radio is checked, the title stays empty
		// rather than keeping an earlier value.
		mInvoice.setCompanyTitle("");
		if (mPersonal.isChecked()) {
			mInvoice.setIsPersonal("0");
			mInvoice.setCompanyTitle("个人");
		}
		if (mCompany.isChecked()) {
			mInvoice.setIsPersonal("1");
			mInvoice.setCompanyTitle(mInvoiceTitleEdit.getText().toString().trim());
		}
		// The apply status mirrors the usage choice: "1" for public and "0" for private, the same
		// codes next() sends as applystates.
		if (RadioButtonPublic.isChecked()) {
			mInvoice.setApplyStatus("1");
		}
		if (RadioButtonPrivate.isChecked()) {
			mInvoice.setApplyStatus("0");
		}
		mInvoice.setMailAddress(mMailAddr.getText().toString().trim());
		mInvoice.setZip(mZip.getText().toString().trim());
		mInvoice.setMailName(mMailName.getText().toString().trim());
		mInvoice.setMobile(mMobile.getText().toString().trim());
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.need_invoice_checkbox:
			// Toggles only the invoice form; the checkbox state itself decides later whether an
			// invoice is validated and sent.
			mFillInvoiceLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			break;
		case R.id.RadioButtonPublic:
			// Choosing public usage also ticks the invoice box and picks company payment.
			// Unchecking it hides the payment section and switches to on-site payment. Setting the
			// checkbox here also runs its own case above.
			paytype.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			mIsNeedInvoice.setChecked(isChecked);
			mFillInvoiceLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			public_pay.setChecked(isChecked);
			private_pay.setChecked(isChecked ? false : true);
			break;
		case R.id.RadioButtonPrivate:
			// Private usage moves payment to on-site, so the check_Order path in onClick is no
			// longer taken.
			public_pay.setChecked(isChecked ? false : true);
			private_pay.setChecked(isChecked);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.next:
			if (checkCarInformation()) {
				// A profile missing a name, ID number or ID type must be completed first; the
				// result comes back to onActivityResult as request 10009, which then resumes the
				// same branch below.
				if (Utils.getUserEntity().getName() == null || Utils.getUserEntity().getIdentitycard() == null
						|| Utils.getUserEntity().getCardtype() == null || Utils.getUserEntity().getName().equals("")
						|| Utils.getUserEntity().getIdentitycard().equals("")
						|| Utils.getUserEntity().getCardtype().equals("")) {
					in = new Intent(getContext(), ActivityAddMessage.class);
					startActivityForResult(in, 10009);
				} else {
					// Only company payment combined with public usage needs the server pre-check;
					// every other mix goes straight to the confirm screen.
					if (public_pay.isChecked() && RadioButtonPublic.isChecked()) {
						check_Order();
					} else {
						next();
					}
				}
			}
			break;

		case R.id.givetime:
			// Opens the pickup picker with a 2-day offset, so backtimeview is set two days after
			// the chosen pickup time; maxFromDay (30) is handed to Utils first.
			Utils.givetimetext = null;
			Utils.setDaysCount(maxFromDay);
			setDateTimePickerIoslike(getContext(), givetimetext, backtimeview, true, cal, 2);
			break;

		case R.id.carlayout1:
			in = new Intent(getContext(), ActivityModels.class);
			// Replaces the shared bundle with a fresh one, so keys from the launch bundle are gone
			// from it afterwards; next() puts back every key it sends.
			bundle = new Bundle();
			bundle.putString("carType", carType);
			bundle.putString("cityName", cityName);
			in.putExtras(bundle);
			startActivityForResult(in, 10012);
			break;
		case R.id.get_on_carlayout:
			in = new Intent(getContext(), ActivitySiteSelection.class);
			// Adds keys to the shared bundle; cityType "1" marks the pickup, "2" the drop-off, and
			// the choice returns as request 10014 or 10015.
			if (bundle != null) {
				bundle.putString("cityNameChinese", cityNameChinese);
				bundle.putString("siteSelection", "上车地点");
				bundle.putString("cityNameSiteSelection", cityNameChinese);
				bundle.putString("cityType", "1");
			}
			in.putExtras(bundle);
			startActivityForResult(in, 10014);
			break;
		case R.id.get_off_carlayout:
			in = new Intent(getContext(), ActivitySiteSelection.class);
			if (bundle != null) {
				bundle.putString("cityNameChinese", cityNameChinese);
				bundle.putString("siteSelection", "下车地点");
				bundle.putString("cityNameSiteSelection", cityNameChinese);
				bundle.putString("cityType", "2");
			}
			in.putExtras(bundle);
			startActivityForResult(in, 10015);
			break;
		default:
			break;
		}
	}

	/**
	 * Copies the current form into the shared bundle and opens the confirm screen. It runs
	 * directly from onClick, after onActivityResult 10009, or from mHandler once the server check
	 * succeeds.
	 */
	private void next() {
		in = new Intent(getContext(), ActivityOrderConfirm.class);
		fillInvoice();
		bundle.putSerializable("ServicePrice", servicePrice);
		bundle.putSerializable("goAddress_Result", goAddress_Result);
		bundle.putSerializable("getAddress_Result", getAddress_Result);
		bundle.putString("time_length", time_length.getSelectedItem().toString());
		bundle.putString("getTime", givetimetext.getText().toString());
		bundle.putString("cityName", cityName);
		bundle.putString("cityNameChinese", cityNameChinese);
		bundle.putString("passenger_name", user_name.getText().toString());
		bundle.putString("passenger_phone", user_nember.getText().toString());
		bundle.putString("passenger_number", number.getSelectedItem().toString());
		bundle.putString("supplement", supplement.getText().toString());
		bundle.putString("carType", carType);
		// Payer "1" means company and "2" on-site; applystates "1" means public and "0" private.
		// Non-customers are always sent "2" and "0".
		if (Utils.getUserEntity().getIsCostomer().equals("1")) {
			if (public_pay.isChecked()) {
				Utils.println("结算方式公司结算");
				bundle.putString("payer", "1");
			} else {
				Utils.println("结算方式个人现场结算");
				bundle.putString("payer", "2");
			}
			if (RadioButtonPublic.isChecked()) {
				Utils.println("租车用途公用");
				bundle.putString("applystates", "1");
			} else {
				Utils.println("租车用途私用");
				bundle.putString("applystates", "0");
			}
		} else {
			Utils.println("个人-----------");
			bundle.putString("payer", "2");
			bundle.putString("applystates", "0");
		}
		// The invoice is attached only when requested, so the confirm screen gets no "mInvoice"
		// key otherwise.
		if (mIsNeedInvoice.isChecked()) {
			bundle.putSerializable("mInvoice", mInvoice);
		}
		in.putExtras(bundle);
		startActivity(in);
	}

	/**
	 * Builds the order for the server check with usage and payer fixed to "1", since it is only
	 * reached with public usage and company payment. The reply is handled by interpret.
	 */
	private void check_Order() {
		fillInvoice();
		checkOrder _checkOrder = new checkOrder();
		_checkOrder.setApplystates("1");
		_checkOrder.setPayer("1");
		_checkOrder.setCar_type_id(servicePrice.getCar_type_id());
		_checkOrder.setCity(cityName);
		_checkOrder.setStart_position(goAddress_Result.getName());
		_checkOrder.setExpect_start_latitude(goAddress_Result.getLat());
		_checkOrder.setExpect_start_longitude(goAddress_Result.getLng());
		_checkOrder.setStart_position_detail(supplement.getText().toString());
		_checkOrder.setEnd_position(getAddress_Result.getName());
		_checkOrder.setExpect_end_latitude(getAddress_Result.getLat());
		_checkOrder.setExpect_end_longitude(getAddress_Result.getLng());
		_checkOrder.setMember_id(Utils.getUserEntity().getMemberId());
		_checkOrder.setPassenger_name(user_name.getText().toString());
		// Drops the trailing unit character, so "3人" is sent as "3".
		_checkOrder.setPassenger_number(number.getSelectedItem().toString().substring(0, number.getSelectedItem().toString().length() - 1));
		_checkOrder.setPassenger_phone(user_nember.getText().toString());
		if (mIsNeedInvoice.isChecked()) {
			_checkOrder.setInvoice("1");
			_checkOrder.setPostcode(mInvoice.getZip());
			_checkOrder.setReceipt_title(mInvoice.getCompanyTitle());
			_checkOrder.setAddress(mInvoice.getMailAddress());
			_checkOrder.setOrder_message("");
			_checkOrder.setReceipt_content("示例发票");
		} else {
			_checkOrder.setInvoice("0");
		}
		_checkOrder.setTermini_city(cityNameChinese);
		// The picker text is "yyyy-MM-dd HH:mm"; ":00" adds the seconds to the sent time.
		_checkOrder.setThe_time(givetimetext.getText().toString() + ":00");
		_checkOrder.setType(carType);
		_checkOrder.setRent_time(time_length.getSelectedItem().toString().substring(0, time_length.getSelectedItem().toString().length() - 2));

		NetworkManager.getInstance(this).asyncPostRequest("http://carsdk.example/CARSDK/services/service1", com.ixratia.xml.XMLParser.getRequestData("queryString", _checkOrder), this);
	}

	/**
	 * Set by launchProgress and cleared at the start of interpret; if it is still true when the
	 * dismiss message is handled, no reply was read and a failure toast is shown.
	 */
	private boolean isOutTime;

	@Override
	public void interpret(String xml) {
		isOutTime = false;
		try {
			// The reply's checkOrderResult holds JSON whose stateValues object maps to
			// ResponseResult. Only the code "ACK" counts as success; an empty reply, another code
			// or a parse error all report failure.
			String JSON = XMLParser.getResponseJSON(xml, "checkOrderResult");
			boolean isOk = false;
			ResponseResult responseResult = null;
			if (JSON != null && !"".equals(JSON)) {
				String responseResultJSON = new JSONObject(JSON).getJSONObject("stateValues").toString();
				responseResult = new Gson().fromJson(responseResultJSON, ResponseResult.class);
				if (responseResult != null && "ACK".equals(responseResult.getCode())) {
					isOk = true;
				}
			}
			if (isOk) {
				mHandler.sendEmptyMessage(CHECKORDER_DONE);
			} else {
				Message msg = new Message();
				// Uses the server's description when present, otherwise a generic load-failure
				// text.
				msg.obj = responseResult != null && responseResult.getDescription() != null
						? responseResult.getDescription() : "加载失败！";
				msg.what = CHECKORDER_FAILED;
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			// Any parsing exception becomes the same failure message, so mHandler always gets
			// exactly one done or failed message per reply.
			mHandler.obtainMessage(CHECKORDER_FAILED, "加载失败！").sendToTarget();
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i(TAG, "onActivityResult");
		switch (requestCode) {
		case 10009:
			// Resumes the next-button flow after the profile screen, checking only the name and ID
			// number and not resultCode; if either is still null, nothing happens.
			if (Utils.getUserEntity().getName() == null || Utils.getUserEntity().getIdentitycard() == null) {
			} else {
				if (public_pay.isChecked() && RadioButtonPublic.isChecked()) {
					check_Order();
				} else {
					next();
				}
			}
			break;

		case 10012:
			if (resultCode == RESULT_OK) {
				servicePrice = null;
				// A new model changes the prices, the headcount limit and the minimum lead time
				// read by the time picker, so both views are rebuilt.
				servicePrice = (ServicePrice) data.getExtras().getSerializable("ServicePrice");
				layout();
				spinner();
			}
			break;

		case 10014:
			if (resultCode == RESULT_OK) {
				goAddress_Result = (getAddressResult) data.getExtras().getSerializable("getAddressResult");
				get_on_car.setText(goAddress_Result.getName());
				// The pickup's address is copied into the supplement field, replacing any text the
				// user typed there.
				supplement.setText(goAddress_Result.getAddress());
			}
			break;
		case 10015:
			if (resultCode == RESULT_OK) {
				getAddress_Result = (getAddressResult) data.getExtras().getSerializable("getAddressResult");
				get_off_car.setText(getAddress_Result.getName());
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens the time dialog. With isSetTime the chosen pickup must be at least minimum response
	 * time + 1 hours ahead; otherwise only the date must not be earlier than when the dialog
	 * opened. The passed calendar c is updated in place.
	 */
	public void setDateTimePickerIoslike(Context context, final TextView tv, final TextView tv2, final boolean isSetTime, final Calendar c,
			final int Min) {
		final Calendar origCal = ZuCheApp.getCalendar();
		ZucheTimeDialog.OnZucheTimeSetListener timeListener = new ZucheTimeDialog.OnZucheTimeSetListener() {

			@SuppressWarnings({ "deprecation", "static-access" })
			@Override
			public void OnZucheTimeSet(int year, int monthOfYear, int dayOfMonth, int hour, int mins) {
				Calendar c2 = ZuCheApp.getCalendar();
				c2.set(Calendar.YEAR, year);
				c2.set(Calendar.MONTH, monthOfYear);
				c2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				c2.set(Calendar.HOUR_OF_DAY, hour);
				c2.set(Calendar.MINUTE, mins);
				if (isSetTime) {
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					Calendar nw = ZuCheApp.getCalendar();
					long minus = (c2.getTime().getTime() - nw.getTime().getTime()) / 1000;
					// Lead time in seconds; a minimum response time of "2" gives (2+1)*3600 =
					// 10800, so a pickup 2.5 hours ahead (9000 s) is rejected with a toast.
					int min_time = (Integer.parseInt(servicePrice.getMin_response_time()) + 1) * 60 * 60;
					if (df.format(c2.getTime()).compareTo(df.format(nw.getTime())) >= 0 && minus >= min_time) {
						c.set(Calendar.YEAR, year);
						c.set(Calendar.MONTH, monthOfYear);
						c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						c.set(Calendar.HOUR_OF_DAY, hour);
						c.set(Calendar.MINUTE, mins);
						SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						datetime = df1.format(c.getTime());
						tv.setText(datetime);
						Utils.textBlack(tv);
						// c2 is moved by Min days only after c has been set, so tv2 shows the
						// pickup time plus Min days; with Min 2 from onClick, 09:00 pickup gives
						// 09:00 two days later.
						c2.add(Calendar.DAY_OF_MONTH, Min);
						datetime = df1.format(c2.getTime());
						tv2.setText(datetime);
						Utils.textBlack(tv2);
						// 保存静态变量；
						Utils.setHourIndexFrom(ZucheTimeDialog.timeHourIndex);
						Utils.setDayIndexFrom(ZucheTimeDialog.timeDayIndex);
					} else {
						Utils.println(df.format(c2.getTime()) + ":" + df.format(nw.getTime()));
						Toast.makeText(getContext(), "请在用车前" + (Integer.parseInt(servicePrice.getMin_response_time()) + 1) + "个小时完成订车", Toast.LENGTH_LONG)
								.show();
					}
				} else {
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					// Comparing "yyyy-MM-dd" strings works as a date comparison because the fields
					// are zero-padded and ordered year, month, day.
					if (df.format(c2.getTime()).compareTo(df.format(origCal.getTime())) >= 0) {
						c.set(Calendar.YEAR, year);
						c.set(Calendar.MONTH, monthOfYear);
						c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
						datetime = df1.format(c.getTime());
						tv.setText(datetime);
						Utils.textBlack(tv);
					} else {
						Toast.makeText(getContext(), "已过期", Toast.LENGTH_LONG).show();
					}
				}
			}
		};
		TimeRange tr;
		try {
			tr = new TimeRange();
		} catch (Exception e) {
			Utils.showTipDialog(getContext(), "提示", "时间错误，请重试！");
			return;
		}
		ZucheTimeDialog zucheTimeDialog = new ZucheTimeDialog(context, timeListener, tr.fromTimeHour, tr.fromTimeMins, tr.toTimeHour, tr.toTimeMins, true,
				1);
		zucheTimeDialog.show();
	}

	/**
	 * Checks a fixed "00:00" to "24:00" window: hours must be 0-24, minutes 0-59, and the start no
	 * later than the end. An end hour of 24 becomes 23:30, so the dialog gets 0:00 to 23:30.
	 */
	private class TimeRange {
		public int fromTimeHour;
		public int fromTimeMins;
		public int toTimeHour;
		public int toTimeMins;

		public TimeRange() throws Exception {
			String fromTime = "00:00";
			String toTime = "24:00";
			String fromTimeArray[] = fromTime.split(":");
			String toTimeArray[] = toTime.split(":");
			if (fromTimeArray.length != 2 || toTimeArray.length != 2) {
				throw new Exception("wrong time");
			}
			fromTimeHour = Integer.parseInt(fromTimeArray[0]);
			fromTimeMins = Integer.parseInt(fromTimeArray[1]);
			toTimeHour = Integer.parseInt(toTimeArray[0]);
			toTimeMins = Integer.parseInt(toTimeArray[1]);
			if (fromTimeHour < 0 || fromTimeHour > 24 || toTimeHour < 0 || toTimeHour > 24 || fromTimeMins < 0 || fromTimeMins >= 60 || toTimeMins < 0
					|| toTimeMins >= 60) {
				throw new Exception("wrong time");
			}
			if (fromTimeHour * 60 + fromTimeMins > toTimeHour * 60 + toTimeMins) {
				throw new Exception("wrong time");
			} else if (toTimeHour == 24) {
				toTimeHour = 23;
				toTimeMins = 30;
			}
		}
	}

	/**
	 * Last formatted time from the picker; it is overwritten for the pickup and then for the
	 * offset drop-off.
	 */
	String datetime = "";
	/**
	 * Pickup calendar passed as c to the picker and updated there in place.
	 */
	final Calendar cal = ZuCheApp.getCalendar();
	private static final int CHECKORDER_DONE = 1, CHECKORDER_FAILED = 2;
	/**
	 * Runs the network callbacks' follow-up on the activity's thread, where views and dialogs can
	 * be touched.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHECKORDER_DONE:
				next();
				break;
			case CHECKORDER_FAILED:
				AlertDialog.Builder builder = new AlertDialog.Builder(ActivityOrderInformation.this);
				builder.setMessage(msg.obj.toString());
				builder.setTitle("提示");
				builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Accepting the failure switches to on-site payment, so the next tap on
						// next skips the server check and goes straight to next().
						public_pay.setChecked(false);
						private_pay.setChecked(true);
					}
				});
				builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
				break;
			case Constants.DIALOG_SHOW:
				mLoading.show();
				break;
			case Constants.DIALOG_DISMISS:
				// The isShowing check avoids dismissing a dialog that is not shown when a dismiss
				// comes without a matching show.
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

}
