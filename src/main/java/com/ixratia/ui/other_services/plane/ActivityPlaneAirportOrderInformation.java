/*
 * Collects the details of an airport car order: the chosen vehicle's prices, the airport, hours of
 * use, passenger count, pickup time, drop-off address, contact and an optional invoice.
 * initVariable reads the incoming bundle and binds views, and initContent wires the listeners and
 * fills the spinners. Pressing next runs checkCarInformation and then a profile check. For
 * company-settled public use, check_Order first posts the order to the server; interpret parses
 * the reply and mHandler carries the result back to the UI thread, which opens the confirm screen
 * through next(). Sub-screens report back through onActivityResult to replace the vehicle price,
 * the drop-off address or the profile.
 */
package com.ixratia.ui.other_services.plane;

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
 * 机场──订单信息
 */
public class ActivityPlaneAirportOrderInformation extends BaseUI implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, XMLInterpret {

	/**
	 * Log tag used by LogUtil calls in fillInvoice and onActivityResult.
	 */
	static final String TAG = "ActivityOrderInformation";

	/**
	 * Price record of the selected vehicle. It supplies the labels in layout(), the passenger
	 * limit in spinner(), the car type id for check_Order and the minimum lead time for the time
	 * picker. It is replaced when the vehicle screen returns under request 10012.
	 */
	private ServicePrice servicePrice;

	private LinearLayout get_on_carlayout;

	private Spinner time_length;
	private Spinner number;
	private Spinner airport;

	private List<String> nember_list;

	private LinearLayout get_off_carlayout;

	private LinearLayout carlayout1;


	private LinearLayout businesstype;
	private LinearLayout paytype;
	private CheckBox mIsNeedInvoice;
	private LinearLayout mFillInvoiceLayout;


	/**
	 * Upper bound of the passenger spinner, parsed from servicePrice in spinner(); the spinner
	 * offers 1 to this many entries.
	 */
	private int person_Number;
	/**
	 * Drop-off address. checkCarInformation blocks the order while it is null, and it is set when
	 * the site selection screen returns under request 10015.
	 */
	private getAddressResult getAddress_Result;
	/**
	 * Airport records listed in the same order as airport_list, so a spinner position picks the
	 * matching record in next() and check_Order.
	 */
	private ArrayList<getAirportByCityResult> getAirportByCityData;
	private String carType;
	public static int maxFromDay = 30;//预订用车时间上限
	public static int maxRentDay = 89;//租车时长上限
	private String cityName;
	private String giveTime;
	private String get_on_carText;
	private String cityNameChinese;
	/**
	 * Initial selection for both the hours spinner and the airport spinner; the airport listener
	 * later overwrites it with the picked position.
	 */
	private int index;
	
	private ArrayList<String> airport_list = null;

	private LinearLayout givetime;// 取车时间

	private TextView models1;
	private TextView fee1;
	private TextView fee_per1;
	private TextView fee_per2;
	private TextView get_off_car;

	private EditText user_name;
	private EditText user_nember;
	private TextView backtimeview;
	private TextView givetimetext;// 取车时间的text
	private String supplementText;

	private EditText supplement;

	private TextView next;
	private TimeLengthAdapter timeLengthAdapter;

	private List<String> time_list;
	private TimeLengthAdapter airportAdapter;

	/**
	 * what-codes posted by interpret to mHandler once the server order check succeeds or fails.
	 */
	private static final int CHECKORDER_DONE = 1;
	private static final int CHECKORDER_FAILED = 2;

	private RadioButton RadioButtonPrivate;
	private RadioButton RadioButtonPublic;
	private RadioButton private_pay;
	private RadioButton public_pay;
	private RadioButton mCompany;
	private RadioButton mPersonal;
	private TextView mInvoiceTitleText;
	private TextView mInvoiceTitleEdit;
	private TextView mMailAddr;
	private TextView mZip;
	private TextView mMailName;
	private TextView mMobile;

	private Invoice mInvoice;
	/**
	 * Set to true by launchProgress and back to false at the start of interpret, so a dismiss that
	 * arrives while it is still true is reported as a load failure.
	 */
	private boolean isOutTime;//是否超时
	private LoadingDialog mLoading;

