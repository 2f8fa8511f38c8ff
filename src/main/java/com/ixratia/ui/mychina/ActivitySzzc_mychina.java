/*
 * Shows the logged-in member's profile and account totals, and lets the member change the email
 * address and open the account, coin and points screens. onCreate runs initVariable, init and
 * initContent in that order, and initVariable also starts a request for the server time. Each
 * server call posts XML through NetworkManager with a callback inner class: interpret parses the
 * reply, and the progress hooks post messages to mHandler. mHandler shows toasts, toggles the
 * loading dialog, stores the time offset or starts the next screen. The callbacks and the handler
 * share isOutTime, mSystemTime, getCardno and the two card lists.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.bean.GetCardno;
import com.ixratia.bean.GetComputeAccountTotalMoney;
import com.ixratia.bean.GetGiftCardList;
import com.ixratia.bean.GetSystemTime;
import com.ixratia.bean.GiftCard;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.UpdateEmail;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的中汽
 * 
 */
public class ActivitySzzc_mychina extends BaseUI {

	/**
	 * 日志标签
	 */
	private static final String TAG = "ActivitySzzc_mychina";

	/** 修改邮箱成功 **/
	private static final int CHANGE_EMAIL_SUCCESS = 0;

	/** 修改邮箱失败 **/
	private static final int CHANGE_EMAIL_FAILED = 1;

	/**
	 * 账户余额查询成功
	 */
	private static final int QUERY_ACCOUNT_SUCCESS = 2;

	/**
	 * 账户余额查询失败
	 */
	private static final int QUERY_ACCOUNT_FAILED = 3;

	/**
	 * 礼品卡加载完毕
	 */
	private static final int LOAD_CARD_DONE = 4;

	/**
	 * 加载礼品卡失败
	 */
	private static final int LOAD_CARD_FAILED = 5;

	/** 获得系统时间结束 **/
	private static final int GET_TIME_END = 6;

	/**
	 * 是否为连接超时
	 */
	private boolean isOutTime;

	/**
	 * 进度条
	 */
	private LoadingDialog mLoadingDialog;

	/**
	 * 系统时间
	 */
	private String mSystemTime;

	/**
	 * 当前用户信息
	 */
	private User mLoginUser;

	/**
	 * Read from the bundle in initContent. While it is null, the amount views keep their layout
	 * text and the child screens receive no totals.
	 */
	private GetComputeAccountTotalMoney getComputeAccountTotalMoney = null;

	ImageButton mychina_account = null;

	ImageButton mychina_money = null;

	ImageButton integral = null;

	ImageButton mychina_information = null;

	ImageButton mychina_password = null;

	ImageButton mailchange = null;

	TextView name = null;

	TextView sex = null;

	TextView level = null;

	TextView tel = null;

	TextView cardtype = null;

	TextView cardno = null;

	EditText mail = null;

	TextView mychina_account_text = null;

	TextView mychina_money_text = null;

	TextView integral_text = null;

	/**
	 * Rebuilt by Get_GiftCardList on each acknowledged reply. Its card list stays unset when the
	 * reply has no cards.
	 */
	private GetCardno getCardno;

	/**
	 * Filled in step with accountList, so index i of both lists comes from the same gift card.
	 */
	private ArrayList<String> CardList;

	private ArrayList<String> accountList;

