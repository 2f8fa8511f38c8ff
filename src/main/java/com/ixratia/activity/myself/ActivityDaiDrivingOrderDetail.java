/*
 * Shows the details of one designated-driving order. onCreate looks up every view, sets the title
 * and requests the order named by the "orderId" extra, with a callback built with this activity
 * and the request. bindData copies the package-visible order field into the views and does nothing
 * while order is null. A tap on the invoice header opens or closes the invoice section. The cancel
 * button asks for confirmation through two listener objects, and the pay button sends an
 * order-state request.
 */
package com.ixratia.activity.myself;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.DaiDrivingOrder;
import com.ixratia.model.FeeItem;
import com.ixratia.request.DaiDrivingOrderDetailRequest;
import com.ixratia.request.OrderStateRequest;
import com.ixratia.request.ServiceNoteRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ActivityDaiDrivingOrderDetail extends BaseFragmentActivity implements OnClickListener {

	private LinearLayout drivingInvoiceLayout;
	private LinearLayout addFeeLayout;
	private LinearLayout orderButtonLayout;

	DaiDrivingOrder order;

	private TextView orderStateText;
	private TextView orderNeedPriceText;

	private TextView rentLocationText;
	private TextView rentCarTypeText;
	private TextView rentTimeText;
	private TextView getLocationText;
	private TextView offLocationText;
	private TextView locationAppendText;

	private TextView serviceNoteText;
	private TextView timePartConfirmText;
	private TextView rentUseValueText;
	private TextView payForValueText;
	private TextView rentUserValueText;
	private TextView phoneNumValueText;

	private Button cancelOrderButton;
	private Button gotoPayButton;

	private TextView invoiceTitle;
	private TextView invoiceAddress;
	private TextView invoicePostcode;
	private TextView invoiceReceipts;
	private TextView invoicePhoneNum;
	private TextView invoiceContent;

	private LinearLayout timePartLayout;
	private LinearLayout rentUseLayout;
	private LinearLayout payValueLayout;
	private LinearLayout invoiceInfoLayout;
	private LinearLayout invoiceTipLayout;
	private LinearLayout locationAppendLayout;

	private TextView invoiceTipText;
	private RelativeLayout payStateLayout;

	private boolean invoiceExpanded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dai_driving_order);

		initServices();
		showTitleRes(R.string.myself_order_detail);
		String orderId = getIntent().getStringExtra("orderId");
		DaiDrivingOrderDetailRequest request = new DaiDrivingOrderDetailRequest(this);
		request.setOrderId(orderId);
		request.sendRequest(new OrderDetailCallback(this,
				request));
	}

	private void initServices() {
		rentLocationText = (TextView) findViewById(R.id.location_rent);
		rentCarTypeText = (TextView) findViewById(R.id.rent_car_type);
		rentTimeText = (TextView) findViewById(R.id.rent_time);
		getLocationText = (TextView) findViewById(R.id.get_location);
		offLocationText = (TextView) findViewById(R.id.off_location);

		timePartConfirmText = (TextView) findViewById(R.id.time_part_confirm);
		rentUseValueText = (TextView) findViewById(R.id.rent_use_value);
		payForValueText = (TextView) findViewById(R.id.pay_for_value);
		rentUserValueText = (TextView) findViewById(R.id.rent_user_value);
		phoneNumValueText = (TextView) findViewById(R.id.phone_num_value);

		timePartLayout = (LinearLayout) findViewById(R.id.time_part_layout);

		serviceNoteText = (TextView) findViewById(R.id.serviceNote_tx);
		drivingInvoiceLayout = (LinearLayout) findViewById(R.id.driving_invoice_layout);
		addFeeLayout = (LinearLayout) findViewById(R.id.add_fee_layout);

		invoiceTitle = (TextView) findViewById(R.id.invoice_title);
		invoiceAddress = (TextView) findViewById(R.id.invoice_address);
		invoicePostcode = (TextView) findViewById(R.id.invoice_postcode);
		invoiceReceipts = (TextView) findViewById(R.id.invoice_receipts);
		invoicePhoneNum = (TextView) findViewById(R.id.invoice_phone_num);
		invoiceContent = (TextView) findViewById(R.id.invoice_content);
		invoiceInfoLayout = (LinearLayout) findViewById(R.id.invoice_info_layout);
		invoiceTipText = (TextView) findViewById(R.id.invoice_tip);

		invoiceTipLayout = (LinearLayout) findViewById(R.id.invoice_tip_layout);
		invoiceTipLayout.setOnClickListener(this);

		orderButtonLayout = (LinearLayout) findViewById(R.id.order_button_layout);

		locationAppendText = (TextView) findViewById(R.id.location_append);
		locationAppendLayout = (LinearLayout) findViewById(R.id.location_append_layout);
		payStateLayout = (RelativeLayout) findViewById(R.id.pay_state_layout);
		gotoPayButton = (Button) findViewById(R.id.goto_pay_order);
		gotoPayButton.setOnClickListener(this);

		orderStateText = (TextView) findViewById(R.id.order_state);
		orderNeedPriceText = (TextView) findViewById(R.id.order_need_price);

		rentUseLayout = (LinearLayout) findViewById(R.id.rent_use_layout);
		payValueLayout = (LinearLayout) findViewById(R.id.pay_value_layout);
		// The use and payer rows are only made visible for a company user.
		// Otherwise they keep the visibility set in the layout.
		if (app.isCompanyUser()) {
			rentUseLayout.setVisibility(View.VISIBLE);
			payValueLayout.setVisibility(View.VISIBLE);
		}

		cancelOrderButton = (Button) findViewById(R.id.cancel_order);
		cancelOrderButton.setOnClickListener(this);
	}

	private void addFeeItem(FeeItem item) {
		// Inflates one fee row per call with no parent and appends it to addFeeLayout. Rows
		// already in the layout are kept.
		View view = LayoutInflater.from(this).inflate(R.layout.daidriving_order_detail_fee, null);
		addFeeLayout.addView(view);
		TextView titleText;
		TextView valueText;
		// Levels 1 and 2 each reveal their own sub-layout in the row. Any other level, such as 0
		// or 3, falls back to the level-1 look.
		switch (item.level) {
		case 1:
			view.findViewById(R.id.layout_level1).setVisibility(View.VISIBLE);
			titleText = (TextView) view.findViewById(R.id.fee_title_level1);
			valueText = (TextView) view.findViewById(R.id.fee_value_level1);
			break;
		case 2:
			view.findViewById(R.id.layout_level2).setVisibility(View.VISIBLE);
			titleText = (TextView) view.findViewById(R.id.fee_title_level2);
			valueText = (TextView) view.findViewById(R.id.fee_value_level2);
			break;
		default:
			view.findViewById(R.id.layout_level1).setVisibility(View.VISIBLE);
			titleText = (TextView) view.findViewById(R.id.fee_title_level1);
			valueText = (TextView) view.findViewById(R.id.fee_value_level1);
			break;
		}
		titleText.setText(item.title);
		// The value is the RMB string followed by the raw amount, with no number formatting
		// applied.
		valueText.setText(getString(R.string.RMB) + item.amount);
	}

	/***
	 * 填充数据
	 */
	final void bindData() {
		if (order != null) {
			orderStateText.setText(order.orderState);
			// The three fees are strings parsed as whole numbers, so "100", "20" and "0" give 120,
			// shown with the yuan suffix. A blank or decimal value makes Integer.valueOf throw
			// NumberFormatException.
			int need = Integer.valueOf(order.baseFee) + Integer.valueOf(order.extraFee)
					+ Integer.valueOf(order.otherFee);
			orderNeedPriceText.setText(need + getString(R.string.myself_yuan));

			rentLocationText.setText(order.cityName + getString(R.string.metal_rule) + order.rentType);
			// The hour row appears only when rentType equals the localized time-rent string
			// exactly.
			if (order.rentType.equals(getString(R.string.time_rent))) {
				timePartLayout.setVisibility(View.VISIBLE);
				timePartConfirmText
						.setText(order.hours + getString(R.string.myself_hours));
			}
			// Only switches the pay row on. When needPay is false the row keeps the visibility it
			// already had.
			if (order.needPay) {
				payStateLayout.setVisibility(View.VISIBLE);
			}
			serviceNoteText.setText(order.serviceNote);
			rentCarTypeText.setText(order.carType);
			// Reformats startTime from "yyyy-MM-dd HH:mm" into month, day, weekday and time in the
			// device locale. If parsing fails, startDate stays empty and the time text is cleared.
			SimpleDateFormat format1 = new SimpleDateFormat("M月d日 E HH:mm",
					Locale.getDefault());
			SimpleDateFormat format2 = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm", Locale.getDefault());
			String startDate = "";
			try {
				startDate = format1.format(format2.parse(order.startTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			rentTimeText.setText(startDate);
			getLocationText.setText(order.pickupAddress);
			offLocationText.setText(order.dropoffAddress);
			if (!TextUtils.isEmpty(order.addressAppend)) {
				locationAppendLayout.setVisibility(View.VISIBLE);
				locationAppendText.setText(order.addressAppend);
			}
			// "0" shows private use and "1" shows public use. Any other value leaves the text
			// unchanged.
			if (order.useType.equals("0")) {
				rentUseValueText.setText(R.string.driving_private_use);
			} else if (order.useType.equals("1")) {
				rentUseValueText.setText(R.string.driving_public_use);
			}
			payForValueText.setText(order.payFor);
			rentUserValueText.setText(order.userName);
			phoneNumValueText.setText(order.phone);

			// Any invoiceType other than "0" shows the invoice block. It always starts collapsed
			// with the down arrow, so the invoiceExpanded state used by onClick matches the
			// screen.
			if (!order.invoiceType.equals("0")) {
				drivingInvoiceLayout.setVisibility(View.VISIBLE);
				invoiceExpanded = false;
				invoiceInfoLayout.setVisibility(View.GONE);
				invoiceTipText
						.setBackgroundResource(R.drawable.shortlease_confirm_price_down);
				invoiceTitle.setText(order.invoiceTitle);

				invoiceAddress.setText(order.invoiceAddress);
				invoicePostcode.setText(order.invoicePostcode);
				invoiceReceipts.setText(order.invoiceReceiver);
				invoicePhoneNum.setText(order.invoicePhone);
				invoiceContent.setText(order.invoiceContent);
			}
			// Hides the cancel and pay buttons together when the order cannot be operated.
			if (!order.canOperate) {
				orderButtonLayout.setVisibility(View.GONE);
			}

			for (FeeItem feeItem : order.fees) {
				addFeeItem(feeItem);
			}
		}
	}

	final void loadServiceNote() {
		ServiceNoteRequest request = new ServiceNoteRequest(this);
		// Reads order.orderId, so this must only be called once order has been set.
		request.setOrderId(order.orderId);
		request.sendRequest(new ServiceNoteCallback(this));
	}

	private void payOrder() {
		// No state request is sent before the order has loaded, or when the order has no id.
		if (order == null || TextUtils.isEmpty(order.orderId)) {
			return;
		}
		OrderStateRequest request = new OrderStateRequest(context);
		request.setOrderId(order.orderId);
		request.sendRequest(new OrderStateCallback(this,
				request));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invoice_tip_layout:
			// Each tap flips invoiceExpanded. Expanded shows the details with the up arrow, and
			// collapsed hides them with the down arrow.
			if (invoiceExpanded) {
				invoiceExpanded = false;
				invoiceInfoLayout.setVisibility(View.GONE);
				invoiceTipText
						.setBackgroundResource(R.drawable.shortlease_confirm_price_down);
			} else {
				invoiceExpanded = true;
				invoiceInfoLayout.setVisibility(View.VISIBLE);
				invoiceTipText
						.setBackgroundResource(R.drawable.shortlease_confirm_price_up);
			}
			break;
		case R.id.cancel_order:
			// the order may not be loaded yet
			if (order != null && !TextUtils.isEmpty(order.orderId)) {
				// Nothing is cancelled here. The yes and no choices go to the two listener
				// objects, each built with this activity.
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(R.string.driving_title_note);
				builder.setMessage(R.string.driving_note_cancel_confirm);
				builder.setPositiveButton(R.string.action_yes, new CancelOrderPositiveListener(this));
				builder.setNegativeButton(R.string.action_no, new CancelOrderNegativeListener(this));
				builder.show();
			}
			break;
		case R.id.goto_pay_order:
			payOrder();
			break;
		default:
			break;
		}
	}
}
