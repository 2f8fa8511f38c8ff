/*
 * Shows the payment page for an order passed in the "order_info" extra and lets the user pick one
 * of five payment methods, tracked by one checkbox each, with the method chosen last time restored
 * from the "prePayMethod" preferences. Codes 0 to 4 map to alipay, tencentMm, quickMoney,
 * creditCard and link. Clicking a method's row or its box keeps the boxes mutually exclusive. On
 * confirm, the order and its id go to the FragmentPayCenter fragment in the layout. That fragment
 * starts payment for codes 0 to 3, or opens its web pay center for code 4, and the code that was
 * used is then saved for the next visit.
 */
package com.ixratia.activity.shortlease;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixratia.R;
import com.ixratia.activity.myself.ActivityZiDrivingOrderDetail;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.OrderInfo2;
import com.ixratia.paycenter.FragmentPayCenter;
import com.ixratia.paycenter.OrderIdProvider;
import com.ixratia.utils.AppInstallChecker;
import com.ixratia.application.ActivityHelper;

public class ShortleasePaymentSuccessActivity extends BaseFragmentActivity implements View.OnClickListener, OrderIdProvider {
	/**
	 * Replaced in initViews by the intent extra, and showPriceTip, initServices and onClick all
	 * read orderInfo.payment, so the extra must carry an order with a non-null payment.
	 */
	private OrderInfo2 orderInfo = new OrderInfo2();
	private TextView titleView, orderDetailView, tipView;
	private LinearLayout warningLayout;
	private Button confirmButton;
	private CheckBox tencentMmCheck, creditCardCheck, alipayCheck, quickMoneyCheck,linkCheck;
	private SharedPreferences prePayPrefs;
	private RelativeLayout tencentMmLayout, alipayLayoutTemp, alipayLayout, quickMoneyLayout, linkLayout;	
	private boolean alipaySelected = false;
	private boolean creditCardSelected = false;
	private boolean quickMoneySelected = false;
	private boolean tencentMmSelected = false;
	private boolean linkSelected = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_short_payment_order_success);
		// One preferences file is shared by the restore in initViews and the save in onClick under
		// the same key, "prePayMethodCode".
		prePayPrefs = getSharedPreferences("prePayMethod", MODE_PRIVATE);
		initViews();
	}
	
	public void initViews() {
		ActivityHelper.setFlag(true,1000);
		titleView = (TextView) findViewById(R.id.base_title);
		orderDetailView = (TextView) findViewById(R.id.order_detail);
		tipView = (TextView) findViewById(R.id.order_tip);
		warningLayout = (LinearLayout) findViewById(R.id.shortlease_warning);
		confirmButton = (Button) findViewById(R.id.confirm_pay_button);
		confirmButton.setOnClickListener(this);
		tencentMmCheck = (CheckBox) findViewById(R.id.pay_tencent_mm_check);
		creditCardCheck = (CheckBox) findViewById(R.id.pay_credit_card_check);
		alipayCheck = (CheckBox) findViewById(R.id.pay_alipay_check);
		quickMoneyCheck = (CheckBox) findViewById(R.id.pay_quick_money_check);
		linkCheck = (CheckBox)findViewById(R.id.pay_link_check);
		linkLayout = (RelativeLayout)findViewById(R.id.pay_link_btn);
		tencentMmLayout = (RelativeLayout) findViewById(R.id.pay_tencent_mm);
		alipayLayout = (RelativeLayout) findViewById(R.id.pay_alipay);
		alipayLayoutTemp = (RelativeLayout) findViewById(R.id.pay_credit_card);
		quickMoneyLayout = (RelativeLayout) findViewById(R.id.pay_quick_money);
		
		linkLayout.setOnClickListener(this);
		tencentMmLayout.setOnClickListener(this);
		alipayLayout.setOnClickListener(this);
		alipayLayoutTemp.setOnClickListener(this);
		quickMoneyLayout.setOnClickListener(this);

		// restore the payment method chosen last time, defaulting to the link payment
		int method = prePayPrefs.getInt("prePayMethodCode", 4);
		// The stored code picks which box starts checked; for example, a stored 2 checks
		// quickMoneyCheck. A value outside 0 to 4 leaves every box unchecked, so confirm then does
		// nothing until the user picks a method.
		if (method == 0) {
			alipayCheck.setChecked(true);
			alipaySelected = !alipaySelected;
		} else if (method == 1) {
			tencentMmCheck.setChecked(true);
			tencentMmSelected = !tencentMmSelected;
		} else if (method == 2) {
			quickMoneyCheck.setChecked(true);
			quickMoneySelected = !quickMoneySelected;
		} else if (method == 3) {
			creditCardCheck.setChecked(true);
			creditCardSelected = !creditCardSelected;
		}else if (method == 4) {
			linkCheck.setChecked(true);
			linkSelected = !linkSelected;
		}
		
		// The boxes get listeners as well as their rows. By the time onClick runs, a clicked box
		// has already toggled itself, so its case only clears the other four.
		orderDetailView.setOnClickListener(this);
		tencentMmCheck.setOnClickListener(this);
		creditCardCheck.setOnClickListener(this);
		alipayCheck.setOnClickListener(this);
		quickMoneyCheck.setOnClickListener(this);
		linkCheck.setOnClickListener(this);		
		titleView.setText(getResources().getString(R.string.pay_order));
		// Must run before showPriceTip, which reads payment.amount from the order loaded here.
		orderInfo = (OrderInfo2) getIntent().getSerializableExtra("order_info");
		showPriceTip();
	}

	public void showPriceTip() {
		// Every "%" in the template becomes the amount. The amount is used as a regex replacement
		// string, so a "$" or "\" in it is treated specially. The spans assume the amount starts
		// at index 4 and that seven characters follow it. For example, an amount of "128" in a
		// template of the form xxxx%yyyyyyy gives length 14: the color covers indices 4 to 7
		// ("128"), one size span covers "1" and the other covers "28". A shorter template makes
		// the end fall before the start, and setSpan then throws.
		String priceTip = getResources().getString(R.string.payment_tip_order).replaceAll("%", orderInfo.payment.amount);
		SpannableString priceSp = new SpannableString(priceTip);
		priceSp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_price)), 4, priceSp.length() - 7,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceSp.setSpan(new AbsoluteSizeSpan(context.getApplicationContext().getResources()
				.getDimensionPixelSize(R.dimen.dd_dimen_32px)), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceSp.setSpan(new AbsoluteSizeSpan(context.getApplicationContext().getResources()
				.getDimensionPixelSize(R.dimen.dd_dimen_32px)), 5, priceSp.length() - 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		System.out.println("priceSp" + priceSp);
		tipView.setText(priceSp);
	}

	@Override
	public String initServices() {
		return orderInfo.payment.orderId;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_pay_button:
			// Expects the pay_center fragment in this layout; without it, the next line throws.
			FragmentPayCenter payCenterFragment = (FragmentPayCenter) getSupportFragmentManager().findFragmentById(
					R.id.pay_center);
			payCenterFragment.setOrderInfo(orderInfo);
			if (initServices() != null) {
				payCenterFragment.setOrderId(initServices());
			}
			int method;
			// If more than one box were checked, the first match in this order wins: tencentMm,
			// alipay, quickMoney, creditCard, then link.
			if (tencentMmCheck.isChecked()) {
				// When the required app package is missing, a toast is shown, and the break skips
				// both the payment and the save of the method code.
				if (!AppInstallChecker.isAppInstalled(context, "com.tencent.mm")) {
					Toast.makeText(context, this.getString(R.string.share_notice_not_installed_wx), 1500).show();
					break;
				} else {
				    method = 1;
					payCenterFragment.startPay(method);
				}
			} else if (alipayCheck.isChecked()) {
				method = 0;
				payCenterFragment.startPay(method);
			} else if (quickMoneyCheck.isChecked()) {
				method = 2;
				payCenterFragment.startPay(method);
			} else if (creditCardCheck.isChecked()) {
				method = 3;
				payCenterFragment.startPay(method);
			} else {
				// This branch also runs when no box is checked: no payment starts and the stored
				// method is kept.
				if (!linkCheck.isChecked()) {
					break;
				}
				// The link method goes through the web pay center rather than startPay.
				payCenterFragment.startWebPayCenter();
				method = 4;
			}
			// Runs only after a payment or web pay center was started. commit writes
			// synchronously, so the next onCreate restores this code.
			prePayPrefs.edit().putInt("prePayMethodCode", method).commit();
			break;
		case R.id.order_detail:
			// Opens the order detail only when an order id exists. finish() closes this page so
			// Back does not return to it.
			if (!TextUtils.isEmpty(orderInfo.payment.orderId)) {
				Intent intent = new Intent();
				intent.setClass(this, ActivityZiDrivingOrderDetail.class);
				intent.putExtra("id", orderInfo.payment.orderId);
				startActivity(intent);
				finish();
			}
			break;
		// A row click checks its own box and clears the rest. Re-clicking a checked box directly
		// unchecks it, leaving none selected.
		case R.id.pay_link_btn:
			linkCheck.setChecked(true);
			tencentMmCheck.setChecked(false);
			creditCardCheck.setChecked(false);
			alipayCheck.setChecked(false);
			quickMoneyCheck.setChecked(false);
			break;
		case R.id.pay_link_check:
			tencentMmCheck.setChecked(false);
			creditCardCheck.setChecked(false);
			alipayCheck.setChecked(false);
			quickMoneyCheck.setChecked(false);
			break;			
		case R.id.pay_alipay:
			alipayCheck.setChecked(true);
			tencentMmCheck.setChecked(false);
			creditCardCheck.setChecked(false);
			quickMoneyCheck.setChecked(false);
			linkCheck.setChecked(false);
			break;
		case R.id.pay_alipay_check:
			tencentMmCheck.setChecked(false);
			creditCardCheck.setChecked(false);
			quickMoneyCheck.setChecked(false);
			linkCheck.setChecked(false);
			break;
		case R.id.pay_tencent_mm:
			tencentMmCheck.setChecked(true);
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
			tencentMmCheck.setChecked(false);
			alipayCheck.setChecked(false);
			quickMoneyCheck.setChecked(false);
			linkCheck.setChecked(false);
			break;
		case R.id.pay_credit_card_check:
			tencentMmCheck.setChecked(false);
			alipayCheck.setChecked(false);
			quickMoneyCheck.setChecked(false);
			linkCheck.setChecked(false);
			break;
		case R.id.pay_quick_money:
			quickMoneyCheck.setChecked(true);
			tencentMmCheck.setChecked(false);
			creditCardCheck.setChecked(false);
			alipayCheck.setChecked(false);
			linkCheck.setChecked(false);
			break;
		case R.id.pay_quick_money_check:
			tencentMmCheck.setChecked(false);
			creditCardCheck.setChecked(false);
			alipayCheck.setChecked(false);
			linkCheck.setChecked(false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shows the warning bar and replays its slide animation on every resume, not just the
		// first.
		warningLayout.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.warn_layout_down_anim);
		warningLayout.setAnimation(animation);
		animation.start();
	}

}
