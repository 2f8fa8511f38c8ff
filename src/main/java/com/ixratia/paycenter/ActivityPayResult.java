/*
 * Shows the outcome of a payment and routes the user onward. The result arrives in three ways.
 * WeChat and quick-money returns use PAY_TYPE and PAY_CENTER_RESULT extras. Other returns send a
 * payResult code and orderId, read in handleIntent on creation or on a new intent. The static
 * order info left by ActivityPayCenterWeb supplies the paid amount and an order id. On success the
 * screen raises flag 1027 in ActivityHelper and its buttons lead home or to the order detail;
 * otherwise they just close the screen.
 */
package com.ixratia.paycenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.activity.index.ActivityIndex;
import com.ixratia.activity.myself.ActivityZiDrivingOrderDetail;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.application.ActivityHelper;

/**
 * 支付结果页面
 *
 */

public class ActivityPayResult extends BaseFragmentActivity implements View.OnClickListener {

    private TextView resultDesc;
    private Button resultButton;
    /**
     * Decides where the buttons and the back key lead; it stays false until a success is reported.
     */
    private boolean paySuccess = false;

    /**
     * 订单id
     */
    private String orderId;

    private Button detailButton;
    private TextView overWornText;
    private TextView orderTip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payresult_layout);
        showTitleRes(R.string.pay_result_title);
        initServices();

        // Must run after initServices, because it uses the views found there and can override the
        // result set from the PAY_TYPE extras.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles a result delivered to an already open instance. The new intent's orderId
        // replaces the current one only when that extra is present.
        handleIntent(intent);
        super.onNewIntent(intent);
    }

    private void initServices() {
        orderTip = (TextView) findViewById(R.id.order_tip);
        resultDesc = (TextView) findViewById(R.id.pay_result_des);
        resultButton = (Button) findViewById(R.id.pay_result_btn);
        detailButton = (Button) findViewById(R.id.order_detail__btn);
        overWornText = (TextView) findViewById(R.id.payoverworn);

        SpannableString spannableString = new SpannableString(getResources().getString(R.string.pay_over_worn));
        // Enlarges the first four characters of the warning text to the 40px dimension.
        spannableString.setSpan(
                new AbsoluteSizeSpan(context.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.dd_dimen_40px)),
                0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        overWornText.setText(spannableString);

        resultButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);

        // 微信支付跳转的处理
        String payType = getIntent().getStringExtra("PAY_TYPE");
        if (!TextUtils.isEmpty(payType)) {
            // Only WeChat and quick-money returns carry the result as a boolean extra; for other
            // pay types the result comes through handleIntent.
            if (payType.equals("weixin") || payType.equals("quicky")) {
                paySuccess = getIntent().getBooleanExtra("PAY_CENTER_RESULT", false);

                resultDesc.setText(paySuccess ? R.string.pay_result_success : R.string.pay_result_error);
                resultButton.setText(paySuccess ? R.string.pay_result_btn_goto_main : R.string.pay_result_btn_goto_last);
                detailButton.setText(R.string.myself_order_detail);

                if (paySuccess) {
                    // This is the key ActivityPayCenter registered its PayStatusListener under.
                    ActivityHelper.setFlag(true, 1027);

                }

            }
        }

        if (ActivityPayCenterWeb.orderInfo != null && ActivityPayCenterWeb.orderInfo.order != null) {

            String over = ActivityPayCenterWeb.orderInfo.order.paidFee;
            String overstr = getResources().getString(R.string.pay_over);
            // Every % in the pay_over template is replaced by the paid fee string.
            overstr = overstr.replaceAll("%", over);

            // The spans assume a three-character label before the amount. Characters 0 to 2 get
            // the 28px size, and everything from index 3 to the end gets the price color and the
            // 40px size.
            SpannableString spannableString1 = new SpannableString(overstr);
            // 在index索引处修改文字颜色
            spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_price)),
                    3, spannableString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 在index索引处设置字体大小
            spannableString1.setSpan(
                    new AbsoluteSizeSpan(context.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.dd_dimen_28px)),
                    0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString1.setSpan(
                    new AbsoluteSizeSpan(context.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.dd_dimen_40px)),
                    3, spannableString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            System.out.println("订单列表成功交款金额：" + spannableString1);
            orderTip.setText(spannableString1);

            // Falls back to the web flow's order id. handleIntent runs afterwards and replaces it
            // if the intent carries an orderId extra.
            if (orderId == null || ("").equals(orderId)) {
                orderId = ActivityPayCenterWeb.orderInfo.order.orderId;
            }

            // Cleared after use, so a later result screen does not show this amount again.
            ActivityPayCenterWeb.orderInfo = null;
        }

    }

    private void handleIntent(Intent intent) {
        if (intent.getStringExtra("orderId") != null) {
            orderId = intent.getStringExtra("orderId");
        }
        String payResult = intent.getStringExtra("payResult");
        // Acts only when both an order id and a result code are present. payResult must parse as
        // an integer or parseInt throws. 1 means success, 2 means failure, and 0 means cancel,
        // which shows a toast and closes the screen; any other code changes nothing.
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(payResult)) {
            int result = Integer.parseInt(payResult);
            switch (result) {
                case 1:
                    paySuccess = true;
                    resultDesc.setText(R.string.pay_result_success);
                    resultButton.setText(R.string.pay_result_btn_goto_main);
                    ActivityHelper.setFlag(true, 1027);
                    break;
                case 2:
                    paySuccess = false;
                    resultDesc.setText(R.string.pay_result_error);
                    resultButton.setText(R.string.pay_result_btn_goto_last);
                    break;
                case 0:
                    showToast(getString(R.string.pay_result_cancel));
                    finish();
                    break;
            }

        }
        // Set on every call, whatever the result.
        detailButton.setText(R.string.myself_order_detail);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 支付成功则回到首页，否则直接关闭当前页面
        if (!paySuccess) {
            finish();
        } else {
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing ActivityIndex forward and closes the
            // activities above it in the task.
            Intent intent = new Intent();
            intent.setClass(ActivityPayResult.this, ActivityIndex.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_result_btn:
                // On success the main button goes home; otherwise it only closes this screen so
                // the user returns to the previous one.
                if (paySuccess) {
                    Intent intent = new Intent();
                    intent.setClass(ActivityPayResult.this, ActivityIndex.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();

                } else {
                    finish();
                }
                break;
            case R.id.order_detail__btn:
                // The order detail opens only after a success, passing the order id and an
                // isFromPaySucc marker; after a failure this button only closes the screen.
                if (paySuccess) {
                    Intent intent = new Intent();
                    intent.setClass(ActivityPayResult.this, ActivityZiDrivingOrderDetail.class);
                    System.out.println("订单:" + orderId);
                    intent.putExtra("id", orderId);
                    intent.putExtra("isFromPaySucc", true);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                break;
        }
    }

}