	private LinearLayout time_length_layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_otherservices_planeorderinformation);
		init();
		initVariable();
		initContent();
	}

	/**
	 * 初始化变量
	 */
	protected void initVariable() {

		// bundle is the field inherited from the base screen. It is read here and reused by the
		// click handlers and by next(), so keys received on entry are passed on to later screens
		// unless they are overwritten.
		servicePrice = (ServicePrice) bundle.getSerializable("ServicePrice");
		getAddress_Result = (getAddressResult) bundle.getSerializable("getAddress_Result");
		carType = bundle.getString("carType");
		cityName = bundle.getString("cityName");
		giveTime = bundle.getString("getTime");
		index = bundle.getInt("index");
		supplementText = bundle.getString("supplement");
		cityNameChinese = bundle.getString("cityNameChinese");
		airport_list = bundle.getStringArrayList("airport_list");
		getAirportByCityData  = 	(ArrayList<getAirportByCityResult>) bundle.getSerializable("getAirportByCityData");
		get_on_carlayout = (LinearLayout) findViewById(R.id.get_on_carlayout);
		get_off_carlayout = (LinearLayout) findViewById(R.id.get_off_carlayout);
		carlayout1 = (LinearLayout) findViewById(R.id.carlayout1);
		givetime = (LinearLayout) findViewById(R.id.givetime);
		time_length_layout = (LinearLayout) findViewById(R.id.time_length_layout);
		// carType "1" shows the hours spinner. next() and check_Order still read its selection
		// when it is hidden.
		if(carType.equals("1")){
			time_length_layout.setVisibility(View.VISIBLE);
		}else{
			time_length_layout.setVisibility(View.GONE);
		}

		models1 = (TextView) findViewById(R.id.models1);
		fee1 = (TextView) findViewById(R.id.fee1);
		fee_per1 = (TextView) findViewById(R.id.fee_per1);
		fee_per2 = (TextView) findViewById(R.id.fee_per2);
		next = (TextView) findViewById(R.id.next);
		givetimetext = (TextView) findViewById(R.id.givetimetext);
		backtimeview = (TextView) findViewById(R.id.backtimeview);
		get_off_car = (TextView) findViewById(R.id.get_off_car);
		supplement = (EditText) findViewById(R.id.supplement);
		user_name = (EditText) findViewById(R.id.user_name);
		user_nember = (EditText) findViewById(R.id.user_nember);

		time_length = (Spinner) findViewById(R.id.time_length);

		number = (Spinner) findViewById(R.id.number);// 乘车人数
		airport = (Spinner) findViewById(R.id.airport);// 机场
		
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

		// 如果是公司客户显示结算方式和用途
		if (Utils.getUserEntity().getIsCostomer().equals("1")) {
			businesstype.setVisibility(View.VISIBLE);
			paytype.setVisibility(View.VISIBLE);
			// Company customers default to company settlement. Only non-company customers have
			// their usage radios forced to private, in the branch below.
			public_pay.setChecked(true);
			private_pay.setChecked(false);
		} else {
			public_pay.setChecked(false);
			private_pay.setChecked(true);
			RadioButtonPublic.setChecked(false);
			RadioButtonPrivate.setChecked(true);
		}

		// One Invoice instance is reused. fillInvoice overwrites its fields each time before it is
		// sent.
		mInvoice = new Invoice();
		mLoading = new LoadingDialog(this);
	}

	/**
	 * 初始化内容
	 */
	protected void initContent() {
		get_on_carlayout.setOnClickListener(this);
		get_off_carlayout.setOnClickListener(this);
		carlayout1.setOnClickListener(this);
		next.setOnClickListener(this);
		givetime.setOnClickListener(this);
		supplement.setOnClickListener(this);

		user_name.setOnClickListener(this);
		user_nember.setOnClickListener(this);
		// 是否需要发票
		mIsNeedInvoice.setOnCheckedChangeListener( this);
		// 公私客户单选事件
		RadioButtonPublic.setOnCheckedChangeListener(this);
		RadioButtonPrivate.setOnCheckedChangeListener(this);

		// 用车时长
		time_list = new ArrayList<String>();
		// Labels are "N小时". check_Order removes the last two characters to get the number of
		// hours.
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
		timeLengthAdapter = new TimeLengthAdapter(this, android.R.layout.simple_spinner_item,
				time_list);
		timeLengthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		time_length.setAdapter(timeLengthAdapter);
		time_length.setPrompt("请选择");
		// Uses the same index value as the airport spinner below, so both spinners start at the
		// position passed in.
		time_length.setSelection(index);
		
		//机场
		airportAdapter = new TimeLengthAdapter(this, android.R.layout.simple_spinner_item,
				airport_list);
		airportAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		airport.setAdapter(airportAdapter);
		airport.setPrompt("请选择机场");
		airport.setSelection(index);
		airport.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id)
			{
				// Only records the position. The order data reads
				// airport.getSelectedItemPosition() directly.
				index = position;
			}

			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		// 用车时间
		givetimetext.setText(giveTime);
		Utils.textBlack(givetimetext);
		if (null != supplementText && !supplementText.equals("")) {
			supplement.setText(supplementText);
			Utils.textBlack(supplement);
		}

		// Contact fields and invoice recipient fields start with the logged-in user's name and
		// mobile.
		user_name.setText(Utils.getUserEntity().getName());
		user_nember.setText(Utils.getUserEntity().getMobile());
		mMailName.setText(Utils.getUserEntity().getName());
		mMobile.setText(Utils.getUserEntity().getMobile());
		// layout() and spinner() depend on servicePrice, which initVariable has already read from
		// the bundle.
		layout();
		spinner();
		
		// 删除最后输入的非字母、汉字、数字字符
		TextWatcher watcher =new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				if(editable.length()>0){
					// Only the final character is checked. Deleting it fires this watcher again,
					// so a run of disallowed characters at the end is removed one at a time until
					// a letter, CJK character or digit is last or the text is empty.
					int tempSelection = editable.length()-1;
					char c = editable.charAt(tempSelection);
					// The negated class with * matches the one-character string only when that
					// character is not a Latin letter, a CJK ideograph in the range U+4E00 to
					// U+9FA5, or a digit.
					if (String.valueOf(c).matches("[^a-zA-Z\u4E00-\u9FA50-9]*"))
					{
						editable.delete(tempSelection, tempSelection + 1);
					}
				}

			}
		};
		mInvoiceTitleEdit.addTextChangedListener(watcher);
		mMailAddr.addTextChangedListener(watcher);
		mMailName.addTextChangedListener(watcher);
	}

	/**
	 * 设置布局
	 */
	private void layout() {

		models1.setText(servicePrice.getName());
		// The minimum fee is shown as it comes. The hourly and per-kilometre rates get unit
		// suffixes.
		fee1.setText(servicePrice.getMin_fee());
		fee_per1.setText(servicePrice.getFee_per_hour() + "元/小时");
		fee_per2.setText(servicePrice.getFee_per_kilometer() + "元/公里");

	}
	/**
	 * 设置乘车人数
	 */
	private void spinner() {
		

		nember_list = new ArrayList<String>();
		// Integer.parseInt throws NumberFormatException if person_number is not numeric. A value
		// of 0 or below leaves the passenger list empty.
		person_Number = Integer.parseInt(servicePrice.getPerson_number());

		if (person_Number > 0) {
			// For example, person_number "4" gives "1人", "2人", "3人" and "4人". check_Order later
			// removes the trailing "人".
			for (int i = 1; i <= person_Number; i++) {
				nember_list.add(i + "人");
			}
		}

		timeLengthAdapter = new TimeLengthAdapter(this, android.R.layout.simple_spinner_item,
				nember_list);
		timeLengthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// timeLengthAdapter is reassigned to the passenger adapter here. The hours spinner keeps
		// the adapter it was already given.
		number.setAdapter(timeLengthAdapter);
		number.setPrompt("请选择");
		number.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { 
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) { 
				 // Clears and refills the adapter's backing list with the same 1 to person_Number
				 // entries each time a selection is made.
				 nember_list.clear();
				 for (int i = 1; i <= person_Number; i++) {
						nember_list.add(i + "人");
					}
			} 
			@Override
			public void onNothingSelected(AdapterView<?> arg0) { 
			} 
		});

	}
	/**
	 * 检查用车信息合法性
	 * 
	 * @return boolean 返回检查结果
	 */

	private boolean checkCarInformation() {
		// 表单数据验证

		boolean valid = false;

		// 取车时间验证
		if (!Utils.isDateFormat(givetimetext.getText().toString())) { 
			ToastUtil.shortToast(ActivityPlaneAirportOrderInformation.this, "请选择取车时间",
					null);// 请选择取车时间
			givetimetext.requestFocus();
			return valid;
		}else if(getAddress_Result == null){
			ToastUtil.shortToast(ActivityPlaneAirportOrderInformation.this, "请选择下车地点",
				null);// 请选择下车地点
			get_off_car.requestFocus();
			return valid;
		}else if (TextUtils.isEmpty(user_name.getText().toString().trim())) {
			ToastUtil.shortToast(ActivityPlaneAirportOrderInformation.this, "请填写乘车人",
					null);// 请填写乘车人
			user_name.requestFocus();
			return valid;
		} 
		// Allows an optional leading 0, then 1, a digit from 3 to 9, and nine more digits. For
		// example "13800000000" passes, but "12800000000" fails on the second digit.
		if (!user_nember
				.getText()
				.toString()
				.matches(
						"^0{0,1}(1[3-9][0-9])[0-9]{8}")) {
			Utils.showTipDialog(getContext(), "提示", "请输入正确的手机号码！");
			user_nember.requestFocus();
			return valid;
		}
		valid = true;
		// Invoice fields are checked only when the invoice box is ticked.
		if (mIsNeedInvoice.isChecked() && (!checkInvoice())) {
			return valid = false;
		}
		return valid;
	}

	/**
	 * 检查发票信息合法性
	 */
	private boolean checkInvoice() {
		boolean valid = false;
		// A title is required only for a company invoice. A personal invoice gets the fixed title
		// "个人" in fillInvoice.
		if (mCompany.isChecked() && TextUtils.isEmpty(mInvoiceTitleEdit.getText().toString().trim())) {
			ToastUtil.shortToast(this, R.string.please_enter_invoice_title, null);
			mInvoiceTitleEdit.requestFocus();
			return valid;
		} else if (TextUtils.isEmpty(mMailAddr.getText().toString().trim())) {
			ToastUtil.shortToast(this, R.string.please_enter_invoice_addr, null);
			mMailAddr.requestFocus();
			return valid;
		} else if (TextUtils.isEmpty(mZip.getText().toString().trim())) {
			ToastUtil.shortToast(this, R.string.please_enter_zip, null);
			mZip.requestFocus();
			return valid;
		} else if (TextUtils.isEmpty(mMailName.getText().toString().trim())) {
			ToastUtil.shortToast(this, R.string.please_enter_invoice_name, null);
			mMailName.requestFocus();
			return valid;
		} else if (TextUtils.isEmpty(mMobile.getText().toString().trim())) {
			ToastUtil.shortToast(this, R.string.please_enter_recvisits, null);
			mMobile.requestFocus();
			return valid;
		} else if (!CheckFormat.checkPhoneNumber(mMobile.getText().toString().trim())) {
			ToastUtil.shortToast(this, R.string.please_enter_right_recvisits, null);
			mMobile.requestFocus();
			return valid;
		}
		valid = true;
		return valid;
	}

	/**
	 * 填充发票信息
	 */
	private void fillInvoice() {
		LogUtil.i(TAG, "fillInvoice");
		// The title is reset first, so if neither invoice-type radio is checked it stays empty.
		mInvoice.setCompanyTitle("");
		if (mPersonal.isChecked()) {
			// "0" marks a personal invoice and "1" a company invoice.
			mInvoice.setIsPersonal("0");
			mInvoice.setCompanyTitle("个人"); 
		}
		if (mCompany.isChecked()) {
			mInvoice.setIsPersonal("1");
			mInvoice.setCompanyTitle(mInvoiceTitleEdit.getText().toString().trim());
		}
		
		// The apply status follows the rental-usage radio: public gives "1" and private gives "0".
		if(RadioButtonPublic.isChecked()){
			mInvoice.setApplyStatus("1");
		}
		if(RadioButtonPrivate.isChecked()){
			mInvoice.setApplyStatus("0");
		}
		
		mInvoice.setMailAddress(mMailAddr.getText().toString().trim());
		mInvoice.setZip(mZip.getText().toString().trim());
		mInvoice.setMailName(mMailName.getText().toString().trim());
		mInvoice.setMobile(mMobile.getText().toString().trim());
	}

	/**
	 * Called for the invoice checkbox and both usage radios, including changes made by setChecked
	 * calls in this class.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.need_invoice_checkbox:
			mFillInvoiceLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			break;

		case R.id.RadioButtonPublic:  
			paytype.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			// setChecked on the checkbox fires this method again under need_invoice_checkbox,
			// which sets the form's visibility once more. Leaving public use unticks the invoice
			// and hides the form.
			mIsNeedInvoice.setChecked(isChecked);//公司自动勾选  发票信息
			mFillInvoiceLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);//默认显示发票信息表单
			public_pay.setChecked(isChecked);    
			private_pay.setChecked(isChecked ? false : true);
			break;
		case R.id.RadioButtonPrivate:
			// Private use sets private payment and clears company payment. The pay type row is
			// hidden only by the public radio's uncheck branch above.
			public_pay.setChecked(isChecked ? false : true);
			private_pay.setChecked(isChecked );
			break;
		}
	}

	/**
	 * 处理返回按钮
	 */
	@Override
	public void onBackPressed() {
		finish();
		// Utils.givetimetext is shared state for the time picker and is cleared so the next entry
		// does not reuse it.
		Utils.givetimetext = null;// 清空日期
	}

	/**
	 * 按键监听分发
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			if (checkCarInformation()) {

				// Name, identity card and card type must all be non-null and non-empty. Otherwise
				// the profile screen opens under request 10009 and onActivityResult continues the
				// order from there.
				if (Utils.getUserEntity().getName() != null && Utils.getUserEntity().getIdentitycard() != null
						&& Utils.getUserEntity().getCardtype() != null) {
					if (Utils.getUserEntity().getName().equals("")
							|| Utils.getUserEntity().getIdentitycard().equals("")
							|| Utils.getUserEntity().getCardtype().equals("")) {
						// 请完善姓名
						in = new Intent(getContext(), ActivityAddMessage.class);
						startActivityForResult(in, 10009);
					} else {
						// Only company payment together with public use needs a server check
						// before confirming. Every other combination goes straight to next().
						if(public_pay.isChecked() &&RadioButtonPublic.isChecked() ){
							check_Order();
						}else{
							next();
						}
					}

				} else {
					in = new Intent(getContext(), ActivityAddMessage.class);
					startActivityForResult(in, 10009);
				} 
			}
			break;
		case R.id.givetime:// 用车时间

			// Clears the shared picker value before opening the picker. Setting the days count to
			// maxFromDay sets how many days ahead can be booked.
			Utils.givetimetext = null;
			// 选择时间对话框
			Utils.setDaysCount(maxFromDay);
			// A min of 2 makes the picker put the pick time plus two days into backtimeview.
			setDateTimePickerIoslike(getContext(), givetimetext, backtimeview, true, cal, 2);
			break;
		case R.id.carlayout1:// 车辆选择
			in = new Intent(getContext(), ActivityDayModels.class);
			// Replaces the shared bundle field. Later screens, including the confirm screen built
			// by next(), receive this bundle with the keys that are added afterwards.
			bundle = new Bundle();
			bundle.putString("carType", carType);
			bundle.putString("cityName", cityName);
			in.putExtras(bundle);
			startActivityForResult(in, 10012);
			break;
		case R.id.get_on_carlayout:
			//请选择上车地点
			in = new Intent(getContext(), ActivitySiteSelection.class);
			// Adds the site-selection keys to the shared bundle. cityType "1" asks for a pickup
			// site and "2" asks for a drop-off site.
			if(null != bundle ){
 
				bundle.putString("cityNameChinese", cityNameChinese);
				bundle.putString("siteSelection", "上车地点");
				bundle.putString("cityNameSiteSelection", cityNameChinese);
				bundle.putString("cityType", "1");// 上车地点
				
			}
			in.putExtras(bundle);
			startActivityForResult(in, 10014);
			
			break;
		case R.id.get_off_carlayout:
			//请选择下车地点
			in = new Intent(getContext(), ActivitySiteSelection.class);
			if(null != bundle ){
 
				bundle.putString("cityNameChinese", cityNameChinese);
				bundle.putString("siteSelection", "下车地点");
				bundle.putString("cityNameSiteSelection", cityNameChinese);
				bundle.putString("cityType", "2");// 下车地点
				
			}
			in.putExtras(bundle);
			// Request 10015 is handled in onActivityResult, which stores the returned drop-off
			// address.
			startActivityForResult(in, 10015);
		default:
			break;
		}
	}

	private void next() {
		in = new Intent(getContext(), ActivityPlaneOrderConfirm.class);
		// The invoice is filled every time, but it is attached only when the checkbox is ticked,
		// further down.
		fillInvoice();
		bundle.putSerializable("ServicePrice", servicePrice);
		// Sends the airport record at the spinner position. This works because
		// getAirportByCityData and airport_list are in the same order.
		bundle.putSerializable("getAirportByCityData", getAirportByCityData.get(airport.getSelectedItemPosition()));
		bundle.putSerializable("getAddress_Result", getAddress_Result);
		bundle.putString("time_length", time_length.getSelectedItem().toString());
		bundle.putString("getTime", givetimetext.getText().toString());
		bundle.putString("cityName", cityName);
		bundle.putString("cityNameChinese", cityNameChinese);
		bundle.putString("passenger_name", user_name.getText().toString());
		bundle.putString("passenger_phone", user_nember.getText().toString());
		bundle.putString("passenger_number", number.getSelectedItem().toString());
		bundle.putString("carType", carType);

		// Only company customers get payer and applystates from the radios. Others always send
		// payer "2" and applystates "0".
		if(Utils.getUserEntity().getIsCostomer().equals("1")){
		if(public_pay.isChecked()){
			Utils.println("结算方式公司结算");
			bundle.putString("payer", "1");//1.公司结算 2.个人现场结算
		}else{
			Utils.println("结算方式个人现场结算");
			bundle.putString("payer","2");//1.公司结算 2.个人现场结算
		} 
		
		if(RadioButtonPublic.isChecked()){
			Utils.println("租车用途公用");
			bundle.putString("applystates", "1"); // 1.公用 0.私用
		}else{
			Utils.println("租车用途私用");
			bundle.putString("applystates", "0"); // 1.公用 0.私用
		}
		}else{
			Utils.println("个人-----------");
			bundle.putString("payer","2");//1.公司结算 2.个人现场结算
			bundle.putString("applystates", "0"); // 1.公用 0.私用
		}
		if(mIsNeedInvoice.isChecked()){
			bundle.putSerializable("mInvoice", mInvoice);
		}
		
		in.putExtras(bundle);
		startActivity(in);
	}

private void check_Order(){
	checkOrder checkOrder = new checkOrder();
	// Fixed to public use and company settlement, because this method is only called when both of
	// those radios are checked.
	checkOrder.setApplystates("1");//使用用途
	checkOrder.setPayer("1");	//结算方式	
	checkOrder.setCar_type_id(servicePrice.getCar_type_id());
	checkOrder.setCity(cityName);
	
	// The pickup point is the selected airport's name, latitude, longitude and code.
	checkOrder.setStart_position(getAirportByCityData.get(airport.getSelectedItemPosition()).getName());	//上车地点
	checkOrder.setExpect_start_latitude(getAirportByCityData.get(airport.getSelectedItemPosition()).getLat());//上车地点纬度
	checkOrder.setExpect_start_longitude(getAirportByCityData.get(airport.getSelectedItemPosition()).getLng());	//上车地点经度
	checkOrder.setAircode(getAirportByCityData.get(airport.getSelectedItemPosition()).getCode());	 
	
	checkOrder.setEnd_position(getAddress_Result.getName());//下车地点
	checkOrder.setExpect_end_latitude(getAddress_Result.getLat());//下车地点纬度
	checkOrder.setExpect_end_longitude(getAddress_Result.getLng());//下车地点经度
	checkOrder.setMember_id(Utils.getUserEntity().getMemberId());
	checkOrder.setPassenger_name(user_name.getText().toString());
	// Removes the trailing "人". For example, "3人" has length 2, so substring(0, 1) gives "3".
	checkOrder.setPassenger_number(number.getSelectedItem().toString().substring(0, number.getSelectedItem().toString().length()-1));
	checkOrder.setPassenger_phone(user_nember.getText().toString());
	if(mIsNeedInvoice.isChecked()){
		fillInvoice();
		checkOrder.setInvoice("1");
		checkOrder.setPostcode(mInvoice.getZip());
		checkOrder.setReceipt_title(mInvoice.getCompanyTitle());
		checkOrder.setAddress(mInvoice.getMailAddress());
		checkOrder.setOrder_message("");
		checkOrder.setReceipt_content("神州发票");
	}else{
		checkOrder.setInvoice("0");

	} 
	checkOrder.setTermini_city(cityNameChinese); 
	// The picker fills the field as "yyyy-MM-dd HH:mm", so this appends seconds. For example,
	// "10:30" becomes "10:30:00".
	checkOrder.setThe_time(givetimetext.getText().toString()+":00");
	checkOrder.setType(carType);
	// Removes the two-character "小时" suffix. For example, "12小时" has length 4, so substring(0, 2)
	// gives "12".
	checkOrder.setRent_time(time_length.getSelectedItem().toString().substring(0, time_length.getSelectedItem().toString().length()-2));
	// The request is asynchronous. This activity is passed as the XMLInterpret callback, so
	// progress arrives through launchProgress and cancelProgress and the reply through interpret.
	NetworkManager.getInstance(this).asyncPostRequest(
			"http://sdk.rental.example/CARSDK/services/service1",
			XMLParser.getRequestData(
					"queryString",checkOrder),
			this); 
}

/**
 * ********************************参数回调区域*************************************
 */
