/*
 * Collects the details of an airport drop-off booking (pickup time, boarding address, airport,
 * passengers, rental length, payment and an optional invoice) and forwards them to
 * ActivitySendPlaneOrderConfirm. Starting values arrive in the shared bundle. initVariable binds
 * views and reads those values, initContent fills the spinners and texts, and onActivityResult
 * replaces the package or boarding address when a picker screen returns. Pressing next validates
 * the form and, for company-paid business use, first posts a checkOrder request. Its reply goes
 * through interpret to mHandler, and only an ACK reply continues to next().
 */
package com.ixratia.ui.other_services.plane.sendPlane;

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
import com.ixratia.bean.getAirportByCityResult;
import com.ixratia.common.Constants;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.BaseUI;
import com.ixratia.ui.myreserve.ActivityAddMessage;
import com.ixratia.ui.other_services.ActivityDayModels;
import com.ixratia.ui.other_services.car.ActivitySiteSelection;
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

/**
 * Passed as the XMLInterpret callback to NetworkManager in check_Order, so the request's progress
 * and reply come back through launchProgress, interpret and cancelProgress.
 */
public class ActivityPlaneSendOrderInformation extends BaseUI implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, XMLInterpret {
	/**
	 * Message codes that interpret posts to mHandler: DONE continues to next(), and FAILED carries
	 * the text for the error dialog in msg.obj.
	 */
	private static final int CHECKORDER_DONE = 1;
	private static final int CHECKORDER_FAILED = 2;
	static final String TAG = "ActivityOrderInformation";

