/*
 * Collects a name, gender and ID-card number, checks them locally, and submits them as an XML
 * request for the current member; the reply is parsed and the shared user entity is updated.
 * Control runs from the register button through checkvalue and toUpdate into NetworkManager, which
 * calls back launchProgress, interpret and cancelProgress on this object. Those callbacks never
 * touch views directly; they post codes to mHandler, which shows or hides the loading dialog,
 * toasts errors, or copies the returned profile and finishes. isOutTime and mLoginUser carry state
 * from the callbacks to the handler.
 */
package com.ixratia.ui.myreserve;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.UpdateUserInfo;
import com.ixratia.bean.User;
import com.ixratia.common.Constants;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.BaseUI;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.Utils;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import org.json.JSONObject;

public class ActivityAddMessage extends BaseUI implements XMLInterpret {

	private ImageButton register;

	private LoadingDialog mLoadingDialog;
	private static final String TAG = "ActivityAddMessage";
	private EditText addmessage_editname;

	private EditText addmaessage_idnumcontext;
	private RadioButton man, woman;
	private String gender;
	/**
	 * Set true when a request starts and cleared only when interpret receives a reply, so a value
	 * still true at dismissal means no reply arrived.
	 */
	private boolean isOutTime;//网络请求是否超时
	/**
	 * Profile parsed from a successful reply; it is read only in the COMMIT_SUCCESS branch, and
	 * that message is sent only after this is assigned.
	 */
	private User mLoginUser;

	/**
	 * 失败
	 */
	private static final int COMMIT_FAILED = 0;
	/**
	 * 成功
	 */
	private static final int COMMIT_SUCCESS = 1;
	