@Override
public void interpret(String xml) { 
	// Marks that a reply arrived, so the DIALOG_DISMISS handling does not show a timeout toast.
	isOutTime = false;
	try { 	
				String json = XMLParser.getResponseJSON(xml, "checkOrderResult");
				ResponseResult result = null;
				boolean isResult = false;
				if (json != null && !"".equals(json)) { 
					JSONObject jsonObj = new JSONObject(json);
					// The outcome is in the "stateValues" object. Only the code "ACK" counts as
					// success, and an empty or missing JSON counts as failure.
					result = new Gson().fromJson(jsonObj.getJSONObject("stateValues").toString(), ResponseResult.class);
					if (result != null) {
						if ("ACK".equals(result.getCode())) {
							isResult = true;
						}
					}
				}
				if (isResult) {
					mHandler.sendEmptyMessage(CHECKORDER_DONE);
				} else {
					Message msg = new Message();
					// Uses the server's description when there is one, and otherwise the generic
					// load-failed text.
					msg.obj = result != null && result.getDescription() != null
							? result.getDescription() : "加载失败！";
					msg.what = CHECKORDER_FAILED;
					mHandler.sendMessage(msg);
				} 
	} catch (Exception e) { 
		// Any parsing error, such as a missing stateValues key, is reported with the generic
		// failure message.
		mHandler.obtainMessage(CHECKORDER_FAILED, "加载失败！").sendToTarget();
	}

}
/**
 * ********************************网络加载实现区域*************************************
 */
