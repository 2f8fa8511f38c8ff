/*
 * Shows the bound credit card's bank name and number, passed in as getCriditCardResult, and when
 * next is tapped asks the server to unbind that card for the signed-in member. onCreate runs init,
 * then initVariable to read the card and find the views, then initContent to fill them;
 * initContent depends on both. unbindCard posts the request asynchronously and the reply comes
 * back through interpret, which, like launchProgress and cancelProgress, only posts messages to
 * mHandler, which shows the loading dialog, a toast or the success dialog.
 */
package com.ixratia.ui.user_center;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.getCriditCardResult;
import com.ixratia.bean.unbind;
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

/** 【个人中心】信用卡管理-解绑卡 */
public class UserCardUnbind extends BaseUI implements View.OnClickListener,
		XMLInterpret {

	static final String TAG = "UserCardUnbind";// 日志TAG
	private TextView next;

	private TextView bank_name, bank_number;

	private getCriditCardResult getCriditCard_Result;

	private String bankId;

	/** 等待界面 */
	private LoadingDialog mLoading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_other_services_unbind_card);
		init();
		initVariable();
		initContent();
	}

	protected void initVariable() {
		getCriditCard_Result = (getCriditCardResult) bundle
				.getSerializable("getCriditCardResult");

		next = (TextView) findViewById(R.id.next);
		bank_name = (TextView) findViewById(R.id.bank_name);
		bank_number = (TextView) findViewById(R.id.bank_number);

		mLoading = new LoadingDialog(this);
	}

	protected void initContent() {
		next.setOnClickListener(this);
		bank_name.setText(getCriditCard_Result.getBankName());
		String cardno = getCriditCard_Result.getCardno();
		// The card number is shown exactly as it was passed in; no masking is applied here.
		bank_number.setText(cardno);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			unbindCard();
			break;

		default:
			break;
		}
	}

	/** 解绑信用卡 */
	private void unbindCard() {
		// The request carries only the member ID and the passed card's ID; the result arrives
		// later in interpret because this activity is passed as the callback.
		unbind _unbind = new unbind();
		_unbind.setMemberId(Utils.getUserEntity().getMemberId());
		_unbind.setCardId(getCriditCard_Result.getCardId());
		String queryString = XMLParser.getRequestData("queryString",
				_unbind);
		NetworkManager.getInstance(this).asyncPostRequest(
				"https://sdk.rental.example/CARSDK/services/service1", queryString, this);
	}

	/**
	 * Set by launchProgress and cleared by interpret; if it is still true when the loading dialog
	 * closes, no reply was handled, and a load failure is toasted.
	 */
	private boolean isOutTime = false;

	@Override
	public void interpret(String xml) {
		isOutTime = false;
		try {
			// Only code "ACK" counts as success. Other codes toast the server's description, a
			// parse exception toasts a load failure, and an empty reply posts nothing.
			String json = XMLParser.getResponseJSON(xml, "unbindResult");
			LogUtil.i(TAG, "json : " + json);
			boolean isResult = false;
			ResponseResult result = null;
			if (json != null && !"".equals(json)) {
				JSONObject obj = new JSONObject(json);
				String stateValues = obj.getJSONObject("stateValues")
						.toString();
				LogUtil.i(TAG, "stateValues : " + stateValues);
				Gson gson = new Gson();
				result = gson.fromJson(stateValues, ResponseResult.class);
				LogUtil.i(TAG, "code : " + result.getCode());
				if (result != null && "ACK".equals(result.getCode())) {
					LogUtil.i(TAG, "isResult = true");
					isResult = true;
				}
			}
			if (isResult) {
				mHandler.sendEmptyMessage(UNBIND_CARD_DONE);
			} else {
				if (result != null) {
					Message msg = new Message();
					msg.obj = result.getDescription() != null
							? result.getDescription() : "加载失败！";
					msg.what = UNBIND_CARD_FAILED;
					mHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			LogUtil.i(TAG, "unbind parse error : " + e);
			Message msg = new Message();
			msg.obj = "加载失败！";
			msg.what = UNBIND_CARD_FAILED;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Message codes for mHandler; they share one switch with the Constants dialog codes, so the
	 * values must not collide or the switch will not compile.
	 */
	private static final int UNBIND_CARD_DONE = 0x01;
	private static final int UNBIND_CARD_FAILED = 0x02;

	private boolean isOutTime1 = false;

	/**
	 * Runs on the thread that created the activity, which is Android's main thread, so UI work
	 * requested from the network callbacks happens there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UNBIND_CARD_DONE:
				AlertDialog.Builder builder = new AlertDialog.Builder(
						UserCardUnbind.this);
				builder.setMessage("信用卡已解绑");
				builder.setTitle("提示");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
								// The application's exit runs before UserCenterHome is started.
								MyApplication.getInstance().exit();
								in = new Intent(getContext(),
										UserCenterHome.class);
								startActivity(in);
							}
						});
				builder.create().show();
				break;
			case UNBIND_CARD_FAILED:
				ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
				break;
			case Constants.DIALOG_DISMISS:
				// 隐藏等待界面
				if (mLoading.isShowing())
					mLoading.dismiss();
				// Toasts a load failure when either flag is still set; isOutTime stays set only if
				// no reply reached interpret after launchProgress.
				if (isOutTime || isOutTime1)
					ToastUtil.shortToast(getContext(), "加载失败！", null);
				break;

			case Constants.DIALOG_SHOW:
				// 显示等待界面
				mLoading.show();
				break;
			}

		}
	};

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
