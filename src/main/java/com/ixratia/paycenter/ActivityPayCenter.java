/*
 * Payment-method chooser screen. onCreate registers a payment status listener under key 1027,
 * reads the drive flag and wires five row and checkbox pairs, preselecting the method remembered
 * in shared preferences. Clicks keep at most one box checked. The confirm button hands the order
 * id and fee to the embedded FragmentPayCenter, then either starts payment with a method code or
 * opens the web flow. It stores the chosen code for the next visit and also exposes the order id
 * through OrderIdProvider.
 */
package com.ixratia.paycenter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.utils.AppInstallChecker;
import com.ixratia.application.ActivityHelper;

/**
 * 选择付款方式的界面
 *
 */

public class ActivityPayCenter extends BaseFragmentActivity implements View.OnClickListener, OrderIdProvider {

    private Button confirmButton;
    private CheckBox wechatCheck, alipayCheck, linkCheck, creditCardCheck, quickMoneyCheck;
    private RelativeLayout linkLayout, wechatLayout, alipayLayout, linkBtnLayout, creditCardLayout, quickMoneyLayout;
    /**
     * Replaced in initViews by the order_id extra, which is null when the launching intent lacks
     * it.
     */
    private String orderId = "";
    private String costFee = "";
    /**
     * Taken from the isDrive extra; false when the extra is absent.
     */
    private boolean driveMode = false;

    private SharedPreferences prefs;//上次选择的支付方式

    /**
     * 支付宝
     */
    private boolean alipaySelected = false;

    /**
     * 信用卡
     */
    private boolean creditCardSelected = false;

    /**
     * 快钱
     */
    private boolean quickMoneySelected = false;

    /**
     * 微信
     */
    private boolean wechatSelected = false;

