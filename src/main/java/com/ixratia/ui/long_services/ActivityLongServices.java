/*
 * Shows a long-term rental screen with two tabs (a product view and a business-customer form) and
 * a phone row that starts a call. Tapping submit runs checkLongServices, and only when every check
 * passes does addBusiness_Customer post the form through NetworkManager, with this activity as the
 * XMLInterpret callback. The callbacks launchProgress, interpret and cancelProgress never touch
 * views themselves; they post messages to mHandler, which shows or hides the loading dialog, a
 * success dialog or a failure toast. The isOutTime flag, shared by those callbacks, records
 * whether a response was interpreted between launchProgress and cancelProgress.
 */
package com.ixratia.ui.long_services;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.addBusinessCustomer;
import com.ixratia.common.Constants;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.ActivityHome;
import com.ixratia.ui.BaseUI;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.Utils;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class ActivityLongServices extends BaseUI implements View.OnClickListener,
		XMLInterpret {

	private TextView phone;
	private TextView submit;
	private ImageButton product_button;
	private ImageButton submit_button;
	private LinearLayout product_layout;
	private LinearLayout submit_layout;
	// 企业名称
	private EditText enterprise_code_edit;
	// 姓名
	private EditText name_code_edit;
	// 手机号
	private EditText phone_code_edit;
	// 邮箱
	private EditText mail_code_edit;
	// 其它需求
	private EditText other__code_edit;
	/**
	 * Set true by launchProgress and cleared by interpret, so it is still true at dismissal only
	 * when no response was interpreted after the progress started.
	 */
	private boolean isOutTime;
	private LoadingDialog mLoading;
	/**
	 * Private message codes for mHandler; they share the switch with Constants.DIALOG_SHOW and
	 * DIALOG_DISMISS, so their values must differ from those.
	 */
	private static final int LONGSERVICES_DONE = 1;
	private static final int LONGSERVICES_FAILED = 2;

	/**
	 * Every dialog and toast caused by a network callback is raised here, which keeps view work in
	 * the handler rather than in the callbacks.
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
				// A dismissal with the flag still set means interpret never ran for this request,
				// so the generic load-failure toast is shown.
				if (isOutTime) {
					ToastUtil.shortToast(getContext(), "加载失败！", null);
				}
				break;
			// On success the description in msg.obj is ignored and a fixed confirmation dialog is
			// shown instead.
			case LONGSERVICES_DONE:
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ActivityLongServices.this);
				builder.setMessage("提交成功");
				builder.setTitle("提示");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
								// The form screen is closed first, and then the home screen is
								// opened through the field in, which is not declared in this
								// class.
								finish();
								in = new Intent(getContext(), ActivityHome.class);
								startActivity(in);
							}
						});
				builder.create().show();
				break;
			// msg.obj holds the server description when there was one; when it is null (an
			// exception or no parsed result) the fixed fallback text is shown.
			case LONGSERVICES_FAILED:
				ToastUtil.shortToast(getContext(),
						msg.obj != null ? msg.obj.toString() : "提交失败", null);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_longservices);
		init();
		initVariable();
		initContent();
	}

	protected void initVariable() {
		phone = (TextView) this.findViewById(R.id.phone);

		submit = (TextView) this.findViewById(R.id.submit);
		product_button = (ImageButton) this
				.findViewById(R.id.product_button);
		submit_button = (ImageButton) this.findViewById(R.id.submit_button);

		product_layout = (LinearLayout) this
				.findViewById(R.id.product_layout);
		submit_layout = (LinearLayout) this.findViewById(R.id.submit_layout);

		enterprise_code_edit = (EditText) this
				.findViewById(R.id.enterprise_code_edit);
		name_code_edit = (EditText) this
				.findViewById(R.id.name_code_edit);
		phone_code_edit = (EditText) this
				.findViewById(R.id.phone_code_edit);
		mail_code_edit = (EditText) this
				.findViewById(R.id.mail_code_edit);
		other__code_edit = (EditText) this
				.findViewById(R.id.other__code_edit);

		// Created once here and reused by every show and dismiss message in mHandler.
		mLoading = new LoadingDialog(this);
	}

	protected void initContent() {
		/** 拨打电话 */
		phone.setOnClickListener(this);

		/** 提交按钮 */
		submit.setOnClickListener(this);
		/** 切换栏目 */
		product_button.setOnClickListener(this);
		submit_button.setOnClickListener(this);

		// 取得系统日期:
		Calendar c2 = ZuCheApp.getCalendar();
		SimpleDateFormat df = new SimpleDateFormat("yyyyMM");// 设置日期格式
		String datetime = df.format(c2.getTime());// 日期时间
		Long.parseLong(datetime);
		System.out.println(datetime);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each of the two tab buttons shows its own layout, hides the other one and swaps both
		// button backgrounds, so the two tabs always stay in opposite states.
		case R.id.submit_button:
			product_layout.setVisibility(View.GONE);
			submit_layout.setVisibility(View.VISIBLE);
			submit_button
			.setBackgroundResource(R.drawable.szzc_v1_longservices_submit_down);
			product_button
					.setBackgroundResource(R.drawable.szzc_v1_longservices_product_up);
			break;
		// Nothing is sent unless every check in checkLongServices passes.
		case R.id.submit:
			// 校验并提交
			if (checkLongServices()) {
				addBusiness_Customer();
			}
			break;
		case R.id.product_button:
			product_layout.setVisibility(View.VISIBLE);
			submit_layout.setVisibility(View.GONE);
			product_button
			.setBackgroundResource(R.drawable.szzc_v1_longservices_product_down);
			submit_button
					.setBackgroundResource(R.drawable.szzc_v1_longservices_submit_up);
			break;

		case R.id.phone:
			/** 拨打电话 */
			try {
				Intent intent = new Intent(Intent.ACTION_CALL);
				// Any exception from building or starting the call intent is caught below and
				// reported with a toast rather than crashing the screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setData(Uri.parse("tel://4000000000"));
				startActivity(intent);
			} catch (Exception e) {
				ToastUtil.shortToast(this, "无法拨打电话", null);
			}
			break;
		}

	}

	/** 判断长租界面的填写信息是否合法 */
	private boolean checkLongServices() {
		// Checks run in a fixed order: company name, contact name, phone, phone format, email,
		// email format. The first failure shows its message and falls through to return false, so
		// only one problem is reported per tap. The other-needs field is never checked and may be
		// empty.
		if (enterprise_code_edit.getText().toString().trim() == null
				|| enterprise_code_edit.getText().toString().trim()
				.equals("")) {
			ToastUtil.shortToast(this, "请输入企业名称", null);
			enterprise_code_edit.requestFocus();
		} else if (name_code_edit.getText().toString().trim() == null
				|| name_code_edit.getText().toString().trim().equals("")) {
			ToastUtil.shortToast(this, "请输入姓名", null);
			name_code_edit.requestFocus();
		} else if (phone_code_edit.getText().toString().trim() == null
				|| phone_code_edit.getText().toString().trim().equals("")) {
			ToastUtil.shortToast(this, "请输入手机号", null);
			phone_code_edit.requestFocus();
		} else if (!phone_code_edit.getText().toString().trim()
				.matches("^0{0,1}(13[0-9]|14[0-9]|15[0-9]|17[0-9]|18[0-9])[0-9]{8}")) {
			// The trimmed phone must match the whole pattern: an optional leading 0, a prefix of
			// 13, 14, 15, 17 or 18, then exactly 8 digits. For example, 13812345678 passes, while
			// 16812345678 fails on its prefix and 1381234567 fails with only 7 trailing digits.
			Utils.showTipDialog(getContext(), "提示", "请输入正确的手机号码！");
		} else if (mail_code_edit.getText().toString().trim() == null
				|| mail_code_edit.getText().toString().trim()
				.equals("")) {
			ToastUtil.shortToast(this, "请输入邮箱", null);
			mail_code_edit.requestFocus();
		} else if (!Utils.emailCheck(mail_code_edit.getEditableText()
				.toString())) {
			Utils.showTipDialog(getContext(), "提示", "电子邮箱格式不正确！");
			mail_code_edit.requestFocus();
		} else {
			// Only the final else returns true; every error branch ends at the return false below.
			return true;
		}
		return false;
	}

	/** 客户成为企业客户请求 */
	private void addBusiness_Customer() {
		// The values are copied from the fields without trimming, so leading or trailing spaces
		// that passed validation are still sent.
		addBusinessCustomer addBusiness_Customer = new addBusinessCustomer();
		addBusiness_Customer.setFullName(enterprise_code_edit
				.getText().toString());// 全称
		addBusiness_Customer.setLinkName(name_code_edit.getText()
				.toString());// 联系人
		addBusiness_Customer.setMobile(phone_code_edit.getText()
				.toString());// 手机
		addBusiness_Customer.setOtherThing(other__code_edit.getText()
				.toString());// 其它需求
		addBusiness_Customer.setEmail(mail_code_edit.getText()
				.toString());// 电子邮箱
		addBusiness_Customer.setType("1");
		// Passing this as the callback means the network layer reports back through
		// launchProgress, interpret and cancelProgress below.
		NetworkManager.getInstance(this).asyncPostRequest(
				"http://api.service.example/CARSDK/services/endpoint",
				XMLParser.getRequestData("businessCustomer",
						addBusiness_Customer), this);
	}

	@Override
	public void interpret(String xml) {
		// Cleared first, so that any response reaching this method, even a malformed one, stops
		// the dismissal from adding the load-failure toast.
		isOutTime = false;
		String json;
		ResponseResult responsResult = null;
		Gson gson;
		boolean isResult = false;
		try {
			json = XMLParser.getResponseJSON(xml, "bussinessCostomerResult");
			if (json != null && !"".equals(json)) {
				JSONObject jo = new JSONObject(json);
				// The result JSON must contain a stateValues object; if it does not, getJSONObject
				// throws and the catch below reports a plain failure.
				json = jo.getJSONObject("stateValues").toString();
				gson = new Gson();
				responsResult = gson.fromJson(json, ResponseResult.class);
				if (responsResult != null) {
					// Only the code ACK counts as success; any other code, or an empty result,
					// goes to the failure branch.
					if ("ACK".equals(responsResult.getCode())) {
						isResult = true;
					}
				}
			}
			if (isResult) {
				Message msg = new Message();
				msg.obj = responsResult.getDescription();
				msg.what = LONGSERVICES_DONE;
				mHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				// responsResult is null here when the response held no result JSON, so the handler
				// falls back to its default failure text.
				msg.obj = responsResult != null ? responsResult.getDescription() : null;
				msg.what = LONGSERVICES_FAILED;
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			// Parse errors send no text, so the toast shows the fixed fallback message.
			mHandler.sendEmptyMessage(LONGSERVICES_FAILED);
		}
	}

	@Override
	public void launchProgress() {
		// Marks the request as unanswered until interpret clears the flag.
		isOutTime = true;
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
	}
}
