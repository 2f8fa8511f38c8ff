/*
 * Resets a forgotten password using a phone number, an SMS verification code and the new password
 * typed twice. Every edit to the four fields runs afterTextChanged. It enables the get-code text
 * once the phone has 11 characters and no countdown is running, and enables submit only while all
 * four fields hold text. sendCode starts a 60-second CodeCountDownTimer on the get-code text and
 * sends a VerifyCodeRequest of type resetpwd. submitForm hides the keyboard, runs its checks in
 * order, and sends a ResetPasswordRequest carrying both password copies.
 */
package com.ixratia.activity.account;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.request.ResetPasswordRequest;
import com.ixratia.request.VerifyCodeRequest;
import com.ixratia.utils.CodeCountDownTimer;
import com.ixratia.utils.EditTextWithDel;

public class ActivityLoginCallBack extends BaseFragmentActivity implements TextWatcher, View.OnClickListener {
    private EditTextWithDel telEdit;// 手机号码编辑框
    private EditTextWithDel passwordEdit;	// 密码编辑框
    private EditTextWithDel confirmPasswordEdit;	// 确认密码编辑框
    private EditTextWithDel codeEdit;				// 手机验证码编辑框
    private TextView obtainCodeText;	// 获取验证码
    private Button submitButton;		// 提交按钮

    /**
     * Text colours used for the get-code text in its enabled and disabled states.
     */
    private int enabledColor = Color.parseColor("#FF8650");
    private int disabledColor = Color.parseColor("#FFFFFF");
    private TextView newPasswordLabel;		// 新密码
    private LinearLayout codeLayout;	// 验证码显示的布局，含发送的电话号码
    TextView phoneText;					// 当前的页面下 手机号码显示区域

