/*
 * Signs a user in with an 11-character phone number and a password, and links to the sign-up and
 * password reset screens. The phone field is pre-filled from the last_login_phone preference. A
 * TextWatcher on both fields keeps the login button enabled only while both hold text. A
 * successful sign-up comes back through onActivityResult with request code 998 and ends in
 * finishLogin, which opens the intent's action through CmsRouter, rebuilds the home activity if
 * the intent asked for it, and closes this screen.
 */
package com.ixratia.activity.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.application.ZuCheApp;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.request.LoginRequest;
import com.ixratia.utils.CmsRouter;
import com.ixratia.utils.EditTextWithDel;
import com.ixratia.utils.PreferenceUtil;
import com.ixratia.application.ActivityHelper;

/**
 * 登录类
 */
public class ActivityLogin extends BaseFragmentActivity implements TextWatcher, View.OnClickListener {
    private EditTextWithDel telNumberEdit; // 手机号码编辑框
    private EditTextWithDel passwordEdit; // 登录密码编辑框
    private TextView loginButton; // 登录按钮
    private TextView registerText; // 注册按钮
    /**
     * Overwritten in onCreate by the intent's action extra, so it can be null; finishLogin tests
     * it with TextUtils.isEmpty, which treats null as empty.
     */
    private String action = ""; // 登录成功后要触发 处理的事件
    private int disabledColor = Color.parseColor("#feedcb"); // 禁用时按钮颜色
    private int enabledColor = Color.parseColor("#FFFFFF"); // 启用时按钮颜色
    private boolean needRebuild = false; // 登录完成后是否重建首页


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_new_layout);
        initServices();
        action = this.getIntent().getStringExtra("action");



        // 判断是否需要在登录完成后重建首页
        needRebuild = this.getIntent().getBooleanExtra("rebuild", false);
    }

    /**
     * 初始化控件
     */
    private void initServices() {
        telNumberEdit = (EditTextWithDel) findViewById(R.id.et_login_tel_number);
        passwordEdit = (EditTextWithDel) findViewById(R.id.et_login_password);

        // 默认取上次登录手机号记录中的最后一个
        String lastLoginPhone = PreferenceUtil.getString("last_login_phone", "");
        if (!TextUtils.isEmpty(lastLoginPhone)) {
            // The stored value can hold several numbers joined by colons, and only the last
            // segment is shown; for example a:b:c shows c. Focus then moves to the password field
            // because the phone is already filled.
            String chunks[] = lastLoginPhone.split(":");
            int last = chunks.length;
            telNumberEdit.setText(chunks[last - 1]);
            passwordEdit.requestFocus();
        } else {
            telNumberEdit.setText(lastLoginPhone);
        }

        registerText = (TextView) findViewById(R.id.btn_register);
        loginButton = (TextView) findViewById(R.id.btn_login);
        findViewById(R.id.tv_login_forget_password).setOnClickListener(this);

        // Watchers are added only after the prefill, so the prefill does not run afterTextChanged
        // and the button stays disabled until the user edits a field.
        loginButton.setEnabled(false);
        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);

        telNumberEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);

    }

    /**
     * 按钮点击
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login: // 登录
                login();
                break;
            case R.id.tv_login_forget_password: {
                Intent backIntent = new Intent(context, ActivityLoginCallBack.class);
                startActivity(backIntent);
                break;
            }
            case R.id.btn_register: {
                Intent registerIntent = new Intent(context, ActivitySignUp.class);
                // Request code 998 is what onActivityResult matches to recognise the return from
                // sign-up.
                startActivityForResult(registerIntent, 998);
                break;
            }
            default:
                break;
        }
    }

    final void finishLogin() {
        // 登录成功，并且action不为空的情况下，执行于Action密切相关的操作
        if (!TextUtils.isEmpty(action)) {
            CmsRouter.getInstance(this).open(action);
        }

        // 需要重建首页的情况下
        // 判断是否存在实例，如果存在，那么执行重建操作
        if (needRebuild && ActivityHelper.homeActivity != null) {
            ActivityHelper.homeActivity.rebuild(); // 首页重建
            ActivityHelper.homeActivity = null;
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from sign-up is acted on; it is passed on to this activity's own
        // caller as RESULT_OK before finishing.
        if (requestCode == 998 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);

            if (ActivityHelper.needRegisterFlag() && !TextUtils.isEmpty(action)) {
                // Appends a query flag, so an action x becomes x?flag=register; an empty or null
                // action is left unchanged.
                action = action + "?flag=register";
            }
            finishLogin();
        }

    }

    /**
     * 登录
     */
    private void login() {

        String mobile = telNumberEdit.getText().toString();
        String passWord = passwordEdit.getText().toString();

        String deviceId = ZuCheApp.getInstance().getClientId();

        // Requires exactly 11 characters; the characters themselves are not checked for digits.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            showToast(getString(R.string.login_phone));
            return;
        }

        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(passWord)) {
            showToast(getString(R.string.login_user_password));
            return;
        }
        LoginRequest req = new LoginRequest(context);
        req.setParams(mobile, passWord, deviceId);
        // Besides the client id given to setParams, the request carries the device IMEI and model
        // taken from the base activity.
        req.setDeviceId(this.getDeviceImei());
        req.setDeviceModel(this.getDeviceModel());
        req.send(new LoginCallback(this, req));
    }

    /**
     * Linear search using equals; returns false for an empty array and throws NullPointerException
     * on a null element.
     */
    boolean arrayContains(String a[], String key) {
        boolean res = false;
        for (String item : a) {
            if (item.equals(key)) {
                res = true;
                break;
            }
        }
        return res;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Registered on both fields, so it runs after any edit and rereads both fields instead of
     * using s.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String username = telNumberEdit.getText().toString();
        String userpass = passwordEdit.getText().toString();

        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(userpass)) {
            loginButton.setEnabled(false);
            loginButton.setTextColor(disabledColor);
        } else {
            loginButton.setEnabled(true);
            loginButton.setTextColor(enabledColor);
        }
    }

}