	/**
	 * The network callbacks post messages here instead of touching views themselves. For the
	 * failure codes, msg.obj always holds a String set by the callback.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			/**
			 * 侧面修改邮箱成功
			 */
			case CHANGE_EMAIL_SUCCESS:
				ToastUtil.shortToast(ActivitySzzc_mychina.this.getContext(),
						"修改邮箱地址成功", null);
				// The address is read from the field when this message is handled, and it is
				// stored on the shared user entity only after the server acknowledged the change.
				Utils.getUserEntity().setEmailaddress(
						mail.getEditableText().toString());
				break;
			case CHANGE_EMAIL_FAILED:
				ToastUtil.shortToast(ActivitySzzc_mychina.this.getContext(),
						msg.obj.toString(), null);
				break;
			// Reached only after an acknowledged gift-card reply. It opens the account screen with
			// the gift-card total and the parsed card numbers.
			case LOAD_CARD_DONE:
				in = new Intent(getContext(),
						ActivitySzzc_mychina_account.class);
				Bundle b = new Bundle();
				if (getComputeAccountTotalMoney != null)
					b.putString("mychina_account_text",
							getComputeAccountTotalMoney.getGiftCardTotal());
				// getCarno is null when giftCardList was empty or the text "null", so the extra is
				// left out in that case.
				if (getCardno != null && getCardno.getCarno() != null)
					b.putSerializable("GetCardno", getCardno);
				in.putExtras(b);
				startActivity(in);
				break;
			case LOAD_CARD_FAILED:
				ToastUtil.shortToast(ActivitySzzc_mychina.this.getContext(),
						msg.obj.toString(), null);
				break;
			case QUERY_ACCOUNT_FAILED:
				ToastUtil.shortToast(ActivitySzzc_mychina.this.getContext(),
						msg.obj.toString(), null);
				break;
			// 显示进度条
			case Constants.DIALOG_SHOW:
				mLoadingDialog.show();
				break;
			// 关闭进度条
			case Constants.DIALOG_DISMISS:
				// isOutTime is set true in launchProgress and cleared at the start of interpret.
				// If the dismiss arrives and interpret never ran, the load-failure toast is shown.
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				if (isOutTime) {
					ToastUtil.shortToast(getContext(), "加载失败！", null);
				}
				break;
			// QuerySystemTime posts this code in place of DIALOG_DISMISS, so closing the dialog
			// also computes the offset. If mSystemTime is still empty at that point,
			// calcSystemTime does nothing.
			case GET_TIME_END:
				LogUtil.i(TAG, "GET_TIME_END");
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				calcSystemTime();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters: initContent uses the views found in initVariable, and the click
		// handlers rely on the fields set there.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_mychina);

