/*
 * Registers a new account from a phone number, an SMS code, a password typed twice and an optional
 * promo code. afterTextChanged runs on every edit to the five fields. It restyles the promo row
 * when a promo code is present, enables the get-code text through codeButtonEnabled and the
 * countdown, and enables register only while the four required fields hold text. sendCode starts
 * the 60-second countdown and sends a VerifyCodeRequest of type regist. submitForm checks the
 * inputs in order and sends a RegisterRequest, and RegisterCallback also receives the phone, the
 * password and the client id.
 */
package com.ixratia.activity.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.activity.other.ActivityWeb;
import com.ixratia.application.ZuCheApp;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.request.LoginRequest;
import com.ixratia.request.RegisterRequest;
import com.ixratia.request.VerifyCodeRequest;
import com.ixratia.utils.CodeCountDownTimer;
import com.ixratia.utils.EditTextWithDel;

public class ActivitySignUp extends BaseFragmentActivity implements TextWatcher, View.OnClickListener {
    private EditTextWithDel telEdit; // 手机号码编辑框
    private EditTextWithDel passwordEdit; // 密码编辑框
    private EditTextWithDel confirmPasswordEdit; // 确认密码编辑框
    private EditTextWithDel codeEdit; // 手机验证码编辑框
    private EditTextWithDel promoCodeEdit; // 促销码编辑框
    private TextView obtainCodeText; // 获取验证码
    private TextView registerButton; // 注册按钮
    private TextView serviceLinkText; // 服务条款

    private LinearLayout codeLayout; // 验证码显示的布局，含发送的电话号码
    TextView phoneText;// 当前的页面下 手机号码显示区域
    private LinearLayout titleLayout;
    private LinearLayout promoCodeLayout;
    private LinearLayout contentLayout;
    private ImageView promoSelectImage;
    /**
     * Colours for highlighted text, the promo row's filled and default backgrounds, and the
     * get-code text's enabled and disabled states.
     */
    private int accentColor = Color.parseColor("#EFB81D"); // 重点突出标记色
    private int whiteColor = Color.parseColor("#FFFFFF");
    private int promoDefaultBgColor = Color.parseColor("#F6F6F6");
    private int codeEnabledColor = Color.parseColor("#FF8650");
    private int codeDisabledColor = Color.parseColor("#FFFFFF");

