/*
 * Lets the user pick extra rental services, see a discount activity and fill in invoice details
 * for a saved pre-order, then moves on to order confirmation. On create it reads the pre-order
 * from shared preferences and posts a service query; each response is parsed in an XMLInterpret
 * callback and handed to mHandler, which fills the service rows and then starts the activity
 * query. Pressing next checks the invoice fields, fetches booking rules and, if the first rule
 * lets it, writes the checked services, activity code and invoice into the pre-order. It then
 * opens ConfirmOrderUI, or SupplementaryInfoUI first when the user's name, gender or ID card is
 * empty. The three requests share one pattern: launchProgress sets an isOutTime flag, interpret
 * clears it, and the END message shows a failure toast if it is still set.
 */
package com.ixratia.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.bean.AdditionalService;
import com.ixratia.bean.BookRule;
import com.ixratia.bean.GetAdditionalServices;
import com.ixratia.bean.GetBookRules;
import com.ixratia.bean.GetPreferenceActivityNew;
import com.ixratia.bean.Invoice;
import com.ixratia.bean.PreOrder;
import com.ixratia.bean.PreferentialActivity;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.User;
import com.ixratia.common.Constants;
import com.ixratia.db.PreOrderSharedPreferences;
import com.ixratia.db.UserInfoSharedPreferences;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.util.CheckFormat;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//选择服务页面
public class ChooseServiceUI extends BaseUI implements XMLInterpret,
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Message codes for mHandler, in start/end/done/failed groups for the activity, booking-rule
	 * and service requests. handleMessage switches on them, so each value must stay distinct.
	 */
	private static final int GET_ACTIVITY_DONE = 9;
	private static final int GET_ACTIVITY_END = 8;
	private static final int GET_ACTIVITY_FAILED = 10;
	private static final int GET_ACTIVITY_START = 7;
	private static final int GET_BOOK_RULE_DONE = 5;
	private static final int GET_BOOK_RULE_END = 4;
	private static final int GET_BOOK_RULE_FAILED = 6;
	private static final int GET_BOOK_RULE_START = 3;
	/**
	 * Codes for the service request, which uses this activity's own XMLInterpret methods rather
	 * than an inner callback class.
	 */
	private static final int LOAD_SERVICE_DONE = 1;
	private static final int LOAD_SERVICE_FAILED = 2;
	private static final int LOAD_SERVICE_START = 11;
	private static final int LOAD_SERVICE_END = 22;
	private static final String TAG = "ChooseServiceUI";

	private ImageButton mBackButton; // 返回按钮
	private ImageButton mCallHotline; // 呼叫中心
	private Context mContext;
	/**
	 * When ticked, it shows mFillInvoiceLayout through onCheckedChanged and makes
	 * doCheckTextAndRule run checkInvoice before the rule request.
	 */
	private CheckBox mIsNeedInvoice;
	private LinearLayout mFillInvoiceLayout;
	/**
	 * Only mCompany has a change listener; checking mPersonal unchecks mCompany, so the listener
	 * also hides the title field.
	 */
	private RadioButton mPersonal, mCompany;
	/**
	 * Read as input by checkInvoice and fillInvoice; initServiceView prefills mMailName and
	 * mMobile from the stored user.
	 */
	private TextView mInvoiceTitleText, mInvoiceTitleEdit, mMailAddr, mZip,
			mMailName, mMobile;
	private Button mPreviousButton, mNextButton;

	/**
	 * First set from the car's insurance in initServiceView, then overwritten if the service list
	 * holds id 200.
	 */
	private TextView mBaseIns;

	/**
	 * Each service row below follows one pattern: the layout is made visible and the checkbox gets
	 * its service id as tag only when the service list contains that id. checkService relies on
	 * that tag.
	 */
	private RelativeLayout mTaxFreeLayout;// 免税
	private CheckBox mTaxFreeCheck;
	private TextView mTaxFree;
	private TextView mTaxFreeTopNotic;

	private RelativeLayout mChildSafetyLayout;// 儿童安全座椅
	private CheckBox mChildSafetyCheck;
	private TextView mChildSafety;
	private TextView mChildSafetyTopNotic;

	private RelativeLayout mGPSNavgLayout;// 导航
	private CheckBox mGPSNavgCheck;
	private TextView mGPSNavg;
	private TextView mGPSNavgTopNotic;

	private RelativeLayout mNightServiceLayout;// 夜间服务
	private CheckBox mNightServiceCheck;
	private TextView mNightService;

	private RelativeLayout mTakeDoorLayout;// 上门取车
	private CheckBox mTakeDoorCheck;
	private TextView mTakeDoor;

	private RelativeLayout mReturnDoorLayout;// 上门还车
	private CheckBox mReturnDoorCheck;
	private TextView mReturnDoor;

	private RelativeLayout mDiffStoreLayout;// 异店还车
	private CheckBox mDiffStoreCheck;
	private TextView mDiffStore;

	private RelativeLayout mOffsiteLayout;// 市外租
	private CheckBox mOffsiteCheck;
	private TextView mOffsite;

	/**
	 * Shows the first preferential activity; the checkbox tag carries its code for checkActivity.
	 */
	private LinearLayout mActivityLayout;// 优惠活动
	private CheckBox mActivityCheckBox;

	private ScrollView mScrollView;

	private UserInfoSharedPreferences mUSP;
	private PreOrderSharedPreferences mPSP;
	/**
	 * Loaded from preferences in onCreate and onResume and written back in onPause, so the copy in
	 * preferences matches what the next screen reads.
	 */
	private PreOrder mPreOrder;
	private Invoice mInvoice;

	/**
	 * Filled by interpret by appending; nothing here clears it.
	 */
	private ArrayList<AdditionalService> mAdditionalServices;
	/**
	 * Cleared and refilled on each ACK rule response; checkRule looks only at index 0.
	 */
	private ArrayList<BookRule> mBookRuleList;
	/**
	 * Appended by GetActivity.interpret; initActivityView uses only the first entry.
	 */
	private ArrayList<PreferentialActivity> mPreList;

	/**
	 * One flag per request (services, activity, rules). True from launchProgress until interpret
	 * starts. When the END message finds it still true, no response was handled, and a failure
	 * toast is shown.
	 */
	private boolean isOutTime1;
	private boolean isOutTime2;
	private boolean isOutTime3;
	private LoadingDialog mLoadingDialog;
	/**
	 * Rebuilt by checkService and handed to the pre-order as the same list object through
	 * setServices.
	 */
	private ArrayList<AdditionalService> mCheckServices;
	/**
	 * Shown while the service and activity requests run, in place of mScrollView.
	 */
	private ProgressBar mLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_choose_service);

		mContext = this;

		mBackButton = (ImageButton) findViewById(R.id.back);
		mCallHotline = (ImageButton) findViewById(R.id.call_hotline);

		mBaseIns = (TextView) findViewById(R.id.base_ins_text);

		mTaxFreeLayout = (RelativeLayout) findViewById(R.id.tax_free_layout);
		mTaxFreeCheck = (CheckBox) findViewById(R.id.tax_free_checkbox);
		mTaxFree = (TextView) findViewById(R.id.tax_free_text);
		mTaxFreeTopNotic = (TextView) findViewById(R.id.tax_free_top_text);

		mChildSafetyLayout = (RelativeLayout) findViewById(R.id.child_safety_layout);
		mChildSafetyCheck = (CheckBox) findViewById(R.id.child_safety_checkbox);
		mChildSafety = (TextView) findViewById(R.id.child_safety_text);
		mChildSafetyTopNotic = (TextView) findViewById(R.id.child_safety_top_text);

		mGPSNavgLayout = (RelativeLayout) findViewById(R.id.GPS_navg_layout);
		mGPSNavgCheck = (CheckBox) findViewById(R.id.GPS_navg_checkbox);
		mGPSNavg = (TextView) findViewById(R.id.GPS_navg_text);
		mGPSNavgTopNotic = (TextView) findViewById(R.id.GPS_navg_top_text);

		mNightServiceLayout = (RelativeLayout) findViewById(R.id.night_service_layout);
		mNightServiceCheck = (CheckBox) findViewById(R.id.night_service_checkbox);
		mNightService = (TextView) findViewById(R.id.night_service_text);

		mTakeDoorLayout = (RelativeLayout) findViewById(R.id.take_door_layout);
		mTakeDoorCheck = (CheckBox) findViewById(R.id.take_door_checkbox);
		mTakeDoor = (TextView) findViewById(R.id.take_door_text);

		mReturnDoorLayout = (RelativeLayout) findViewById(R.id.return_door_layout);
		mReturnDoorCheck = (CheckBox) findViewById(R.id.return_door_checkbox);
		mReturnDoor = (TextView) findViewById(R.id.return_door_text);

		mDiffStoreLayout = (RelativeLayout) findViewById(R.id.different_store_layout);
		mDiffStoreCheck = (CheckBox) findViewById(R.id.different_store_checkbox);
		mDiffStore = (TextView) findViewById(R.id.different_store_text);

		mOffsiteLayout = (RelativeLayout) findViewById(R.id.offsite_layout);
		mOffsiteCheck = (CheckBox) findViewById(R.id.offsite_checkbox);
		mOffsite = (TextView) findViewById(R.id.offsite_text);

		mActivityLayout = (LinearLayout) findViewById(R.id.activity_layout);
		mActivityCheckBox = (CheckBox) findViewById(R.id.activity_checkbox);

		mIsNeedInvoice = (CheckBox) findViewById(R.id.need_invoice_checkbox);
		mFillInvoiceLayout = (LinearLayout) findViewById(R.id.fill_invoice);
		mPersonal = (RadioButton) findViewById(R.id.RadioButton01);
		mCompany = (RadioButton) findViewById(R.id.RadioButton02);
		mInvoiceTitleText = (TextView) findViewById(R.id.invoice_title);
		mInvoiceTitleEdit = (TextView) findViewById(R.id.invoice_title_edit);
		mMailAddr = (TextView) findViewById(R.id.invoice_addr_edit);
		mZip = (TextView) findViewById(R.id.zip_code_edit);
		mMailName = (TextView) findViewById(R.id.invoice_name_edit);
		mMobile = (TextView) findViewById(R.id.recvisits_edit);
		mPreviousButton = (Button) findViewById(R.id.previous_step_button);
		mNextButton = (Button) findViewById(R.id.next_step_button);
		mScrollView = (ScrollView) findViewById(R.id.scrollView);
		mLoading = (ProgressBar) findViewById(R.id.loading_progress);

		mBackButton.setOnClickListener(this);
		mCallHotline.setOnClickListener(this);
		mPreviousButton.setOnClickListener(this);
		mNextButton.setOnClickListener(this);
		// Only the invoice checkbox and company radio react at once; the service checkboxes are
		// read only when next is pressed, in checkService.
		mIsNeedInvoice.setOnCheckedChangeListener(this);
		mCompany.setOnCheckedChangeListener(this);

		mAdditionalServices = new ArrayList<AdditionalService>();
		mBookRuleList = new ArrayList<BookRule>();
		mPreList = new ArrayList<PreferentialActivity>();
		mCheckServices = new ArrayList<AdditionalService>();
		mInvoice = new Invoice();

		mUSP = UserInfoSharedPreferences.getInstance(mContext);
		mPSP = PreOrderSharedPreferences.getInstance(mContext);
		mLoadingDialog = new LoadingDialog(this);
		// Must be read before getService, which does nothing but toast when the pre-order is null.
		mPreOrder = mPSP.getPreOrder();
		getService();
	}

	@Override
	protected void onResume() {
		// Replaces the in-memory copy with whatever was last saved, so changes stored while
		// another screen was on top are picked up.
		mPreOrder = mPSP.getPreOrder();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Saving here also covers doNextStep, which changes mPreOrder without saving it but opens
		// ConfirmOrderUI, which pauses this activity.
		mPSP.setPreOrder(mPreOrder);
		super.onPause();
	}

	/**
	 * Builds the additional-service query from the pre-order and the user's member level and posts
	 * it with this activity as callback; the reply reaches interpret.
	 */
	private void getService() {
		if (mPreOrder != null) {
			GetAdditionalServices queryString = new GetAdditionalServices();
			queryString.setFromCity(mPreOrder.getFromCity().getXid());
			queryString.setToCity(mPreOrder.getToCity().getXid());
			// Door pickup sends store code "0" instead of a store; the same rule is used for the
			// return store and in the other two requests.
			queryString
					.setFromStore(mPreOrder.isTakeDoor() ? "0" : mPreOrder
							.getFromStore().getCode());
			queryString.setToStroe(mPreOrder.isReturnDoor() ? "0" : mPreOrder
					.getToStore().getCode());
			queryString.setFromDate(mPreOrder.getFromTime());
			queryString.setToDate(mPreOrder.getToTime());
			queryString.setModeCode(mPreOrder.getCar().getModeId());
			queryString.setMemberLevel(mUSP.getUserInfo().getLevel());
			// Maps the pre-order's type to the request's type: "1" becomes "3", any other value
			// becomes "1".
			queryString
					.setOrderType(mPreOrder.getOrderType().equals("1") ? "3"
							: "1");
			queryString.setIsVehicleLevel(mPreOrder.getCar().getLevelValid());
			NetworkManager.getInstance(this).asyncPostRequest(
					"http://sdk.rental.example/CARSDK/services/service1",
					XMLParser.getRequestData("queryString", queryString), this);
		} else {
			ToastUtil.shortToast(mContext, "获取预订数据失败！", null);
		}
	}

	/**
	 * Runs only from LOAD_SERVICE_DONE, so it follows a successful service load and reads the same
	 * pre-order. Only the pickup city, store and times are sent, with the member id instead of the
	 * level.
	 */
	private void getPreferenceActivity() {
		GetPreferenceActivityNew pre = new GetPreferenceActivityNew();
		pre.setFromCityId(mPreOrder.getFromCity().getXid());
		pre.setIsVehicleLevel(mPreOrder.getCar().getLevelValid());
		pre.setFromStoreId(mPreOrder.isTakeDoor() ? "0" : mPreOrder
				.getFromStore().getCode());
		pre.setStartTime(mPreOrder.getFromTime());
		pre.setEndTime(mPreOrder.getToTime());
		pre.setModeId(mPreOrder.getCar().getModeId());
		pre.setMemberId(mUSP.getMemberId());
		NetworkManager.getInstance(this).asyncPostRequest(
				"http://sdk.rental.example/CARSDK/services/service1",
				XMLParser.getRequestData("activityParam", pre),
				new GetActivity());
	}

	/**
	 * Sent each time next passes validation. QueryBookRules parses the reply, and both its done
	 * and failed messages lead to checkRule.
	 */
	private void getBookRule() {
		GetBookRules getRules = new GetBookRules();
		getRules.setFromTime(mPreOrder.getFromTime());
		getRules.setFromCityCode(mPreOrder.getFromCity().getXid());
		getRules.setFromStore(mPreOrder.isTakeDoor() ? "0" : mPreOrder
				.getFromStore().getCode());
		getRules.setModeCode(mPreOrder.getCar().getModeId());
		getRules.setToTime(mPreOrder.getToTime());
		getRules.setToCityCode(mPreOrder.getToCity().getXid());
		getRules.setToStore(mPreOrder.isReturnDoor() ? "0" : mPreOrder
				.getToStore().getCode());
		getRules.setMemberId(mUSP.getMemberId());
		NetworkManager.getInstance(this).asyncPostRequest(
				"http://sdk.rental.example/CARSDK/services/service1",
				XMLParser.getRequestData("queryString", getRules),
				new QueryBookRules());
	}

	/**
	 * Decides from the first rule alone. No rules means go on. For "LIM" the rule text is shown
	 * and the flow stops. For "INF" the text is shown and doNextStep runs when the toast is
	 * dismissed. Any other type does nothing. A failed reply also lands here, and the list is
	 * cleared only on ACK, so it holds the last successful rules, or nothing yet.
	 */
	private void checkRule() {
		if (mBookRuleList.size() == 0) {
			doNextStep();
		} else {
			BookRule rule = mBookRuleList.get(0);
			if (rule.getRuletype().equals("LIM")) {
				ToastUtil.shortToast(mContext, rule.getRulecontent(), null);
			} else if (rule.getRuletype().equals("INF")) {
				ToastUtil.shortToast(mContext, rule.getRulecontent(),
						new DialogInterface.OnDismissListener() {
							public void onDismiss(DialogInterface dialog) {
								doNextStep();
							}
						});
			}
		}
	}

	/**
	 * The base insurance text is the car's insurance value followed by the per-day string, e.g. 40
	 * becomes "40" plus that string. The loop may overwrite it through service 200.
	 */
	private void initServiceView() {
		LogUtil.i(TAG, "-----initView");
		mBaseIns.setText(mPreOrder.getCar().getInsurance()
				+ ""
				+ getResources().getString(R.string.price_day));
		for (int i = 0; i < mAdditionalServices.size(); i++) {
			changeLayoutVisibility(mAdditionalServices.get(i));
		}
		mMailName.setText(mUSP.getUserInfo().getName());
		mMobile.setText(mUSP.getUserInfo().getMobile());
	}

	/**
	 * The activity is checked and disabled so the user cannot drop it. With an empty list, for
	 * example after a failed request, the row is hidden and checkActivity stores an empty code.
	 */
	private void initActivityView() {
		if (mPreList.size() > 0) {
			mActivityLayout.setVisibility(View.VISIBLE);
			mActivityCheckBox.setText(mPreList.get(0).getName());
			mActivityCheckBox.setChecked(true);
			mActivityCheckBox.setEnabled(false);
			mActivityCheckBox.setTag(mPreList.get(0).getCode());
		} else {
			mActivityLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Service ids must be numeric strings, or parseInt throws here on the main thread. For each
	 * known id the price is truncated to an int before the unit is appended, so "15.8" with unit
	 * "元/天" shows "15元/天". A chooseType of "1" shows the box checked and disabled; anything else
	 * leaves it enabled with the default check state. Rows are only ever made visible here, never
	 * hidden, and unknown ids are ignored.
	 */
	private void changeLayoutVisibility(AdditionalService service) {
		switch (Integer.parseInt(service.getServiceId())) {
		case 1: // 导航
			mGPSNavg.setText((int) Double.parseDouble(service.getPrice())
					+ service.getUnit());
			mGPSNavgCheck.setText(service.getServiceName());
			mGPSNavgCheck.setChecked(service.getChooseType().equals("1") ? true
					: false);
			mGPSNavgCheck.setEnabled(service.getChooseType().equals("1") ? false
					: true);
			// The Integer tag is compared as a string with getServiceId in checkService, so id "1"
			// matches but a padded id such as "01" would not.
			mGPSNavgCheck.setTag(1);
			mGPSNavgLayout.setVisibility(View.VISIBLE);
			// Only ids 1, 5 and 7 have a notice line for the weekly price, and it appears only
			// when that price is non-empty.
			if (!TextUtils.isEmpty(service.getWeekPrice())) {
				mGPSNavgTopNotic.setText(service.getWeekPrice());
				mGPSNavgTopNotic.setVisibility(View.VISIBLE);
			}
			break;
		case 5: // 儿童安全座椅
			mChildSafety.setText((int) Double.parseDouble(service.getPrice())
					+ service.getUnit());
			mChildSafetyCheck.setText(service.getServiceName());
			mChildSafetyCheck.setChecked(service.getChooseType().equals("1") ? true
					: false);
			mChildSafetyCheck
					.setEnabled(service.getChooseType().equals("1") ? false
							: true);
			mChildSafetyCheck.setTag(5);
			mChildSafetyLayout.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(service.getWeekPrice())) {
				mChildSafetyTopNotic.setText(service.getWeekPrice());
				mChildSafetyTopNotic.setVisibility(View.VISIBLE);
			}
			break;
		case 4: // 异店还车
			mDiffStore.setText((int) Double.parseDouble(service.getPrice())
					+ service.getUnit());
			mDiffStoreCheck.setText(service.getServiceName());
			mDiffStoreCheck.setChecked(service.getChooseType().equals("1") ? true
					: false);
			mDiffStoreCheck.setEnabled(service.getChooseType().equals("1") ? false
					: true);
			mDiffStoreCheck.setTag(4);
			mDiffStoreLayout.setVisibility(View.VISIBLE);
			break;
		case 6: // 市外租
			mOffsite.setText((int) Double.parseDouble(service.getPrice())
					+ service.getUnit());
			mOffsiteCheck.setText(service.getServiceName());
			mOffsiteCheck.setChecked(service.getChooseType().equals("1") ? true
					: false);
			mOffsiteCheck.setEnabled(service.getChooseType().equals("1") ? false
					: true);
			mOffsiteCheck.setTag(6);
			mOffsiteLayout.setVisibility(View.VISIBLE);
			break;
		case 7: // 免税
			mTaxFree.setText((int) Double.parseDouble(service.getPrice())
					+ service.getUnit());
			mTaxFreeCheck.setText(service.getServiceName());
			mTaxFreeCheck.setChecked(service.getChooseType().equals("1") ? true
					: false);
			mTaxFreeCheck.setEnabled(service.getChooseType().equals("1") ? false
					: true);
			mTaxFreeCheck.setTag(7);
			mTaxFreeLayout.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(service.getWeekPrice())) {
				mTaxFreeTopNotic.setText(service.getWeekPrice());
				mTaxFreeTopNotic.setVisibility(View.VISIBLE);
			}
			break;
		case 8: // 夜间服务
			mNightService
					.setText((int) Double.parseDouble(service.getPrice())
							+ service.getUnit());
			mNightServiceCheck.setText(service.getServiceName());
			mNightServiceCheck.setChecked(service.getChooseType().equals("1") ? true
					: false);
			mNightServiceCheck.setEnabled(service.getChooseType().equals("1") ? false
					: true);
			mNightServiceCheck.setTag(8);
			mNightServiceLayout.setVisibility(View.VISIBLE);
			break;
		case 2: // 上门取车
			mTakeDoor.setText((int) Double.parseDouble(service.getPrice())
					+ service.getUnit());
			mTakeDoorCheck.setText(service.getServiceName());
			mTakeDoorCheck.setChecked(service.getChooseType().equals("1") ? true
					: false);
			mTakeDoorCheck.setEnabled(service.getChooseType().equals("1") ? false
					: true);
			mTakeDoorCheck.setTag(2);
			mTakeDoorLayout.setVisibility(View.VISIBLE);
			break;
		case 3: // 上门还车
			mReturnDoor.setText((int) Double.parseDouble(service.getPrice())
					+ service.getUnit());
			mReturnDoorCheck.setText(service.getServiceName());
			mReturnDoorCheck.setChecked(service.getChooseType().equals("1") ? true
					: false);
			mReturnDoorCheck.setEnabled(service.getChooseType().equals("1") ? false
					: true);
			mReturnDoorCheck.setTag(3);
			mReturnDoorLayout.setVisibility(View.VISIBLE);
			break;
		// Id 200 has no checkbox, so it is never collected by checkService; it only replaces the
		// base insurance text.
		case 200: // 基本保险
			mBaseIns.setText((int) Double.parseDouble(service.getPrice())
					+ service.getUnit());
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		LogUtil.i(TAG, "onClick");
		switch (v.getId()) {
		case R.id.call_hotline:
			// ACTION_CALL dials at once and needs the CALL_PHONE permission, unlike ACTION_DIAL.
			Uri uri = Uri.parse("tel:4000000000");
			Intent it = new Intent(Intent.ACTION_CALL, uri);
			startActivity(it);
			break;

		// Back and previous both just finish; the pre-order is still saved by onPause.
		case R.id.back:
		case R.id.previous_step_button:
			finish();
			break;

		case R.id.next_step_button:
			doCheckTextAndRule();
			break;
		default:
			break;
		}
	}

	/**
	 * The invoice form is validated only when an invoice is wanted. When validation fails no rule
	 * request is sent and the user stays on the screen.
	 */
	private void doCheckTextAndRule() {
		if (mIsNeedInvoice.isChecked()) {
			if (checkInvoice()) {
				getBookRule();
			}
		} else {
			getBookRule();
		}
	}

	/**
	 * The user's name, gender and ID card must all be non-empty. Otherwise it opens
	 * SupplementaryInfoUI, and onActivityResult repeats this collection and opens confirmation.
	 * checkService must run before setServices so the list holds the current choices.
	 */
	private void doNextStep() {
		User user = mUSP.getUserInfo();
		if (!TextUtils.isEmpty(user.getName())
				&& !TextUtils.isEmpty(user.getGender())
				&& !TextUtils.isEmpty(user.getIdentitycard())) {
			checkService();
			checkActivity();
			// Runs even with no invoice wanted; setNeedInvoice records whether the invoice should
			// count.
			fillInvoice(); // 保存发票信息
			if (mPreOrder.getServices() != null) {
				mPreOrder.getServices().clear();
			}
			mPreOrder.setServices(mCheckServices);
			mPreOrder.setNeedInvoice(mIsNeedInvoice.isChecked());
			mPreOrder.setInvoice(mInvoice);
			if (mPreOrder.getInvoice() == null) {
				LogUtil.i(TAG, "getInvoice is null");
			}
			Intent intent = new Intent(this, ConfirmOrderUI.class);
			// The code 3333 is matched in onActivityResult to pass a successful confirmation back
			// to the caller.
			startActivityForResult(intent, 3333);
		} else {
			Intent intent = new Intent(this, SupplementaryInfoUI.class);
			startActivityForResult(intent, Constants.FROM_SUPPLEMENTARY);
		}
	}

	/**
	 * Checks fields in order and stops at the first problem, showing a toast and moving focus
	 * there. For a company invoice with an empty title, the title message shows and no other field
	 * is checked. The title is required only for a company, and the mobile number must also pass
	 * CheckFormat.checkPhoneNumber.
	 */
	private boolean checkInvoice() {
		boolean result = false;
		if (mCompany.isChecked()
				&& TextUtils.isEmpty(mInvoiceTitleEdit.getText().toString()
						.trim())) {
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
		} else if (!CheckFormat.checkPhoneNumber(mMobile.getText().toString()
				.trim())) {
			ToastUtil.shortToast(this, R.string.please_enter_right_recvisits, null);
			mMobile.requestFocus();
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * The title is reset to empty first, so leftover text from an earlier call does not remain. A
	 * personal invoice gets type "0" and a fixed personal title; a company invoice gets "1" and
	 * the typed title. All text is trimmed.
	 */
	private void fillInvoice() {
		LogUtil.i(TAG, "fillInvoice");
		mInvoice.setCompanyTitle("");
		if (mPersonal.isChecked()) {
			mInvoice.setIsPersonal("0");
			mInvoice.setCompanyTitle("个人");
		}
		if (mCompany.isChecked()) {
			mInvoice.setIsPersonal("1");
			mInvoice.setCompanyTitle(mInvoiceTitleEdit.getText().toString()
					.trim());
		}
		mInvoice.setMailAddress(mMailAddr.getText().toString().trim());
		mInvoice.setZip(mZip.getText().toString().trim());
		mInvoice.setMailName(mMailName.getText().toString().trim());
		mInvoice.setMobile(mMobile.getText().toString().trim());
	}

	/**
	 * For each checked box, scans the loaded services and adds every one whose id equals the box's
	 * tag. With GPS checked (tag 1) and a service with id "1", that service is added. Boxes that
	 * are checked and disabled because they are mandatory are collected too. A box whose row was
	 * never filled has no tag and is skipped.
	 */
	private void checkService() {
		CheckBox[] checks = { mGPSNavgCheck, mDiffStoreCheck,
				mChildSafetyCheck, mOffsiteCheck, mTaxFreeCheck,
				mNightServiceCheck, mTakeDoorCheck, mReturnDoorCheck };
		// Cleared first so calling this again, as onActivityResult does, does not duplicate
		// entries.
		mCheckServices.clear();
		for (int i = 0; i < checks.length; i++) {
			if (null != checks[i] && checks[i].isChecked()) {
				for (int j = 0; j < mAdditionalServices.size(); j++) {
					if (checks[i].getVisibility() == View.VISIBLE
							&& checks[i].getTag() != null
							&& mAdditionalServices.get(j) != null
							&& checks[i].getTag().toString()
									.equals(mAdditionalServices.get(j).getServiceId())) {
						mCheckServices.add(mAdditionalServices.get(j));
					}
				}
			}
		}
	}

	private void checkActivity() {
		if (mActivityLayout.getVisibility() == View.VISIBLE
				&& mActivityCheckBox.isChecked()) {
			// Safe to read the tag here only because initActivityView sets it whenever it makes
			// the layout visible.
			mPreOrder.setActivityCode(mActivityCheckBox.getTag().toString());
		} else {
			mPreOrder.setActivityCode("");
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean isChecked) {
		switch (v.getId()) {
		case R.id.need_invoice_checkbox:
			// Hiding the form does not clear its fields; only the invoice checkbox decides whether
			// they are validated and flagged as needed.
			mFillInvoiceLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			break;
		case R.id.RadioButton02:
			// Title label and field follow the company radio, so a personal invoice has no title
			// input.
			mInvoiceTitleText.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			mInvoiceTitleEdit.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			if (isChecked) {
				mInvoiceTitleEdit.requestFocus();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void interpret(String xml) {
		// Cleared first so the LOAD_SERVICE_END message knows a reply arrived and shows no timeout
		// toast.
		isOutTime1 = false;
		try {
			String json = XMLParser.getResponseJSON(xml,
					"GetAdditionalServicesResult");
			LogUtil.i(TAG, "json : " + json);
			boolean isResult = false;
			ResponseResult result = null;
			if (json != null && !"".equals(json)) {
				JSONObject obj = new JSONObject(json);
				String stateValues = obj.getJSONObject("stateValues")
						.toString();
				LogUtil.i(TAG, "stateValues : " + stateValues);
				result = new Gson().fromJson(stateValues, ResponseResult.class);
				LogUtil.i(TAG, "code : " + result.getCode());
				if (null != result && "ACK".equals(result.getCode())) {
					LogUtil.i(TAG, "isResult = true");
					isResult = true;
					// A missing, empty or literal "null" list still counts as success; the screen
					// is then filled with no extra service rows.
					if (TextUtils.isEmpty(obj.getString("additionalServiceList"))
							|| obj.getString("additionalServiceList").equals(
									"null")) {
					} else {
						JSONArray data = obj
								.getJSONArray("additionalServiceList");
						for (int i = 0; i < data.length(); i++) {
							JSONObject item = data.optJSONObject(i);
							AdditionalService service = new Gson().fromJson(
									item.toString(), AdditionalService.class);
							mAdditionalServices.add(service);
						}
					}
				}
			}
			if (isResult) {
				mHandler.sendEmptyMessage(LOAD_SERVICE_DONE);
			} else {
				// When the JSON is empty, result stays null and no done or failed message is sent
				// from here.
				if (null != result) {
					Message msg = new Message();
					msg.obj = result.getDescription() != null
							? result.getDescription() : "加载失败！";
					msg.what = LOAD_SERVICE_FAILED;
					mHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			// Any parse error, such as a missing stateValues object, becomes a failure message
			// with a generic text.
			Message msg = new Message();
			msg.obj = "加载失败！";
			msg.what = LOAD_SERVICE_FAILED;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Callback for the discount activity request. It parses preferenceActivityList into mPreList
	 * the same way interpret does for services, and drives the activity start/end messages with
	 * isOutTime2.
	 */
	private class GetActivity implements XMLInterpret {

		@Override
		public void interpret(String xml) {
			isOutTime2 = false;
			try {
				String json = XMLParser.getResponseJSON(xml,
						"GetPreferenceActivityResult");
				LogUtil.i(TAG, "json : " + json);
				boolean isResult = false;
				ResponseResult result = null;
				if (json != null && !"".equals(json)) {
					JSONObject obj = new JSONObject(json);
					String stateValues = obj.getJSONObject("stateValues")
							.toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);
					result = new Gson().fromJson(stateValues,
							ResponseResult.class);
					LogUtil.i(TAG, "code : " + result.getCode());
					if (null != result && "ACK".equals(result.getCode())) {
						LogUtil.i(TAG, "isResult = true");
						isResult = true;
						if (TextUtils.isEmpty(obj
								.getString("preferenceActivityList"))
								|| obj.getString("preferenceActivityList")
										.equals("null")) {
						} else {
							JSONArray data = obj
									.getJSONArray("preferenceActivityList");
							for (int i = 0; i < data.length(); i++) {
								JSONObject item = data.optJSONObject(i);
								PreferentialActivity pre = new Gson().fromJson(
										item.toString(),
										PreferentialActivity.class);
								mPreList.add(pre);
							}
						}
					}
				}
				// Both done and failed lead to initActivityView, so the activity row is settled
				// either way; failure adds a toast.
				if (isResult) {
					mHandler.sendEmptyMessage(GET_ACTIVITY_DONE);
				} else {
					if (null != result) {
						Message msg = new Message();
						msg.obj = result.getDescription() != null
								? result.getDescription() : "加载失败！";
						msg.what = GET_ACTIVITY_FAILED;
						mHandler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				Message msg = new Message();
				msg.obj = "加载失败！";
				msg.what = GET_ACTIVITY_FAILED;
				mHandler.sendMessage(msg);
			}
		}

		@Override
		public void launchProgress() {
			isOutTime2 = true;
			mHandler.sendEmptyMessage(GET_ACTIVITY_START);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(GET_ACTIVITY_END);
		}

	}

	/**
	 * Callback for the booking-rule request, reading the JSON under "out". The list is replaced
	 * only on ACK.
	 */
	private class QueryBookRules implements XMLInterpret {

		@Override
		public void interpret(String xml) {
			isOutTime3 = false;
			try {
				String json = XMLParser.getResponseJSON(xml, "out");
				LogUtil.i(TAG, "json : " + json);
				boolean isResult = false;
				ResponseResult result = null;
				if (json != null && !"".equals(json)) {
					JSONObject obj = new JSONObject(json);
					String stateValues = obj.getJSONObject("stateValues")
							.toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);
					result = new Gson().fromJson(stateValues,
							ResponseResult.class);
					LogUtil.i(TAG, "code : " + result.getCode());
					if (null != result && "ACK".equals(result.getCode())) {
						LogUtil.i(TAG, "isResult = true");
						isResult = true;
						mBookRuleList.clear();
						if (TextUtils.isEmpty(obj.getString("ruleList"))
								|| obj.getString("ruleList").equals("null")) {
						} else {
							JSONArray data = obj.getJSONArray("ruleList");
							for (int i = 0; i < data.length(); i++) {
								JSONObject item = data.optJSONObject(i);
								BookRule rule = new Gson().fromJson(
										item.toString(), BookRule.class);
								mBookRuleList.add(rule);
							}
						}
					}
				}
				if (isResult) {
					mHandler.sendEmptyMessage(GET_BOOK_RULE_DONE);
				} else {
					if (null != result) {
						Message msg = new Message();
						// The description may be null here; GET_BOOK_RULE_FAILED does not read
						// msg.obj, so it is not shown.
						msg.obj = result.getDescription();
						msg.what = GET_BOOK_RULE_FAILED;
						mHandler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void launchProgress() {
			isOutTime3 = true;
			mHandler.sendEmptyMessage(GET_BOOK_RULE_START);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(GET_BOOK_RULE_END);
		}

	}

	/**
	 * Created with the main looper while the activity is built, so every case below runs on the UI
	 * thread, whatever thread the network callbacks use.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_SERVICE_DONE:
				// Chains the activity request after the service rows are drawn. The scroll view
				// stays hidden until GET_ACTIVITY_END shows it.
				initServiceView();
				getPreferenceActivity();
				break;
			case LOAD_SERVICE_FAILED:
				// Hides the form so the user cannot go on without a service list; msg.obj is set
				// on every path that sends this code.
				mScrollView.setVisibility(View.INVISIBLE);
				ToastUtil.shortToast(mContext, msg.obj.toString(), null);
				break;
			case GET_BOOK_RULE_START:
				// The modal dialog blocks further taps while rules load, so next cannot fire a
				// second rule request.
				if (!mLoadingDialog.isShowing()) {
					mLoadingDialog.show();
				}
				break;
			case GET_BOOK_RULE_END:
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				if (isOutTime3) {
					ToastUtil.shortToast(mContext, "加载失败！", null);
				}
				break;
			case GET_BOOK_RULE_DONE:
			case GET_BOOK_RULE_FAILED:
				checkRule();
				break;
			case GET_ACTIVITY_START:
				mLoading.setVisibility(View.VISIBLE);
				mScrollView.setVisibility(View.INVISIBLE);
				break;
			case GET_ACTIVITY_END:
				mLoading.setVisibility(View.INVISIBLE);
				// The form is shown only when the activity reply arrived. After a timeout it stays
				// hidden and only a toast appears.
				if (isOutTime2)
					ToastUtil.shortToast(mContext, "加载失败！", null);
				else
					mScrollView.setVisibility(View.VISIBLE);
				break;
			case GET_ACTIVITY_DONE:
				LogUtil.i(TAG, "GET_ACTIVITY_DONE");
				initActivityView();
				break;
			case GET_ACTIVITY_FAILED:
				LogUtil.i(TAG, "GET_ACTIVITY_FAILED");
				initActivityView();
				ToastUtil.shortToast(mContext, msg.obj.toString(), null);
				break;
			case LOAD_SERVICE_START:
				mLoading.setVisibility(View.VISIBLE);
				mScrollView.setVisibility(View.INVISIBLE);
				break;
			case LOAD_SERVICE_END:
				mLoading.setVisibility(View.INVISIBLE);
				// Unlike GET_ACTIVITY_END, this does not show the scroll view, because the
				// activity request that follows does that.
				if (isOutTime1) {
					ToastUtil.shortToast(mContext, "加载失败！", null);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Sets isOutTime1 before the START message, so a request that ends without a reply leaves it
	 * true for LOAD_SERVICE_END.
	 */
	@Override
	public void launchProgress() {
		isOutTime1 = true;
		mHandler.sendEmptyMessage(LOAD_SERVICE_START);
	}

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(LOAD_SERVICE_END);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case Constants.FROM_SUPPLEMENTARY:
			if (Activity.RESULT_OK == resultCode) {
				checkService();
				mPreOrder = mPSP.getPreOrder();
				if (mPreOrder.getServices() != null) {
					mPreOrder.getServices().clear();
				}
				mPreOrder.setServices(mCheckServices);
				checkActivity();
				fillInvoice(); // 保存发票信息
				mPreOrder.setNeedInvoice(mIsNeedInvoice.isChecked());
				mPreOrder.setInvoice(mInvoice);
				mPSP.setPreOrder(mPreOrder);
				Intent intent = new Intent(this, ConfirmOrderUI.class);
				startActivityForResult(intent, 3333);
			}
			break;
		case 3333:
			if (Activity.RESULT_OK == resultCode) {
				Intent intent = new Intent();
				ChooseServiceUI.this.setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