		initVariable();
		init();
		initContent();
	}

	/**
	 * mLoadingDialog is created after the time request starts. This still works because the dialog
	 * is only touched in handleMessage, which runs on the main looper after onCreate returns.
	 */
	protected void initVariable() {
		orderMenu = (ImageButton) findViewById(R.id.menu_order);
		telMenu = (ImageButton) findViewById(R.id.menu_tel);
		homeMenu = (ImageButton) findViewById(R.id.menu_home);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);

		name = (TextView) findViewById(R.id.name);
		Utils.formatFont(name);
		sex = (TextView) findViewById(R.id.sex);
		Utils.formatFont(sex);
		level = (TextView) findViewById(R.id.level);
		Utils.formatFont(level);
		tel = (TextView) findViewById(R.id.tel);
		Utils.formatFont(tel);
		cardtype = (TextView) findViewById(R.id.cardtype);
		Utils.formatFont(cardtype);
		cardno = (TextView) findViewById(R.id.cardno);
		Utils.formatFont(cardno);
		mail = (EditText) findViewById(R.id.mail);
		Utils.formatFont(mail);
		mychina_account_text = (TextView) findViewById(R.id.mychina_account_text);
		Utils.formatFont(mychina_account_text);

		mychina_money_text = (TextView) findViewById(R.id.mychina_money_text);
		Utils.formatFont(mychina_money_text);

		integral_text = (TextView) findViewById(R.id.integral_text);
		Utils.formatFont(integral_text);

		// Applies the same font to the static label views, looked up by id in this activity.
		Utils.formatFont(getActivity(), R.id._name, R.id._sex, R.id._level,
				R.id._tel, R.id._cardtype, R.id._cardno, R.id._mail,
				R.id._mychina_account_text, R.id._mychina_money_text,
				R.id._integral_text);

		mychina_information = (ImageButton) findViewById(R.id.mychina_information);

		mychina_password = (ImageButton) findViewById(R.id.mychina_password);

		mychina_account = (ImageButton) findViewById(R.id.mychina_account);
		mychina_money = (ImageButton) findViewById(R.id.mychina_money);
		integral = (ImageButton) findViewById(R.id.integral);
		mailchange = (ImageButton) findViewById(R.id.mailchange);
		// 获取系统时间
		getSystemTime();

		// There is one dialog, shared by all three requests.
		mLoadingDialog = new LoadingDialog(this);
	}

	/**
	 * Fills the profile views from Utils.getUserEntity(), maps coded fields to display text, then
	 * loads the totals and wires the buttons.
	 */
	protected void initContent() {
		name.setText(Utils.getUserEntity().getName());

		sex.setText(Utils.getUserEntity().getGender());

		String _level = "";
		// Only the codes 1, 3 and 5 map to a tier name. Any other code, for example "2", leaves
		// the label empty.
		if (Utils.getUserEntity().getLevel().equals("1"))
			_level = "普通卡";
		if (Utils.getUserEntity().getLevel().equals("3"))
			_level = "金卡";
		if (Utils.getUserEntity().getLevel().equals("5"))
			_level = "白金卡";
		level.setText(_level);

		tel.setText(Utils.getUserEntity().getMobile());

		String _cardtype = "";
		// The codes 10 to 14 map to document names. Any other code, for example "15", shows the
		// raw code itself.
		if (Utils.getUserEntity().getCardtype().equals("10")) {
			_cardtype = "身份证/驾驶证";
			cardtype.setText(_cardtype);
		} else if (Utils.getUserEntity().getCardtype().equals("11")) {
			_cardtype = "台湾居民来往大陆通行证";
			cardtype.setText(_cardtype);
		} else if (Utils.getUserEntity().getCardtype().equals("12")) {
			_cardtype = "港澳居民来往大陆通行证";
			cardtype.setText(_cardtype);
		} else if (Utils.getUserEntity().getCardtype().equals("13")) {
			_cardtype = "外籍护照";
			cardtype.setText(_cardtype);
		} else if (Utils.getUserEntity().getCardtype().equals("14")) {
			_cardtype = "军官证";
			cardtype.setText(_cardtype);
		} else {
			cardtype.setText(Utils.getUserEntity().getCardtype());
		}

		String carno_ = "";
		// A null value and the literal string "null" both display as an empty field.
		if (Utils.getUserEntity().getIdentitycard() == null) {
			carno_ = "";
		} else if (Utils.getUserEntity().getIdentitycard().equals("null")) {
			carno_ = "";
		} else {
			carno_ = Utils.getUserEntity().getIdentitycard();
		}

		cardno.setText(carno_);
		mail.setText(Utils.getUserEntity().getEmailaddress());

		// bundle is the base class's field. The same key is used when passing the totals on to the
		// information and integral screens.
		getComputeAccountTotalMoney = (GetComputeAccountTotalMoney) bundle
				.getSerializable("getComputeAccountTotalMoney");

		if (getComputeAccountTotalMoney != null) {
			// Each total goes through Utils.formatString2int before it is displayed.
			mychina_account_text.setText(Utils
					.formatString2int(getComputeAccountTotalMoney
							.getGiftCardTotal()));
			mychina_money_text.setText(Utils
					.formatString2int(getComputeAccountTotalMoney
							.getRentautoCoinTotal()));
			integral_text.setText(Utils
					.formatString2int(getComputeAccountTotalMoney
							.getScoreTotal()));
		}

		mailchange.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An invalid address only shows a tip dialog. A valid one is sent with the current
				// member id, and the reply arrives in ChangeEmail.
				if (!Utils.emailCheck(mail.getEditableText().toString())) {
					Utils.showTipDialog(getContext(), "提示", "电子邮箱格式不正确！");
				} else {
					modMailbox(mail.getEditableText().toString(), Utils
							.getUserEntity().getMemberId());
				}
			}
		});

		// 个人信息
		mychina_information.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

		// 密码修改
		mychina_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This activity is finished before the next one starts, so pressing back from
				// there does not return here.
				finish();
				in = new Intent(getContext(),
						ActivitySzzc_mychina_information.class);
				Bundle b = new Bundle();
				b.putSerializable("getComputeAccountTotalMoney",
						getComputeAccountTotalMoney);
				in.putExtras(b);
				startActivity(in);
			}
		});

		// 账户
		mychina_account.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This button opens no screen itself. It requests the gift-card list, and the
				// handler starts the account screen on LOAD_CARD_DONE.
				getCardList();
			}
		});

		// 中汽币
		mychina_money.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				in = new Intent(getContext(),
						ActivitySzzc_mychina_money.class);
				Bundle b = new Bundle();
				// The coin screen receives only the coin total string, under the key
				// "mychina_money".
				if (getComputeAccountTotalMoney != null)
					b.putString("mychina_money",
							getComputeAccountTotalMoney.getRentautoCoinTotal());
				in.putExtras(b);
				startActivity(in);
			}
		});

		// 积分
		integral.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				in = new Intent(getContext(),
						ActivitySzzc_mychina_integral.class);
				Bundle b = new Bundle();
				if (getComputeAccountTotalMoney != null) {
					b.putSerializable("getComputeAccountTotalMoney",
							getComputeAccountTotalMoney);
				}

				in.putExtras(b);
				startActivity(in);
			}
		});
	}

	/**
	 * Returns this activity for the Utils.formatFont overload that looks up views by id.
	 */
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}

	/**
	 * 邮箱修改(侧面)
	 * 
	 * @param newMailbox
	 *            新邮箱
	 * @param useId
	 *            用户ID
	 */
	public void modMailbox(String newMailbox, String useId) {
		// The update carries only the new address and the member id. XMLParser.getRequestData
		// wraps it under the element name "User".
		UpdateEmail.UpdateUser update = new UpdateEmail.UpdateUser();
		update.setEmailaddress(newMailbox);
		update.setMemberId(useId);

		NetworkManager.getInstance(this).asyncPostRequest(
				"https://sdk.rental.example/CARSDK/services/rental1",
				XMLParser.getRequestData("User", update),
				new ChangeEmail());
	}

	/**
	 * 提醒框通用方法
	 * 
	 * @param content
	 */
	public void showSuccessDialog(String content) {
		// The positive button has an empty listener, so pressing it only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("提示");
		builder.setMessage(content);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		builder.show();
	}

	/**
	 * 计算系统时间差
	 */
	private void calcSystemTime() {
		if (!TextUtils.isEmpty(mSystemTime)) {
			// The server time is parsed to the minute and the device time is not rounded. For
			// example, a server time of 10:05 read at device time 10:00:30 gives 300000 - 30000 =
			// 270000 ms. If parsing fails, the stored difference stays unchanged.
			SimpleDateFormat timeSF = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Calendar cal = Calendar.getInstance();
			try {
				cal.setTime(timeSF.parse(mSystemTime));
				// 计算时间差
				ZuCheApp.setTimeDifference(cal.getTimeInMillis()
						- Calendar.getInstance().getTimeInMillis());
				LogUtil.i(TAG,
						"calcSystemTime timeDiff: "
								+ ZuCheApp.getTimeDifference());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取系统时间
	 */
	private void getSystemTime() {
		// The request object is sent with no fields set, and the reply is handled by
		// QuerySystemTime.
		GetSystemTime getTime = new GetSystemTime();
		NetworkManager.getInstance(this).asyncPostRequest(
				"https://sdk.rental.example/CARSDK/services/rental1",
				XMLParser.getRequestXMLData(getTime), new QuerySystemTime());
	}

	/**
	 * 获取礼品卡列表
	 */
	private void getCardList() {
		GetGiftCardList cardList = new GetGiftCardList();
		// The list is requested for the member id held on the shared user entity.
		cardList.setMemberId(Utils.getUserEntity().getMemberId());
		NetworkManager.getInstance(this).asyncPostRequest(
				"https://sdk.rental.example/CARSDK/services/rental1",
				XMLParser.getRequestXMLData(cardList), new Get_GiftCardList());
	}

	/**
	 * 修改邮箱
	 * 
	 */
	private class ChangeEmail implements XMLInterpret {
		@Override
		public void interpret(String xml) {
			// Clearing this flag as soon as any reply arrives stops the later dismiss from showing
			// the load-failure toast.
			isOutTime = false;
			try {
				String json = XMLParser.getResponseJSON(xml,
						"UpdateUserResult");
				LogUtil.i(TAG, "json : " + json);
				boolean isResult = false;
				ResponseResult result = null;
				if (json != null && !"".equals(json)) {
					// getJSONObject throws if "stateValues" or "user" is missing. The catch below
					// turns that into a generic failure message.
					JSONObject obj = new JSONObject(json);
					String stateValues = obj.getJSONObject("stateValues")
							.toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);
					result = new Gson().fromJson(stateValues,
							ResponseResult.class);
					LogUtil.i(TAG, "code : " + result.getCode());
					if (result != null && "ACK".equals(result.getCode())) {
						LogUtil.i(TAG, "isResult = true");
						isResult = true;
						String department = obj.getJSONObject("user")
								.toString();
						mLoginUser = new Gson().fromJson(department, User.class);
					}
				}
				// An empty response sends no message, so nothing but the dialog closing is
				// visible; one that fails to parse is reported as a failure.
				if (isResult) {
					mHandler.sendEmptyMessage(CHANGE_EMAIL_SUCCESS);
				} else if (result != null) {
					Message msg = new Message();
					msg.obj = result.getDescription() != null
							? result.getDescription() : "修改邮箱地址失败";
					msg.what = CHANGE_EMAIL_FAILED;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				// Any parsing error ends here with the default failure text, shown as a toast by
				// the handler.
				mHandler.obtainMessage(CHANGE_EMAIL_FAILED, "修改邮箱地址失败").sendToTarget();
			}
		}

		@Override
		public void launchProgress() {
			// The flag stays true until interpret runs. A dismiss without any reply therefore
			// counts as a failed load.
			isOutTime = true;
			mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
		}
	}

	/**
	 * 获取礼品卡
	 * 
	 */
	private class Get_GiftCardList implements XMLInterpret {
		@Override
		public void interpret(String xml) {
			// Same reply handling as ChangeEmail. In addition, an acknowledged reply rebuilds
			// getCardno and both lists.
			isOutTime = false;
			try {
				String json = XMLParser.getResponseJSON(xml,
						"GetGiftCardListResult");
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
					if (result != null && "ACK".equals(result.getCode())) {
						LogUtil.i(TAG, "isResult = true");
						isResult = true;

						// Fresh objects on each acknowledged reply replace the cards loaded
						// earlier instead of adding to them.
						getCardno = new GetCardno();

						CardList = new ArrayList<String>();
						accountList = new ArrayList<String>();
						// getString throws when the key is absent, which is reported as a failure.
						// An empty value or "null" leaves getCardno with no card list set.
						if (!TextUtils.isEmpty(obj.getString("giftCardList"))
								&& !obj.getString("giftCardList").equals("null")) {
							JSONArray data = obj.getJSONArray("giftCardList");
							LogUtil.i(TAG, "card : " + data);

							for (int i = 0; i < data.length(); i++) {
								// optJSONObject returns null for an element that is not an object,
								// and the toString call then throws into the failure path.
								JSONObject item = data.optJSONObject(i);
								GiftCard card = new Gson().fromJson(item
										.toString(), GiftCard.class);
								CardList.add(card.getGiftcardno());
								accountList.add(card.getAccount());
							}

							getCardno.setCarno(CardList);
							getCardno.setAccountList(accountList);
						}
					}
				}
				if (isResult) {
					LogUtil.i(TAG, "sendEmptyMessage !!!");
					mHandler.sendEmptyMessage(LOAD_CARD_DONE);
				} else if (result != null) {
					Message msg = new Message();
					msg.obj = result.getDescription() != null
							? result.getDescription() : "加载失败！";
					msg.what = LOAD_CARD_FAILED;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				mHandler.obtainMessage(LOAD_CARD_FAILED, "加载失败！").sendToTarget();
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

	/**
	 * 获取时间
	 * 
	 */
	private class QuerySystemTime implements XMLInterpret {
		@Override
		public void interpret(String xml) {
			// 获取json数据
			mSystemTime = XMLParser.getResponseJSON(xml,
					"GetSystemTimeResult");
			LogUtil.i(TAG, "mSystemTime : " + mSystemTime);
		}

		@Override
		public void launchProgress() {
			// Unlike the other callbacks, this one never sets isOutTime, so a missing time reply
			// shows no failure toast.
			mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
		}

		@Override
		public void cancelProgress() {
			// Posting GET_TIME_END in place of a plain dismiss is what triggers calcSystemTime
			// after the request ends.
			mHandler.sendEmptyMessage(GET_TIME_END);
		}
	}

}
