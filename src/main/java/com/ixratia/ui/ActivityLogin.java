/*
 * Drives a screen that switches between a login form and a registration form, checks each form
 * locally, and posts the entered data as an XML request through NetworkManager. Replies come back
 * through XMLInterpret callbacks. The activity itself handles login replies, and the inner
 * GetRegisterData handles registration replies. Both parse the JSON carried in the XML, keep the
 * returned user in mLoginUser, and post codes to mHandler. The handler runs on the main thread,
 * copies mLoginUser into the user entity held by Utils, saves remembered credentials and finishes
 * with RESULT_OK. The isOutTime flag is set when progress starts and cleared when a reply is
 * interpreted, which lets the dismiss step tell a reply from none.
 */
package com.ixratia.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.bean.AddUser;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.User;
import com.ixratia.bean.UserLogin;
import com.ixratia.common.Constants;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.more.ActivityServiceRuleDetail;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.UserRememberUtils;
import com.ixratia.util.Utils;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import org.json.JSONObject;

public class ActivityLogin extends BaseUI implements XMLInterpret {
    private static final String TAG = "LoginUI";
    /**
     * Message codes handled by mHandler. COMMIT_FAILED serves both failed logins and non-ACK
     * registration replies. The same switch also has labels for Constants.DIALOG_SHOW and
     * DIALOG_DISMISS, so Java requires those two values to differ from these six.
     */
    private static final int COMMIT_FAILED = 0;
    private static final int COMMIT_SUCCESS = 1;
    private static final int REGISTER_SUCCESS = 2;
    private static final int REGISTER_FAILED = 3;
    private static final int REGISTER_DIALOG_SHOW = 4;
    private static final int REGISTER_DIALOG_DISMISS = 5;
    private EditText loginUserName;
    private EditText loginPassword;
    private ToggleButton toggle;
    private TextView loginBtn;
    private TextView backPass;
    private TextView serviceText;
    private TextView register;
    private TextView title;
    private ImageButton logout;
    private TextView notice1, notice2, notice3;
    private TextView loginUserNameTV, regPhoneTV, regPwdTV, regPwdAgainTV,
            regEmailTV, loginPasswordTV, agreeTV, reservemsgTV;
    private LinearLayout dengluLayout, zhuceLayout;
    private ImageButton dengluImage, zhuceImage;
    private CheckBox agree;
    private EditText regPhone, regPwd, regPwdAgain, regEmail;
    /**
     * User parsed from the most recent ACK reply. It is written by interpret callbacks and read by
     * the handler's success cases, so it stays null until a reply succeeds.
     */
    private User mLoginUser = null;
    private LoadingDialog mLoadingDialog = null;
    /**
     * Written only by the handler's success cases. The prefill step in initContent declares a
     * local with the same name, which hides this field there.
     */
    private UserRememberUtils.UserInfoEntity userinfo = null;
    /**
     * Copied from the launch bundle. The values 2 and 3 choose which bottom menu button is drawn
     * as selected.
     */
    int index;
    /**
     * True from launchProgress until interpret starts. When still true as the dismiss message is
     * handled, the request produced no interpreted reply and a failure toast is shown.
     */
    private boolean isOutTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.szzc_v1_login_layout);
        // initVariable must run before initContent, because initContent dereferences every view it
        // looks up.
        initVariable();
        init();
        initContent();
    }

    /**
     * Binds every widget of both forms and the bottom menu, and applies Utils.formatFont to the
     * text views and fields. It also creates the single LoadingDialog that both the login and
     * registration progress paths show and dismiss.
     */
    protected void initVariable() {
        homeMenu = (ImageButton) findViewById(R.id.menu_home);
        orderMenu = (ImageButton) findViewById(R.id.menu_order);
        myChinaMenu = (ImageButton) findViewById(R.id.menu_mysz);
        telMenu = (ImageButton) findViewById(R.id.menu_tel);
        moreMenu = (ImageButton) findViewById(R.id.menu_more);
        title = (TextView) findViewById(R.id.title);
        dengluLayout = (LinearLayout) findViewById(R.id.denglulayout);
        zhuceLayout = (LinearLayout) findViewById(R.id.zhucelayout);
        dengluImage = (ImageButton) findViewById(R.id.dengluimage);
        zhuceImage = (ImageButton) findViewById(R.id.zhuceimage);
        loginUserNameTV = (TextView) findViewById(R.id.userNameTV);
        Utils.formatFont(loginUserNameTV);
        loginPasswordTV = (TextView) findViewById(R.id.passwordTV);
        Utils.formatFont(loginPasswordTV);
        loginUserName = (EditText) findViewById(R.id.userNameET);
        Utils.formatFont(loginUserName);
        loginPassword = (EditText) findViewById(R.id.passwordET);
        Utils.formatFont(loginPassword);
        toggle = (ToggleButton) findViewById(R.id.toggleButton);
        reservemsgTV = (TextView) findViewById(R.id.reservemsg);
        Utils.formatFont(reservemsgTV);
        loginBtn = (TextView) findViewById(R.id.login);
        backPass = (TextView) findViewById(R.id.backpass);
        Utils.formatFont(backPass);
        logout = (ImageButton) findViewById(R.id.logout);
        notice1 = (TextView) findViewById(R.id.notice1);
        Utils.formatFont(notice1);
        notice2 = (TextView) findViewById(R.id.notice2);
        Utils.formatFont(notice2);
        notice3 = (TextView) findViewById(R.id.notice3);
        Utils.formatFont(notice3);

        regPhoneTV = (TextView) findViewById(R.id.regPhoneTV);
        Utils.formatFont(regPhoneTV);
        regPhone = (EditText) findViewById(R.id.regPhoneET);
        Utils.formatFont(regPhone);
        regPwdTV = (TextView) findViewById(R.id.regPwdTV);
        Utils.formatFont(regPwdTV);
        regPwd = (EditText) findViewById(R.id.regPwdET);
        Utils.formatFont(regPwd);
        regPwdAgainTV = (TextView) findViewById(R.id.regPwdAgainTV);
        Utils.formatFont(regPwdAgainTV);
        regPwdAgain = (EditText) findViewById(R.id.regPwdAgainET);
        Utils.formatFont(regPwdAgain);
        regEmailTV = (TextView) findViewById(R.id.regEmailTV);
        Utils.formatFont(regEmailTV);
        regEmail = (EditText) findViewById(R.id.regEmailET);
        Utils.formatFont(regEmail);
        agree = (CheckBox) findViewById(R.id.agree);
        agreeTV = (TextView) findViewById(R.id.agreeTV);
        Utils.formatFont(agreeTV);
        serviceText = (TextView) findViewById(R.id.servicetext);
        Utils.formatFont(serviceText);
        register = (TextView) findViewById(R.id.register);
        mLoadingDialog = new LoadingDialog(this);
    }

    /**
     * Opens on the login form. It highlights the menu, sets login and logout state from the
     * session, sets hints, prefills remembered credentials, and wires every click handler.
     */
    protected void initContent() {
        dengluLayout.setVisibility(View.VISIBLE);
        zhuceLayout.setVisibility(View.GONE);
        backPass.setText(Html.fromHtml("<u>找回密码</u>"));
        // getInt yields 0 when the bundle has no "index" key, so neither highlight branch runs and
        // the menu keeps its default look.
        index = bundle.getInt("index");
        if (index == 2) {
            orderMenu.setBackgroundResource(R.drawable.szzc_v1_menu_order_down);
            homeMenu.setBackgroundResource(R.drawable.szzc_v1_menu_home_up);
        }
        if (index == 3) {
            myChinaMenu
                    .setBackgroundResource(R.drawable.szzc_v1_menu_mysz_down);
            homeMenu.setBackgroundResource(R.drawable.szzc_v1_menu_home_up);
        }
        // While a session exists, login is disabled and the logout button is shown. The logout
        // handler below reverses both after a confirmed logout.
        if (Utils.isLogin()) {
            loginBtn.setEnabled(false);
            logout.setVisibility(View.VISIBLE);
        } else {
            loginBtn.setEnabled(true);
            logout.setVisibility(View.INVISIBLE);
        }
        serviceText.setText(Html.fromHtml("<u>示例出行服务条款</u>"));
        loginUserName.setHint("请输入11位手机号码");
        regPhone.setHint("请输入11位手机号码");
        regPwd.setHint("密码为6-18位数字或字母");
        regPwdAgain.setHint("密码为6-18位数字或字母");
        regEmail.setHint("请输入您的邮箱地址");

        // A remembered entry saved without a password has a null password, which becomes an empty
        // field here, so only the username is prefilled.
        UserRememberUtils.UserInfoEntity userinfo = UserRememberUtils
                .getRememberedUser(getContext());
        if (userinfo != null) {
            loginUserName
                    .setText(userinfo.getUsername() != null ? userinfo.getUsername()
                            : "");
            loginPassword
                    .setText(userinfo.getPassword() != null ? userinfo.getPassword()
                            : "");
        }
        // Each tab listener disables its own button and enables the other, so only the tab that is
        // not showing can be tapped.
        dengluImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title.setText("登录");
                dengluLayout.setVisibility(View.VISIBLE);
                zhuceLayout.setVisibility(View.GONE);
                dengluImage
                        .setBackgroundResource(R.drawable.szzc_v1_login_denglu_down);
                zhuceImage
                        .setBackgroundResource(R.drawable.szzc_v1_login_zhuce_up);
                dengluImage.setEnabled(false);
                zhuceImage.setEnabled(true);
            }
        });
        zhuceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title.setText("注册");
                dengluLayout.setVisibility(View.GONE);
                zhuceLayout.setVisibility(View.VISIBLE);
                dengluImage
                        .setBackgroundResource(R.drawable.szzc_v1_login_denglu_up);
                zhuceImage
                        .setBackgroundResource(R.drawable.szzc_v1_login_zhuce_down);
                dengluImage.setEnabled(true);
                zhuceImage.setEnabled(false);
            }
        });

        // The request is sent only when loginCheckValue passes; otherwise that method has already
        // shown the reason.
        loginBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (loginCheckValue()) {
                    loginReq();
                }
            }
        });

        backPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                in = new Intent(getContext(), ForgotPwdUI.class);
                startActivity(in);
            }
        });

        // With a session, asks for confirmation first. The positive button clears the session
        // through Utils.logOutUserEntity, restores the login button and empties both fields.
        // Without a session it only shows a tip.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isLogin()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            getContext());
                    builder.setTitle("注销提示");
                    builder.setMessage("是否注销该用户？");
                    builder.setPositiveButton("注销",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Utils.logOutUserEntity();
                                    Utils.showTipDialog(getContext(), "提示",
                                            "用户已经成功注销...");
                                    loginBtn.setEnabled(true);
                                    logout.setVisibility(View.INVISIBLE);
                                    loginUserName.setText("");
                                    loginPassword.setText("");
                                }

                            });
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                } else {
                    Utils.showTipDialog(getContext(), "提示", "您尚未登录...");
                }
            }
        });
        // Opens the service terms page, passing a title and the URL taken from string resources as
        // extras.
        serviceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                in = new Intent(getContext(), ActivityServiceRuleDetail.class);
                in.putExtra("title", "星途出行会员服务条款");
                in.putExtra("URL", getString(R.string.service_term_url));
                startActivity(in);
            }
        });

        // Registration is posted only after every check in registerCheckValue passes.
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (registerCheckValue()) {
                    toRegister();
                }
            }
        });
    }

    protected Activity getActivity() {
        return this;
    }

    /**
     * Callback for the registration request. It mirrors the activity's own login callbacks but
     * reads "AddUserResult" and uses the REGISTER_* codes.
     */
    private class GetRegisterData implements XMLInterpret {
        @Override
        public void interpret(String xml) {
            String json;
            ResponseResult result = null;
            // Cleared first so that the later dismiss message does not also report a failure.
            isOutTime = false;
            try {
                json = XMLParser.getResponseJSON(xml, "AddUserResult");
                LogUtil.i(TAG, "json : " + json);
                boolean isResult = false;
                // A null or empty JSON leaves result null, so neither branch below posts. Only the
                // dismiss step then runs, and it shows no toast because isOutTime is already
                // false.
                if (json != null && !"".equals(json)) {
                    JSONObject obj = new JSONObject(json);
                    String stateValues = obj.getJSONObject("stateValues")
                            .toString();
                    LogUtil.i(TAG, "stateValues : " + stateValues);
                    Gson gson = new Gson();
                    result = gson.fromJson(stateValues, ResponseResult.class);
                    LogUtil.i(TAG, "code : " + result.getCode());
                    // Only the code "ACK" counts as success. Then the "user" object is parsed into
                    // mLoginUser before REGISTER_SUCCESS is posted, so the handler can read it.
                    if (result != null && "ACK".equals(result.getCode())) {
                        LogUtil.i(TAG, "isResult = true");
                        isResult = true;
                        String department = obj.getJSONObject("user")
                                .toString();
                        mLoginUser = gson.fromJson(department, User.class);
                        LogUtil.i(TAG, "userID: " + mLoginUser.getMemberId());
                    }
                }
                if (isResult) {
                    mHandler.sendEmptyMessage(REGISTER_SUCCESS);
                } else if (result != null) {
                    Message msg = new Message();
                    msg.obj = result.getDescription() != null
                            ? result.getDescription() : "提交失败！";
                    msg.what = COMMIT_FAILED;
                    mHandler.sendMessage(msg);
                }

            } catch (Exception e) {
                Message msg = new Message();
                msg.obj = "提交失败！";
                msg.what = REGISTER_FAILED;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void launchProgress() {
            // Set before the dialog message is posted, so a dismiss with no interpret in between
            // reads it as true.
            isOutTime = true;
            mHandler.sendEmptyMessage(REGISTER_DIALOG_SHOW);
        }

        @Override
        public void cancelProgress() {
            mHandler.sendEmptyMessage(REGISTER_DIALOG_DISMISS);
        }
    }

    @Override
    protected Context getContext() {
        return this;
    }

    /**
     * Fields are not trimmed here, so a value of spaces passes. Only the first failing check is
     * shown, and true is returned only when both fields are non-empty.
     */
    private boolean loginCheckValue() {
        String user = loginUserName.getText().toString();
        String pw = loginPassword.getText().toString();
        if (user.equals("") || user == null) {
            Utils.showTipDialog(getContext(), "提示", "用户名不能为空！");
        } else if (pw.equals("") || pw == null) {
            Utils.showTipDialog(getContext(), "提示", "登录密码不能为空！");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Checks run in order and stop at the first failure, which is shown in a tip dialog. The phone
     * must fully match an optional 0, then 13, 15 or 18, then eight digits: "13812345678" passes
     * and "14712345678" fails. The password must be 6 to 18 letters or digits: "abc123" passes,
     * while "abc12" and "abc_123" fail. It must then equal the confirmation, the email must be
     * non-empty and pass Utils.emailCheck, and the terms box must be checked.
     */
    private boolean registerCheckValue() {
        String phone = regPhone.getText().toString().trim();
        String pw = regPwd.getText().toString().trim();
        String pwAgain = regPwdAgain.getText().toString().trim();
        String email = regEmail.getText().toString().trim();
        if (!phone.matches("^0{0,1}(13[0-9]|15[0-9]|18[0-9])[0-9]{8}")) {
            Utils.showTipDialog(getContext(), "提示", "请输入正确的手机号码！");
        } else if (pw.equals("") || pw == null) {
            Utils.showTipDialog(getContext(), "提示", "登录密码不能为空！");
        } else if (!pw.matches("^[a-zA-Z0-9]{6,18}")) {
            Utils.showTipDialog(getContext(), "提示", "登录密码由6-18位字母、数字组成！");
        } else if (pwAgain.equals("") || pwAgain == null) {
            Utils.showTipDialog(getContext(), "提示", "确认密码不能为空！");
        } else if (!pw.equals(pwAgain)) {
            Utils.showTipDialog(getContext(), "提示", "两次输入的密码必须相同！");
        } else if (email.equals("") || email == null) {
            Utils.showTipDialog(getContext(), "提示", "电子邮箱不能为空！");
        } else if (!Utils.emailCheck(email)) {
            Utils.showTipDialog(getContext(), "提示", "电子邮箱格式不正确！");
        } else if (!agree.isChecked()) {
            Utils.showTipDialog(getContext(), "提示", "请先阅读服务条款并同意！");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Sends the untrimmed field text in a UserLogin, serialized under the "queryString" element.
     * The activity itself is the callback, so interpret, launchProgress and cancelProgress below
     * handle this request.
     */
    public void loginReq() {
        UserLogin login = new UserLogin();
        login.setUserId(loginUserName.getText().toString());
        login.setPassword(loginPassword.getText().toString());

        NetworkManager
                .getInstance(this)
                .asyncPostRequest(
                        "http://api.rental.example/CARSDK/services/endpoint1",
                        XMLParser.getRequestData("queryString",
                                login), this);
    }

    /**
     * Reads "UserLoginResult" from the reply. It clears isOutTime first, parses "stateValues" into
     * a ResponseResult, and on "ACK" parses "user" into mLoginUser before posting COMMIT_SUCCESS.
     * Non-ACK replies and exceptions both post COMMIT_FAILED, with the server description or fixed
     * text.
     */
    public void interpret(String xml) {
        String json;
        ResponseResult result = null;
        isOutTime = false;
        try {
            json = XMLParser.getResponseJSON(xml, "UserLoginResult");
            LogUtil.i(TAG, "json : " + json);
            boolean isResult = false;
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
                    String department = obj.getJSONObject("user").toString();
                    mLoginUser = gson.fromJson(department, User.class);
                }
            }
            if (isResult) {
                mHandler.sendEmptyMessage(COMMIT_SUCCESS);
            } else if (result != null) {
                Message msg = new Message();
                msg.obj = result.getDescription() != null
                        ? result.getDescription() : "登录失败！";
                msg.what = COMMIT_FAILED;
                mHandler.sendMessage(msg);
            }

        } catch (Exception e) {
            Message msg = new Message();
            msg.obj = "登录失败！";
            msg.what = COMMIT_FAILED;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Marks the request as pending and asks the handler to show the loading dialog.
     */
    @Override
    public void launchProgress() {
        isOutTime = true;
        mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
    }

    /**
     * Routed through the handler so the dialog and any toast are handled on the main thread,
     * whatever thread the network layer calls from.
     */
    @Override
    public void cancelProgress() {
        mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
    }

    /**
     * Created in a field initializer while the activity is built, so it is bound to the main
     * thread's looper. Every UI change from the network callbacks passes through here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COMMIT_FAILED:
                    ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
                    break;

                case COMMIT_SUCCESS:
                    // Marks the session as logged in and copies the profile fields from mLoginUser
                    // into the entity held by Utils. The password comes from the login field, not
                    // from the reply.
                    Utils.setIsLogin(true);
                    Utils.getUserEntity().setCardtype(mLoginUser.getCardtype());
                    Utils.getUserEntity().setEmailaddress(
                            mLoginUser.getEmailaddress());
                    Utils.getUserEntity().setGender(mLoginUser.getGender());
                    Utils.getUserEntity().setIdentitycard(
                            mLoginUser.getIdentitycard());
                    Utils.getUserEntity().setLevel(mLoginUser.getLevel());
                    Utils.getUserEntity().setMemberId(mLoginUser.getMemberId());
                    Utils.getUserEntity().setMobile(mLoginUser.getMobile());
                    Utils.getUserEntity().setName(mLoginUser.getName());
                    Utils.getUserEntity().setPassword(
                            loginPassword.getText().toString());
                    Utils.getUserEntity().setStatus(mLoginUser.getStatus());
                    Utils.getUserEntity().setCompanyName(
                            mLoginUser.getCompanyName());
                    Utils.getUserEntity().setIsAdmin(mLoginUser.getIsAdmin());
                    Utils.getUserEntity().setIsCostomer(
                            mLoginUser.getIsCostomer());

                    // With the toggle on, both username and password are remembered; with it off,
                    // only the username is, with a null password.
                    userinfo = new UserRememberUtils.UserInfoEntity();
                    if (toggle.isChecked()) {
                        userinfo.setUsername(loginUserName.getText().toString());
                        userinfo.setPassword(loginPassword.getText().toString());
                    } else {
                        userinfo.setUsername(loginUserName.getText().toString());
                        userinfo.setPassword(null);
                    }
                    UserRememberUtils.createRememberedUser(getContext(),
                            userinfo);
                    // Returns RESULT_OK to the caller, passing the activity's intent field as the
                    // data, and closes this screen at once.
                    setResult(Activity.RESULT_OK, in);
                    finish();
                    break;

                case REGISTER_SUCCESS:
                    // Same copy as login success, except the password is the trimmed registration
                    // field. The remembered username and password below come from the server's
                    // user rather than the form.
                    Utils.setIsLogin(true);
                    Utils.getUserEntity().setCardtype(mLoginUser.getCardtype());
                    Utils.getUserEntity().setEmailaddress(
                            mLoginUser.getEmailaddress());
                    Utils.getUserEntity().setGender(mLoginUser.getGender());
                    Utils.getUserEntity().setIdentitycard(
                            mLoginUser.getIdentitycard());
                    Utils.getUserEntity().setLevel(mLoginUser.getLevel());
                    Utils.getUserEntity().setMemberId(mLoginUser.getMemberId());
                    Utils.getUserEntity().setMobile(mLoginUser.getMobile());
                    Utils.getUserEntity().setName(mLoginUser.getName());
                    Utils.getUserEntity().setPassword(
                            regPwd.getText().toString().trim());
                    Utils.getUserEntity().setStatus(mLoginUser.getStatus());
                    Utils.getUserEntity().setCompanyName(
                            mLoginUser.getCompanyName());
                    Utils.getUserEntity().setIsAdmin(mLoginUser.getIsAdmin());
                    Utils.getUserEntity().setIsCostomer(
                            mLoginUser.getIsCostomer());
                    userinfo = new UserRememberUtils.UserInfoEntity();
                    if (toggle.isChecked()) {
                        userinfo.setUsername(mLoginUser.getMobile().toString());
                        userinfo.setPassword(mLoginUser.getPassword()
                                .toString());
                    } else {
                        userinfo.setUsername(mLoginUser.getMobile().toString());
                        userinfo.setPassword(null);
                    }
                    UserRememberUtils.createRememberedUser(getContext(),
                            userinfo);
                    // Unlike login, the screen is not finished here. Finishing waits for the
                    // confirm button of the success dialog.
                    showSuccessDialog("注册成功");
                    break;

                // Reached only from the exception path of GetRegisterData. Server rejections
                // arrive as COMMIT_FAILED instead.
                case REGISTER_FAILED:
                    ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
                    break;

                case REGISTER_DIALOG_SHOW:
                    mLoadingDialog.show();
                    break;

                case REGISTER_DIALOG_DISMISS:
                    // Dismisses only when the dialog is showing, so repeated dismiss messages are
                    // harmless.
                    if (mLoadingDialog.isShowing())
                        mLoadingDialog.dismiss();
                    // Still true means launchProgress ran but no interpret cleared the flag, so
                    // the request is reported as failed.
                    if (isOutTime)
                        ToastUtil.shortToast(getContext(), "提交失败！", null);
                    break;

                // login request progress shown
                case Constants.DIALOG_SHOW:
                    mLoadingDialog.show();
                    break;
                // login request progress finished
                case Constants.DIALOG_DISMISS:
                    if (mLoadingDialog.isShowing())
                        mLoadingDialog.dismiss();
                    if (isOutTime)
                        ToastUtil.shortToast(getContext(), "登录失败！", null);
                    break;
                default:
                    break;
            }
            // Passes the message on to the base Handler after the switch has acted on it.
            super.handleMessage(msg);
        }
    };

    /**
     * Builds an AddUser from the trimmed phone, password and email. It fills blank strings for
     * fields the form does not collect and a fixed gender value, then posts it serialized under
     * the "User" element with a fresh GetRegisterData as callback.
     */
    private void toRegister() {
        AddUser user = new AddUser();
        user.setCardtype("");
        user.setEmailaddress(regEmail.getText().toString().trim());
        user.setGender("男");
        user.setIdentitycard("");
        user.setMemberId("");
        user.setMobile(regPhone.getText().toString().trim());
        user.setName("");
        user.setPassword(regPwd.getText().toString().trim());
        NetworkManager.getInstance(this).asyncPostRequest(
                "http://api.rental.example/CARSDK/services/endpoint1",
                XMLParser.getRequestData("User", user),
                new GetRegisterData());
    }

    /**
     * Shows a one-button dialog. Confirming returns RESULT_OK with the activity's intent field and
     * closes the screen, matching how a successful login ends.
     */
    public void showSuccessDialog(String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提示");
        builder.setMessage(content);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(Activity.RESULT_OK, in);
                        finish();
                    }
                });
        builder.show();
    }
}