    /**
     * Set when afterTextChanged enables the get-code text and cleared when the phone field is
     * emptied, so the text is enabled once per phone entry.
     */
    private Boolean codeButtonEnabled = false; // 启用/回收验证码按钮
    CodeCountDownTimer countDownTimer; // 设置验证码为60秒倒计时

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_register_layout);
        initServices();
    }

    /**
     * 初始化控件
     */
    private void initServices() {

        titleLayout = (LinearLayout) findViewById(R.id.base_title_layout);
        // Shows the shared title bar and sets its text to the sign-up title.
        titleLayout.setVisibility(View.VISIBLE);
        ((TextView) titleLayout.findViewById(R.id.base_title)).setText(R.string.login_sign_title);
        codeLayout = (LinearLayout) findViewById(R.id.ll_yzm_istransmit);
        promoCodeLayout = (LinearLayout) findViewById(R.id.ll_promocode);
        contentLayout = (LinearLayout) findViewById(R.id.base_content);
        promoSelectImage = (ImageView) findViewById(R.id.iv_promocode_select);
        phoneText = (TextView) findViewById(R.id.tv_yzm_phone);
        telEdit = (EditTextWithDel) findViewById(R.id.et_account_tel);
        passwordEdit = (EditTextWithDel) findViewById(R.id.et_account_password);
        codeEdit = (EditTextWithDel) findViewById(R.id.et_account_yzm);
        confirmPasswordEdit = (EditTextWithDel) findViewById(R.id.et_account_confirm_password);
        promoCodeEdit = (EditTextWithDel) findViewById(R.id.et_account_promocode);
        registerButton = (TextView) findViewById(R.id.btn_register);
        serviceLinkText = (TextView) findViewById(R.id.tv_service_link);
        countDownTimer = new CodeCountDownTimer(context, 60 * 1000, 1000);
        obtainCodeText = (TextView) findViewById(R.id.tv_obtain_verification_code);

        registerButton.setOnClickListener(this);
        obtainCodeText.setOnClickListener(this);
        serviceLinkText.setOnClickListener(this);

        telEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);
        confirmPasswordEdit.addTextChangedListener(this);
        // The promo field is watched as well, so its row is restyled as soon as it changes.
        promoCodeEdit.addTextChangedListener(this);

        // Starts disabled; afterTextChanged enables it once the phone field holds 11 characters.
        obtainCodeText.setEnabled(false);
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
     * Accepts 6 to 16 characters inclusive.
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
     * Case-sensitive comparison of the untrimmed password fields.
     */
    private boolean isPasswordMatch() {
        String passwordText = passwordEdit.getText().toString();
        String confirmString = confirmPasswordEdit.getText().toString();
        return passwordText.equals(confirmString);
    }

    /**
     * The promo code is optional: empty passes, and otherwise it needs 6 to 20 characters
     * inclusive. For example lengths 5 and 21 fail, while 6 and 20 pass.
     */
    private boolean isPromoCodeValid() {
        String promoCodeString = promoCodeEdit.getText().toString();
        if (TextUtils.isEmpty(promoCodeString)) {
            return true;
        } else if (promoCodeString.length() < 6 || promoCodeString.length() > 20) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Hides the keyboard, then runs the checks in order so that only the first failure is
     * reported. The promo code is checked last.
     */
    private void submitForm(View v) {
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
        } else if (!isPromoCodeValid()) {
            showToast(getString(R.string.login_promo_code_length_error_tip));
        } else {

            String mobilePhone = telEdit.getText().toString();
            String passWord = passwordEdit.getText().toString();

            // The client id from the application goes to RegisterCallback, not into the register
            // request's parameters.
            String deviceId = ZuCheApp.getInstance().getClientId();

            String registrationCodeString = codeEdit.getText().toString(); // 手机验证码
            String promoCodeString = promoCodeEdit.getText().toString(); // 促销码

            RegisterRequest req = new RegisterRequest(context);
            req.setParams(mobilePhone, passWord, registrationCodeString, promoCodeString);
            // RegisterCallback receives the raw phone, the password and the client id, along with
            // this activity and the request.
            req.send(new RegisterCallback(this, req, mobilePhone, passWord, deviceId));
        }
    }

    // 按钮点击时间
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                submitForm(view);
                break;
            case R.id.tv_service_link:
                // Opens the service terms in ActivityWeb, passing the page address and title in
                // the web_url and web_title extras.
                Intent intent2 = new Intent(context, ActivityWeb.class);
                intent2.putExtra("web_url",
                        "http://m.rental.example/html5/newversion/info/policy.html");
                intent2.putExtra("web_title", getString(R.string.szzc_service_clause));
                startActivity(intent2);
                break;
            case R.id.tv_obtain_verification_code:
                sendCode();
                break;
        }
    }

    /**
     * Sends a LoginRequest built from the given phone, password and randCode, and hands the reply
     * to RegisterResultCallback.
     */
    void registerUser(String mobilephone, String password, String randCode) {
        LoginRequest req = new LoginRequest(context);
        req.setParams(mobilephone, password, randCode);
        req.send(new RegisterResultCallback(this, req));
    }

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
        req.setParams(telEdit.getText().toString(), VerifyCodeRequest.CodeType.regist);
        req.send(new RegisterCodeCallback(this, req, phoneString));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 输入框变化监听
     */
    @Override
    public void afterTextChanged(Editable s) {
        String phoneNumberString = telEdit.getText().toString();
        String passwordText = passwordEdit.getText().toString();
        String codeString = codeEdit.getText().toString();
        String promoCodeString = promoCodeEdit.getText().toString();
        String confirmString = confirmPasswordEdit.getText().toString();

        // A non-empty promo code turns its row white and shows the clicked icon; clearing it
        // restores the default background and icon.
        if (!TextUtils.isEmpty(promoCodeString)) {
            promoCodeLayout.setBackgroundColor(whiteColor);
            promoSelectImage.setImageResource(R.drawable.account_procode_click);
        } else {
            promoCodeLayout.setBackgroundColor(promoDefaultBgColor);
            promoSelectImage.setImageResource(R.drawable.account_procode_normal);
        }

        // 控制[获取验证码]按钮 电话号码输入状态
        if (!TextUtils.isEmpty(phoneNumberString) && phoneNumberString.length() == 11 && !codeButtonEnabled) {
            // 启用[获取验证码]按钮
            if (!countDownTimer.isCounting()) {
                obtainCodeText.setEnabled(true);
                obtainCodeText.setBackgroundResource(R.drawable.verificate_code_border_nomal);
                obtainCodeText.setTextColor(codeEnabledColor); // 获取验证码可用
                codeButtonEnabled = true;
            }
        }

        // 控制[获取验证码]按钮 未输入手机号码状态
        if (TextUtils.isEmpty(phoneNumberString)) {
            // 回收[获取验证码]按钮
            obtainCodeText.setEnabled(false);
            obtainCodeText.setBackgroundResource(R.drawable.verificate_code_border_unclickable);
            obtainCodeText.setTextColor(codeDisabledColor); // 获取验证码暂不可用
            codeButtonEnabled = false;
        }

        // 控制[注册登陆]按钮 可用性
        if (TextUtils.isEmpty(passwordText) || TextUtils.isEmpty(phoneNumberString) || TextUtils.isEmpty(codeString)
                || TextUtils.isEmpty(confirmString)) {
            registerButton.setEnabled(false);
        } else {
            registerButton.setEnabled(true);
        }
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

    /**
     * Package-private, so other classes in this package can call it. The layout is made visible
     * before the animation starts on it.
     */
    final void showCodeLayout() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.verficatecode_layout_anim_down);
        codeLayout.setVisibility(View.VISIBLE);
        codeLayout.startAnimation(anim);
    }
}
