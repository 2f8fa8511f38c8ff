/*
 * Runs the sign-in screen: it checks the phone and password fields, posts them as an XML request,
 * and turns the XML/JSON reply into a success or failure on the UI. NetworkManager calls back
 * through launchProgress, interpret and cancelProgress, and each callback only posts a message to
 * mHandler, so dialog, toast, storage and navigation work happens on the thread that owns that
 * handler. The screen can stand alone, where it finishes with RESULT_OK, or sit inside MainUI's
 * login tab (type extra 1), where it switches tabs instead of finishing.
 */
package com.ixratia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.User;
import com.ixratia.bean.UserLogin;
import com.ixratia.common.Constants;
import com.ixratia.db.UserInfoSharedPreferences;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import org.json.JSONObject;

public class LoginUI extends BaseUI implements XMLInterpret,OnClickListener {
	private static final String TAG = "LoginUI";
	/**
	 * Message codes sent to mHandler alongside Constants.DIALOG_SHOW and DIALOG_DISMISS; the
	 * handler switches on all four in one statement.
	 */
	private static final int COMMIT_FAILED = 0;
	private static final int COMMIT_SUCCESS = 1;
	private EditText mPhoneNumber;
	private EditText mPassword;
	private CheckBox mAutoLogin;
	private Button mCancelButton;
	private Button mRegister;
	private Button mForgotPwd;
	private Button mLoginButton;
	private Context mContext;
	private InputMethodManager mImm;
	private UserInfoSharedPreferences mUSP;
	/**
	 * Set true when a request starts and cleared when any reply reaches interpret, so if it is
	 * still true at DIALOG_DISMISS no reply arrived and a failure toast is shown.
	 */
	private boolean isOutTime;
	private LoadingDialog mLoadingDialog;
	/**
	 * Filled by interpret on an "ACK" reply and read later by the COMMIT_SUCCESS branch, which
	 * saves it to preferences.
	 */
	private User mLoginUser;
	/**
	 * 1 when MainUI's login tab started this screen, 0 otherwise; it picks tab switching over
	 * finish() for cancel, back and success.
	 */
	private int mType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login);
		mContext = this;
		mPhoneNumber = (EditText) findViewById(R.id.phone_number_edit);
		mPassword = (EditText) findViewById(R.id.password_edit);
		mAutoLogin = (CheckBox) findViewById(R.id.auto_checkbox);
		mRegister = (Button) findViewById(R.id.register_button);
		mForgotPwd = (Button) findViewById(R.id.forgot_button);
		mCancelButton = (Button) findViewById(R.id.cancel_button);
		mLoginButton = (Button) findViewById(R.id.login_button);
		mRegister.setOnClickListener(this);
		mForgotPwd.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);
		mLoginButton.setOnClickListener(this);
		mLoadingDialog = new LoadingDialog(this);
		mUSP = UserInfoSharedPreferences.getInstance(this);
		mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// A missing "type" extra gives 0, so a plain Intent opens the standalone form.
		mType = getIntent().getIntExtra("type", 0);
	}

	@Override
	protected void onResume() {
		// Runs on every resume, also after returning from the register or forgot-password screens.
		// With auto-login on the saved mobile and password are filled in; otherwise both fields
		// are cleared.
		if(0 != mUSP.getAutoLogin()){
			mPhoneNumber.setText(mUSP.getUserInfo().getMobile());
			mPassword.setText(mUSP.getUserInfo().getPassword());
		}else {
			mPhoneNumber.setText("");
			mPassword.setText("");
		}
		super.onResume();
	}
	@Override
	public void onClick(View v) {
		LogUtil.i(TAG, "onClick");
		switch (v.getId()) {
		case R.id.cancel_button:
			// Inside the tab host there is nothing to finish, so cancel returns to the tab MainUI
			// last recorded.
			if(mType == 1){
				MainUI.getInstance().setPreTab();
			} else{
				finish();
			}
			break;
		case R.id.register_button:
			Intent registerIntent = new Intent(this, RegisterUI.class);
			// The result comes back in onActivityResult under the same request code.
			startActivityForResult(registerIntent, Constants.FROM_REGISTER);
			break;
		case R.id.forgot_button:
			Intent forgotIntent = new Intent(this, ForgotPwdUI.class);
			startActivity(forgotIntent);
			break;
		case R.id.login_button:
			toLogin();
			break;
		default:
			break;
		}
	}

	private void toLogin() {
		String strPhoneNumber = mPhoneNumber.getText().toString().trim();
		String strPwd = mPassword.getText().toString().trim();
		// Both values are trimmed first, so a field holding only spaces counts as empty and gets
		// focus.
		if ("".equals(strPhoneNumber)) {
			ToastUtil.shortToast(this, R.string.please_enter_phone_number, null);
			mPhoneNumber.requestFocus();
		} else if ("".equals(strPwd)) {
			ToastUtil.shortToast(this, R.string.please_enter_pwd, null);
			mPassword.requestFocus();
		} else {
			// The checkbox state is saved before the request is sent, so it holds even when the
			// login then fails.
			mUSP.setAutoLogin(mAutoLogin.isChecked() ? 1 : 0);
			UserLogin ul = new UserLogin();
			ul.setUserId(strPhoneNumber);
			ul.setPassword(strPwd);
			// This activity is passed as the XMLInterpret callback, so the reply arrives in
			// interpret() and progress in launchProgress/cancelProgress.
			NetworkManager.getInstance(this)
					.asyncPostRequest(
							"http://sdk.rental.example/CARSDK/services/service1",
							XMLParser.getRequestData(
									"queryString", ul), this);
		}
	}

	@Override
	public void interpret(String xml) {
		// Marks that a reply arrived, whatever its content, so cancelProgress does not show the
		// no-reply toast.
		isOutTime = false;
		try {
			boolean isResult = false;
			ResponseResult entity = null;
			String json = XMLParser.getResponseJSON(xml,
					"UserLoginResult");
			LogUtil.i(TAG, "json : " + json);
			if (null != json && !"".equals(json)) {
				JSONObject obj = new JSONObject(json);
				String response = obj.getJSONObject("stateValues").toString();
				LogUtil.i(TAG, "stateValues : " + response);
				entity = new Gson().fromJson(response, ResponseResult.class);
				LogUtil.i(TAG, "code : " + entity.getCode());
				// Only code "ACK" counts as success; only then is the "user" object parsed into
				// mLoginUser.
				if (null != entity && "ACK".equals(entity.getCode())) {
					LogUtil.i(TAG, "isResult = true");
					isResult = true;
					String user = obj.getJSONObject("user").toString();
					mLoginUser = new Gson().fromJson(user, User.class);
				}
			}
			if (isResult) {
				mHandler.sendEmptyMessage(COMMIT_SUCCESS);
			} else if(entity != null){
				Message msg = new Message();
				msg.obj = entity.getDescription() != null
						? entity.getDescription() : "\u767b\u5f55\u5931\u8d25\uff01";
				msg.what = COMMIT_FAILED;
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			LogUtil.i(TAG, "interpret error : " + e);
			Message msg = new Message();
			msg.obj = "\u767b\u5f55\u5931\u8d25\uff01";
			msg.what = COMMIT_FAILED;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Created when the activity is constructed, so it runs messages on that thread, and the
	 * network callbacks can reach the views through it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case Constants.DIALOG_DISMISS:
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				// Still true only if interpret never ran between launchProgress and
				// cancelProgress.
				if (isOutTime) {
					ToastUtil.shortToast(mContext, "\u767b\u5f55\u5931\u8d25\uff01", null);
				}
				break;
			case Constants.DIALOG_SHOW:
				mLoadingDialog.show();
				break;
			case COMMIT_FAILED:
				ToastUtil.shortToast(mContext, msg.obj.toString(), null);
				mPhoneNumber.requestFocus();
				break;
			case COMMIT_SUCCESS:
				mImm.hideSoftInputFromWindow(mPassword.getWindowToken(), 0);
				// Saves the user from interpret and flags the app to refresh before the screen
				// leaves.
				mUSP.setUserInfo(mLoginUser);
				ZuCheApp.setToRefresh(true);
				if(mType == 1){
					MainUI.getInstance().setLoginSucTab(false);
				} else{
					Intent intent = new Intent();
					LoginUI.this.setResult(RESULT_OK, intent);
					LoginUI.this.finish();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void launchProgress() {
		// Setting the flag before showing the dialog lets a later interpret call clear it.
		isOutTime = true;
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		// A successful registration is treated like a login: the same refresh flag and the same
		// tab switch or RESULT_OK finish.
		case Constants.FROM_REGISTER:
			if(RESULT_OK == resultCode){
				ZuCheApp.setToRefresh(true);
				if(mType == 1){
					MainUI.getInstance().setLoginSucTab(false);
				} else{
					Intent intent = new Intent();
					LoginUI.this.setResult(RESULT_OK, intent);
					LoginUI.this.finish();
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Same rule as the cancel button: when embedded, back returns to the previous tab instead
		// of closing the tab's activity.
		if(mType == 1){
			MainUI.getInstance().setPreTab();
		} else{
			finish();
		}
	}
}
