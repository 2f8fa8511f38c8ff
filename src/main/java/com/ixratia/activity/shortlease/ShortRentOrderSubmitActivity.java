/*
 * Shows the screen after a short-rent order is submitted and opens the matching order detail
 * screen. initServices sets the ActivityHelper flag under key 1000, the key SelectServiceActivity
 * registers its handler with, then reads the "type" extra: "SHORT_RENT_SELF" takes an OrderInfo2
 * from "order_info", and "SHORT_RENT_DAI" takes an id from "dai_order_id". The detail button opens
 * ActivityZiDrivingOrderDetail or ActivityDaiDrivingOrderDetail for that type and closes this
 * screen.
 */
package com.ixratia.activity.shortlease;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.activity.myself.ActivityDaiDrivingOrderDetail;
import com.ixratia.activity.myself.ActivityZiDrivingOrderDetail;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.OrderInfo2;
import com.ixratia.application.ActivityHelper;

/**
 * 订单提交页面. <br/>
 * 
 */
public class ShortRentOrderSubmitActivity extends BaseFragmentActivity
		implements View.OnClickListener {

	/**
	 * Starts as an empty OrderInfo2 and is replaced only for the self type.
	 */
	private OrderInfo2 orderInfo = new OrderInfo2();
	/**
	 * Stays empty when the "type" extra is missing, so neither branch in onClick matches.
	 */
	private String orderType = "";
	private String daiOrderId = "";
	private TextView titleText;
	private Button detailButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.short_rent_submit_order_layout);
		initServices();
	}

	public void initServices() {
		ActivityHelper.setFlag(true,
				1000);
		if (getIntent().getStringExtra("type") != null) orderType = getIntent().getStringExtra("type");
		if (orderType != null && !TextUtils.isEmpty(orderType)) {
			if (orderType.equals("SHORT_RENT_SELF")) {
				orderInfo = (OrderInfo2) getIntent().getSerializableExtra(
						"order_info");
			} else if (orderType.equals("SHORT_RENT_DAI")) {
				daiOrderId = getIntent().getStringExtra("dai_order_id");
			}
		}
		titleText = (TextView) findViewById(R.id.base_title);
		detailButton = (Button) findViewById(R.id.short_rent_order_detail);
		detailButton.setOnClickListener(this);
		titleText.setText(getResources().getString(
				R.string.short_rent_submit_order)); 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.short_rent_order_detail:
			// Any other type makes the button do nothing.
			if (orderType.equals("SHORT_RENT_SELF")) {
				openZiOrderDetail();
			} else if (orderType.equals("SHORT_RENT_DAI")) {
				openDaiOrderDetail();
			}
			break;
		default:
			break;
		}
	}

	public void openZiOrderDetail() {
		// Opens the detail screen only when the submit result carries a non-empty order id, then
		// finishes this activity so Back does not return here.
		if (!TextUtils.isEmpty(orderInfo.submitResult.orderId)) {
			Intent intent = new Intent();
			intent.setClass(this, ActivityZiDrivingOrderDetail.class);
			intent.putExtra("id", orderInfo.submitResult.orderId);
			startActivity(intent);
			finish();
		}
	}

	public void openDaiOrderDetail() {
		// Same pattern for the other type, keyed on the id read from "dai_order_id".
		if (!TextUtils.isEmpty(daiOrderId)) {
			Intent intent = new Intent();
			intent.setClass(this, ActivityDaiDrivingOrderDetail.class);
			intent.putExtra("orderId", daiOrderId);
			startActivity(intent);
			finish();
		}
	}

}