@Override
public void launchProgress() {
	// Cleared again by interpret. If it is still set when cancelProgress runs, the request is
	// treated as failed.
	isOutTime = true;
	mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
}

@Override
public void cancelProgress() {
	mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
}

/**
 * Moves results from the network callbacks onto the thread that owns this handler before any views
 * or dialogs are touched.
 */
private Handler mHandler = new Handler() {

	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case CHECKORDER_DONE:
			// Success goes on to the confirm screen with the current form values.
			next();
		 	break;
		case CHECKORDER_FAILED: 
			AlertDialog.Builder builder = new AlertDialog.Builder(
					ActivityPlaneAirportOrderInformation.this);
			builder.setMessage(msg.obj.toString());
			builder.setTitle("提示");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Confirming the failure dialog switches the order to personal on-site
							// payment, so the next press of next skips the server check. Cancel
							// leaves the choices as they were.
							public_pay.setChecked(false);
							private_pay.setChecked(true);
						}
					});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			builder.create().show();
		 	break;
		case Constants.DIALOG_SHOW:
			mLoading.show();
			break;
		case Constants.DIALOG_DISMISS:
			if (mLoading.isShowing()) {
				mLoading.dismiss();
			} 
			// 加载超时
			if (isOutTime) {
				ToastUtil.shortToast(getContext(), "加载失败！", null);
			}
			break;
		default:
			break;
		}
	};
};
/**
 * Activity调用返回数据
 */
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	LogUtil.i(TAG, "onActivityResult");
	switch (requestCode) {
	// Runs whatever the result code is. The profile counts as complete when name and identity card
	// are non-empty; card type is not checked again here. The order then continues along the same
	// branch as the next button.
	case 10009:
		if (!TextUtils.isEmpty(Utils.getUserEntity().getName())
		 && !TextUtils.isEmpty(Utils.getUserEntity().getIdentitycard())) { 
			if(public_pay.isChecked() &&RadioButtonPublic.isChecked() ){
				check_Order();
			}else{
				next();
			}
		}
		break;
	case 10012:
		// A new vehicle replaces the price record, then the labels and the passenger spinner are
		// rebuilt from it.
		if (resultCode == this.RESULT_OK) {
			servicePrice = null;
			servicePrice = (ServicePrice) data.getExtras()
					.getSerializable("ServicePrice");
			
			layout();
			spinner();
		}
		break;
	case 10015:// 下车地点
		if (resultCode == this.RESULT_OK) {
			// Stores the returned address, which is required by checkCarInformation and used as
			// the end point in check_Order and next().
			getAddress_Result = (getAddressResult) data.getExtras()
					.getSerializable("getAddressResult");
			get_off_car.setText(getAddress_Result.getName());
			Utils.textBlack(get_off_car);
		}
		break;
	default:
		break;
	}
	super.onActivityResult(requestCode, resultCode, data);
}

