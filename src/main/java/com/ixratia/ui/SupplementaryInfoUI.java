/*
 * Lets a logged-in user fill in a missing name, gender and identity card number, and saves what
 * the server accepts. A valid OK tap first queries the server for the user's profile, using the
 * mobile and password kept in UserInfoSharedPreferences. Only if the returned profile lacks a name
 * or identity card are the form's values sent as an update. Both requests report back through
 * XMLInterpret callbacks that post codes to mHandler, which runs the dialog, toasts and the final
 * save on the activity's thread. The flags isFinished, isOutTime and isOutTime1 track whether a
 * request chain is running and whether each request got a response.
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
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.UpdateUserInfo;
import com.ixratia.bean.User;
import com.ixratia.bean.UserLogin;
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

/**
 * 填写个人信息界面
 */
public class SupplementaryInfoUI extends BaseUI implements XMLInterpret, View.OnClickListener {
    private static final String TAG = "SupplementaryInfoUI";
    
    /**
     * Codes posted by this activity's own interpret to report how the update request ended.
     */
    private static final int COMMIT_FAILED = 0;
    private static final int COMMIT_SUCCESS = 1;
    
    /**
     * Codes for the profile query started by toLogin. They must differ from the COMMIT codes and
     * from the Constants dialog codes; the compiler enforces this, because all of them are case
     * labels in one switch.
     */
    private static final int GET_INFO_START = 2;
    private static final int GET_INFO_END = 3;
    private static final int GET_INFO_SUCCESS = 4;
    private static final int GET_INFO_FAILED = 5;

    private Context mContext;
    private ImageButton mBackButton;
    private ImageButton mCallHotline;

    private EditText mName;
    private RadioButton mMaleButton;
    private RadioButton mFemaleButton;
    private EditText mIdentitycard;

    private Button mCancelButton;
    private Button mOkButton;
    private LoadingDialog mLoadingDialog;
    private InputMethodManager mImm;
    private UserInfoSharedPreferences mUSP;
    /**
     * Set true when the update request starts and cleared when its response reaches interpret. If
     * it is still true when the dismiss message is handled, no response was interpreted and a
     * failure toast is shown.
     */
    private boolean isOutTime;
    /**
     * Same role as isOutTime, but for the profile query run through GetUserInfo.
     */
    private boolean isOutTime1;
    /**
     * True while no request chain is running. onClick starts a query only when it is true, so
     * repeated OK taps cannot send overlapping requests; each ending path sets it back to true.
     */
    private boolean isFinished;
    /**
     * User object returned by a successful update, copied into preferences on COMMIT_SUCCESS.
     */
    private User mLoginUser;
    /**
     * User object returned by the profile query, read by checkUserInfo.
     */
    private User mCheckUser;
    
    /**
     * Created with the activity on the main thread, so callbacks post here and all dialog, toast
     * and finish calls run on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case GET_INFO_START:
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
                break;

            case GET_INFO_END:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // A successful query hands on to toUpdate and stays busy, so isFinished is reset
                // here only when the query got no interpreted response.
                if (isOutTime1) {
                    isFinished = true;
                    ToastUtil.shortToast(mContext, "提交失败！", null);
                }
                break;

            case GET_INFO_SUCCESS:
                checkUserInfo();
                break;

            case GET_INFO_FAILED:
                isFinished = true;
                ToastUtil.shortToast(mContext, msg.obj.toString(), null);
                break;
                
            // 提交开始
            case Constants.DIALOG_SHOW:
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
                break;
            // 提交结束
            case Constants.DIALOG_DISMISS:
                // Unlike GET_INFO_END, the update's end always frees the OK button, because no
                // further request follows it.
                isFinished = true;
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (isOutTime) {
                    ToastUtil.shortToast(mContext, "提交失败！", null);
                }
                break;

            case COMMIT_SUCCESS:
                mImm.hideSoftInputFromWindow(mIdentitycard.getWindowToken(), 0);
                // Only gender, identity card and name are overwritten. The rest of the stored
                // user, including the mobile and password that toLogin uses, is kept.
                User u = mUSP.getUserInfo();
                u.setGender(mLoginUser.getGender());
                u.setIdentitycard(mLoginUser.getIdentitycard());
                u.setName(mLoginUser.getName());
                mUSP.setUserInfo(u);
                Intent intent = new Intent();
                // The caller gets RESULT_OK with no extras; the new values reach it only through
                // the preferences saved above.
                setResult(RESULT_OK, intent);
                finish();
                break;

            case COMMIT_FAILED:
                ToastUtil.shortToast(mContext, msg.obj.toString(), null);
                break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_supplementary_info);
        mContext = this;
        findViews();
        addListener();
        initialization();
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
            // ACTION_CALL dials at once without the dialer's confirmation, which Android allows
            // only with the CALL_PHONE permission.
            Uri uri = Uri.parse("tel:4001234567");
            Intent it = new Intent(Intent.ACTION_CALL, uri);
            startActivity(it);
            break;
        case R.id.ok_button:
            // Validation comes first, so invalid input never touches isFinished. A valid tap while
            // a chain is running is ignored without notice.
            if (checkText()) {
                if (isFinished) {
                    isFinished = false;
                    toLogin();
                }
            }
            break;
        }
    }

    /**
     * 检查个人信息是否已经填写完整
     */
    private void checkUserInfo() {
        // A null profile, or an empty name or identity card on the server copy, means the form's
        // values are submitted. A complete profile is not overwritten, and the chain ends here.
        if (mCheckUser == null
                || TextUtils.isEmpty(mCheckUser.getName())
                || TextUtils.isEmpty(mCheckUser.getIdentitycard())) {
            toUpdate();
        } else {
            isFinished = true;
            ToastUtil.shortToast(mContext, "您的信息已补全！", null);
        }
    }
    
