/*
 * Lets the logged-in user change their password. The OK button runs local checks on the three
 * fields and, if they all pass, posts an update with the member id and new password through
 * NetworkManager. The reply comes back through the XMLInterpret callbacks: launchProgress,
 * interpret and cancelProgress. These never touch views directly; they send messages to mHandler,
 * which shows the dialog and toasts and saves the new password. isOutTime is set when a request
 * starts and cleared once a reply is interpreted, so a dismiss without a reply reports failure. On
 * success the stored user gets the new password and the screen closes after the toast.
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
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.UpdatePassword;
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

public class ChangePwdUI extends BaseUI implements XMLInterpret,
		View.OnClickListener {

	private static final String TAG = "LoginUI";
	/**
	 * These codes share one switch in mHandler with Constants.DIALOG_SHOW and DIALOG_DISMISS, so
	 * their values must not clash with those.
	 */
	private static final int CHANGE_PWD_SUCCESS = 0x00;
	private static final int CHANGE_PWD_FAILED = 0x01;
	private ImageButton mBackButton;
	private ImageButton mCallHotline;
	private EditText mOldPwd;
	private EditText mNewPwd;
	private EditText mConfirmPwd;
	private Button mCancelButton;
	private Button mOkButton;
	private User mLoginUser;
	private Context mContext;
	private LoadingDialog mLoadingDialog;
	/**
	 * True from launchProgress until interpret runs; if it is still true at DIALOG_DISMISS, no
	 * reply was handled.
	 */
	private boolean isOutTime;
	private InputMethodManager mImm;
	private UserInfoSharedPreferences mUSP;

	/**
	 * Created with the activity, so it is bound to the main thread; the network callbacks route
	 * all UI and preference changes through it.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHANGE_PWD_SUCCESS:
				mImm.hideSoftInputFromWindow(mConfirmPwd.getWindowToken(), 0);
				User user = mUSP.getUserInfo();
				// The confirm field is known to equal the new password, because the request was
				// only sent after that check. Saving it keeps the local old-password check in
				// toChangePwd in step with the server.
				user.setPassword(mConfirmPwd.getText().toString().trim());
				mUSP.setUserInfo(user);
				// finish waits for the toast to be dismissed so the success message stays visible.
				ToastUtil.shortToast(mContext, R.string.change_pwd_success,
						new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								finish();
							}
						});
				break;
			case CHANGE_PWD_FAILED:
				// obj is either the server's description or a fixed failure text set in interpret.
				ToastUtil.shortToast(mContext, msg.obj.toString(), null);
				break;
			case Constants.DIALOG_SHOW:
				mLoadingDialog.show();
				break;
			case Constants.DIALOG_DISMISS:
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				// A dismiss that arrives while isOutTime is still true means interpret never ran,
				// so a failure toast is shown here instead.
				if (isOutTime) {
					ToastUtil.shortToast(mContext, "修改密码失败！", null);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_change_pwd);
		mContext = this;
		mBackButton = (ImageButton) findViewById(R.id.back);
		mCallHotline = (ImageButton) findViewById(R.id.call_hotline);
		mOldPwd = (EditText) findViewById(R.id.old_pwd_edit);
		mNewPwd = (EditText) findViewById(R.id.new_pwd_edit);
		mConfirmPwd = (EditText) findViewById(R.id.confirm_pwd_edit);
		mCancelButton = (Button) findViewById(R.id.cancel_button);
		mOkButton = (Button) findViewById(R.id.ok_button);

		mBackButton.setOnClickListener(this);
		mCallHotline.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);
		mOkButton.setOnClickListener(this);

		mLoadingDialog = new LoadingDialog(this);

		mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		mUSP = UserInfoSharedPreferences.getInstance(this);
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
		case R.id.ok_button:
			toChangePwd();
			break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure, which shows a toast and focuses the field
	 * at fault. Each field must be non-empty, 6 to 18 characters long and pass CheckFormat. The
	 * old password must also match the stored one, the new one must differ from the old, and the
	 * confirmation must equal the new one. For example, an old password of "abc12" (5 characters)
	 * stops at the length check and no request is sent.
	 */
	private void toChangePwd() {
		String oldPwd = mOldPwd.getText().toString().trim();
		String newPwd = mNewPwd.getText().toString().trim();
		if (TextUtils.isEmpty(oldPwd)) {
			ToastUtil.shortToast(this, R.string.please_enter_old_pwd, null);
			mOldPwd.requestFocus();
		} else if (oldPwd.length() < 6 || oldPwd.length() > 18) {
			ToastUtil.shortToast(this, R.string.password_format_error, null);
			mOldPwd.requestFocus();
		} else if (!CheckFormat.checkPassword(oldPwd)) {
			ToastUtil.shortToast(this, R.string.password_format_error, null);
			mOldPwd.requestFocus();
		} else if (!oldPwd.equals(mUSP.getUserInfo().getPassword())) {
			mOldPwd.requestFocus();
			ToastUtil.shortToast(this, R.string.old_pwd_error, null);
		} else if (TextUtils.isEmpty(newPwd)) {
			ToastUtil.shortToast(this, R.string.please_enter_new_pwd, null);
			mNewPwd.requestFocus();
		} else if (newPwd.length() < 6 || newPwd.length() > 18) {
			ToastUtil.shortToast(this, R.string.password_format_error, null);
			mNewPwd.requestFocus();
		} else if (!CheckFormat.checkPassword(newPwd)) {
			ToastUtil.shortToast(this, R.string.password_format_error, null);
			mNewPwd.requestFocus();
		} else if (newPwd.equals(oldPwd)) {
			mNewPwd.requestFocus();
			ToastUtil.shortToast(this, R.string.new_equals_old, null);
		} else {
			String confirmPwd = mConfirmPwd.getText().toString().trim();
			if (TextUtils.isEmpty(confirmPwd)) {
				ToastUtil.shortToast(this, R.string.please_enter_confirm_pwd,
						null);
				mConfirmPwd.requestFocus();
			} else if (confirmPwd.length() < 6 || confirmPwd.length() > 18) {
				ToastUtil.shortToast(this, R.string.password_format_error, null);
				mConfirmPwd.requestFocus();
			} else if (!CheckFormat.checkPassword(confirmPwd)) {
				ToastUtil.shortToast(this, R.string.password_format_error, null);
				mConfirmPwd.requestFocus();
			} else {
				if (!newPwd.equals(confirmPwd)) {
					ToastUtil
							.shortToast(this, R.string.two_password_diff, null);
					mConfirmPwd.requestFocus();
				} else {
					// The update carries only the member id and the confirmed new password.
					mLoginUser = mUSP.getUserInfo();

					UpdatePassword.UpdateUser update = new UpdatePassword.UpdateUser();
					update.setMemberId(mLoginUser.getMemberId());
					update.setPassword(confirmPwd);

					// The call returns at once; the outcome arrives later through launchProgress,
					// interpret and cancelProgress on this activity.
					NetworkManager.getInstance(this).asyncPostRequest(
							"http://sdk.carhire.example/CARSDK/services/rental1",
							XMLParser.getRequestData("User", update), this);
				}
			}
		}
	}

	@Override
	public void interpret(String xml) {
		// Cleared first because a reply, even a failed one, produces its own message, so the
		// timeout toast at dismiss must not also appear.
		isOutTime = false;
		try {
			// The JSON under UpdateUserResult holds a stateValues object with a code and a
			// description, plus a user object when the change succeeds.
			String json = XMLParser.getResponseJSON(xml, "UpdateUserResult");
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
				// Only the code "ACK" counts as success; any other code goes to the failure
				// branch.
				if (result != null && "ACK".equals(result.getCode())) {
					LogUtil.i(TAG, "isResult = true");

					isResult = true;

					String department = obj.getJSONObject("user").toString();
					// The server's user replaces mLoginUser, but the success handler saves the
					// user read from preferences, not this one.
					mLoginUser = new Gson().fromJson(department, User.class);
				}
			}

			if (isResult) {
				mHandler.sendEmptyMessage(CHANGE_PWD_SUCCESS);
			} else {
				// When the JSON is null or empty, result stays null and no message is sent here.
				if (result != null) {
					Message msg = new Message();
					msg.obj = result.getDescription() != null
							? result.getDescription() : "修改密码失败！";
					msg.what = CHANGE_PWD_FAILED;
					mHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			LogUtil.i(TAG, "interpret error : " + e);
			Message msg = new Message();
			msg.obj = "修改密码失败！";
			msg.what = CHANGE_PWD_FAILED;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void launchProgress() {
		// Marks a request as pending until interpret clears the flag.
		isOutTime = true;
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
	}
}
