/*
 * Shows one self-drive order and offers a pay button when the server says the order needs payment.
 * onCreate wires the button and reads the order id. Every onResume reloads the order, so coming
 * back from payment shows the current state. On success the request's parsed OrderDetail goes to
 * showOrder, which fills the views, keeps the detail for the pay click and reveals the content
 * container. onClick then uses that kept detail to start the pay center.
 */
package com.ixratia.activity.myself;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.OrderDetail;
import com.ixratia.paycenter.ActivityPayCenter;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;
import com.ixratia.request.ZiDrivingOrderDetailRequest;
import com.ixratia.util.ImageLoader;

/**
 * 短租自驾订单详情（extra "id" 为订单id）：订单号、状态、车辆、取还车时间和地点、租期、金额；
 * 待付款的订单可去支付
 */
public class ActivityZiDrivingOrderDetail extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Order id from the launching intent's id extra; it is sent with every reload.
	 */
	private String orderId;
	/**
	 * Null until the first load succeeds; the pay click checks it.
	 */
	private OrderDetail orderDetail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zidriving_order_detail);
		showTitleRes(R.string.myself_order_detail);
		findViewById(R.id.zidriving_pay).setOnClickListener(this);
		orderId = getIntent().getStringExtra("id");
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadOrder();
	}

	private void loadOrder() {
		// Declared final so the anonymous listener can read the parsed detail from the request
		// once the response arrives.
		final ZiDrivingOrderDetailRequest request = new ZiDrivingOrderDetailRequest(this);
		request.setOrderId(orderId);
		request.send(new HttpListener() {
			@Override
			public void beforeHandleResult() {
			}

			@Override
			public void onHandleSuccess(XmlNode xml) {
				showOrder(request.getOrderDetail());
			}

			@Override
			public void onHandleFailure(String message) {
				showToast(message);
			}
		});
	}

	private void showOrder(OrderDetail od) {
		orderDetail = od;
		// Only the first order item is shown, so the order's item list must not be empty.
		OrderDetail.OrderItem item = od.orderItems.get(0);
		((TextView) findViewById(R.id.zidriving_order_no)).setText(getString(R.string.zidriving_order_no, od.orderNo));
		((TextView) findViewById(R.id.zidriving_order_state)).setText(od.orderState);
		ImageLoader.getInstance(this).displayImage(item.carImageUrl, (ImageView) findViewById(R.id.zidriving_car_image));
		((TextView) findViewById(R.id.zidriving_car_name)).setText(item.carName + "  " + item.carDesc);
		// A non-empty delivery address takes the place of the pickup store name, giving the city
		// plus the address instead of the city plus the store. The return side follows the same
		// rule with the return address.
		String take = TextUtils.isEmpty(od.deliveryAddress) ? item.pickUpCity + " " + item.pickUpDeptName
				: item.pickUpCity + " " + od.deliveryAddress;
		String back = TextUtils.isEmpty(od.returnAddress) ? item.returnCity + " " + item.returnDeptName
				: item.returnCity + " " + od.returnAddress;
		((TextView) findViewById(R.id.zidriving_take)).setText(getString(R.string.zidriving_take, item.pickUpTime, take));
		((TextView) findViewById(R.id.zidriving_return)).setText(getString(R.string.zidriving_return, item.returnTime, back));
		((TextView) findViewById(R.id.zidriving_lease_days)).setText(getString(R.string.zidriving_lease_days, od.leaseDays));
		((TextView) findViewById(R.id.zidriving_total)).setText(getString(R.string.zidriving_total, od.totalAmount));
		((TextView) findViewById(R.id.zidriving_note)).setText(od.note);
		// The pay button is shown only when needPay is set and is hidden otherwise.
		findViewById(R.id.zidriving_pay).setVisibility(od.needPay ? View.VISIBLE : View.GONE);
		// The content is made visible only after every field above has been filled.
		findViewById(R.id.zidriving_content).setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// The orderDetail check ignores taps that come before any order has loaded.
		if (v.getId() == R.id.zidriving_pay && orderDetail != null) {
			Intent intent = new Intent(this, ActivityPayCenter.class);
			intent.putExtra("order_id", orderDetail.orderId);
			intent.putExtra("cost_fee", orderDetail.needPayAmount);
			startActivity(intent);
		}
	}
}
