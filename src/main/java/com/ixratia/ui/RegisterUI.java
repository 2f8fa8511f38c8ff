/*
 * Collects a phone number, password, confirmation and email, validates them, and registers a new
 * member through a web service. The register button runs checkValues and, only when it passes and
 * no request is pending, calls toRegister, which posts the form asynchronously. Replies come back
 * through the XMLInterpret callbacks: launchProgress and cancelProgress show and hide the loading
 * dialog, and interpret parses the result and, on success, the returned user. mHandler turns these
 * results into UI work, and on success it saves the user, turns on auto-login and closes the
 * activity with RESULT_OK.
 */
package com.ixratia.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.bean.AddUser;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.User;
import com.ixratia.common.Constants;
import com.ixratia.db.UserInfoSharedPreferences;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.util.CheckFormat;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import org.json.JSONObject;

/**
 * 仅执行注册操作
 */
public class RegisterUI extends BaseUI implements XMLInterpret, View.OnClickListener {

	private static final String TAG = "RegisterUI";

	private Context mContext;

	/**
	 * Starts as an empty User and is replaced by the user object from a successful reply; the
	 * success dismiss listener stores whatever it holds at that moment.
	 */
	private User mUser;

	private ImageButton mBackButton;
	private ImageButton mCallHotLine;
	private EditText mPhone;
	private EditText mPassword;
	private EditText mConfirmPwd;
	private EditText mEmail;
	private CheckBox mServiceCheck;
	private TextView mServiceTerm;
	private Button mCancelButton;
	private Button mOkButton;

	private static final int COMMIT_FAILED = 0;
	private static final int COMMIT_SUCCESS = 1;

	private UserInfoSharedPreferences mUSP;
	private LoadingDialog mLoadingDialog;
	/**
	 * True from launchProgress until interpret runs, so a dismiss that still finds it true means
	 * no reply was parsed and shows the fixed failure toast.
	 */
	private boolean isOutTime;

	private InputMethodManager mImm;