	/**
	 * The handler is created on the thread that builds the activity, so every branch below runs on
	 * that thread whichever thread the network callbacks use.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COMMIT_FAILED:
				ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
				break;
			case COMMIT_SUCCESS:
				// Copies only these four returned fields into the shared user entity, so other
				// screens see the new identity data, then hands result code 10009 to the caller.
				Utils.getUserEntity().setCardtype(mLoginUser.getCardtype());
				Utils.getUserEntity().setGender(mLoginUser.getGender());
				Utils.getUserEntity().setIdentitycard(mLoginUser.getIdentitycard());
				Utils.getUserEntity().setName(mLoginUser.getName());
				setResult(10009, in);
				finish();
				break;
			case Constants.DIALOG_SHOW:
				if (!mLoadingDialog.isShowing()) {
					mLoadingDialog.show();
				}
				break;
			case Constants.DIALOG_DISMISS:
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				// Shows the failure toast when the dialog closes without interpret having run
				// since launchProgress.
				if(isOutTime){
					ToastUtil.shortToast(getContext(), "提交失败！", null);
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
		setContentView(R.layout.szzc_v1_myreserve_addmessage_layout);
		initVariable();
		initContent();
		init();
	}

	protected void initVariable() {
		orderMenu = (ImageButton) this.findViewById(R.id.menu_order);
		myChinaMenu = (ImageButton) this.findViewById(R.id.menu_mysz);
		telMenu = (ImageButton) this.findViewById(R.id.menu_tel);
		moreMenu = (ImageButton) this.findViewById(R.id.menu_more);

		register = (ImageButton) findViewById(R.id.register);
		addmessage_editname = (EditText) findViewById(R.id.addmessage_editname);
		addmaessage_idnumcontext = (EditText) findViewById(R.id.addmaessage_idnumcontext);
		man = (RadioButton) this.findViewById(R.id.addmessage_man);
		woman = (RadioButton) this.findViewById(R.id.addmessage_woman);
		Utils.formatFont(getActivity(), R.id.sexMan, R.id.sexWoman, R.id.addmessage_titlename,
				R.id.addmessage_sex, R.id.addmessage_id, R.id.addmessage_idnum);
		mLoadingDialog = new LoadingDialog(this);
	}

	protected void initContent() {

		man.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// gender stays null until one of the two buttons is clicked, and checkvalue treats
				// null as missing input.
				gender = "男";
			}
		});
		woman.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				gender = "女";
			}
		});
		register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (checkvalue()) {
					toUpdate();
				}
			}
		});

	}

	/**
	 * Returns true only when name, ID number and gender are all present and the ID matches the
	 * pattern built below; each failing case shows a dialog and returns false.
	 */
	private boolean checkvalue() {
		// 姓名、性别、证件为必填项
		if (addmessage_editname.getText().toString() == null
				|| addmessage_editname.getText().toString().equals("")) {
			Utils.showTipDialog(getContext(), "错误", "请填写完整信息");
			return false;
		} else if (addmaessage_idnumcontext.getText().toString() == null
				|| addmaessage_idnumcontext.getText().toString().trim().equals("")) {
			Utils.showTipDialog(getContext(), "错误", "请填写完整信息");
			return false;
		} else if (gender == null) {
			Utils.showTipDialog(getContext(), "错误", "请填写完整信息");
			return false;
		} else {
			// Pattern length: 2 area digits, 4 digits, a 4-digit year, a 2-digit month, a 2-digit
			// day, 3 digits and a final digit or x/X, giving 18 characters anchored at both ends.
			String idcard = addmaessage_idnumcontext.getText().toString();
			StringBuffer regular = new StringBuffer();
			// 前两位是地区信息
			regular
					.append("^(11|12|13|14|15|21|22|23|31|32|33|34|35|36|37|41|42|43|44|45|46|50|51|52|53|54|61|62|63|64|65|71|81|82|91)");
			regular.append("[0-9]{4}");// 地区信息第3-6位
			regular.append("(19|20)[0-9]{2}");// 生日为19或20开头的4位数年份
			regular.append("(0[1-9]|1[0-2])");// 月份
			regular.append("(0[1-9]|1[0-9]|2[0-9]|3[0-1])");// 生日日期
			regular.append("[0-9]{3}[0-9xX]$");// 顺序码及最后一位校验码

			// 检验身份证
			if (idcard.matches(regular.toString())
					|| idcard.trim().equals("")) {
				return true;
			} else {
				Utils.showTipDialog(getContext(), "提示", "请输入正确的身份证号码！");
			}
		}
		return false;
	}

	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}

	public void addMessage(String name, String sex, String idNum, String idType) {

	}

	private void toUpdate() {

		// The name is trimmed but the ID number is sent as typed; the anchored pattern in
		// checkvalue has already rejected surrounding spaces.
		String name = addmessage_editname.getText().toString().trim();

		String identitycard = addmaessage_idnumcontext.getText().toString();

		// memberId comes from the shared entity, so this screen relies on a logged-in user.
		User loginUser = Utils.getUserEntity();
		UpdateUserInfo.UpdateUser update = new UpdateUserInfo.UpdateUser();
		update.setGender(gender);
		update.setIdentitycard(identitycard);
		update.setMemberId(loginUser.getMemberId());
		update.setName(name);
		// Passing this as the callback lets NetworkManager drive launchProgress, interpret and
		// cancelProgress.
		NetworkManager.getInstance(this).asyncPostRequest(
				"https://sdk.rental.example/CARSDK/services/service1",
				XMLParser.getRequestData("User", update), this);
	}

	@Override
	public void interpret(String xml) {
        //有返回值说明网络请求结束
		isOutTime = false;
		try {
			// Extracts the UpdateUserResult payload; a null or empty result skips parsing, leaves
			// state null and sends no handler message.
			String json = XMLParser.getResponseJSON(xml, "UpdateUserResult");
			LogUtil.i(TAG, "json : " + json);
			boolean isResult = false;
			ResponseResult state = null;
			if (json != null && !"".equals(json)) {
				JSONObject obj = new JSONObject(json);
				String stateValues = obj.getJSONObject("stateValues")
						.toString();
				LogUtil.i(TAG, "stateValues : " + stateValues);
				Gson gson = new Gson();
				state = gson.fromJson(stateValues, ResponseResult.class);
				LogUtil.i(TAG, "code : " + state.getCode());
				if (state != null) {
					// Only the code "ACK" counts as success, and the "user" object of the same
					// reply becomes mLoginUser.
					if ("ACK".equals(state.getCode())) {
						LogUtil.i(TAG, "isResult = true");
						isResult = true;
						String department = obj.getJSONObject("user").toString();
						mLoginUser = gson.fromJson(department, User.class);
					}
				}
			}
			if (isResult) {
				mHandler.sendEmptyMessage(COMMIT_SUCCESS);
			} else if (state != null) {
				Message msg = new Message();
				msg.obj = state.getDescription() != null
						? state.getDescription() : "提交失败！";
				msg.what = COMMIT_FAILED;
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			LogUtil.i(TAG, "interpret exception : " + e);
			Message msg = new Message();
			msg.obj = "提交失败！";
			msg.what = COMMIT_FAILED;
			mHandler.sendMessage(msg);
		}

	}

	@Override
	public void launchProgress() {
		// Marks the request as pending before the dialog is shown, so cancelProgress can tell
		// whether a reply came.
		isOutTime = true;
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);

	}

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
	}

}
