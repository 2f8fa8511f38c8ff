/*
 * A feedback screen that collects a message, plus a phone number and email when the user is not
 * logged in, and posts it as a CommitAdvice request. The submit click validates the input in
 * isCheckvalue, then submitMsg builds the request and hands this activity to NetworkManager as the
 * XMLInterpret callback. The callbacks launchProgress, interpret and cancelProgress only post
 * messages to mHandler, which shows toasts and the loading dialog. isOutTime is shared state:
 * launchProgress sets it, interpret clears it, and the dismiss handler reads it to detect a
 * request that ended without an interpreted response.
 */
package com.ixratia.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.bean.CommitAdvice;
import com.ixratia.bean.ResponseResult;
import com.ixratia.common.Constants;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.Utils;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

public class ActivitySuggest extends BaseUI implements XMLInterpret {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.szzc_v1_suggest_layout);
        // initVariable must run before initContent, because initContent uses the views and the
        // dialog that initVariable binds.
        initVariable();
        initContent();
        init();
    }

    /**
     * Binds every view used later and applies Utils.formatFont to each text widget; the
     * LoadingDialog made here is shown and dismissed only by mHandler.
     */
    protected void initVariable() {
        homeMenu = (ImageButton)findViewById(R.id.menu_home);
        orderMenu = (ImageButton)findViewById(R.id.menu_order);
        myChinaMenu = (ImageButton)findViewById(R.id.menu_mysz);
        telMenu = (ImageButton)findViewById(R.id.menu_tel);
        moreMenu = (ImageButton)findViewById(R.id.menu_more);
        
        topLayout = (LinearLayout)findViewById(R.id.topLayout);
        bottomLayout = (LinearLayout)findViewById(R.id.bottomLayout);
        
        explain = (TextView)findViewById(R.id.explain);
        Utils.formatFont(explain);
        msg = (EditText)findViewById(R.id.service_suggestions);
        Utils.formatFont(msg);
        
        leaveMsg = (TextView)findViewById(R.id.pleaseleavemsg);
        Utils.formatFont(leaveMsg);
        phoneTV = (TextView)findViewById(R.id.phoneTV);
        Utils.formatFont(phoneTV);
        emailTV = (TextView)findViewById(R.id.emailTV);
        Utils.formatFont(emailTV);
        
        phoneET = (EditText)findViewById(R.id.phoneET);
        Utils.formatFont(phoneET);
        emailET = (EditText)findViewById(R.id.emailET);
        Utils.formatFont(emailET);
        
        submit = (ImageButton)findViewById(R.id.service_ok_question);
        mLoadingDialog = new LoadingDialog(this);
    }
    
    protected void initContent() {
        phoneET.setHint("请输入11位手机号码");
        emailET.setHint("请输入您的邮箱地址");

        // The login state at creation decides whether the contact section is visible, but
        // isCheckvalue checks Utils.isLogin again at submit time.
        if (Utils.isLogin()) {
            topLayout.setBackgroundResource(R.drawable.szzc_v1_suggest_login_bg);
            bottomLayout.setVisibility(View.GONE);
        } else {
            topLayout.setBackgroundResource(R.drawable.szzc_v1_suggest_nologin_bg);
            bottomLayout.setVisibility(View.VISIBLE);
        }

        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isCheckvalue()) {
                    submitMsg();
                }
            }
        });
    }

    /*
     * 数据输入验证
     */
    private boolean isCheckvalue() {
        // flage stays false on every early return, after a tip dialog explains the problem; it
        // becomes true only when every check passes.
        boolean flage = false;
        if (!Utils.isLogin()) {
            // 电话号码、邮箱不能为空
            String phoneStr = phoneET.getText().toString();
            // matches() must match the whole string: an optional leading 0, then 13x, 15x or 18x
            // and eight more digits, so "13812345678" and "013812345678" pass while "14812345678"
            // fails.
            if (!phoneStr.matches("^0{0,1}(13[0-9]|15[0-9]|18[0-9])[0-9]{8}")) {
                Utils.showTipDialog(getContext(), "提示", "请输入正确的电话号码！");
                return flage;
            }
            String emailString = emailET.getText().toString();
            if (emailString == null || emailString.equals("")) {
                Utils.showTipDialog(getContext(), "提示", "请输入电子邮箱！");
                return flage;
            }
            if (!Utils.emailCheck(emailString)) {
                Utils.showTipDialog(getContext(), "提示", "电子邮箱格式不正确！");
                return flage;
            }
        }
        // 输入内容不能为空
        String msgStr = msg.getText().toString();
        // Only an exactly empty message is rejected; a message of spaces passes.
        if (msgStr == null || msgStr.equals("")) {
            Utils.showTipDialog(getContext(), "提示", "请先输入您的宝贵意见！");
            return flage;
        } else {
            flage = true;
        }
        return flage;
    }

    protected Activity getActivity() {
        return this;
    }

    protected Context getContext() {
        return this;
    }

    /*
     * 提交用户意见
     */

    public void submitMsg() {
        /*
         * （1）	问题类型 advicetype 必填   1：用户意见、2：用户投诉
             （2）	反馈内容 content 必填  
             （3）	用户id memberId 必填 (可以为0，0指的是没登陆，不为0指的是登陆状态下)
             （4）	附加数据 otherInfo 非必填 格式为json， 如：
                         {"mobile":"...","email":"..."}  
         */
        CommitAdvice commitAdvice = new CommitAdvice();
        commitAdvice.setContent(msg.getText().toString());
        // Type "1" is a user opinion, per the field notes above.
        commitAdvice.setAdvicetype("1");
        String memberIdStr = Utils.getUserEntity().getMemberId();
        // A memberId of "0" means not logged in; only then is the contact data sent, as hand-built
        // JSON in otherInfo.
        if (!"0".equals(memberIdStr)) {
            commitAdvice.setMemberId(memberIdStr);
        } else {
            StringBuffer otherBuf = new StringBuffer();
            otherBuf.append("{");
            boolean isFirst = false;
            if (!TextUtils.isEmpty(phoneET.getText().toString())) {
                isFirst = true;
                otherBuf.append("\"mobile\":\"");
                otherBuf.append(phoneET.getText().toString());
                otherBuf.append("\"");
            }
            if (!TextUtils.isEmpty(emailET.getText().toString())) {
                if (isFirst) {
                    otherBuf.append(",");
                }
                otherBuf.append("\"email\":\"");
                otherBuf.append(emailET.getText().toString());
                otherBuf.append("\"");
            }
            otherBuf.append("}");
            commitAdvice.setOtherInfo(otherBuf.toString());
        }

        // The request is serialized under the name "queryString" and posted asynchronously; the
        // results come back through the XMLInterpret methods below.
        String result = XMLParser.getRequestData("queryString", commitAdvice);
        NetworkManager.getInstance(this).asyncPostRequest("https://sdk.rental.example/CARSDK/services/advice", result, this);

    }

    @Override
    public void interpret(String response) {
        // 收到响应的解析方法
        isOutTime = false;
        // Success needs a non-empty CommitAdviceResult JSON whose code is exactly "ACK". A missing
        // result, an unparsable result or any other code posts COMMIT_FAILED. isOutTime is cleared
        // first, so the dismiss handler does not add a second failure toast.
        boolean isSuccess = false;
        String jsonStr = XMLParser.getResponseJSON(response, "CommitAdviceResult");
        if (null != jsonStr && !"".equals(jsonStr)) {
            Gson gson = new Gson();
            ResponseResult responseResult = gson.fromJson(jsonStr, ResponseResult.class);
            if (null != responseResult) {
                if ("ACK".equals(responseResult.getCode())) {
                    isSuccess = true;
                }
            }
        }
        if (isSuccess) {
            mHandler.sendEmptyMessage(COMMIT_SUCCESS);
        } else {
            mHandler.sendEmptyMessage(COMMIT_FAILED);
        }
    }

    @Override
    public void launchProgress() {
        // Marks the request as waiting for a response before the dialog is shown.
        isOutTime = true;
        mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
    }

    @Override
    public void cancelProgress() {
        // The dialog is dismissed through the handler, which also reports a failure if no response
        // was interpreted.
        mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
    }

    private boolean isOutTime;// 响应超时
    private LoadingDialog mLoadingDialog;// 提示框
    static final int COMMIT_FAILED = 0;// 提交失败
    static final int COMMIT_SUCCESS = 1;// 提交成功

    /**
     * Cases 0 and 1 are the literal values of COMMIT_FAILED and COMMIT_SUCCESS. Every UI change
     * runs here on the handler's thread, not in the network callbacks.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 提交失败
                    ToastUtil.shortToast(getContext(), R.string.msg_feedback_failed, null);
                    break;
                case 1:
                    // 提交成功
                    ToastUtil.shortToast(getContext(), R.string.msg_feedback_success, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    break;
                case Constants.DIALOG_SHOW:
                    // 打开提示框
                    if (!mLoadingDialog.isShowing()) {
                        mLoadingDialog.show();
                    }
                    break;
                case Constants.DIALOG_DISMISS:
                    // 取消提示框
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    // 响应超时提示
                    if (isOutTime) {
                        ToastUtil.shortToast(getContext(), "提交失败！", null);
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    private TextView explain;
    private EditText msg;
    ImageButton submit;
    private TextView leaveMsg;
    private TextView phoneTV;
    private EditText phoneET;
    private TextView emailTV;
    private EditText emailET;
}
