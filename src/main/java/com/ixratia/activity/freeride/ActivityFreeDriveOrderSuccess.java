/*
 * Lets the user pay for a just-created free-drive order. It reads the order_info extra, shows the
 * prepay amount, and offers five payment methods whose checkboxes are kept mutually exclusive by
 * hand. The last method used is stored in the prePayMethod preferences as a code (0 alipay, 1
 * wechat, 2 quickMoney, 3 creditCard, 4 link, default 4) and checked in advance on the next visit.
 * The confirm button gives the order id and number to the embedded FragmentPayCenter, starts
 * payment for the checked method and saves its code. The class is also the OrderIdProvider,
 * returning the order's id from initServices.
 */
package com.ixratia.activity.freeride;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixratia.R;
import com.ixratia.activity.index.ActivityIndex;
import com.ixratia.activity.myself.ActivityZiDrivingOrderDetail;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.OrderInfo;
import com.ixratia.paycenter.FragmentPayCenter;
import com.ixratia.paycenter.OrderIdProvider;
import com.ixratia.utils.AppInstallChecker;
import com.ixratia.utils.DialogHelper;
import com.ixratia.utils.PriceTextFormatter;
import com.ixratia.application.ActivityHelper;

public class ActivityFreeDriveOrderSuccess extends BaseFragmentActivity implements
        View.OnClickListener, OrderIdProvider {
    private CheckBox wechatCheck, creditCardCheck, alipayCheck, quickMoneyCheck, linkCheck;
    private RelativeLayout  linkButton, wechatButton,
            alipayButton, linkLayout, creditCardButton, quickMoneyButton;
    /**
     * Empty until initPayViews copies order.orderNumber in; the pay button passes the number on
     * only when it is not empty.
     */
    private String orderNumber = "";
    private OrderInfo order;
    private boolean alipaySelected = false;
    private boolean creditCardSelected = false;
    private boolean quickMoneySelected = false;
    private boolean wechatSelected = false;
    private boolean linkSelected = false;

    private SharedPreferences prefs;

    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);
        setContentView(R.layout.activity_free_drive_order_success_layout);
        // The order extra is required; initPayViews and initServices dereference it.
        order = (OrderInfo) getIntent().getSerializableExtra("order_info");
        initPayViews();
        DialogHelper.showTip(this, 16);
    }

    private void initPayViews() {
        // Registers an OrderSuccessCallback with ActivityHelper under key 1027, the key the other
        // free-ride screens use too.
        ActivityHelper.registerHandler(1027,
                new OrderSuccessCallback(this));
        showTitleRes(R.string.free_car_order_success_title);
        TextView prepayTip = (TextView) findViewById(R.id.order_prepay_tip);
        orderNumber = order.orderNumber;

        wechatCheck = (CheckBox) findViewById(R.id.pay_tencent_mm_check);
        creditCardCheck = (CheckBox) findViewById(R.id.pay_credit_card_check);
        alipayCheck = (CheckBox) findViewById(R.id.pay_alipay_check);
        quickMoneyCheck = (CheckBox) findViewById(R.id.pay_quick_money_check);
        linkCheck = (CheckBox) findViewById(R.id.pay_link_check);
        linkButton = (RelativeLayout) findViewById(R.id.pay_link_btn);
        wechatButton = (RelativeLayout) findViewById(R.id.pay_tencent_mm);
        alipayButton = (RelativeLayout) findViewById(R.id.pay_alipay);
        linkLayout = (RelativeLayout) findViewById(R.id.pay_link_btn);
        creditCardButton = (RelativeLayout) findViewById(R.id.pay_credit_card);
        quickMoneyButton = (RelativeLayout) findViewById(R.id.pay_quick_money);

        linkButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        alipayButton.setOnClickListener(this);
        linkLayout.setOnClickListener(this);
        creditCardButton.setOnClickListener(this);
        quickMoneyButton.setOnClickListener(this);
        prefs = getSharedPreferences("prePayMethod",
                Context.MODE_PRIVATE);
        // Code 4 is the default when nothing has been saved yet, so the link method starts
        // checked. A stored value outside 0 to 4 leaves every box unchecked.
        int methodCode = prefs.getInt("prePayMethodCode", 4);
        if (methodCode == 0) {
            alipayCheck.setChecked(true);
            alipaySelected = !alipaySelected;
        } else if (methodCode == 1) {
            wechatCheck.setChecked(true);
            wechatSelected = !wechatSelected;
        } else if (methodCode == 2) {
            quickMoneyCheck.setChecked(true);
            quickMoneySelected = !quickMoneySelected;
        } else if (methodCode == 3) {
            creditCardCheck.setChecked(true);
            creditCardSelected = !creditCardSelected;
        } else if (methodCode == 4) {
            linkCheck.setChecked(true);
            linkSelected = !linkSelected;
        }
        // A CheckBox toggles itself on click, so the checkbox cases in onClick only clear the
        // other boxes. Clicking a box that is already checked therefore leaves no box checked.
        wechatCheck.setOnClickListener(this);
        creditCardCheck.setOnClickListener(this);
        alipayCheck.setOnClickListener(this);
        quickMoneyCheck.setOnClickListener(this);
        linkCheck.setOnClickListener(this);

        // The prepay tip is skipped when prepayAmount is empty or exactly "0"; a value such as
        // "0.00" is still shown.
        if (!TextUtils.isEmpty(order.prepayAmount) && !order.prepayAmount.equals("0")) {
            String temp = getString(R.string.money_rmb) + order.prepayAmount;
            int priceLength = temp.length();
            String prepay = getString(R.string.free_car_order_success_prepay_tip,
                    temp);
            // temp is the currency text followed by the amount. The first range covers all of temp
            // inside the tip, and the second starts one character later. For example, with a
            // one-character currency text, an amount of 200 and temp found at index 10, the ranges
            // are 10 to 14 and 11 to 14.
            int tempPosition = prepay.indexOf(temp);
            prepayTip.setText(PriceTextFormatter.colorSizeSpan(tempPosition,
                    tempPosition + priceLength, tempPosition + 1,
                    tempPosition + priceLength,
                    getResources().getColor(R.color.color_price),
                    getResources().getDimensionPixelSize(R.dimen.dd_dimen_40px),
                    prepay));
        }
        findViewById(R.id.order_detail).setOnClickListener(this);
        findViewById(R.id.pay_freecar_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_detail: {
                // Sets the ActivityHelper flag for key 1027, then opens the order detail screen
                // with the order id and the freedrive type.
                ActivityHelper.setFlag(true, 1027);
                Intent intent = new Intent(context, ActivityZiDrivingOrderDetail.class);
                intent.putExtra("id", order.id);
                intent.putExtra("orderType", "freedrive");
                startActivity(intent);
                break;
            }

            // Tapping a row checks its own box and clears the other four, so the rows act as a
            // radio group.
            case R.id.pay_link_btn: {
                linkCheck.setChecked(true);
                wechatCheck.setChecked(false);
                creditCardCheck.setChecked(false);
                alipayCheck.setChecked(false);
                quickMoneyCheck.setChecked(false);
                break;
            }
            case R.id.pay_link_check: {
                wechatCheck.setChecked(false);
                creditCardCheck.setChecked(false);
                alipayCheck.setChecked(false);
                quickMoneyCheck.setChecked(false);
                break;
            }
            case R.id.pay_alipay: {
                alipayCheck.setChecked(true);
                wechatCheck.setChecked(false);
                creditCardCheck.setChecked(false);
                quickMoneyCheck.setChecked(false);
                linkCheck.setChecked(false);
                break;
            }
            case R.id.pay_alipay_check: {
                wechatCheck.setChecked(false);
                creditCardCheck.setChecked(false);
                quickMoneyCheck.setChecked(false);
                linkCheck.setChecked(false);
                break;
            }
            case R.id.pay_tencent_mm: {
                wechatCheck.setChecked(true);
                creditCardCheck.setChecked(false);
                alipayCheck.setChecked(false);
                quickMoneyCheck.setChecked(false);
                linkCheck.setChecked(false);
                break;
            }
            case R.id.pay_tencent_mm_check: {
                creditCardCheck.setChecked(false);
                alipayCheck.setChecked(false);
                quickMoneyCheck.setChecked(false);
                linkCheck.setChecked(false);
                break;
            }
            case R.id.pay_credit_card: {
                creditCardCheck.setChecked(true);
                wechatCheck.setChecked(false);
                alipayCheck.setChecked(false);
                quickMoneyCheck.setChecked(false);
                linkCheck.setChecked(false);
                break;
            }
            case R.id.pay_credit_card_check: {
                wechatCheck.setChecked(false);
                alipayCheck.setChecked(false);
                quickMoneyCheck.setChecked(false);
                linkCheck.setChecked(false);
                break;
            }
            case R.id.pay_quick_money: {
                quickMoneyCheck.setChecked(true);
                wechatCheck.setChecked(false);
                creditCardCheck.setChecked(false);
                alipayCheck.setChecked(false);
                linkCheck.setChecked(false);
                break;
            }
            case R.id.pay_quick_money_check: {
                wechatCheck.setChecked(false);
                creditCardCheck.setChecked(false);
                alipayCheck.setChecked(false);
                linkCheck.setChecked(false);
                break;
            }
            case R.id.pay_freecar_sure: {
                // 选择直接支付现场支付
                int methodCode = 4;
                FragmentPayCenter cenet = ((FragmentPayCenter) getSupportFragmentManager().
                        findFragmentById(R.id.pay_center));
                // initServices here is this class's OrderIdProvider method, which returns
                // order.id; it is not a setup step.
                if (initServices() != null) {
                    cenet.setOrderId(initServices());
                }

                if (orderNumber != null && !"".equals(orderNumber)) {
                    cenet.setOrderNumber(orderNumber);
                }

                // The first checked box decides, in the order wechat, alipay, quickMoney,
                // creditCard, link. Each branch saves the same code that initPayViews restores.
                if (wechatCheck.isChecked()) {
                    methodCode = 1;
                    // If the com.tencent.mm package is not installed, a toast is shown and the
                    // method returns before the code is saved, so the previous preference stays.
                    if (!AppInstallChecker.isAppInstalled(context, "com.tencent.mm")) {
                        Toast.makeText(context,
                                getString(R.string.share_notice_not_installed_wx),
                                1500).show();
                        return;
                    } else {
                        cenet.startPay(1);
                    }
                } else if (alipayCheck.isChecked()) {
                    methodCode = 0;
                    cenet.startPay(0);
                } else if (quickMoneyCheck.isChecked()) {
                    methodCode = 2;
                    cenet.startPay(2);
                } else if (creditCardCheck.isChecked()) {
                    methodCode = 3;
                    cenet.startPay(3);
                } else if (linkCheck.isChecked()) {
                    methodCode = 4;
                    // The link method opens the pay center's web flow instead of calling startPay.
                    cenet.startWebPayCenter();
                }
                // commit writes the preference synchronously before the click handler returns.
                prefs.edit().putInt("prePayMethodCode", methodCode).commit();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this screen the usual way. It starts the index screen with
        // CLEAR_TOP, so if an index screen is already in the task, the screens above it are
        // removed.
        Intent intent = new Intent(this, ActivityIndex.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * The OrderIdProvider implementation. It needs order to have been read in onCreate, and it
     * returns that order's id.
     */
    @Override
    public String initServices() {
        return order.id;
    }
}
