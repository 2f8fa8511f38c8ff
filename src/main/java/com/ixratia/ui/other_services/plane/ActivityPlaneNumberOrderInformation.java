/*
 * Collects the details of an airport-pickup car order and hands them on to a confirmation screen.
 * initVariable reads price, flight, address and city values from the bundle field it shares with
 * BaseUI, then initContent fills the form and wires the listeners. Tapping next validates the form
 * and checks the user's identity profile. Company-paid public-use orders first post a checkOrder
 * request, whose XML reply reaches interpret and then mHandler. Every other order goes straight to
 * next(). Model, address and profile sub-screens report back through onActivityResult, which
 * replaces the stored price or address or resumes the flow.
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
import com.ixratia.bean.getFlitInfoResult;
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
 * Acts as its own click, checked-change and network callback listener, so the order-check request
 * reports progress through launchProgress and cancelProgress and its reply through interpret.
 */
public class ActivityPlaneNumberOrderInformation extends BaseUI implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, XMLInterpret {
	
	static final String TAG = "ActivityOrderInformation";
	public static int maxFromDay = 30;
	public static int maxRentDay = 89;
	private LinearLayout get_on_carlayout;
	private LinearLayout get_off_carlayout;
	private LinearLayout carlayout1;
	private LinearLayout givetime;
	private LinearLayout paytype;
	private TextView models1;
	private TextView fee1;
	private TextView fee_per1;
	private TextView fee_per2;
	private TextView next;
	private TextView airport;
	private TextView backtimeview;
	private TextView get_off_car;
	private EditText supplement;
	private EditText user_name;
	private EditText user_nember;
	private String carType;
	private String cityName;
	private String get_on_carText;
	private String get_off_carText;
	private String giveTime;
	private String flight_number;
	private int index;
	private String supplementText;
	private Spinner time_length;
	private Spinner number;
	private TimeLengthAdapter timeLengthAdapter;
	private TimeLengthAdapter airportAdapter;
	private TextView givetimetext;
	private ServicePrice servicePrice;
	private LinearLayout time_length_layout;
	private String cityNameChinese;
	private ArrayList<String> airport_list = null;
	private getFlitInfoResult _getFlitInfoResult;
	private getAddressResult getAddress_Result;
	private List<String> time_list;
	private List<String> nember_list;
	private int person_Number;
	private CheckBox mIsNeedInvoice;
	private LinearLayout mFillInvoiceLayout;
	private TextView mInvoiceTitleText;
	private TextView mInvoiceTitleEdit;
	private TextView mMailAddr;
	private TextView mZip;
	private TextView mMailName;
	private TextView mMobile;
	private Invoice mInvoice;
	private RadioButton RadioButtonPublic;
	private RadioButton RadioButtonPrivate;
	private RadioButton public_pay;
	private RadioButton private_pay;
	private RadioButton mPersonal;
	private RadioButton mCompany;
	/**
	 * Set by launchProgress and cleared by interpret. If it is still true when the dismiss message
	 * arrives, no reply was interpreted, so the handler shows a load-failure toast.
	 */
	private boolean isOutTime;
	private LoadingDialog mLoading;
	/**
	 * Message codes that interpret posts to mHandler so the result dialog or the navigation runs
	 * on the handler's thread rather than inside the network callback.
	 */
	private static final int CHECKORDER_DONE = 1;
	private static final int CHECKORDER_FAILED = 2;
	private LinearLayout businesstype;
	
