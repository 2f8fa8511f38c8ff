/*
 * Handles password recovery: it checks a phone number and an ID card number, then posts a
 * GetPassword request through NetworkManager and reports the server's reply as a toast. As on the
 * feedback screen, the activity is its own XMLInterpret callback. Those callbacks only post
 * Message objects to mHandler, which does the keyboard, focus, toast and dialog work. Server text
 * travels in Message.obj, so the toast shows the response description rather than a fixed string.
 * The screen stays open after success.
 */
package com.ixratia.ui;

import android.content.Context;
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
import com.ixratia.bean.GetPassword;
import com.ixratia.bean.ResponseResult;
import com.ixratia.common.Constants;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.util.CheckFormat;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

public class ForgotPwdUI extends BaseUI
	implements View.OnClickListener, XMLInterpret{

	private static final String TAG = "ForgotPwdUI";
	private static final int COMMIT_FAILED = 0;
	private static final int COMMIT_SUCCESS = 1;

	private Context mContext;
	private ImageButton mBackButton;
	private ImageButton mCallHotline;
	private Button mSubmitButton;
	private EditText mPhoneNumber;
	private EditText mIdentityCard;
	private LoadingDialog mLoadingDialog;
    // Input Method Manager
	private InputMethodManager mImm;
	/**
	 * True from launchProgress until interpret runs; if the dialog is dismissed while it is still
	 * true, no response was handled and a load-failure toast is shown.
	 */
	private boolean isOutTime;
	
	private	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			// COMMIT_SUCCESS and COMMIT_FAILED take the text to show from msg.obj, as set in
			// interpret.
			switch(msg.what){
			case COMMIT_SUCCESS:
			    mImm.hideSoftInputFromWindow(
                        mIdentityCard.getWindowToken(), 0);
				ToastUtil.shortToast(mContext, msg.obj.toString(), null);
				break;
			case COMMIT_FAILED:
				ToastUtil.shortToast(mContext, msg.obj.toString(), null);
				// On failure, focus returns to the phone field so the user can correct it and
				// resubmit.
				mPhoneNumber.requestFocus();
				break;
			case Constants.DIALOG_SHOW:
			    mLoadingDialog.show();
			    break;
			case Constants.DIALOG_DISMISS:
			    if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
			    if (isOutTime) {
                    ToastUtil.shortToast(mContext, "加载失败！", null);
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
		setContentView(R.layout.layout_forgot_pwd);
		mContext = this;
		
		mBackButton = (ImageButton)findViewById(R.id.back);
		mCallHotline = (ImageButton)findViewById(R.id.call_hotline);
		mSubmitButton = (Button)findViewById(R.id.submit_button);
		mPhoneNumber = (EditText)findViewById(R.id.phone_number_edit);
		mIdentityCard = (EditText)findViewById(R.id.identityCard_edit);
		
		mBackButton.setOnClickListener(this);
		mCallHotline.setOnClickListener(this);
		mSubmitButton.setOnClickListener(this);
		
		mLoadingDialog = new LoadingDialog(this);
		
		mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
	}

	@Override
	public void onClick(View v) {
		LogUtil.i(TAG, "onClick");
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.call_hotline:
			Uri uri = Uri.parse("tel:4000000000");
			Intent it = new Intent(Intent.ACTION_CALL, uri);
			startActivity(it);
			break;
		case R.id.submit_button:
			toGet();
			break;
		default:
			break;
		}		
	}

	/**
	 * Validates in a fixed order and stops at the first problem, focusing the offending field:
	 * empty phone, phone format, empty ID card, then ID card format. Only when all four checks
	 * pass is the request built and sent, and the reply comes back through interpret.
	 */
	private void toGet() {
		String number = mPhoneNumber.getText()
            .toString().trim();
        String identityCard = mIdentityCard.getText()
            .toString().trim();
        if (TextUtils.isEmpty(number)) {
            ToastUtil.shortToast(this,
                R.string.please_enter_phone_number, null);
            mPhoneNumber.requestFocus();
        } else if (!CheckFormat.checkPhoneNumber(number)) {
            ToastUtil.shortToast(this,
                R.string.phone_number_format_error, null);
            mPhoneNumber.requestFocus();
        } else if (TextUtils.isEmpty(identityCard)) {
            ToastUtil.shortToast(this,
                R.string.please_enter_identityCard, null);
            mIdentityCard.requestFocus();
        } else if (!CheckFormat.checkIdCardNo(identityCard)) {
            ToastUtil.shortToast(this,
                R.string.id_number_format_error, null);
            mIdentityCard.requestFocus();
        } else {
            GetPassword mGP = new GetPassword();
            mGP.setMobile(number);
            mGP.setIdentityCard(identityCard);

            NetworkManager mNM = NetworkManager.getInstance(this);
            mNM.asyncPostRequest(
                "http://sdk.carrental.example/CARSDK/services/service1", XMLParser.getRequestData(
                    "queryString", mGP), this);
        }		
	}

	/**
	 * Success needs a parsed model whose code is "ACK", and its description becomes the toast
	 * text. Every other path posts COMMIT_FAILED. With a model, the text is its description, or
	 * the load-failure text when the description is null. With no model, because the JSON was null
	 * or empty or parsed to null, it is the load-failure text.
	 */
	@Override
	public void interpret(String xml) {
		isOutTime = false;
		String json = XMLParser.getResponseJSON(xml, "GetPasswordResult");
		Message msg = null;
		boolean isResult = false;
		ResponseResult model = null;
		if (json != null && !"".equals(json)) {
			Gson gson = new Gson();
			model = gson.fromJson(json, ResponseResult.class);
			if (model != null) {
				String status = model.getCode();
				if ("ACK".equals(status)) {
					isResult = true;
				} else {
					isResult = false;
				}
			}
		}
		if (isResult) {
			// isResult can only be true when model was non-null, so this check always passes here.
			if(model!=null){
				msg = new Message();
				msg.obj = model.getDescription();
				msg.what = COMMIT_SUCCESS;
				mHandler.sendMessage(msg);
			}
		} else {
			if(model!=null){
				msg = new Message();
				msg.obj = model.getDescription() != null
						? model.getDescription() : "加载失败！";
				msg.what = COMMIT_FAILED;
				mHandler.sendMessage(msg);
			} else {
				msg = new Message();
				msg.obj = "加载失败！";
				msg.what = COMMIT_FAILED;
				mHandler.sendMessage(msg);
			}
		}		
	}

	/**
	 * Sets isOutTime before showing the dialog so that a dismissal without an interpreted response
	 * can be detected.
	 */
	@Override
	public void launchProgress() {
		isOutTime = true;
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	/**
	 * Only posts the dismiss code; the handler checks isOutTime to decide whether to add the
	 * failure toast.
	 */
	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
	}
}