	/**
	 * Prevents double submission and is true when no request is pending; the register click clears
	 * it before sending and the DIALOG_DISMISS message sets it back, so another tap while waiting
	 * does nothing.
	 */
	private boolean isFinished;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COMMIT_FAILED:
				// Shows the text carried in msg.obj; each failure message built in interpret sets
				// obj, either to the server description or to a fixed fallback.
				ToastUtil.shortToast(mContext, msg.obj.toString(), null);
				mPhone.requestFocus();
				break;
			case COMMIT_SUCCESS:
				mImm.hideSoftInputFromWindow(mEmail.getWindowToken(), 0);
				ToastUtil.shortToast(mContext, R.string.regster_success,
						new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								// Saving the user and enabling auto-login wait until the toast is
								// dismissed, right before the activity returns RESULT_OK.
								mUSP.setUserInfo(mUser);
								mUSP.setAutoLogin(1);

								Intent intent = new Intent();
								setResult(RESULT_OK, intent);
								finish();
							}
						});
				break;
			case Constants.DIALOG_SHOW:
				mLoadingDialog.show();
				break;
			case Constants.DIALOG_DISMISS:
				// Re-enables the register button whether the request succeeded, failed or got no
				// reply.
				isFinished = true;
				if (mLoadingDialog.isShowing())
					mLoadingDialog.dismiss();
				if (isOutTime) {
					ToastUtil.shortToast(mContext, "提交失败！", null);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_register);
		mContext = this;
		findViews();
		setListeners();
		mLoadingDialog = new LoadingDialog(this);
		mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mUSP = UserInfoSharedPreferences.getInstance(this);
		mUser = new User();
		isFinished = true;
	}

	private void findViews() {
		mBackButton = (ImageButton) findViewById(R.id.back);
		mCallHotLine = (ImageButton) findViewById(R.id.call_hotline);
		mPhone = (EditText) findViewById(R.id.phone_number_edit);
		mPassword = (EditText) findViewById(R.id.password_edit);
		mConfirmPwd = (EditText) findViewById(R.id.confirm_password_edit);
		mEmail = (EditText) findViewById(R.id.email_edit);
		mServiceCheck = (CheckBox) findViewById(R.id.ins_checkbox);
		mServiceTerm = (TextView) findViewById(R.id.textView5);
		mCancelButton = (Button) findViewById(R.id.cancel_button);
		mOkButton = (Button) findViewById(R.id.register_button);
	}

	private void setListeners() {
		mBackButton.setOnClickListener(this);
		mCallHotLine.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);
		mOkButton.setOnClickListener(this);
		mServiceTerm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		LogUtil.i(TAG, "onClick");
		switch (v.getId()) {
		case R.id.back:
		case R.id.cancel_button:
			finish();
			break;
		case R.id.call_hotline:
			Uri uri = Uri.parse("tel:4001234567");
			Intent it = new Intent(Intent.ACTION_CALL, uri);
			startActivity(it);
			break;
		case R.id.register_button:
			// checkValues runs first, so invalid input still shows its toast while a request is
			// pending; isFinished is cleared only once validation passes.
			if (checkValues() && isFinished) {
				isFinished = false;
				toRegister();
			}
			break;
		case R.id.textView5:
			Intent intent = new Intent(this, WebViewUI.class);
			intent.putExtra("content",
					getString(R.string.service_term_url));
			intent.putExtra("title", "星途出行会员服务条款");
			startActivity(intent);
			break;
		}
	}

	/**
	 * 注册
	 */
	private void toRegister() {
		// Only mobile, email and password come from the form; the other fields are sent as empty
		// strings, except gender, which is a fixed literal.
		AddUser user = new AddUser();
		user.setCardtype("");
		user.setEmailaddress(mEmail.getText().toString().trim());
		user.setGender("男");
		user.setIdentitycard("");
		user.setMemberId("");
		user.setMobile(mPhone.getText().toString().trim());
		user.setName("");
		user.setPassword(mPassword.getText().toString().trim());
		NetworkManager.getInstance(this).asyncPostRequest(
				"http://sdk.carrental.example/CARSDK/services/service1",
				XMLParser.getRequestData("User", user), this);
	}

	/**
	 * 检查各项数据
	 */
	private boolean checkValues() {
		// Fields are checked in screen order, all trimmed first; the first failure shows a toast,
		// focuses that field and returns false.
		boolean isPass = false;
		String phone = mPhone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.shortToast(this, R.string.please_enter_phone_number, null);
			mPhone.requestFocus();
			return isPass;
		}
		boolean isMobile = CheckFormat.checkPhoneNumber(phone);
		if (!isMobile) {
			ToastUtil.shortToast(this, R.string.phone_number_format_error, null);
			mPhone.requestFocus();
			return isPass;
		}
		String password = mPassword.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			ToastUtil.shortToast(this, R.string.please_enter_pwd, null);
			mPassword.requestFocus();
			return isPass;
		}
		// The length bounds are inclusive, so 6 to 18 characters pass; a 5-character password
		// fails here before the format check runs.
		if (password.length() < 6 || password.length() > 18) {
			ToastUtil.shortToast(this, R.string.password_format_error, null);
			mPassword.requestFocus();
			return isPass;
		}
		boolean isPwd = CheckFormat.checkPassword(password);
		if (!isPwd) {
			ToastUtil.shortToast(this, R.string.password_format_error, null);
			mPassword.requestFocus();
			return isPass;
		}
		String confirmPwd = mConfirmPwd.getText().toString().trim();
		if (TextUtils.isEmpty(confirmPwd)) {
			mConfirmPwd.requestFocus();
			ToastUtil.shortToast(this, R.string.please_enter_confirm_pwd, null);
			return isPass;
		}
		if (confirmPwd.length() < 6 || confirmPwd.length() > 18) {
			ToastUtil.shortToast(this, R.string.password_format_error, null);
			mConfirmPwd.requestFocus();
			return isPass;
		}
		boolean conformfisPwd = CheckFormat.checkPassword(confirmPwd);
		if (!conformfisPwd) {
			ToastUtil.shortToast(this, R.string.password_format_error, null);
			mConfirmPwd.requestFocus();
			return isPass;
		}
		// The comparison happens after trimming, so passwords that differ only in surrounding
		// spaces count as equal.
		if (!password.equals(confirmPwd)) {
			ToastUtil.shortToast(this, R.string.two_password_diff, null);
			mConfirmPwd.requestFocus();
			return isPass;
		}
		String email = mEmail.getText().toString().trim();
		if (TextUtils.isEmpty(email)) {
			ToastUtil.shortToast(this, R.string.please_enter_email, null);
			mEmail.requestFocus();
			return isPass;
		}
		boolean isEmail = CheckFormat.checkEmail(email);
		if (!isEmail) {
			ToastUtil.shortToast(this, R.string.email_format_error, null);
			mEmail.requestFocus();
			return isPass;
		}
		// Accepting the terms is checked last, and this failure focuses no field.
		if (!mServiceCheck.isChecked()) {
			ToastUtil.shortToast(this, R.string.unagress_term, null);
			return isPass;
		}
		isPass = true;
		return isPass;
	}

	@Override
	public void interpret(String xml) {
		isOutTime = false;
		try {
			String json = XMLParser.getResponseJSON(xml, "AddUserResult");
			LogUtil.i(TAG, "json : " + json);
			boolean isResult = false;
			ResponseResult result = null;
			// Success needs stateValues.code equal to "ACK", and only then is the user object
			// read; a missing user object throws into the catch, which reports failure instead of
			// success.
			if (json != null && !"".equals(json)) {
				JSONObject obj = new JSONObject(json);
				String stateValues = obj.getJSONObject("stateValues")
						.toString();
				LogUtil.i(TAG, "stateValues : " + stateValues);
				result = new Gson().fromJson(stateValues, ResponseResult.class);
				LogUtil.i(TAG, "code : " + result.getCode());
				if (result != null && "ACK".equals(result.getCode())) {
					LogUtil.i(TAG, "isResult = true");
					isResult = true;

					String department = obj.getJSONObject("user").toString();
					mUser = new Gson().fromJson(department, User.class);
					LogUtil.i(TAG, "userID: " + mUser.getMemberId());
				}
			}
			if (isResult) {
				mHandler.sendEmptyMessage(COMMIT_SUCCESS);
			} else {
				// When the body is empty no result exists and nothing is posted here, so the
				// dialog is closed only by the dismiss message.
				if (result != null) {
					Message msg = new Message();
					msg.obj = result.getDescription() != null
							? result.getDescription() : "提交失败！";
					msg.what = COMMIT_FAILED;
					mHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			// Any parse failure falls back to the fixed failure text, so the handler always gets a
			// non-null msg.obj.
			mHandler.obtainMessage(COMMIT_FAILED, "提交失败！").sendToTarget();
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