	/**
	 * Built with the no-argument constructor, so it runs on the thread that creates the activity.
	 * It is the single place where the loading dialog, the success path and the failure dialog are
	 * driven.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.DIALOG_SHOW:
				mLoading.show();
				break;
			case Constants.DIALOG_DISMISS:
				if (mLoading.isShowing()) {
					mLoading.dismiss();
				}
				// Reached when the request ended without interpret clearing the flag, for example
				// a timeout or transport failure.
				if (isOutTime) {
					ToastUtil.shortToast(getContext(), "加载失败！", null);
				}
				break;
			case CHECKORDER_DONE:
				next();
				break;
			case CHECKORDER_FAILED:
				// msg.obj holds either the server description or the generic failure text set in
				// interpret.
				AlertDialog.Builder builder = new AlertDialog.Builder(ActivityPlaneNumberOrderInformation.this);
				builder.setMessage(msg.obj.toString());
				builder.setTitle("提示");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Confirming switches settlement to personal payment. The next tap
								// on next then fails the public_pay test and goes straight to
								// next() without repeating the server check.
								public_pay.setChecked(false);
								private_pay.setChecked(true);
							}
						});
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
				break;
			default:
				break;
			}
		}
	};
	final Calendar cal = ZuCheApp.getCalendar();
	/**
	 * Last text written by the date picker listener. It is reused for both the start field and the
	 * derived second field.
	 */
	String datetime = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_otherservices_planenumberorderinformation);
		// init runs first. initVariable then reads bundle and looks up the views, and initContent
		// depends on those views and objects already being assigned.
		init();
		initVariable();
		initContent();
	}
	@Override
	public void onBackPressed() {
		finish();
		// This is the only shown place that clears the static value, so leaving through the order
		// flow keeps it.
		Utils.givetimetext = null;
	}
	protected void initVariable() {
		// Keys must match those the launching screen used. getAddress_Result may be absent here;
		// checkCarInformation then blocks the order until a drop-off place is chosen on the 10015
		// sub-screen.
		servicePrice = (ServicePrice) bundle.getSerializable("ServicePrice");
		_getFlitInfoResult = (getFlitInfoResult) bundle.getSerializable("getFlitInfoResult");
		getAddress_Result = (getAddressResult) bundle.getSerializable("getAddress_Result");
		carType = bundle.getString("carType");
		cityName = bundle.getString("cityName");
		giveTime = bundle.getString("getTime");
		flight_number=bundle.getString("flight_number");
		index = bundle.getInt("index");
		supplementText = bundle.getString("supplement");
		cityNameChinese = bundle.getString("cityNameChinese");
		airport_list = bundle.getStringArrayList("airport_list");
		get_on_carlayout = (LinearLayout)findViewById(R.id.get_on_carlayout);
		get_off_carlayout =(LinearLayout) findViewById(R.id.get_off_carlayout);
		carlayout1=(LinearLayout)findViewById(R.id.carlayout1);
		givetime=(LinearLayout)findViewById(R.id.givetime);
		time_length_layout=(LinearLayout)findViewById(R.id.time_length_layout);

		// Only carType "1" shows the hour-length row. next() and check_Order still read the
		// spinner's selection either way.
		if(carType.equals("1")){
			time_length_layout.setVisibility(View.VISIBLE);
		}else{
			time_length_layout.setVisibility(View.GONE);
		}
		models1 = (TextView)findViewById(R.id.models1);
		fee1 = (TextView)findViewById(R.id.fee1);
		fee_per1=(TextView)findViewById(R.id.fee_per1);
		fee_per2=(TextView)findViewById(R.id.fee_per2);
		next = (TextView)findViewById(R.id.next);
		givetimetext=(TextView)findViewById(R.id.givetimetext);
		backtimeview=(TextView)findViewById(R.id.backtimeview);
		get_off_car=(TextView)findViewById(R.id.get_off_car);
		airport=(TextView)findViewById(R.id.airport);
		supplement=(EditText)findViewById(R.id.supplement);
		user_name=(EditText)findViewById(R.id.user_name);
		user_nember=(EditText)findViewById(R.id.user_nember);
		time_length=(Spinner)findViewById(R.id.time_length);
		number=(Spinner)findViewById(R.id.number);
		// 发票相关
		mFillInvoiceLayout = (LinearLayout) findViewById(R.id.fill_invoice);
		businesstype=(LinearLayout)findViewById(R.id.businesstype);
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

		// A customer flag of "1" exposes the business-type and pay-type sections and defaults to
		// company payment. Any other user is fixed to personal payment and private use, which
		// keeps onClick away from check_Order.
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
		// Each entry ends in the two characters 小时, which check_Order strips to get the number of
		// hours.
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
		timeLengthAdapter=new TimeLengthAdapter(this, android.R.layout.simple_spinner_item, time_list);
		timeLengthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		time_length.setAdapter(timeLengthAdapter);
		time_length.setPrompt("请选择");
		// index comes from the extras and must lie in 0..11 to match the twelve entries above.
		time_length.setSelection(index);
		// The pickup time is prefilled with the flight's arrival time. checkCarInformation still
		// requires Utils.isDateFormat to accept this text.
		givetimetext.setText(_getFlitInfoResult.getFlightInfo_Arrtime());
		Utils.textBlack(givetimetext);
		airport.setText(_getFlitInfoResult.getFlightInfo_ArrName());
		supplement.setText(supplementText);
		user_name.setText(Utils.getUserEntity().getName());
		user_nember.setText(Utils.getUserEntity().getMobile());
		mMailName.setText(Utils.getUserEntity().getName());
		mMobile.setText(Utils.getUserEntity().getMobile());
		layout();
		spinner();
		// 删除最后输入的非字母、汉字、数字字符
		TextWatcher watcher = new TextWatcher() {
		    @Override  
            public void onTextChanged(CharSequence s, int start, int before, int count) {  
            }  
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
            }
            @Override  
		    public void afterTextChanged(Editable editable) {  
                if(editable.length()>0){
                    char c = editable.charAt(editable.length() - 1) ;
                    if(String.valueOf(c).matches("[^a-zA-Z\u4e00-\u9fa50-9]*")){
                        editable.delete(editable.length()-1, editable.length());
                    }
                }
		    }  
		};
		// One watcher is shared by the title, address and recipient fields. The zip and mobile
		// fields are not filtered.
		mInvoiceTitleEdit.addTextChangedListener(watcher);
		mMailAddr.addTextChangedListener(watcher);
		mMailName.addTextChangedListener(watcher);
	}
	/**
	 * Shows the chosen model's name, minimum fee and hourly and per-kilometre rates. It runs again
	 * when the model screen returns a new price.
	 */
	private void layout() {
		models1.setText(servicePrice.getName());
		fee1.setText(servicePrice.getMin_fee());
		fee_per1.setText(servicePrice.getFee_per_hour() + "元/小时");
		fee_per2.setText(servicePrice.getFee_per_kilometer() + "元/公里");
	}
	/**
	 * Builds one entry per allowed passenger: a person_number of 3 gives 1人, 2人, 3人. A zero or
	 * negative count leaves the list empty. parseInt throws on non-numeric text.
	 */
	private void spinner() {
		nember_list = new ArrayList<String>();
		person_Number = Integer.parseInt(servicePrice.getPerson_number());
		if (person_Number > 0) {
			for (int i = 1; i <= person_Number; i++) {
				nember_list.add(i + "人");
			}
		}
		// Reuses the timeLengthAdapter field, so afterwards it refers to the passenger adapter.
		// The hour spinner keeps the adapter it was given in initContent.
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
	 * Checks fields in a fixed order and stops at the first failure. It shows that failure's
	 * message, focuses the field and returns false. It returns true only when time, drop-off
	 * place, passenger name, phone and, if requested, invoice all pass.
	 */
	private boolean checkCarInformation() {
		if (!Utils.isDateFormat(givetimetext.getText().toString())) {
			ToastUtil.shortToast(this, "请选择取车时间", null);
			givetimetext.requestFocus();
		}else if (getAddress_Result == null) {
			ToastUtil.shortToast(this, "请选择下车地点", null);
			get_off_car.requestFocus();
		}else if (TextUtils.isEmpty(user_name.getText().toString().trim())) {
			ToastUtil.shortToast(this, "请填写乘车人", null);
			user_name.requestFocus();
		}else if(!user_nember.getText().toString().matches("^0{0,1}(1[3-9][0-9])[0-9]{8}")){// 手机验证
			Utils.showTipDialog(getContext(), "提示", "请输入正确的手机号码！");
			user_nember.requestFocus();
		}else if(mIsNeedInvoice.isChecked() && !checkInvoice()){ // 如果需要发票，验证发票
			return false;
		}else{
			return true;
		}
		return false;
	}
	/**
	 * A title is required only for a company invoice; a personal one skips it. Address, zip,
	 * recipient name and mobile are always required, and the mobile must also pass
	 * CheckFormat.checkPhoneNumber.
	 */
	private boolean checkInvoice() {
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
			return true;
		}
		return false;
	}
	
	/**
	 * Copies the invoice form into the single reused mInvoice. The title is reset to empty first,
	 * so it stays empty when neither personal nor company is checked. Apply status keeps its
	 * earlier value when neither use radio is checked.
	 */
	private void fillInvoice() {
		LogUtil.i("ActivityOrderInformation", "fillInvoice");
		mInvoice.setCompanyTitle("");
		if (mPersonal.isChecked()) {
			mInvoice.setIsPersonal("0");
			mInvoice.setCompanyTitle("个人");
		}
		if (mCompany.isChecked()) {
			mInvoice.setIsPersonal("1");
			mInvoice.setCompanyTitle(mInvoiceTitleEdit.getText().toString().trim());
		}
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
	public void onCheckedChanged(CompoundButton v, boolean isChecked) {
		// Checking public use turns on the invoice box, shows its form and the pay-type section,
		// and selects company payment. Unchecking reverses all of these. Calling setChecked on
		// mIsNeedInvoice runs this method again under need_invoice_checkbox with the same
		// visibility. Private use only mirrors the payment radios.
		switch (v.getId()) {
		case R.id.need_invoice_checkbox:
			mFillInvoiceLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			break;
		case R.id.RadioButtonPublic:
			paytype.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			mIsNeedInvoice.setChecked(isChecked);
			mFillInvoiceLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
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
				// The profile needs a non-null, non-empty name, identity card and card type.
				// Otherwise the profile screen opens under 10009, and onActivityResult repeats
				// this same branch on return.
				if (Utils.getUserEntity().getName() != null
						&& Utils.getUserEntity().getIdentitycard() != null
						&& Utils.getUserEntity().getCardtype() != null
						&& !Utils.getUserEntity().getName().equals("")
						&& !Utils.getUserEntity().getIdentitycard().equals("")
						&& !Utils.getUserEntity().getCardtype().equals("")) {
					// Only company payment for public use is checked with the server first; every
					// other combination goes straight to next().
					if (public_pay.isChecked() && RadioButtonPublic.isChecked()) {
						check_Order();
					} else {
						next();
					}
				} else {
					in = new Intent(getContext(), ActivityAddMessage.class);
					startActivityForResult(in, 10009);
				}
			}
			break;
		case R.id.carlayout1:
			in = new Intent(getContext(),ActivityDayModels.class);
			// bundle is replaced with one holding only carType and cityName. Later site-selection
			// Intents and next() add their keys to this new bundle instead of the launching
			// extras.
			bundle = new Bundle();
			bundle.putString("carType", carType);
			bundle.putString("cityName", cityName);
			in.putExtras(bundle);
			startActivityForResult(in, 10012);
			break;
		case R.id.get_on_carlayout:
			in = new Intent(getContext(),ActivitySiteSelection.class);
			// The site keys are written into the shared bundle, so they also travel to the
			// confirmation screen on the next call to next(). cityType "1" marks the pickup search
			// and "2" the drop-off search.
			if(bundle!=null){
				bundle.putString("cityNameChinese", cityNameChinese);
				bundle.putString("siteSelection", "上车地点");
				bundle.putString("cityNameSiteSelection", cityNameChinese);
				bundle.putString("cityType", "1");
			}
			in.putExtras(bundle);
			startActivityForResult(in, 10014);
			break;
		case R.id.get_off_carlayout:
			in = new Intent(getContext(),ActivitySiteSelection.class);
			if(bundle!=null){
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
	 * Packs the whole order into bundle for the confirmation screen. fillInvoice always runs, but
	 * the invoice is attached only when the checkbox is ticked.
	 */
	private void next() {
		in = new Intent(getContext(),ActivityPlaneNumberOrderConfirm.class);
		fillInvoice();
		bundle.putSerializable("ServicePrice", servicePrice);
		bundle.putSerializable("getFlitInfoResult", _getFlitInfoResult);
		bundle.putSerializable("getAddress_Result", getAddress_Result);
		bundle.putString("time_length", time_length.getSelectedItem().toString());
		bundle.putString("getTime", givetimetext.getText().toString());
		bundle.putString("cityName", cityName);
		bundle.putString("cityNameChinese", cityNameChinese);
		bundle.putString("passenger_name", user_name.getText().toString());
		bundle.putString("passenger_phone", user_nember.getText().toString());
		// Keeps the 人 suffix, for example "3人", whereas check_Order sends only the digits.
		bundle.putString("passenger_number", number.getSelectedItem().toString());
		bundle.putString("carType", carType);
		bundle.putString("flight_number", flight_number);
		bundle.putString("supplement", supplement.getText().toString());
		// payer "1" means company settlement and "2" personal on-site settlement; applystates "1"
		// means public use and "0" private. The values are read from the radios at call time, so
		// the failure dialog's switch to personal pay is reflected here. Non-customers are always
		// "2" and "0".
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
		}
		in.putExtras(bundle);
		startActivity(in);
	}
	/**
	 * Sends the order to the server for pre-validation before navigating. Applystates and payer
	 * are fixed to "1" because onClick and onActivityResult call this only when both company
	 * payment and public use are checked.
	 */
	private void check_Order() {
		checkOrder _checkOrder = new checkOrder();
		_checkOrder.setApplystates("1");
		_checkOrder.setPayer("1");
		_checkOrder.setCar_type_id(servicePrice.getCar_type_id());
		_checkOrder.setCity(cityName);
		_checkOrder.setStart_position(_getFlitInfoResult.getFlightInfo_ArrName());
		_checkOrder.setExpect_start_latitude(_getFlitInfoResult.getFlightInfo_ArrLat());
		_checkOrder.setExpect_start_longitude(_getFlitInfoResult.getFlightInfo_ArrLng());
		_checkOrder.setAircode(_getFlitInfoResult.getFlightInfo_Arrcode());
		_checkOrder.setEnd_position(getAddress_Result.getName());
		_checkOrder.setExpect_end_latitude(getAddress_Result.getLat());
		_checkOrder.setExpect_end_longitude(getAddress_Result.getLng());
		_checkOrder.setMember_id(Utils.getUserEntity().getMemberId());
		_checkOrder.setPassenger_name(user_name.getText().toString());
		// Drops the last character of the passenger entry: "3人" becomes "3".
		_checkOrder.setPassenger_number(number.getSelectedItem().toString().substring(0,number.getSelectedItem().toString().length()-1));
		_checkOrder.setPassenger_phone(user_nember.getText().toString());
		if (mIsNeedInvoice.isChecked()) {
			fillInvoice();
			_checkOrder.setInvoice("1");
			_checkOrder.setPostcode(mInvoice.getZip()); // Zip
			_checkOrder.setReceipt_title(mInvoice.getCompanyTitle());
			_checkOrder.setAddress(mInvoice.getMailAddress());
			_checkOrder.setOrder_message("");
			_checkOrder.setReceipt_content("星河发票");
		}else {
			_checkOrder.setInvoice("0");
		}
		_checkOrder.setTermini_city(cityNameChinese);
		// The picker produces "yyyy-MM-dd HH:mm", so appending ":00" adds a seconds field.
		_checkOrder.setThe_time(givetimetext.getText().toString()+":00");
		_checkOrder.setType(carType);
		// Drops the two-character 小时 suffix: "3小时" becomes "3".
		_checkOrder.setRent_time(time_length.getSelectedItem().toString().substring(0,time_length.getSelectedItem().toString().length()-2));
		// Posted asynchronously with this activity as the XMLInterpret callback. Progress is
		// reported through launchProgress and cancelProgress, and the reply through interpret.
		NetworkManager.getInstance(this).asyncPostRequest("https://sdk.rental.example/CARSDK/services/service1",XMLParser.getRequestData("queryString",_checkOrder),this);
	}
	@Override
	public void interpret(String xml) {
		// Clears the flag first so the later dismiss message does not also show the generic
		// failure toast.
		isOutTime = false;
		try {
			// The checkOrderResult payload is JSON whose stateValues object is mapped to
			// ResponseResult. Only the code "ACK" counts as success.
			String json = XMLParser.getResponseJSON(xml, "checkOrderResult");
			boolean isResult = false;
			ResponseResult result = null;
			if (json != null && !"".equals(json)) {
				JSONObject _jsonObject = new JSONObject(json);
				json = _jsonObject.getJSONObject("stateValues").toString();
				Gson gson = new Gson();
				result = gson.fromJson(json, ResponseResult.class);
				if (result != null && "ACK".equals(result.getCode())) {
					isResult = true;
				}
			}
			if (isResult) {
				mHandler.sendEmptyMessage(CHECKORDER_DONE);
			} else {
				Message msg = new Message();
				// An empty payload, a non-ACK code or a null result falls back to the server's
				// description when one exists, and to the generic failure text otherwise.
				msg.obj = result != null && result.getDescription() != null
						? result.getDescription() : "加载失败！";
				msg.what = CHECKORDER_FAILED;
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			// Any JSON, Gson or extraction error is reported with the same generic failure dialog.
			Message msg = new Message();
			msg.obj = "加载失败！";
			msg.what = CHECKORDER_FAILED;
			mHandler.sendMessage(msg);
			
		}
	}
	@Override
	public void launchProgress() {
		// Marks a request as in flight. If cancelProgress arrives before interpret clears this
		// flag, the handler shows the failure toast.
		isOutTime = true;
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}
	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i("ActivityOrderInformation", "onActivityResult");
		switch (requestCode) {
		// On return from the profile screen, the flow resumes whatever the result code is, but
		// only when name, identity card and card type are all filled in.
		case 10009:
			if (Utils.getUserEntity().getName() != null
					&& Utils.getUserEntity().getIdentitycard() != null
					&& Utils.getUserEntity().getCardtype() != null
					&& !Utils.getUserEntity().getName().equals("")
					&& !Utils.getUserEntity().getIdentitycard().equals("")
					&& !Utils.getUserEntity().getCardtype().equals("")) {
				if (public_pay.isChecked() && RadioButtonPublic.isChecked()) {
					check_Order();
				} else {
					next();
				}
			}
			break;
		case 10012:
			// A new model replaces servicePrice. The price labels and passenger spinner are then
			// rebuilt, so the passenger choice restarts at the new model's list.
			if (resultCode == RESULT_OK) {
				servicePrice = null;
				servicePrice = (ServicePrice) data.getExtras().getSerializable("ServicePrice");
				layout();
				spinner();
			}
			break;
		case 10015:
			// The stored address becomes the drop-off that check_Order sends and next() passes on.
			if (resultCode == RESULT_OK) {
				getAddress_Result = (getAddressResult) data.getExtras().getSerializable("getAddressResult");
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
	 * Holds the hour and minute bounds for the time picker. Both bounds are parsed and checked for
	 * range and order; the constructor throws on any violation, and setDateTimePickerIoslike then
	 * shows a tip instead of the picker.
	 */
	private class TimeRange {

		public int fromTimeHour, fromTimeMins, toTimeHour, toTimeMins;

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

			if (fromTimeHour < 0 || fromTimeHour > 24 || toTimeHour < 0
					|| toTimeHour > 24 || fromTimeMins < 0
					|| fromTimeMins >= 60 || toTimeMins < 0 || toTimeMins >= 60
					|| fromTimeHour * 60 + fromTimeMins > toTimeHour * 60
							+ toTimeMins)
				throw new Exception("wrong time");

			// 结束时刻为24:00时按23:30处理
			if (toTimeHour == 24) {
				toTimeHour = 23;
				toTimeMins = 30;
			}
		}
	}
	
	/**
	 * 日期选框
	 */
	@SuppressWarnings("deprecation")
	public void setDateTimePickerIoslike(final Context context, final TextView tv, final TextView tv2, final boolean isSetTime, final Calendar c, final int min) {
		final Calendar origCal = ZuCheApp.getCalendar();
		ZucheTimeDialog.OnZucheTimeSetListener listener = new ZucheTimeDialog.OnZucheTimeSetListener() {
			@Override
			public void OnZucheTimeSet(int year, int monthOfYear, int dayOfMonth, int hour, int mins) {
				Calendar c2 = ZuCheApp.getCalendar();
				c2.set(Calendar.YEAR, year);
				c2.set(Calendar.MONTH, monthOfYear);
				c2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				c2.set(Calendar.HOUR_OF_DAY, hour);
				c2.set(Calendar.MINUTE, mins);
				if(isSetTime){
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					Calendar now = ZuCheApp.getCalendar();
					long minus = (c2.getTime().getTime()-now.getTime().getTime())/1000;
					// Lead time in seconds: a min_response_time of "2" gives (2 + 1) * 3600 =
					// 10800, so a pick 2.5 hours ahead is refused with the toast.
					int min_time = (Integer.parseInt(servicePrice.getMin_response_time())+1)*60*60;
					// Zero-padded, fixed-width "yyyy-MM-dd HH:mm" strings sort in time order, so
					// comparing the strings compares the minutes.
					if(df.format(c2.getTime()).compareTo(df.format(now.getTime())) >= 0 && minus >= min_time){
						c.set(Calendar.YEAR, year);
						c.set(Calendar.MONTH, monthOfYear);
						c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						c.set(Calendar.HOUR_OF_DAY, hour);
						c.set(Calendar.MINUTE, mins);
						SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						datetime = df1.format(c.getTime());
						tv.setText(datetime);
						// The second view gets the pick moved forward by min days: with min = 1 it
						// shows the same time on the next day.
						c2.add(Calendar.DAY_OF_MONTH, min);
						datetime = df1.format(c2.getTime());
						tv2.setText(datetime);
						// Stores the dialog's current wheel positions so later pickers can start
						// from them.
						Utils.setHourIndexFrom(ZucheTimeDialog.timeHourIndex);
						Utils.setDayIndexFrom(ZucheTimeDialog.timeDayIndex);
					}else{
						Utils.println(df.format(c2.getTime())+":"+df.format(now.getTime()));
						Toast.makeText(getContext(), "请在用车前"+(Integer.parseInt(servicePrice.getMin_response_time())+1)+"个小时完成订车", Toast.LENGTH_LONG).show();
					}
				}else{
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					if(df.format(c2.getTime()).compareTo(df.format(origCal.getTime())) >= 0){
						c.set(Calendar.YEAR, year);
						c.set(Calendar.MONTH, monthOfYear);
						c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						datetime = df.format(c.getTime());
						tv.setText(datetime);
					}else{
						Toast.makeText(getContext(), "已过期", Toast.LENGTH_LONG).show();
					}
				}
			}
		};
		TimeRange tr = null;
		try {
			tr = new TimeRange();
		} catch (Exception e) {
			Utils.showTipDialog(getContext(), "提示", "时间错误，请重试！");
			return;
		}
		// The window from TimeRange, 00:00 to 23:30 after the 24:00 mapping, bounds the hours and
		// minutes the dialog offers.
		ZucheTimeDialog zucheTimeDialog = new ZucheTimeDialog(context, listener, tr.fromTimeHour , tr.fromTimeMins, tr.toTimeHour, tr.toTimeMins, true, 1);
		zucheTimeDialog.show();
	}
}
