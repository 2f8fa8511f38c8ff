/*
 * Account screen that shows the stored user profile and three account totals, and lets the user
 * edit the email address or log out. onResume redraws the profile from UserInfoSharedPreferences
 * and, unless ZuCheApp's refresh flag was cleared, posts an account query to the web service.
 * Replies come back through XMLInterpret callbacks: this activity handles the totals query and the
 * inner ChangeEmail handles the email update. Each callback only parses the reply and posts a
 * message to mHandler, which updates views, shows toasts and drives the shared loading dialog.
 * isOutTime links the progress callbacks so that a dismiss with no reply before it shows a failure
 * toast.
 */
package com.ixratia.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.bean.ComputeAccountTotalMoney;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.UpdateEmail;
import com.ixratia.bean.User;
import com.ixratia.common.Constants;
import com.ixratia.db.UserInfoSharedPreferences;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AccountManagerUI extends BaseUI implements XMLInterpret,
		View.OnClickListener {
	private final static String TAG = "AccountManagerUI";

	private TextView mPhoneNumber;

	private TextView mName;

	private TextView mGender;

	private TextView mLevel;

	private TextView mIdNumber;

	private Button mLogout;

	private Button mChangePwd;

	private Button mChangeEmail;

	private Button mSaveEmail;

	private TextView mEmailText;

	private EditText mEmailEdit;

	private TextView mGiftCard;

	private TextView mScore;

	private TextView mRentautoCoin;

	private RelativeLayout mBalanceInquiry;

	private RelativeLayout mPointInquiry;

	private RelativeLayout mShenZhouInquiry;

	/**
	 * The three totals are null until a query succeeds. Each is also passed as the "content" extra
	 * to its inquiry screen.
	 */
	private String mGiftCardTotal;

	private String mScoreTotal;

	private String mRentautoCoinTotal;

	/**
	 * Toasts and the logout dialog use the PersonalCenterUI instance as their context rather than
	 * this activity.
	 */
	private Context mContext;

	private InputMethodManager mImm;

	/**
	 * These message codes share mHandler's switch with Constants.DIALOG_SHOW and DIALOG_DISMISS,
	 * so none of the values may collide with those two.
	 */
	private static final int CHANGE_EMAIL_SUCCESS = 0;

	private static final int CHANGE_EMAIL_FAILED = 1;

	private static final int QUERY_ACCOUNT_SUCCESS = 2;

	private static final int QUERY_ACCOUNT_FAILED = 3;

	private LoadingDialog mLoadingDialog;

	/**
	 * Reloaded from storage by initView. ChangeEmail replaces it with the user object the server
	 * returns.
	 */
	private User mLoginUser;

	/**
	 * 超时:默认未超时.
	 */
	private boolean isOutTime;

	/**
	 * Persistent store for the user profile, the member id and the auto-login setting.
	 */
	private UserInfoSharedPreferences mUSP;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_account_manage);

		mContext = PersonalCenterUI.getInstance();

		mPhoneNumber = (TextView) findViewById(R.id.phone_number_text);
		mName = (TextView) findViewById(R.id.name_text);
		mGender = (TextView) findViewById(R.id.sex_text);
		mLevel = (TextView) findViewById(R.id.level_text);
		mIdNumber = (TextView) findViewById(R.id.id_number_text);
		mLogout = (Button) findViewById(R.id.logout_button);
		mChangePwd = (Button) findViewById(R.id.modify_pwd_button);
		mChangeEmail = (Button) findViewById(R.id.modify_email_button);
		mSaveEmail = (Button) findViewById(R.id.save_email_button);
		mEmailText = (TextView) findViewById(R.id.email_text);
		mEmailEdit = (EditText) findViewById(R.id.email_edit);

		mGiftCard = (TextView) findViewById(R.id.account_balance_text);
		mRentautoCoin = (TextView) findViewById(R.id.shenzhou_currency_text);
		mScore = (TextView) findViewById(R.id.account_credits_text);

		mBalanceInquiry = (RelativeLayout) findViewById(R.id.account_balance_layout);
		mPointInquiry = (RelativeLayout) findViewById(R.id.account_credits_layout);
		mShenZhouInquiry = (RelativeLayout) findViewById(R.id.shenzhou_currency_layout);

		mLogout.setOnClickListener(this);
		mChangePwd.setOnClickListener(this);
		mChangeEmail.setOnClickListener(this);
		mSaveEmail.setOnClickListener(this);
		mBalanceInquiry.setOnClickListener(this);
		mPointInquiry.setOnClickListener(this);
		mShenZhouInquiry.setOnClickListener(this);

		// The loading dialog is tied to the PersonalCenterUI instance, the same context used for
		// toasts.
		mLoadingDialog = new LoadingDialog(PersonalCenterUI.getInstance());
		mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		
		mUSP = UserInfoSharedPreferences.getInstance(this);
	}

	@Override
	protected void onResume() {
		LogUtil.i(TAG, "onResume");
		super.onResume();
		initView();
		// Each resume goes back to display mode and drops any email edit that was left unfinished.
		changeEmailField(false);
		// Child screens clear the flag before they start, so coming back from one skips a single
		// query and sets the flag again. For example, tap balance, then return: no query runs and
		// the flag becomes true. The next resume queries again.
		if (ZuCheApp.isRefreshAccount()) {
			queryAccountMoney();
		} else
			ZuCheApp.setRefreshAccount(true);
	}

	private void initView() {
		mLoginUser = mUSP.getUserInfo();
		mPhoneNumber.setText(mLoginUser.getMobile());
		mName.setText(mLoginUser.getName());
		mGender.setText(mLoginUser.getGender());
		mLevel.setText(getLevel(mLoginUser.getLevel()));
		// The stored ID card number can be the literal text "null", which is shown as empty just
		// like a missing value.
		if (!TextUtils.isEmpty(mLoginUser.getIdentitycard())
				&& !mLoginUser.getIdentitycard().equals("null"))
			mIdNumber.setText(mLoginUser.getIdentitycard());
		else
			mIdNumber.setText("");

		mEmailText.setText(mLoginUser.getEmailaddress());
	}

	/**
	 * Called only for QUERY_ACCOUNT_SUCCESS, after interpret has filled the three totals.
	 */
	private void initAccount() {
		LogUtil.i(TAG, "mGiftCardTotal: " + mGiftCardTotal
				+ ",mRentautoCoinTotal: " + mRentautoCoinTotal
				+ ",mScoreTotal: " + mScoreTotal);
		mGiftCard.setText(mGiftCardTotal);
		mScore.setText(mScoreTotal);
		mRentautoCoin.setText(mRentautoCoinTotal);
	}

	/**
	 * 根据后台登记返回id，获得登记名.
	 */
	private String getLevel(String id) {
		String level;
		// parseInt throws NumberFormatException for a null or non-numeric id. Ids 1, 3 and 5 have
		// their own labels, and any other id, such as 2 or 4, shows the classic card label.
		switch (Integer.parseInt(id)) {
		case 1:
			level = getResources().getString(R.string.classic_card);
			break;
		case 3:
			level = getResources().getString(R.string.gold_card);
			break;
		case 5:
			level = getResources().getString(R.string.platinum_card);
			break;
		default:
			level = getResources().getString(R.string.classic_card);
			break;
		}
		return level;
	}

	@Override
	public void onClick(View v) {
		LogUtil.i(TAG, "onClick");
		switch (v.getId()) {
		case R.id.logout_button:
			showDialog();
			break;
		case R.id.modify_pwd_button:
			ZuCheApp.setRefreshAccount(false);
			Intent intent = new Intent(this, ChangePwdUI.class);
			startActivity(intent);
			break;
		case R.id.modify_email_button:
			// Edit mode starts with the email that is currently shown.
			mEmailEdit.setText(mEmailText.getText());
			changeEmailField(true);
			break;
		case R.id.save_email_button:
			toChangeEmail();
			break;
		case R.id.account_balance_layout:
			ZuCheApp.setRefreshAccount(false);
			Intent ibalance = new Intent(this, BalanceInquiryUI.class);
			ibalance.putExtra("content", mGiftCardTotal);
			startActivity(ibalance);
			break;
		case R.id.account_credits_layout:
			ZuCheApp.setRefreshAccount(false);
			Intent ipoint = new Intent(this, PointInquiryUI.class);
			ipoint.putExtra("content", mScoreTotal);
			startActivity(ipoint);
			break;
		case R.id.shenzhou_currency_layout:
			ZuCheApp.setRefreshAccount(false);
			Intent icurrency = new Intent(this, ShenzhouCurrencyInquiryUI.class);
			icurrency.putExtra("content", mRentautoCoinTotal);
			startActivity(icurrency);
			break;
		}
	}

	// 查询
	private void queryAccountMoney() {
		// The request carries only the stored member id. Its reply goes to this activity's
		// interpret, launchProgress and cancelProgress.
		ComputeAccountTotalMoney account = new ComputeAccountTotalMoney();
		account.setMemberId(mUSP.getMemberId());
		NetworkManager.getInstance(this).asyncPostRequest(
				"https://sdk.example/CARSDK/services/endpoint1", XMLParser.getRequestXMLData(account),
				this);
	}

	/**
	 * Callback for the email update. It mirrors the activity's own callbacks but reads
	 * UpdateUserResult and the returned user, and it shares isOutTime and mHandler with them.
	 */
	private class ChangeEmail implements XMLInterpret {

		@Override
		public void interpret(String xml) {
			// A reply arrived, so the later dismiss must not show the timeout toast.
			isOutTime = false;
			try {
				String json = XMLParser.getResponseJSON(xml,
						"UpdateUserResult");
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
					if (result != null
							&& "ACK".equals(result
									.getCode())) {
						LogUtil.i(TAG, "isResult = true");
						isResult = true;

						// The returned user replaces mLoginUser, and the success handler copies
						// only its email into the stored profile.
						String userJson = obj.getJSONObject("user").toString();
						mLoginUser = new Gson().fromJson(userJson, User.class);
					}
				}

				if (isResult) {
					mHandler.sendEmptyMessage(CHANGE_EMAIL_SUCCESS);
				} else {
					// When the reply holds no JSON, result stays null and no message is posted.
					if (result != null) {
						Message msg = new Message();
						msg.obj = result.getDescription() != null
								? result.getDescription() : "加载失败！";
						msg.what = CHANGE_EMAIL_FAILED;
						mHandler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				// Any parse error, including a missing stateValues or user object, becomes the
				// generic load-failure toast.
				mHandler.obtainMessage(CHANGE_EMAIL_FAILED, "加载失败！")
						.sendToTarget();
			}
		}

		@Override
		public void launchProgress() {
			// Stays true until interpret runs, so a cancel that arrives with no reply counts as a
			// failure.
			isOutTime = true;
			// show the loading dialog
			mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
		}

		@Override
		public void cancelProgress() {
			// hide the loading dialog
			mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
		}
	}

	private void showDialog() {
		Dialog dialog = new AlertDialog.Builder(mContext)
				.setMessage(R.string.sure_to_logout)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(R.string.alert_title)
				.setPositiveButton(R.string.ok_btn,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// With auto-login value 0, all stored items are wiped. Otherwise
								// the profile is kept and only the member id is reset to "0".
								// Either way the host then switches to its login tab.
								if (mUSP.getAutoLogin() == 0) {
									mUSP.clearAllItem();
								} else {
									mUSP.setMemberId("0");
								}
								PersonalCenterUI.getInstance()
										.switchLoginTab();
							}
						}).setNegativeButton(R.string.cancel_btn, null).create();
		dialog.show();
	}

	/**
	 * Switches between display mode (text and modify button) and edit mode (input field and save
	 * button). INVISIBLE keeps each view's layout space, so the other mode does not shift.
	 */
	private void changeEmailField(boolean isChange) {
		mEmailText.setVisibility(isChange ? View.INVISIBLE : View.VISIBLE);
		mChangeEmail.setVisibility(isChange ? View.INVISIBLE : View.VISIBLE);
		mEmailEdit.setVisibility(isChange ? View.VISIBLE : View.INVISIBLE);
		mSaveEmail.setVisibility(isChange ? View.VISIBLE : View.INVISIBLE);
	}

	private void toChangeEmail() {
		String email = mEmailEdit.getText().toString().trim();
		if (TextUtils.isEmpty(email))
			ToastUtil.shortToast(mContext, R.string.please_enter_email, null);
		else {
			String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\."
					+ "[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)"
					+ "+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
			Pattern p = Pattern.compile(str);
			Matcher m = p.matcher(email);
			if (!m.matches())
				ToastUtil.shortToast(mContext, R.string.email_format_error,
						null);
			else {
				// Only the new email and the current member id are sent.
				UpdateEmail.UpdateUser update = new UpdateEmail.UpdateUser();
				update.setEmailaddress(email);
				update.setMemberId(mLoginUser.getMemberId());
				NetworkManager.getInstance(this).asyncPostRequest(
						"https://sdk.example/CARSDK/services/endpoint1",
						XMLParser.getRequestData("User", update),
						new ChangeEmail());
			}
		}
	}

	@Override
	public void interpret(String xml) {
		isOutTime = false;
		try {
			// Reply to queryAccountMoney, which follows the same ACK check as ChangeEmail.
			String json = XMLParser.getResponseJSON(xml,
					"ComputeAccountTotalMoneyResult");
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
				if (result != null
						&& "ACK".equals(result.getCode())) {
					LogUtil.i(TAG, "isResult = true");
					isResult = true;
					// getString throws if any of the three totals is missing, and then the
					// load-failure message is posted.
					mGiftCardTotal = obj.getString("giftCardTotal");
					mRentautoCoinTotal = obj.getString("rentautoCoinTotal");
					mScoreTotal = obj.getString("scoreTotal");
				}
			}

			if (isResult) {
				mHandler.sendEmptyMessage(QUERY_ACCOUNT_SUCCESS);
			} else {
				if (result != null) {
					Message msg = new Message();
					msg.obj = result.getDescription() != null
							? result.getDescription() : "加载失败！";
					msg.what = QUERY_ACCOUNT_FAILED;
					mHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			mHandler.obtainMessage(QUERY_ACCOUNT_FAILED, "加载失败！")
					.sendToTarget();
		}
	}

	@Override
	public void launchProgress() {
		isOutTime = true;
		// show the loading dialog
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	@Override
	public void cancelProgress() {
		// hide the loading dialog
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
	}

	/**
	 * A Handler built with no Looper uses the creating thread's looper. Because the activity is
	 * constructed on the main thread, every view update posted here runs on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHANGE_EMAIL_SUCCESS:
				// The keyboard is hidden, only the email in the stored profile is updated, and
				// initView then redraws the screen from storage before display mode is restored.
				mImm.hideSoftInputFromWindow(mEmailEdit.getWindowToken(), 0);
				User user = mUSP.getUserInfo();
				user.setEmailaddress(mLoginUser.getEmailaddress());
				mUSP.setUserInfo(user);
				ToastUtil.shortToast(mContext, "修改邮箱地址成功", null);
				initView();
				changeEmailField(false);
				break;
			case CHANGE_EMAIL_FAILED:
				ToastUtil.shortToast(mContext, msg.obj.toString(), null);
				break;
			case QUERY_ACCOUNT_SUCCESS:
				initAccount();
				break;
			case QUERY_ACCOUNT_FAILED:
				ToastUtil.shortToast(mContext, msg.obj.toString(), null);
				break;
			case Constants.DIALOG_DISMISS:
				// progress finished
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				// Still true here means no interpret ran between launchProgress and
				// cancelProgress.
				if (isOutTime) {
					ToastUtil.shortToast(mContext, "加载失败！", null);
				}
				break;
			case Constants.DIALOG_SHOW:
				// progress started
				mLoadingDialog.show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onBackPressed() {
		// Back is handed to the hosting PersonalCenterUI instead of finishing this activity.
		PersonalCenterUI.getInstance().onBackPressed();
	}
}
