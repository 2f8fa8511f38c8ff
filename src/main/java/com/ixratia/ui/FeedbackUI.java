/*
 * Collects free-text feedback, validates it, and posts it asynchronously through NetworkManager as
 * an XML request built by XMLParser from a CommitAdvice bean. The activity is its own XMLInterpret
 * callback: launchProgress, interpret and cancelProgress only post message codes to mHandler, and
 * the handler does all toast, dialog and soft-keyboard work. The stored member id decides the
 * mode. With an id other than "0", the contact fields are hidden and the id is sent; with "0", a
 * phone or email is required and sent as a small JSON string instead. A successful commit closes
 * the screen once its toast is dismissed.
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
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.bean.CommitAdvice;
import com.ixratia.bean.ResponseResult;
import com.ixratia.common.Constants;
import com.ixratia.db.UserInfoSharedPreferences;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.util.CheckFormat;
import com.ixratia.util.ToastUtil;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

/**
 * 意见反馈界面
 */
public class FeedbackUI extends BaseUI implements View.OnClickListener,
        XMLInterpret {

    /**
     * Message codes for mHandler, whose switch also uses Constants.DIALOG_SHOW and DIALOG_DISMISS;
     * because duplicate case labels do not compile, those two cannot equal 0 or 1.
     */
    static final int COMMIT_FAILED = 0;
    static final int COMMIT_SUCCESS = 1;
    private Context mContext;
    private ImageButton mBackBtn;
    private ImageButton mCallHotline;
    private Button mSendBtn;
    private EditText mContent;
    private EditText mPhone;
    private EditText mEmail;
    private LinearLayout mContactArea;
    private UserInfoSharedPreferences mUSP;
    private LoadingDialog mLoadingDialog;
    /**
     * Set to true by launchProgress and back to false by interpret, so if the dialog is dismissed
     * before any response was interpreted, the DIALOG_DISMISS case shows a failure toast.
     */
    private boolean isOutTime;
    // Input Method Manager
    private InputMethodManager mImm;

    /**
     * Built with the default constructor, so it is bound to the looper of the thread that creates
     * the activity; the network callbacks post codes here rather than touching views themselves.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case COMMIT_FAILED:
                ToastUtil.shortToast(mContext, R.string.msg_feedback_failed,
                        null);
                break;
            case COMMIT_SUCCESS:
                // Hides the keyboard before the success toast; the toast's dismiss listener then
                // finishes the activity, so the user sees the result before the screen closes.
                mImm.hideSoftInputFromWindow(
                        mContent.getWindowToken(), 0);
                ToastUtil.shortToast(mContext, R.string.msg_feedback_success,
                        new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
                break;
            case Constants.DIALOG_SHOW:
                // The isShowing checks make repeated show or dismiss codes harmless.
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
                break;
            case Constants.DIALOG_DISMISS:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }

                // Still true here only when no response reached interpret after launchProgress, so
                // the dismissal means the request ended without a handled reply.
                if (isOutTime) {
                    ToastUtil.shortToast(mContext, "提交失败！", null);
                }
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_feedback);
        mContext = this;

        mBackBtn = (ImageButton) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);
        mCallHotline = (ImageButton) findViewById(R.id.call_hotline);
        mCallHotline.setOnClickListener(this);
        mSendBtn = (Button) findViewById(R.id.commit_btn);
        mSendBtn.setOnClickListener(this);
        mContent = (EditText) findViewById(R.id.opinion_edit);
        mContactArea = (LinearLayout) findViewById(R.id.contact_area);
        mPhone = (EditText) findViewById(R.id.phone_edit);
        mEmail = (EditText) findViewById(R.id.email_edit);
        mLoadingDialog = new LoadingDialog(this);
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // The contact area is shown only when the member id is exactly "0", matching the mode
        // sendFeedback uses to decide whether contact details are required.
        mUSP = UserInfoSharedPreferences.getInstance(this);
        if (!"0".equals(mUSP.getMemberId())) {
            mContactArea.setVisibility(View.GONE);
        } else {
            mContactArea.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.call_hotline:
            Uri uri = Uri.parse("tel:4000000000");
            Intent it = new Intent(Intent.ACTION_CALL, uri);
            startActivity(it);
            break;
        case R.id.back_btn:
            finish();
            break;
        case R.id.commit_btn:
            sendFeedback();
            break;
        default:
            break;
        }
    }

    /**
     * Every validation failure shows a toast and returns without sending. Content is required in
     * both modes. In the "0" mode at least one of phone or email must be filled, and each filled
     * one must pass its CheckFormat check, so an empty field is skipped rather than rejected.
     */
    private void sendFeedback() {
        String content = mContent.getText().toString().trim();
        String phontEdit = mPhone.getText().toString().trim();
        String emailEdit = mEmail.getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            ToastUtil.shortToast(this, R.string.msg_say_null, null);
        } else {
            if ("0".equals(mUSP.getMemberId())) {
                if (TextUtils.isEmpty(phontEdit)
                        && TextUtils.isEmpty(emailEdit)) {
                    ToastUtil.shortToast(this, R.string.msg_contacts_null, null);
                    return;
                } else if (!TextUtils.isEmpty(phontEdit)
                        && !CheckFormat.checkPhoneNumber(phontEdit)) {
                    ToastUtil.shortToast(this, "手机号码格式错误", null);
                    return;
                } else if (!TextUtils.isEmpty(emailEdit)
                        && !CheckFormat.checkEmail(emailEdit)) {
                    ToastUtil.shortToast(this, "邮箱地址格式错误", null);
                    return;
                }
            }
            CommitAdvice mCA = new CommitAdvice();
            mCA.setContent(content);
            mCA.setAdvicetype("1");

            String memberId = mUSP.getMemberId();

            // A real member id is sent on its own; otherwise the contact details go into otherInfo
            // instead.
            if (!"0".equals(memberId)) {
                mCA.setMemberId(memberId);
            } else {
                StringBuffer otherInfo = new StringBuffer();
                otherInfo.append("{");

                boolean isFirst = false;
                if (!TextUtils.isEmpty(phontEdit)) {
                    isFirst = true;
                    otherInfo.append("\"mobile\":\"");
                    otherInfo.append(phontEdit);
                    otherInfo.append("\"");
                }
                if (!TextUtils.isEmpty(emailEdit)) {
                    if (isFirst) {
                        otherInfo.append(",");                        
                    }
                    otherInfo.append("\"email\":\"");
                    otherInfo.append(emailEdit);
                    otherInfo.append("\"");
                }

                otherInfo.append("}");
                mCA.setOtherInfo(otherInfo.toString());
            }

            NetworkManager mNM = NetworkManager.getInstance(this);

            // The result comes back later through interpret and the progress callbacks on this
            // activity, not as a return value.
            mNM.asyncPostRequest("http://sdk.carrental.example/CARSDK/services/service1",
                    XMLParser.getRequestData(
                            "queryString", mCA), this);
        }
    }

    /**
     * Reads the CommitAdviceResult JSON from the response XML and treats only a code of "ACK" as
     * success. A null or empty JSON, a null parsed model, or any other code all post
     * COMMIT_FAILED. Clearing isOutTime first records that a response was handled, which
     * suppresses the extra failure toast on dismiss.
     */
    @Override
    public void interpret(String xml) {
        isOutTime = false;
        String json = XMLParser.getResponseJSON(xml, "CommitAdviceResult");
        boolean isResult = false;
        if (json != null && !"".equals(json)) {
            Gson gson = new Gson();
            ResponseResult model = gson.fromJson(json, ResponseResult.class);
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
            mHandler.sendEmptyMessage(COMMIT_SUCCESS);
        } else {
            mHandler.sendEmptyMessage(COMMIT_FAILED);
        }
    }

    /**
     * Marks the request as pending before the dialog is shown; interpret clears the flag when a
     * response arrives.
     */
    @Override
    public void launchProgress() {
        isOutTime = true;
        mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
    }

    /**
     * Only posts the dismiss code; the handler decides from isOutTime whether a failure toast is
     * also needed.
     */
    @Override
    public void cancelProgress() {
        mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
    }
}
