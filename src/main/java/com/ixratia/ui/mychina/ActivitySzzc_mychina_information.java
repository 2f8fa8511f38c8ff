/*
 * Lets the logged-in user change the login password: the submit button runs registerCheckValue,
 * and only when every check passes does passWord post an update request through NetworkManager
 * with this activity as the XMLInterpret receiver. The callbacks launchProgress, interpret and
 * cancelProgress only post messages to mHandler, which shows or hides the loading dialog, toasts
 * the outcome and, on success, stores the new password locally before finishing. isOutTime is
 * shared across these callbacks to tell a request that produced a response from one that did not.
 * The information tab button leaves for ActivitySzzc_mychina, forwarding the score-total object
 * received in the bundle.
 */
package com.ixratia.ui.mychina;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.bean.GetComputeAccountTotalMoney;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.UpdatePassword;
import com.ixratia.bean.User;
import com.ixratia.common.Constants;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.BaseUI;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.UserRememberUtils;
import com.ixratia.util.Utils;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import org.json.JSONObject;

/**
 * 修改登录密码
 */
public class ActivitySzzc_mychina_information extends BaseUI implements
		XMLInterpret {
	private static final String TAG = "ActivitySzzc_mychina_information";
	ImageButton mychina_information = null;
	ImageButton mychina_password = null;
	ImageButton mychina_submit = null;
	EditText newpassword1 = null;// 确认新密码
	EditText newpassword = null;// 新密码
	EditText oldpassword = null;// 旧密码
	/**
	 * Read from the incoming bundle in initContent and kept only so it can be forwarded when
	 * switching back to ActivitySzzc_mychina.
	 */
	GetComputeAccountTotalMoney getComputeAccountTotalMoney = null;// 积分总数
	private LoadingDialog mLoadingDialog;
	/**
	 * Set true by launchProgress and false at the start of interpret; if it is still true when
	 * DIALOG_DISMISS is handled, no response was interpreted and a failure toast is shown.
	 */
	private boolean isOutTime;
	private static final int CHANGE_PWD_SUCCESS = 0x0000;
	private static final int CHANGE_PWD_FAILED = 0x0001;
	private User mLoginUser;

	/**
	 * The network callbacks only post messages here, so every toast and dialog change happens on
	 * the looper this handler was created on, during the activity's construction.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHANGE_PWD_FAILED:
				// For this case interpret sets msg.obj on every path, either to the server
				// description or to a fixed failure text.
				ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
				break;
			case CHANGE_PWD_SUCCESS:
				ToastUtil.shortToast(getContext(),
						R.string.change_pwd_success,
						new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								// Runs only after the success toast is dismissed: updates the
								// cached user's password and replaces the remembered login with
								// the mobile number as username and the confirm field's text as
								// password, reading that field again at this moment.
								Utils.getUserEntity().setPassword(newpassword1.getEditableText().toString());
								com.ixratia.util.UserRememberUtils.UserInfoEntity userinfo = new  com.ixratia.util.UserRememberUtils.UserInfoEntity();
								userinfo.setPassword(newpassword1.getEditableText().toString());
								userinfo.setUsername(Utils.getUserEntity().getMobile());
								UserRememberUtils.createRememberedUser(getContext(), userinfo);
								// The activity closes only after the new credentials have been
								// stored.
								finish();
							}
						});
				break;
			case Constants.DIALOG_SHOW:
				mLoadingDialog.show();
				break;
			case Constants.DIALOG_DISMISS:
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				if (isOutTime) {
					ToastUtil.shortToast(getContext(), "修改密码失败！", null);
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_mychina_information);
		// initContent uses the views looked up in initVariable, so these calls must stay in this
		// order.
		initVariable();
		init();
		initContent();
	}

	// --------------------------------初始化---------------------------------------
	protected void initVariable() {
		orderMenu = (ImageButton) findViewById(R.id.menu_order);
		telMenu = (ImageButton) findViewById(R.id.menu_tel);
		homeMenu = (ImageButton) findViewById(R.id.menu_home);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		newpassword1 = (EditText) findViewById(R.id.newpassword1);
		newpassword = (EditText) findViewById(R.id.newpassword);
		oldpassword = (EditText) findViewById(R.id.oldpassword);
		mychina_information = (ImageButton) findViewById(R.id.mychina_information);
		mychina_password = (ImageButton) findViewById(R.id.mychina_password);
		mychina_submit = (ImageButton) findViewById(R.id.mychina_submit);
		Utils.formatFont(getActivity(), R.id._oldpassword, R.id._newpassword,
				R.id._newpassword1);
		mLoadingDialog = new LoadingDialog(this);
	}

	protected void initContent() {
		getComputeAccountTotalMoney = (GetComputeAccountTotalMoney) bundle
				.getSerializable("getComputeAccountTotalMoney");
		oldpassword.setHint("请输入您现在使用的密码");
		newpassword.setHint("由6-18字母,数字组成");
		newpassword1.setHint("再输一遍，确认正确");
		mychina_information.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The activity finishes and then starts ActivitySzzc_mychina with the same
				// score-total object, so the screens are swapped rather than stacked.
				finish();
				mychina_information.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.szzc_v1_mychina_information_down));
				mychina_password.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.szzc_v1_mychina_password_up));
				in = new Intent(getContext(), ActivitySzzc_mychina.class);
				Bundle b = new Bundle();
				b.putSerializable("getComputeAccountTotalMoney",
						getComputeAccountTotalMoney);

				in.putExtras(b);
				startActivity(in);
			}
		});

		mychina_password.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mychina_password
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.szzc_v1_mychina_password_down));
				mychina_information
						.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.szzc_v1_mychina_information_up));
			}
		});

		mychina_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Nothing is sent unless every local check passes; a failing check has already
				// shown its own tip dialog.
				if(registerCheckValue()){
					passWord();
				}
			}
		});
	}

	private void passWord() {
		// Only the member id and the new password go into the request; the old password is not
		// sent and is checked only in registerCheckValue.
		mLoginUser = Utils.getUserEntity();
		UpdatePassword.UpdateUser update = new UpdatePassword.UpdateUser();
		update.setMemberId(mLoginUser.getMemberId());
		update.setPassword(newpassword1.getEditableText().toString());
		// This activity is passed as the XMLInterpret receiver, so the reply is handled by
		// interpret below.
		NetworkManager.getInstance(ActivitySzzc_mychina_information.this)
				.asyncPostRequest("http://sdk.rental.example/CARSDK/services/rental1",
						XMLParser.getRequestData("User", update),
						ActivitySzzc_mychina_information.this);
	}

	// --------------------------------方法---------------------------------------
	protected Activity getActivity() {
		return this;
	}

	protected Context getContext() {
		return this;
	}

	public void showSuccessDialog(String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("提示");
		builder.setMessage(content);
		// The empty handler leaves the default behaviour, where tapping the button closes the
		// dialog.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, showing one tip dialog and
	 * returning false. For example "abc123" passes the format rule, while "abc12" (five
	 * characters) or "abc_123" (underscore) is rejected, because matches needs the whole string to
	 * be 6 to 18 ASCII letters or digits.
	 */
	private boolean registerCheckValue() {
		String newpass = newpassword.getText().toString();
		String newpass1 = newpassword1.getText().toString();
		String oldpass = oldpassword.getText().toString();
		if (oldpass.equals("") || oldpass == null) {
			// 显示提示框
			Utils.showTipDialog(getContext(), "提示", "旧密码不能为空！");

		} else if (newpass.equals("") || newpass == null) {
			// 显示提示框
			Utils.showTipDialog(getContext(), "提示", "新密码不能为空！");
		} else if (!newpass.matches("^[a-zA-Z0-9]{6,18}")) {
			// 显示提示框
			Utils.showTipDialog(getContext(), "提示", "登录密码由6-18位字母、数字组成！");
		} else if (newpass1.equals("") || newpassword1 == null) {
			Utils.showTipDialog(getContext(), "提示", "确认密码不能为空！");
		} else if (!newpass.equals(newpass1)) {
			Utils.showTipDialog(getContext(), "提示", "两次输入的新密码必须相同！");
		} else if (newpass.equals(oldpass)) {
			Utils.showTipDialog(getContext(), "提示", "新密码与旧密码不能相同！");
		} else if (!oldpass.equals(Utils.getUserEntity().getPassword())) {
			// The old password is compared with the password held in the cached user entity, which
			// the success path in the handler updates, so a second change in one session is
			// checked against the newly set password.
			Utils.showTipDialog(getContext(), "提示", "旧密码不正确！");
		} else {
			return true;
		}
		return false;
	}

	// ------------------------接口方法-------------------------------------------
	@Override
	public void interpret(String xml) {
		// Cleared before parsing so the later DIALOG_DISMISS does not show the timeout toast once
		// a response has been handled.
		isOutTime = false;
		try {
			String json = XMLParser.getResponseJSON(xml, "UpdateUserResult");
			LogUtil.i(TAG, "json : " + json);
			boolean isResult = false;
			ResponseResult result = null;
			// When the JSON is null or empty, result stays null and neither success nor failure is
			// posted; only the dialog dismissal from cancelProgress follows.
			if (json != null && !"".equals(json)) {
				JSONObject obj = new JSONObject(json);
				String stateValues = obj.getJSONObject("stateValues")
						.toString();
				LogUtil.i(TAG, "stateValues : " + stateValues);
				Gson gson = new Gson();
				result = gson.fromJson(stateValues, ResponseResult.class);
				LogUtil.i(TAG, "code : " + result.getCode());
				// Only a stateValues code of "ACK" counts as success; any other code is reported
				// with the server's description or the fixed text.
				if (result != null && "ACK".equals(result.getCode())) {
					LogUtil.i(TAG, "isResult = true");
					isResult = true;
					String department = obj.getJSONObject("user").toString();
					gson = new Gson();
					// The returned user replaces mLoginUser, but the handler stores the password
					// from the input field, not from this object.
					mLoginUser = gson.fromJson(department, User.class);
				}
			}
			if (isResult) {
				mHandler.sendEmptyMessage(CHANGE_PWD_SUCCESS);
			} else {
				if (result != null) {
					Message msg = new Message();
					msg.obj = result.getDescription() != null
							? result.getDescription() : "修改密码失败！";
					msg.what = CHANGE_PWD_FAILED;
					mHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			Message msg = new Message();
			msg.obj = "修改密码失败！";
			msg.what = CHANGE_PWD_FAILED;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void launchProgress() {
		// Marks the request as pending until interpret runs; see isOutTime.
		isOutTime = true;
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
	}
}