    /**
     * web支付(内联)
     */
    private boolean linkSelected = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_center_layout);
        // Key 1027 is the same key ActivityPayResult passes to ActivityHelper.setFlag after a
        // successful payment.
        ActivityHelper.registerHandler(1027, new PayStatusListener(this));
        driveMode = getIntent().getBooleanExtra("isDrive", false);
        initViews();
    }

    private void initViews() {
        showTitleRes(R.string.pay_center_title);
        orderId = getIntent().getStringExtra("order_id");
        costFee = getIntent().getStringExtra("cost_fee");
        prefs = getSharedPreferences("prePayMethod", MODE_PRIVATE);

        confirmButton = (Button) findViewById(R.id.confirm_pay_button);
        confirmButton.setOnClickListener(this);

        wechatCheck = (CheckBox) findViewById(R.id.pay_tencent_mm_check);
        creditCardCheck = (CheckBox) findViewById(R.id.pay_credit_card_check);
        alipayCheck = (CheckBox) findViewById(R.id.pay_alipay_check);
        quickMoneyCheck = (CheckBox) findViewById(R.id.pay_quick_money_check);
        linkCheck = (CheckBox) findViewById(R.id.pay_link_check);

        linkLayout = (RelativeLayout) findViewById(R.id.pay_link_btn);
        wechatLayout = (RelativeLayout) findViewById(R.id.pay_tencent_mm);
        alipayLayout = (RelativeLayout) findViewById(R.id.pay_alipay);
        linkBtnLayout = (RelativeLayout) findViewById(R.id.pay_link_btn);
        creditCardLayout = (RelativeLayout) findViewById(R.id.pay_credit_card);
        quickMoneyLayout = (RelativeLayout) findViewById(R.id.pay_quick_money);

        linkLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        linkBtnLayout.setOnClickListener(this);
        creditCardLayout.setOnClickListener(this);
        quickMoneyLayout.setOnClickListener(this);

        // 0 支付宝, 1 微信, 2 快钱, 3 信用卡, 4 web支付
        int payMethod = prefs.getInt("prePayMethodCode", 4);
        // With no saved value, the default 4 preselects the web option. A stored code outside 0 to
        // 4 leaves every box unchecked.
        if (payMethod == 0) {
            alipayCheck.setChecked(true);
            alipaySelected = !alipaySelected;
        } else if (payMethod == 1) {
            wechatCheck.setChecked(true);
            wechatSelected = !wechatSelected;
        } else if (payMethod == 2) {
            quickMoneyCheck.setChecked(true);
            quickMoneySelected = !quickMoneySelected;
        } else if (payMethod == 3) {
            creditCardCheck.setChecked(true);
            creditCardSelected = !creditCardSelected;
        } else if (payMethod == 4) {
            linkCheck.setChecked(true);
            linkSelected = !linkSelected;
        }

        wechatCheck.setOnClickListener(this);
        creditCardCheck.setOnClickListener(this);
        alipayCheck.setOnClickListener(this);
        quickMoneyCheck.setOnClickListener(this);
        linkCheck.setOnClickListener(this);
    }

    /**
     * Returns the isDrive value read in onCreate.
     */
    public boolean isDriveMode() {
        return this.driveMode;
    }

    /**
     * Fulfils OrderIdProvider by returning the order id read from the intent, which may be null.
     */
    @Override
    public String initServices() {
        return this.orderId;
    }

    /**
     * Keeps the payment boxes mutually exclusive. Tapping a row checks its own box and clears the
     * other four. Tapping a box lets the CheckBox toggle itself and only clears the others, so
     * tapping the box that is already checked can leave none checked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_link_btn:
                // Unlike the other rows, this row leaves the clearing of the other boxes to this
                // case alone; all rows clear the remaining four the same way.
                linkCheck.setChecked(true);
                wechatCheck.setChecked(false);
                creditCardCheck.setChecked(false);
                alipayCheck.setChecked(false);
                quickMoneyCheck.setChecked(false);
                break;
            case R.id.pay_link_check:
                wechatCheck.setChecked(false);
                creditCardCheck.setChecked(false);
                alipayCheck.setChecked(false);
                quickMoneyCheck.setChecked(false);
                break;
            case R.id.pay_alipay:
                alipayCheck.setChecked(true);
                wechatCheck.setChecked(false);
                creditCardCheck.setChecked(false);
                quickMoneyCheck.setChecked(false);
                linkCheck.setChecked(false);
                break;
            case R.id.pay_alipay_check:
                wechatCheck.setChecked(false);
                creditCardCheck.setChecked(false);
                quickMoneyCheck.setChecked(false);
                linkCheck.setChecked(false);
                break;
            case R.id.pay_tencent_mm:
                wechatCheck.setChecked(true);
                creditCardCheck.setChecked(false);
                alipayCheck.setChecked(false);
                quickMoneyCheck.setChecked(false);
                linkCheck.setChecked(false);
                break;
            case R.id.pay_tencent_mm_check:
                creditCardCheck.setChecked(false);
                alipayCheck.setChecked(false);
                quickMoneyCheck.setChecked(false);
                linkCheck.setChecked(false);
                break;
            case R.id.pay_credit_card:
                creditCardCheck.setChecked(true);
                wechatCheck.setChecked(false);
                alipayCheck.setChecked(false);
                quickMoneyCheck.setChecked(false);
                linkCheck.setChecked(false);
                break;
            case R.id.pay_credit_card_check:
                wechatCheck.setChecked(false);
                alipayCheck.setChecked(false);
                quickMoneyCheck.setChecked(false);
                linkCheck.setChecked(false);
                break;
            case R.id.pay_quick_money:
                quickMoneyCheck.setChecked(true);
                wechatCheck.setChecked(false);
                creditCardCheck.setChecked(false);
                alipayCheck.setChecked(false);
                linkCheck.setChecked(false);
                break;
            case R.id.pay_quick_money_check:
                wechatCheck.setChecked(false);
                creditCardCheck.setChecked(false);
                alipayCheck.setChecked(false);
                linkCheck.setChecked(false);
                break;

            // Fills the embedded fragment first, then starts payment for the first checked box,
            // tested in the order WeChat, Alipay, quick money, credit card, web.
            case R.id.confirm_pay_button:
                // 支付方式为微信且未安装时提示未安装，否则开始支付
                FragmentPayCenter fragment = (FragmentPayCenter) getSupportFragmentManager().findFragmentById(R.id.pay_center);

                // A null order id is not pushed, so the fragment keeps whatever id it already
                // holds.
                if (initServices() != null) {
                    fragment.setOrderId(initServices());
                }
                // A missing or empty fee is not forwarded to the fragment.
                if (costFee == null || "".equals(costFee)) {

                } else {
                    fragment.setCostFee(costFee);
                }
                // 这个记录我选择了什么支付方式了
                int payMethod = 4;

                if (wechatCheck.isChecked()) {
                    // Returns before the preference write, so a WeChat choice that could not start
                    // is not remembered.
                    if (!AppInstallChecker.isAppInstalled(context, "com.tencent.mm")) {
                        Toast.makeText(context, getString(R.string.share_notice_not_installed_wx), 1500).show();
                        return;
                    }
                    payMethod = 1;
                    fragment.startPay(payMethod);
                } else if (alipayCheck.isChecked()) {
                    payMethod = 0;
                    fragment.startPay(payMethod);
                } else if (quickMoneyCheck.isChecked()) {
                    payMethod = 2;
                    fragment.startPay(payMethod);
                } else if (creditCardCheck.isChecked()) {
                    payMethod = 3;
                    fragment.startPay(payMethod);
                } else if (linkCheck.isChecked()) {
                    payMethod = 4;
                    // The web option does not call startPay with a code; it goes through the
                    // fragment's separate web entry point.
                    fragment.startWebPayCenter();
                } else {
                    // Reached when no box is checked: nothing starts and the saved method stays
                    // unchanged.
                    return;
                }

                // Written only after a payment has started. For example, confirming with Alipay
                // checked stores 0, so the next visit opens with Alipay preselected.
                prefs.edit().putInt("prePayMethodCode", payMethod).commit();
                break;

            default:
                break;
        }

    }

}