	private ServicePrice servicePrice;
	private getAddressResult goAddress_Result;
	private Spinner time_length, number, airport;
	private TimeLengthAdapter airportAdapter;
	private TimeLengthAdapter timeLengthAdapter;
	private List<String> time_list, nember_list;
	private LinearLayout get_on_carlayout, get_off_carlayout, carlayout1,
			businesstype, paytype, givetime, time_length_layout;
	private String carType, cityName, giveTime, supplementText, cityNameChinese;
	private TextView models1, fee1, fee_per1, fee_per2, next, get_on_car,
			givetimetext, backtimeview;
	private EditText user_name, user_nember, supplement;
	private int index;
	private LinearLayout mFillInvoiceLayout;
	private CheckBox mIsNeedInvoice;
	private RadioButton mPersonal, mCompany, public_pay, private_pay,RadioButtonPublic,RadioButtonPrivate;
	private TextView mInvoiceTitleText, mInvoiceTitleEdit, mMailAddr, mZip,
			mMailName, mMobile;
	private Invoice mInvoice;
	/**
	 * Number of days handed to Utils.setDaysCount just before the pickup time picker opens.
	 */
	public static int maxFromDay = 30;
	public static int maxRentDay = 89;
	/**
	 * Display names for the airport spinner. The selected position is used to index
	 * getAirportByCityData, so both lists must hold the same airports in the same order.
	 */
	private ArrayList<String> airport_list = null;
	private ArrayList<getAirportByCityResult> getAirportByCityData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_otherservices_sendplaneorderinformation);
		// initVariable must run before initContent, because initContent attaches listeners to, and
		// fills, the views and fields that initVariable assigns.
		init();
		initVariable();
		initContent();
	}

	protected void initVariable() {
		// Every value comes from the shared bundle. carType is dereferenced with equals below, so
		// the caller must supply it.
		servicePrice = (ServicePrice) bundle.getSerializable("ServicePrice");
		goAddress_Result = (getAddressResult) bundle
				.getSerializable("goAddress_Result");
		carType = bundle.getString("carType");
		cityName = bundle.getString("cityName");
		giveTime = bundle.getString("getTime");
		index = bundle.getInt("index");
		supplementText = bundle.getString("supplement");
		cityNameChinese = bundle.getString("cityNameChinese");
		airport_list = bundle.getStringArrayList("airport_list");
		getAirportByCityData = (ArrayList<getAirportByCityResult>) bundle
				.getSerializable("getAirportByCityData");

		get_on_carlayout = (LinearLayout) findViewById(R.id.get_on_carlayout);
		get_off_carlayout = (LinearLayout) findViewById(R.id.get_off_carlayout);
		carlayout1 = (LinearLayout) findViewById(R.id.carlayout1);
		givetime = (LinearLayout) findViewById(R.id.givetime);
		time_length_layout = (LinearLayout) findViewById(R.id.time_length_layout);

		// Only car type "1" shows the rental length row. The spinner keeps its adapter either way,
		// and next() and check_Order still read its selection.
		if (carType.equals("1")) {
			time_length_layout.setVisibility(LinearLayout.VISIBLE);
		} else {
			time_length_layout.setVisibility(LinearLayout.GONE);
		}

		models1 = (TextView) findViewById(R.id.models1);
		fee1 = (TextView) findViewById(R.id.fee1);
		fee_per1 = (TextView) findViewById(R.id.fee_per1);
		fee_per2 = (TextView) findViewById(R.id.fee_per2);
		next = (TextView) findViewById(R.id.next);
		givetimetext = (TextView) findViewById(R.id.givetimetext);
		backtimeview = (TextView) findViewById(R.id.backtimeview);
		supplement = (EditText) findViewById(R.id.supplement);

		user_name = (EditText) findViewById(R.id.user_name);
		user_nember = (EditText) findViewById(R.id.user_nember);

		time_length = (Spinner) findViewById(R.id.time_length);
		number = (Spinner) findViewById(R.id.number);
		airport = (Spinner) findViewById(R.id.airport);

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

		get_on_car = (TextView) findViewById(R.id.get_on_car);

		// Customers flagged "1" see the business type and payment rows, with company payment
		// preselected. Everyone else gets personal payment and private use. These setChecked calls
		// run before initContent registers listeners, so they do not reach onCheckedChanged.
		if (Utils.getUserEntity().getIsCostomer().equals("1")) {
			businesstype.setVisibility(LinearLayout.VISIBLE);
			paytype.setVisibility(LinearLayout.VISIBLE);
			// 设置公关付款方式预选中
			public_pay.setChecked(true);
			private_pay.setChecked(false);

		} else {
			public_pay.setChecked(false);
			private_pay.setChecked(true);
			
			RadioButtonPublic.setChecked(false);
			RadioButtonPrivate.setChecked(true);
		}

		// A single Invoice object that fillInvoice overwrites each time the order moves on.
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

		// Labels read "N小时" for 1 to 12 hours. check_Order removes the last two characters to send
		// the number, so "12小时" is sent as "12".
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
		timeLengthAdapter = new TimeLengthAdapter(this,
				android.R.layout.simple_spinner_item, time_list);
		timeLengthAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		time_length.setAdapter(timeLengthAdapter);
		time_length.setPrompt("请选择");
		// The same bundle index sets the starting selection of both the time length and airport
		// spinners.
		time_length.setSelection(index);

		airportAdapter = new TimeLengthAdapter(this,
				android.R.layout.simple_spinner_item, airport_list);
		airportAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		airport.setAdapter(airportAdapter);
		airport.setPrompt("请选择机场");
		airport.setSelection(index);

		// 取车时间,备用时间
		givetimetext.setText(giveTime);
		Utils.textBlack(givetimetext);
		supplement.setText(supplementText);
		user_name.setText(Utils.getUserEntity().getName());
		user_nember.setText(Utils.getUserEntity().getMobile());
		mMailName.setText(Utils.getUserEntity().getName());
		mMobile.setText(Utils.getUserEntity().getMobile());

		// 上车地点
		get_on_carText = goAddress_Result.getName();
		get_on_car.setText(get_on_carText);
		Utils.textBlack(get_on_car);

		layout();

		spinner();

		// 删除最后输入的非字母、汉字、数字字符
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					int endpos = s.length() - 1;
					char c = s.charAt(endpos);
					// Any character other than a Latin letter, a CJK ideograph in the range 4E00
					// to 9FA5, or a digit is removed. Deleting changes the text and calls this
					// watcher again, which then checks the new last character. Pasting "ab!!"
					// therefore deletes both '!' and stops at "ab".
					if (String.valueOf(c).matches("[^a-zA-Z\u4e00-\u9fa50-9]*"))
						s.delete(endpos, endpos + 1);
				}
			}
		};
		mInvoiceTitleEdit.addTextChangedListener(watcher);
		mMailAddr.addTextChangedListener(watcher);
		mMailName.addTextChangedListener(watcher);
	}

	/** 套餐详情 **/
	private void layout() {
		models1.setText(servicePrice.getName());
		fee1.setText(servicePrice.getMin_fee());
		fee_per1.setText(servicePrice.getFee_per_hour() + "元/小时");
		fee_per2.setText(servicePrice.getFee_per_kilometer() + "元/公里");
	}

	/** 乘车人数 **/
	private void spinner() {
		// Builds labels "1人" to "N人" from the package's person_number. A count of zero or less
		// gives an empty list, and a non-numeric value makes parseInt throw. check_Order drops the
		// last character, so "3人" is sent as "3".
		nember_list = new ArrayList<String>();
		person_Number = Integer.parseInt(servicePrice.getPerson_number());
		if (person_Number > 0) {
			for (int i = 1; i <= person_Number; i++) {
				nember_list.add(i + "人");
			}
		}

		timeLengthAdapter = new TimeLengthAdapter(this,
				android.R.layout.simple_spinner_item, nember_list);
		timeLengthAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		number.setAdapter(timeLengthAdapter);
		number.setPrompt("请选择");
		
		number.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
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
	 * Tests the rules in order. The first one that fails shows a message, moves focus to its field
	 * and returns false. The result is true only when all pass and the invoice is either not
	 * requested or passes checkInvoice.
	 */
	private boolean checkCarInformation() {

		// 取车时间
		if (!Utils.isDateFormat(givetimetext.getText().toString())) {
			ToastUtil.shortToast(this, "请选择取车时间", null);
			givetimetext.requestFocus();
		} else if (goAddress_Result == null) {
			ToastUtil.shortToast(this, "请选择上车地点", null);
			get_on_car.requestFocus();
		} else if (TextUtils.isEmpty(user_name.getText().toString().trim())) {
			ToastUtil.shortToast(this, "请填写乘车人", null);
			user_name.requestFocus();
		} else if (!user_nember.getText().toString()
				.matches("^0{0,1}(1[3-9][0-9])[0-9]{8}")) {
			Utils.showTipDialog(getContext(), "提示", "请输入正确的手机号码！");
			user_nember.requestFocus();
		} else if (!mIsNeedInvoice.isChecked() || checkInvoice()) {
			return true;
		}
		return false;
	}

	/**
	 * A company title is required only for company invoices. Address, zip, name and mobile are
	 * always required, and the mobile must also pass CheckFormat.checkPhoneNumber.
	 */
	private boolean checkInvoice() {
		if (mCompany.isChecked()
				&& TextUtils.isEmpty(mInvoiceTitleEdit.getText().toString()
						.trim())) {
			ToastUtil.shortToast(this, R.string.please_enter_invoice_title,
					null);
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
		} else if (!CheckFormat.checkPhoneNumber(mMobile.getText().toString()
				.trim())) {
			ToastUtil.shortToast(this, R.string.please_enter_right_recvisits,
					null);
			mMobile.requestFocus();
		} else {
			return true;
		}
		return false;
	}

	private void fillInvoice() {

		
		LogUtil.i(TAG, "fillInvoice");
		// The title is cleared first, so if neither radio button is checked it stays empty and
		// isPersonal keeps its earlier value.
		mInvoice.setCompanyTitle(""); // 设置组织名称为空
		// 是不是个人／单位发票
		if (mPersonal.isChecked()) {
			mInvoice.setIsPersonal("0");
			mInvoice.setCompanyTitle("个人");
		}
		if (mCompany.isChecked()) {
			mInvoice.setIsPersonal("1");
			mInvoice.setCompanyTitle(mInvoiceTitleEdit.getText().toString()
					.trim());
		}

		// 添加公关发票
		if (RadioButtonPublic.isChecked()) {
			mInvoice.setApplyStatus("1");
		}

		// 添加私用发票
		if (RadioButtonPrivate.isChecked()) {
			mInvoice.setApplyStatus("0");
		}
		
		mInvoice.setMailAddress(mMailAddr.getText().toString().trim());
		mInvoice.setZip(mZip.getText().toString().trim());
		mInvoice.setMailName(mMailName.getText().toString().trim());
		mInvoice.setMobile(mMobile.getText().toString().trim());

	}

	/**
	 * RadioButtonPublic drives the form. Checking it shows the payment row, ticks and opens the
	 * invoice form, and selects company payment. Unchecking it hides these and selects personal
	 * payment. RadioButtonPrivate only mirrors its state onto the two payment buttons.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {
		case R.id.need_invoice_checkbox:
			mFillInvoiceLayout.setVisibility(isChecked ? LinearLayout.VISIBLE
					: LinearLayout.GONE);
			break;
		case R.id.RadioButtonPublic:
			paytype.setVisibility(isChecked ? LinearLayout.VISIBLE
					: LinearLayout.GONE);
			// Changing the checkbox calls this method again through the need_invoice_checkbox
			// case, which sets the same form visibility.
			mIsNeedInvoice.setChecked(isChecked);
			mFillInvoiceLayout.setVisibility(isChecked ? LinearLayout.VISIBLE
					: LinearLayout.GONE);
			public_pay.setChecked(isChecked);
			private_pay.setChecked(!isChecked);
			break;
		case R.id.RadioButtonPrivate:
			public_pay.setChecked(!isChecked);
			private_pay.setChecked(isChecked);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			if (checkCarInformation()) {
				// An empty or missing name, ID card or card type sends the user to fill in their
				// profile. The request code 10009 lets onActivityResult resume the same flow
				// afterwards.
				if (Utils.getUserEntity().getName() == null
						|| Utils.getUserEntity().getIdentitycard() == null
						|| Utils.getUserEntity().getCardtype() == null
						|| Utils.getUserEntity().getName().equals("")
						|| Utils.getUserEntity().getIdentitycard().equals("")
						|| Utils.getUserEntity().getCardtype().equals("")) {
					in = new Intent(getContext(), ActivityAddMessage.class);
					startActivityForResult(in, 10009);
				} else {
					// Only company payment combined with business use needs the server check
					// first. Every other combination goes straight to the confirm screen.
					if (public_pay.isChecked() && RadioButtonPublic.isChecked()) {

						check_Order();

					} else {
						next();
					}
				}
			}
			break;
		case R.id.givetime:
			// Opens the picker with time selection on and an addDays of 2. A valid choice writes
			// the pickup time to givetimetext and the pickup time plus two days to backtimeview.
			Utils.givetimetext = null;
			Utils.setDaysCount(maxFromDay);
			setDateTimePickerIoslike(getContext(), givetimetext, backtimeview,
					true, cal, 2);
			break;
		case R.id.carlayout1:
			in = new Intent(getContext(), ActivityDayModels.class);
			// Replaces the shared bundle field, so later reads of bundle in this activity use this
			// new bundle.
			bundle = new Bundle();
			bundle.putString("carType", carType);
			bundle.putString("cityName", cityName);
			in.putExtras(bundle);
			startActivityForResult(in, 10012);
			break;
		case R.id.get_on_carlayout:
			in = new Intent(getContext(), ActivitySiteSelection.class);
			// cityType "1" marks boarding and "2" marks alighting. Results return under 10014 and
			// 10015, and onActivityResult handles only 10014.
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
		}
	}

	/**
	 * Adds the form values to the shared bundle and starts the confirm screen. It is reached
	 * directly from onClick or onActivityResult, or through CHECKORDER_DONE after the server
	 * accepts the order.
	 */
	private void next() {
		in = new Intent(getContext(), ActivitySendPlaneOrderConfirm.class);
		fillInvoice();
		bundle.putSerializable("ServicePrice", servicePrice);
		// Forwards the full airport object at the spinner's selected position, not just its
		// display name.
		bundle.putSerializable("getAirportByCityData", getAirportByCityData.get(airport.getSelectedItemPosition()));
		bundle.putSerializable("goAddress_Result", goAddress_Result);
		bundle.putString("time_length", time_length.getSelectedItem()
				.toString());
		bundle.putString("getTime", givetimetext.getText().toString());
		bundle.putString("cityName", cityName);
		bundle.putString("cityNameChinese", cityNameChinese);
		bundle.putString("passenger_name", user_name.getText().toString());
		bundle.putString("passenger_phone", user_nember.getText().toString());
		bundle.putString("passenger_number", number.getSelectedItem()
				.toString());
		bundle.putString("supplement", supplement.getText().toString());
		bundle.putString("carType", carType);
				
		// 根据是客户－是个人设定付款方式钱,商用，公用，私用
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
		if (mIsNeedInvoice.isChecked()) {
			bundle.putSerializable("mInvoice", mInvoice);
		} else {
			// Removing the key stops an invoice from an earlier pass through the shared bundle
			// reaching the confirm screen.
			bundle.remove("mInvoice");
		}
		in.putExtras(bundle);
		startActivity(in);
	}

	private void check_Order() {
		fillInvoice();
		checkOrder checkorder = new checkOrder();
		// The values are fixed because this method runs only when company payment and business use
		// are both checked.
		checkorder.setApplystates("1");
		checkorder.setPayer("1");
		checkorder.setCar_type_id(servicePrice.getCar_type_id());
		checkorder.setCity(cityName);
		checkorder.setStart_position(goAddress_Result.getName());
		checkorder.setExpect_start_latitude(goAddress_Result.getLat());
		checkorder.setExpect_start_longitude(goAddress_Result.getLng());
		checkorder.setEnd_position(getAirportByCityData.get(airport.getSelectedItemPosition()).getName());
		checkorder.setExpect_end_latitude(getAirportByCityData.get(airport.getSelectedItemPosition()).getLat());
		checkorder.setExpect_end_longitude(getAirportByCityData.get(airport.getSelectedItemPosition()).getLng());
		checkorder.setAircode(getAirportByCityData.get(airport.getSelectedItemPosition()).getCode());
		checkorder.setMember_id(Utils.getUserEntity().getMemberId());
		checkorder.setPassenger_name(user_name.getText().toString());
		// The passenger label "3人" becomes "3" by cutting one character.
		checkorder.setPassenger_number(number.getSelectedItem().toString()
				.substring(0, number.getSelectedItem().toString().length() - 1));
		checkorder.setPassenger_phone(user_nember.getText().toString());
		if (mIsNeedInvoice.isChecked()) {
			checkorder.setInvoice("1");
			checkorder.setPostcode(mInvoice.getZip());
			checkorder.setReceipt_title(mInvoice.getCompanyTitle());
			checkorder.setAddress(mInvoice.getMailAddress());
			checkorder.setOrder_message("");
			checkorder.setReceipt_content("租车发票");
		} else {
			checkorder.setInvoice("0");
		}
		checkorder.setTermini_city(cityNameChinese);
		// The picker text has the form yyyy-MM-dd HH:mm, so appending ":00" adds seconds.
		// "2024-05-01 09:30" is sent as "2024-05-01 09:30:00".
		checkorder.setThe_time(givetimetext.getText().toString() + ":00");
		checkorder.setType(carType);
		checkorder.setRent_time(time_length
				.getSelectedItem()
				.toString()
				.substring(
						0,
						time_length.getSelectedItem().toString().length() - 2));

		// The request is asynchronous, and its outcome arrives through interpret, launchProgress
		// and cancelProgress on this activity.
		NetworkManager
				.getInstance(this)
				.asyncPostRequest(
						"http://sdk.rental.example/CARSDK/services/service1",
						XMLParser.getRequestData("queryString", checkorder),
						this);
	}

	@Override
	public void interpret(String sb) {
		// Clearing the flag tells the DIALOG_DISMISS case that a reply arrived, so it does not
		// show its failure toast.
		isOutTime = false;
		try {

			String str = XMLParser.getResponseJSON(sb, "checkOrderResult");
			String strJson = "";
			ResponseResult stateValues = null;
			boolean b = false;
			if (str != null && !"".equals(str)) {
				JSONObject jsonObject = new JSONObject(str);
				strJson = jsonObject.getJSONObject("stateValues").toString();

				// 将JSON内容（业务状态对象）转换成Java对象
				Gson gson = new Gson();
				stateValues = gson.fromJson(strJson, ResponseResult.class);

				if (stateValues != null && "ACK".equals(stateValues.getCode())) {
					b = true;
				}

			}

			if (b == true) {// 成功
				mHandler.sendEmptyMessage(CHECKORDER_DONE);
			} else {// 失败
				Message msg = new Message();
				msg.obj = (stateValues != null && stateValues.getDescription() != null) ? stateValues
						.getDescription() : "加载失败！";
				msg.what = CHECKORDER_FAILED;
				mHandler.sendMessage(msg);

			}

		} catch (Exception e) {
		}
	}

	@Override
	public void launchProgress() {
		isOutTime = true;
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	/**
	 * Created during construction with the no-argument constructor, so its messages are handled on
	 * the thread that built the activity. interpret posts here rather than touching the views
	 * itself.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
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
			case CHECKORDER_DONE:
				next();
				break;
			case CHECKORDER_FAILED:
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						ActivityPlaneSendOrderInformation.this);
				dialog.setMessage(msg.obj.toString());
				dialog.setTitle("提示");
				// Confirming switches to personal payment. The next press of the next button then
				// skips the server check and goes straight to next().
				dialog.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								public_pay.setChecked(false);
								private_pay.setChecked(true);
							}
						});
				dialog.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				dialog.create().show();
				break;
			}
		}
	};
	/**
	 * Calendar that the pickup picker writes into when a valid time is chosen.
	 */
	final Calendar cal = ZuCheApp.getCalendar();
	/**
	 * Holds the most recently formatted picker text and is written twice per valid selection.
	 */
	String datetime = "";
	private String get_on_carText;
	private String get_off_carText;
	private int person_Number;
	private LoadingDialog mLoading;
	private boolean isOutTime;

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 10009 resumes the next-button flow only if the profile is now complete, and
		// otherwise does nothing. 10012 swaps the package and rebuilds its texts and passenger
		// list, and 10014 swaps the boarding address.
		LogUtil.i(TAG, "onActivityResult");
		switch (requestCode) {
		case 10009:
			if (Utils.getUserEntity().getName() == null
					|| Utils.getUserEntity().getIdentitycard() == null
					|| Utils.getUserEntity().getCardtype() == null
					|| Utils.getUserEntity().getName().equals("")
					|| Utils.getUserEntity().getIdentitycard().equals("")
					|| Utils.getUserEntity().getCardtype().equals("")) {

			} else {
				if (public_pay.isChecked() && RadioButtonPublic.isChecked()) {

					check_Order();

				} else {
					next();
				}
			}
			break;
		case 10012:// 获取车辆类型
			if (resultCode == RESULT_OK) {
				servicePrice = null;
				servicePrice = (ServicePrice) data.getExtras().getSerializable(
						"ServicePrice");
				layout();
				spinner();
			}
			break;
		case 10014:
			if (resultCode == RESULT_OK) {
				goAddress_Result = (getAddressResult) data.getExtras()
						.getSerializable("getAddressResult");
				get_on_car.setText(goAddress_Result.getName());
			}
			break;
		default:
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 可选时间段 */
	private class TimeRange {
		public TimeRange() throws Exception {
			String fromTime = "00:00";// 可取开始时间，格式“hh:mm”
			String toTime = "24:00"; // 可取结束时间，格式“hh:mm”
			System.out.println(fromTime + "======" + toTime);
			String[] fromTimeArray = fromTime.split(":");
			String[] toTimeArray = toTime.split(":");
			// Throws when either string does not split into exactly hour and minute.
			if (fromTimeArray.length != 2 || toTimeArray.length != 2) {
				throw new Exception("wrong time");
			}
			fromTimeHour = Integer.parseInt(fromTimeArray[0]);
			fromTimeMins = Integer.parseInt(fromTimeArray[1]);
			toTimeHour = Integer.parseInt(toTimeArray[0]);
			toTimeMins = Integer.parseInt(toTimeArray[1]);
			if (fromTimeHour < 0
					|| fromTimeHour > 24
					|| toTimeHour < 0
					|| toTimeHour > 24
					|| fromTimeMins < 0
					|| fromTimeMins >= 60
					|| toTimeMins < 0
					|| toTimeMins >= 60
					|| (fromTimeHour * 60 + fromTimeMins) > (toTimeHour * 60 + toTimeMins)) {
				throw new Exception("wrong time");
			} else {
				if (toTimeHour == 24) {
					toTimeHour = 23;
					toTimeMins = 30;
				}
			}
		}

		public int fromTimeHour;
		public int fromTimeMins;
		public int toTimeHour;
		public int toTimeMins;
	}

	/**
	 * When isSetTime is true, the chosen moment must not be earlier than now and must be at least
	 * one hour more than the package's minimum response time ahead. The picked value then goes to
	 * timeView and the value plus addDays days to backTimeView. When it is false, only the date is
	 * compared against the day the picker opened.
	 */
	public void setDateTimePickerIoslike(Context context,
			final TextView timeView, final TextView backTimeView,
			final boolean isSetTime, final Calendar calendar, final int addDays) {

		final Calendar origCal = ZuCheApp.getCalendar();

		ZucheTimeDialog.OnZucheTimeSetListener callBack = new ZucheTimeDialog.OnZucheTimeSetListener() {

			@Override
			public void OnZucheTimeSet(int year, int monthOfYear,
					int dayOfMonth, int hour, int mins) {

				Calendar c2 = ZuCheApp.getCalendar();

				c2.set(Calendar.YEAR, year);
				c2.set(Calendar.MONTH, monthOfYear);
				c2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				c2.set(Calendar.HOUR_OF_DAY, hour);
				c2.set(Calendar.MINUTE, mins);

				if (isSetTime) {

					SimpleDateFormat df = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					Calendar now = ZuCheApp.getCalendar();

					// 响应最小时间要加一小时
					long c =  (c2.getTime().getTime() - now.getTime().getTime())/1000;
					// The margin is in seconds. A min_response_time of "2" gives (2 + 1) × 3600 =
					// 10800, so a pickup less than three hours away is rejected.
					int min_time = (Integer.parseInt(servicePrice.getMin_response_time()) + 1)*3600;
					
					// Both strings use the same fixed-width pattern, so comparing them as text
					// orders them like times, to the minute.
					if (df.format(c2.getTime()).compareTo(df.format(now.getTime())) >= 0&&c>=min_time) {
						calendar.set(Calendar.YEAR, year);
						calendar.set(Calendar.MONTH, monthOfYear);
						calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						calendar.set(Calendar.HOUR_OF_DAY, hour);
						calendar.set(Calendar.MINUTE, mins);
						SimpleDateFormat df1 = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm");

						datetime = df1.format(calendar.getTime()); // 转换成日期后赋给日期框
						timeView.setText(datetime);
						// c2 still holds the picked moment, so the second text is that moment plus
						// addDays.
						c2.add(Calendar.DATE, addDays);
						datetime = df1.format(c2.getTime()); // 转换成日期后赋给日期框
						backTimeView.setText(datetime);

						// 缓存选择的时间
						Utils.setHourIndexFrom(ZucheTimeDialog.timeHourIndex);
						Utils.setDayIndexFrom(ZucheTimeDialog.timeDayIndex);

					} else {
						Utils.println(df.format(c2.getTime()) + ":"
								+ df.format(now.getTime()));
						Toast.makeText(
								getContext(),
								"请在用车前"
										+ (Integer.parseInt(servicePrice
												.getMin_response_time()) + 1)
										+ "个小时完成订车", Toast.LENGTH_LONG).show();
					}
				} else {

					// This date-only branch writes only the day and leaves the time fields of
					// calendar unchanged.
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

					if (df.format(c2.getTime()).compareTo(
							df.format(origCal.getTime())) >= 0) {

						calendar.set(Calendar.YEAR, year);
						calendar.set(Calendar.MONTH, monthOfYear);
						calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

						datetime = df.format(calendar.getTime()); // 转换成日期后赋给日期框
						timeView.setText(datetime);

					} else {
						Toast.makeText(getContext(), "已过期", Toast.LENGTH_LONG)
								.show();
					}
				}
			}
		};

		// If TimeRange rejects its bounds, a tip dialog is shown and no picker opens.
		TimeRange tr;
		try {
			tr = new TimeRange();
		} catch (Exception e) {
			Utils.showTipDialog(getContext(), "提示", "时间错误，请重试！");
			return;
		}
		ZucheTimeDialog zucheTimeDialog = new ZucheTimeDialog(context,
				callBack, tr.fromTimeHour, tr.fromTimeMins, tr.toTimeHour,
				tr.toTimeMins, true,1);
		zucheTimeDialog.show();
	}

	@Override
	public void onBackPressed() {
		finish();
		Utils.givetimetext = null;
	}

}