    /**
     * 验证输入格式是否正确
     */
    private boolean checkText() {
        // Checks run in order: name present, identity card present, then the card's format. The
        // first failure shows a toast and focuses its field; for example, a name with an empty
        // card field gives the enter-card message, not the format error.
        boolean flag = false;
        String name = mName.getText().toString().trim();
        String identitycard = mIdentitycard.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtil.shortToast(this, R.string.please_enter_name, null);
            mName.requestFocus();
        } else if (TextUtils.isEmpty(identitycard)) {
            ToastUtil.shortToast(this, R.string.please_enter_identityCard, null);
            mIdentitycard.requestFocus();
        } else {
            if (!CheckFormat.checkIdCardNo(identitycard)) {
                ToastUtil.shortToast(this, R.string.id_number_format_error, null);
                mIdentitycard.requestFocus();
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 初始化控件
     */
    private void findViews() {
        mBackButton = (ImageButton) findViewById(R.id.back);
        mCallHotline = (ImageButton) findViewById(R.id.call_hotline);

        mName = (EditText) findViewById(R.id.username_edit);
        mMaleButton = (RadioButton) findViewById(R.id.RadioButton01);
        mFemaleButton = (RadioButton) findViewById(R.id.RadioButton02);
        mIdentitycard = (EditText) findViewById(R.id.id_number_edit);

        mCancelButton = (Button) findViewById(R.id.cancel_button);
        mOkButton = (Button) findViewById(R.id.ok_button);
    }

    /**
     * 添加监听器
     */
    private void addListener() {
        mBackButton.setOnClickListener(this);
        mCallHotline.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        mOkButton.setOnClickListener(this);
    }

    /**
     * 初始化变量
     */
    private void initialization() {
        mLoadingDialog = new LoadingDialog(this);
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mUSP = UserInfoSharedPreferences.getInstance(mContext);
        // Starts true so the first OK tap can begin a request.
        isFinished = true;
    }
    
    /**
     * 查询用户信息
     */
    private void toLogin() {
        UserLogin ul = new UserLogin();
        // The query authenticates with the saved mobile and password, not with anything typed on
        // this screen.
        ul.setUserId(mUSP.getUserInfo().getMobile());
        ul.setPassword(mUSP.getUserInfo().getPassword());
        NetworkManager.getInstance(this).asyncPostRequest("http://sdk.example/CARSDK/services/endpoint1",
                XMLParser.getRequestData("queryString", ul), 
                new GetUserInfo());
    }
    
    /**
     * 提交用户信息
     */
    private void toUpdate() {
        String name = mName.getText().toString().trim();
        String identitycard = mIdentitycard.getText().toString().trim();

        User loginUser = mUSP.getUserInfo();
        UpdateUserInfo.UpdateUser uu = new UpdateUserInfo.UpdateUser();

        // The radio buttons' tags hold the gender values sent to the server; if neither button is
        // checked, no gender is set.
        if (mMaleButton.isChecked()) {
            uu.setGender(mMaleButton.getTag().toString());
        }
        if (mFemaleButton.isChecked()) {
            uu.setGender(mFemaleButton.getTag().toString());
        }
        uu.setIdentitycard(identitycard);
        // The stored memberId tells the server which record to update.
        uu.setMemberId(loginUser.getMemberId());
        uu.setName(name);
        
        // The activity itself is the callback, so its own interpret, launchProgress and
        // cancelProgress handle this response.
        NetworkManager.getInstance(this).asyncPostRequest("http://sdk.example/CARSDK/services/endpoint1",
                XMLParser.getRequestData("User", uu), this);
    }

    @Override
    public void interpret(String xml) {
        // Cleared first so that the later dismiss message does not report a timeout once any
        // response has arrived, even a failed one.
        isOutTime = false;
        try {
            String json = XMLParser.getResponseJSON(xml, "UpdateUserResult");
            LogUtil.i(TAG, "json : " + json);

            boolean isResult = false;
            ResponseResult rr = null;
            // Only an ACK code in stateValues counts as success; then the user object from the
            // same JSON is kept for COMMIT_SUCCESS.
            if (json != null && !"".equals(json)) {
                JSONObject obj = new JSONObject(json);
                String stateValues = obj.getJSONObject("stateValues").toString();
                LogUtil.i(TAG, "stateValues : " + stateValues);
                Gson gson = new Gson();
                rr = gson.fromJson(stateValues, ResponseResult.class);
                LogUtil.i(TAG, "code : " + rr.getCode());

                if (rr != null && "ACK".equals(rr.getCode())) {
                    LogUtil.i(TAG, "isResult = true");
                    isResult = true;
                    String user = obj.getJSONObject("user").toString();
                    mLoginUser = gson.fromJson(user, User.class);
                }
            }
            if (isResult) {
                mHandler.sendEmptyMessage(COMMIT_SUCCESS);
            } else {
                if (rr != null) {
                    Message msg = new Message();
                    // Uses the server's description when there is one, otherwise a generic failure
                    // text.
                    msg.obj = rr.getDescription() != null
                            ? rr.getDescription() : "提交失败！";
                    msg.what = COMMIT_FAILED;
                    mHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            // Any parsing error, such as a missing stateValues or user key, is reported as a
            // generic failure.
            mHandler.obtainMessage(COMMIT_FAILED, "提交失败！").sendToTarget();
        }
    }
    
    /**
     * Callback for the profile query. It parses UserLoginResult the same way the update callback
     * parses its result, but it fills mCheckUser and posts the GET_INFO codes.
     */
    private class GetUserInfo implements XMLInterpret {

        @Override
        public void interpret(String xml) {
            isOutTime1 = false;
            try {
                String json = XMLParser.getResponseJSON(xml, "UserLoginResult");
                LogUtil.i(TAG, "json : " + json);

                boolean isResult = false;
                ResponseResult rr = null;
                if (json != null && !"".equals(json)) {
                    JSONObject obj = new JSONObject(json);
                    String stateValues = obj.getJSONObject("stateValues").toString();
                    LogUtil.i(TAG, "stateValues : " + stateValues);
                    Gson gson = new Gson();
                    rr = gson.fromJson(stateValues, ResponseResult.class);
                    LogUtil.i(TAG, "code : " + rr.getCode());

                    if (rr != null && "ACK".equals(rr.getCode())) {
                        LogUtil.i(TAG, "isResult = true");
                        isResult = true;
                        String user = obj.getJSONObject("user").toString();
                        mCheckUser = gson.fromJson(user, User.class);
                    }
                }
                if (isResult) {
                    mHandler.sendEmptyMessage(GET_INFO_SUCCESS);
                } else {
                    if (rr != null) {
                        Message msg = new Message();
                        msg.obj = rr.getDescription() != null
                                ? rr.getDescription() : "提交失败！";
                        msg.what = GET_INFO_FAILED;
                        mHandler.sendMessage(msg);
                    } else {
                        // An empty or missing result here still posts a failure, and that resets
                        // isFinished.
                        mHandler.obtainMessage(GET_INFO_FAILED, "提交失败！").sendToTarget();
                    }
                }
            } catch (Exception e) {
                mHandler.obtainMessage(GET_INFO_FAILED, "提交失败！").sendToTarget();
            }
        }

        @Override
        public void launchProgress() {
            // Marks the query as unanswered until interpret clears the flag.
            isOutTime1 = true;
            mHandler.sendEmptyMessage(GET_INFO_START);
        }

        @Override
        public void cancelProgress() {
            mHandler.sendEmptyMessage(GET_INFO_END);
        }
        
    }
    
    @Override
    public void launchProgress() {
        // Marks the update as unanswered until interpret clears the flag. The dialog is shown
        // through the handler, so this callback may run on any thread.
        isOutTime = true;
        mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
    }

    @Override
    public void cancelProgress() {
        mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
    }

}