    /**
     * True once afterTextChanged has enabled the get-code text, so it is not set up again on each
     * keystroke; cleared when the phone field is emptied.
     */
    private Boolean codeButtonEnabled = false; // 启用/回收验证码按钮
    CodeCountDownTimer countDownTimer; // 设置验证码为60秒倒计时

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callback_pwd_layout);
        showTitleRes(R.string.login_callback_pwd_title);
        initServices();
    }

    /**
     * 初始化控件
     */
    private void initServices() {
        telEdit = (EditTextWithDel) findViewById(R.id.et_account_tel);
        codeEdit = (EditTextWithDel) findViewById(R.id.et_account_yzm);
        newPasswordLabel = (TextView) findViewById(R.id.newUserId);
        phoneText = (TextView) findViewById(R.id.tv_yzm_phone);
        codeLayout = (LinearLayout) findViewById(R.id.ll_yzm_istransmit);
        obtainCodeText = (TextView) findViewById(R.id.tv_obtain_verification_code);
        passwordEdit = (EditTextWithDel) findViewById(R.id.et_account_password);
        confirmPasswordEdit = (EditTextWithDel) findViewById(R.id.et_account_confirm_password);
        // 60 000 ms in total with a 1 000 ms tick, which gives 60 ticks.
        countDownTimer = new CodeCountDownTimer(context, 60 * 1000, 1000);
        newPasswordLabel.setText("新密码");
        // Stays disabled until afterTextChanged sees an 11-character phone number.
        obtainCodeText.setEnabled(false);

        submitButton = (Button) findViewById(R.id.login_submit);
        submitButton.setEnabled(false);

        submitButton.setOnClickListener(this);
        findViewById(R.id.tv_obtain_verification_code).setOnClickListener(this);
        telEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
        confirmPasswordEdit.addTextChangedListener(this);
    }

    /**
     * 按钮点事件
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_submit: // 提交
                submitForm(v);
                break;
            case R.id.tv_obtain_verification_code: // 获取验证码
                sendCode();
                break;
        }
    }

    // 发送请求 获取验证码
    private void sendCode() {
        String phoneString = telEdit.getText().toString();

        // Same 11-character rule that afterTextChanged uses to enable the get-code text.
        if (TextUtils.isEmpty(phoneString) || phoneString.length() != 11) {
            showToast(getString(R.string.login_phone_null_tip));
            return;
        }
        // 倒计时 并启动
        countDownTimer.setTargetView(obtainCodeText);
        countDownTimer.start();

        VerifyCodeRequest req = new VerifyCodeRequest(context);
        req.setParams(telEdit.getText().toString(), VerifyCodeRequest.CodeType.resetpwd);
        // ResetCodeCallback receives this activity, the request and the phone string that passed
        // the length check.
        req.send(new ResetCodeCallback(this, req, phoneString));
    }

    private boolean isInputEmpty() {
        String phoneString = telEdit.getText().toString();
        String passwordText = passwordEdit.getText().toString();
        String codeString = codeEdit.getText().toString();
        String confirmString = confirmPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(phoneString) || TextUtils.isEmpty(passwordText) || TextUtils.isEmpty(codeString)
                || TextUtils.isEmpty(confirmString)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isCodeValid() {
        String codeSting = codeEdit.getText().toString();
        if (TextUtils.isEmpty(codeSting) || codeSting.length() >= 6 || codeSting.length() < 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts 6 to 16 characters inclusive; for example lengths 5 and 17 fail, while 6 and 16
     * pass.
     */
    private boolean isPasswordValid() {
        String passwordText = passwordEdit.getText().toString();
        if (passwordText.length() >= 6 && passwordText.length() <= 16) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Exact, case-sensitive comparison with no trimming, so a trailing space in one copy makes the
     * two differ.
     */
    private boolean isPasswordMatch() {
        String passwordText = passwordEdit.getText().toString();
        String confirmString = confirmPasswordEdit.getText().toString();
        return passwordText.equals(confirmString);
    }

    /**
     * The keyboard is hidden first. Then emptiness, code, password length and password match are
     * checked in that order, and only the first failure is shown as a toast.
     */
    private void submitForm(View v) {
        // 收起键盘
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // 判断输入的密码是否包非空和 合法
        if (isInputEmpty()) {
            showToast(getString(R.string.login_sign_null_tip));
        } else if (!isCodeValid()) {
            showToast(getString(R.string.login_code_length_error_tip));
        } else if (!isPasswordValid()) {
            showToast(getString(R.string.login_pwd_length_error_tip));
        } else if (!isPasswordMatch()) {
            showToast(getString(R.string.login_sign_pwd_tip));
        } else {

            // 获取电话号码、验证码、密码（2次）
            String phoneNumberString = telEdit.getText().toString();
            String yzmString = codeEdit.getText().toString();
            String passwordText = passwordEdit.getText().toString();
            String confirmPasswordText = confirmPasswordEdit.getText().toString();

            if (TextUtils.isEmpty(phoneNumberString) || TextUtils.isEmpty(passwordText)) {
                showToast(this.getString(R.string.login_sign_null_tip));
            } else {
                ResetPasswordRequest req = new ResetPasswordRequest(context);
                req.setParams(phoneNumberString, yzmString, passwordText, confirmPasswordText);
                req.send(new ResetPasswordCallback(this, req));
            }

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String phoneNumberString = telEdit.getText().toString();
        String passwordText = passwordEdit.getText().toString();
        String codeString = codeEdit.getText().toString();
        String confirmString = confirmPasswordEdit.getText().toString();
        // The codeButtonEnabled and isCounting guards enable the text at most once per phone entry
        // and never during a countdown. For example, editing the password during a countdown
        // leaves the text as the timer set it.
        if (!TextUtils.isEmpty(phoneNumberString) && phoneNumberString.length() == 11 && !codeButtonEnabled) {
            // 启用[获取验证码]按钮
            if (!countDownTimer.isCounting()) {
                obtainCodeText.setEnabled(true);
                obtainCodeText.setBackgroundResource(R.drawable.verificate_code_border_nomal);
                obtainCodeText.setTextColor(enabledColor); // 获取验证码可用
                codeButtonEnabled = true;
            }
        }

        // Runs even while a countdown is active. It disables the text and clears codeButtonEnabled
        // so that a later 11-character entry can enable it again.
        if (TextUtils.isEmpty(phoneNumberString)) {
            // 回收[获取验证码]按钮
            obtainCodeText.setEnabled(false);
            obtainCodeText.setBackgroundResource(R.drawable.verificate_code_border_unclickable);
            obtainCodeText.setTextColor(disabledColor); // 获取验证码暂不可用
            codeButtonEnabled = false;
        }

        // Only emptiness decides the submit button; length and match rules are left to submitForm.
        if (TextUtils.isEmpty(phoneNumberString) || TextUtils.isEmpty(passwordText)
                || TextUtils.isEmpty(codeString) || TextUtils.isEmpty(confirmString)) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    /**
     * Package-private, so other classes in this package can call it. It makes the code layout
     * visible and then plays the verficatecode_layout_anim_down animation on it.
     */
    final void showCodeLayout() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.verficatecode_layout_anim_down);
        codeLayout.setVisibility(View.VISIBLE);
        codeLayout.startAnimation(anim);
    }

}