/**
 * Holds the last string formatted by the time picker listener.
 */
String datetime = "";
/**
 * Calendar that keeps each accepted pickup time; it is passed as target when the time picker
 * opens.
 */
final Calendar cal = ZuCheApp.getCalendar();

/**
 * 日期控件回调
 * 
 * @param context
 * @param isSetTime 是否设置时间
 *            (ture:日期和时间;false:日期)
 * @param target Calendar实例
 * @param min 默认时间（之后几天）
 */
public void setDateTimePickerIoslike(Context context, final TextView tv, final TextView tv2,
		final boolean isSetTime, final Calendar target, final int min) {
	// Taken when the picker opens. Date-only picks are compared with it instead of with the
	// current time.
	final Calendar origCal = ZuCheApp.getCalendar();
	ZucheTimeDialog.OnZucheTimeSetListener listener = new ZucheTimeDialog.OnZucheTimeSetListener() {

		@Override
		public void OnZucheTimeSet(int year, int monthOfYear, int dayOfMonth, int hour, int mins) {

			Calendar pickCal = ZuCheApp.getCalendar();
			pickCal.set(Calendar.YEAR, year);
			pickCal.set(Calendar.MONTH, monthOfYear);
			pickCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			pickCal.set(Calendar.HOUR_OF_DAY, hour);
			pickCal.set(Calendar.MINUTE, mins);
			if (isSetTime) {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Calendar curCal = ZuCheApp.getCalendar();
				// Lead time in seconds between the picked time and now.
				long m = (pickCal.getTime().getTime() - curCal.getTime().getTime()) / 1000;
 
				// Requires one hour more than the minimum response time. For example,
				// min_response_time "2" gives (2+1)*3600 = 10800 seconds, so a pick under three
				// hours ahead is rejected with a toast asking for 3 hours.
				int min_time = (Integer.parseInt(servicePrice.getMin_response_time())+1) * 3600;
				// The formatted string comparison keeps the pick from being before the current
				// minute, and m enforces the lead time. Both must hold.
				if (formatter.format(pickCal.getTime()).compareTo(formatter.format(curCal.getTime())) >= 0 && m >= min_time) {
					target.set(Calendar.YEAR, year);
					target.set(Calendar.MONTH, monthOfYear);
					target.set(Calendar.DAY_OF_MONTH, dayOfMonth);
					target.set(Calendar.HOUR_OF_DAY, hour);
					target.set(Calendar.MINUTE, mins);
					SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					datetime = formatter2.format(target.getTime());
					tv.setText(datetime);
					Utils.textBlack(tv);
					// pickCal is moved min days ahead only after the pickup text is written, so
					// tv2 shows the pick time plus min days.
					pickCal.add(Calendar.DAY_OF_MONTH, min);
					datetime = formatter2.format(pickCal.getTime());
					tv2.setText(datetime);
					// Saves the dialog's hour and day positions through Utils after a valid pick.
					Utils.setHourIndexFrom(ZucheTimeDialog.timeHourIndex);
					Utils.setDayIndexFrom(ZucheTimeDialog.timeDayIndex);
				} else {
					Utils.println(formatter.format(pickCal.getTime()) + ":"
							+ formatter.format(curCal.getTime()));

					Toast.makeText(getContext(), "请在用车前"+(Integer.parseInt(servicePrice.getMin_response_time())+1)+"个小时完成订车",
							1).show();
				}
			}
			// 只设置日期
			else {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				// Date-only mode accepts any day from the day the picker opened onward; earlier
				// days show an expired toast.
				if (formatter.format(pickCal.getTime()).compareTo(formatter.format(origCal.getTime())) >= 0) {
					target.set(Calendar.YEAR, year);
					target.set(Calendar.MONTH, monthOfYear);
					target.set(Calendar.DAY_OF_MONTH, dayOfMonth);
					datetime = formatter.format(target.getTime());
					tv.setText(datetime);
					Utils.textBlack(tv);
				} else {
					Toast.makeText(getContext(), "已过期", 1).show();
				}
			}
		}
	};
	// Gives the hour and minute range offered by the dialog. With the fixed "00:00" and "24:00"
	// strings it yields 0:00 to 23:30.
	class TimeRange {
		public int fromTimeHour;
		public int fromTimeMins;
		public int toTimeHour;
		public int toTimeMins;

		public TimeRange() throws Exception {
			String fromTime = "00:00";
			String toTime = "24:00";
			System.out.println(fromTime + "======" + toTime);
			String[] fromTimeArray = fromTime.split(":");
			String[] toTimeArray = toTime.split(":");
			if (fromTimeArray.length != 2 || toTimeArray.length != 2) {
				throw new Exception("wrong time");
			}
			fromTimeHour = Integer.parseInt(fromTimeArray[0]);
			fromTimeMins = Integer.parseInt(fromTimeArray[1]);
			toTimeHour = Integer.parseInt(toTimeArray[0]);
			toTimeMins = Integer.parseInt(toTimeArray[1]);
			// Rejects hours outside 0 to 24, minutes outside 0 to 59, and a start that comes after
			// the end.
			if (fromTimeHour < 0 || fromTimeHour > 24 || toTimeHour < 0 || toTimeHour > 24
					|| fromTimeMins < 0 || fromTimeMins >= 60 || toTimeMins < 0
					|| toTimeMins >= 60 || fromTimeHour * 60 + fromTimeMins > toTimeHour * 60
					+ toTimeMins) {
				throw new Exception("wrong time");
			}
			// 24:00 按 23:30 处理
			if (toTimeHour == 24) {
				toTimeHour = 23;
				toTimeMins = 30;
			}

		}
	}

	TimeRange r;

	try {
		r = new TimeRange();
	} catch (Exception e) {
		Utils.showTipDialog(getContext(), "提示", "时间错误，请重试！");
		return;
	}

	// The dialog offers r's range and reports the user's pick to listener, which checks it before
	// writing to the text views.
	ZucheTimeDialog dlg = new ZucheTimeDialog(context, listener, r.fromTimeHour, r.fromTimeMins,
			r.toTimeHour, r.toTimeMins, true, 1);
	dlg.show();
}
}
