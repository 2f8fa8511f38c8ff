/*
 * Shows the confirmation screen for a booked order, read from the OrderInfo2 passed in the intent
 * under "order_info". initServices finds the views, wires the pickup store row, the return store
 * row and the detail button to onClick, and calls fillOrderInfo. fillOrderInfo fills in the car
 * image, order number, amounts, pickup and return times, store labels and lease days, then starts
 * the entry animation. If the extra is missing, no view is looked up or filled. onClick opens a
 * store detail page for either store, or the order detail page, which also closes this screen.
 */
package com.ixratia.activity.shortlease;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.activity.myself.ActivityZiDrivingOrderDetail;
import com.ixratia.activity.store.detail.ActivityStoreDetail;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.util.ImageLoader;
import com.ixratia.model.OrderInfo2;
import com.ixratia.model.StoreInfo;
import com.ixratia.utils.ViewAnimUtil;
import com.ixratia.application.ActivityHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PrepayOrderSuccessActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private TextView titleView;
	private TextView noteView;

	private TextView orderNoView;
	private TextView totalAmountView;
	private TextView leaseDateView;
	private TextView takeCarTimeView;
	private TextView returnCarTimeView;
	private TextView getCarStoreView;
	private TextView returnCarStoreView;
	private TextView preauthView;
	private TextView carBrandView;
	private TextView carTypeView;
	private LinearLayout getCarLayout;
	private LinearLayout returnCarLayout;
	private Button detailButton;
	private TextView takeCarDateView;
	private TextView returnCarDateView;
	private ImageView carIconView;
	private OrderInfo2 orderInfo = new OrderInfo2();

	// Indexed by Calendar.DAY_OF_WEEK (1 = Sunday)
	public static String[] WEEKDAY_NAMES = { null, "星期日", "星期一", "星期二", "星期三", "星期四",
			"星期五", "星期六" };

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prepay_order_success);
		initServices();
	}

	public void initServices() {
		ActivityHelper.setFlag(true, 1000);
		orderInfo = (OrderInfo2) this.getIntent().getSerializableExtra(
				"order_info");

		// Every lookup and fillOrderInfo need orderInfo, so without the extra the layout stays as
		// inflated.
		if (orderInfo != null) {
			titleView = (TextView) findViewById(R.id.base_title);
			orderNoView = (TextView) findViewById(R.id.order_no);
			totalAmountView = (TextView) findViewById(R.id.order_total_amount_text);
			preauthView = (TextView) findViewById(R.id.pay_preauthorization_text);
			detailButton = (Button) findViewById(R.id.order_detail);

			leaseDateView = (TextView) findViewById(R.id.lease_date);
			takeCarTimeView = (TextView) findViewById(R.id.take_car_date_hhmm);
			returnCarTimeView = (TextView) findViewById(R.id.return_car_date_hhmm);

			getCarStoreView = (TextView) findViewById(R.id.order_succ_get_car_store);
			returnCarStoreView = (TextView) findViewById(R.id.order_succ_return_car_store);

			takeCarDateView = (TextView) findViewById(R.id.take_car_date_id);
			returnCarDateView = (TextView) findViewById(R.id.return_car_date_id);

			carBrandView = (TextView) findViewById(R.id.car_brand);
			carTypeView = (TextView) findViewById(R.id.car_type);
			getCarLayout = (LinearLayout) findViewById(R.id.get_car_location);
			returnCarLayout = (LinearLayout) findViewById(R.id.return_car_location);
			noteView = (TextView) findViewById(R.id.orderSuccessNote);
			carIconView = (ImageView) findViewById(R.id.car_icon);

			titleView.setText(getResources().getString(R.string.book_ok));
			// These listeners are set before fillOrderInfo runs, and fillOrderInfo may then switch
			// a store row to unclickable.
			returnCarLayout.setOnClickListener(this);
			getCarLayout.setOnClickListener(this);
			detailButton.setOnClickListener(this);
			fillOrderInfo();
		}
	}

	public void fillOrderInfo() {
		ImageLoader imageLoader = ImageLoader.getInstance(context);
		imageLoader.displayImage(orderInfo.car.imageUrl, carIconView);
		noteView.setText(orderInfo.orderDetail.note);
		orderNoView.setText(orderInfo.orderDetail.orderNo);
		totalAmountView.setText(formatTotalAmount(orderInfo.orderDetail.totalAmount));
		preauthView.setText(formatTotalAmount(orderInfo.orderDetail.preauthAmount));
		// Times arrive as text in yyyy-MM-dd HH:mm:ss form; each parsed Date is then split into
		// fields through a Calendar.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf2 = new SimpleDateFormat("M月d日 HH:ss");
		Date takeTime = null;
		Date returnTime = null;
		try {
			takeTime = sdf.parse(orderInfo.orderDetail.takeCarTime);
			returnTime = sdf.parse(orderInfo.orderDetail.returnCarTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Calendar cal = Calendar.getInstance();
		cal.setTime(takeTime);
		String dayOfWeek = getWeekdayName(cal.get(Calendar.DAY_OF_WEEK));
		String dayOfMonth = cal.get(Calendar.DAY_OF_MONTH) + "";
		// Calendar.MONTH counts from 0, so 1 is added: a field of 0 becomes "1" and, after
		// padding, "01".
		String monthOfYear = (cal.get(Calendar.MONTH) + 1) + "";
		String year = cal.get(Calendar.YEAR) + "";
		String hour = cal.get(Calendar.HOUR_OF_DAY) + "";
		String minute = cal.get(Calendar.MINUTE) + "";

		// Each field is padded to two characters, so hour 9 and minute 5 are shown as "09:05".
		String monthOfYearStr = padTwoDigits(monthOfYear);
		String dayOfMonthStr = padTwoDigits(dayOfMonth);
		String minuteStr = padTwoDigits(minute);
		String hourStr = padTwoDigits(hour);

		takeCarTimeView.setText(hourStr + ":" + minuteStr);
		takeCarDateView.setText(monthOfYearStr + "-" + dayOfMonthStr + " "
				+ dayOfWeek);

		// The same Calendar is reused for the return time, and every field is read again after
		// setTime.
		cal.setTime(returnTime);
		dayOfWeek = getWeekdayName(cal.get(Calendar.DAY_OF_WEEK));
		dayOfMonth = cal.get(Calendar.DAY_OF_MONTH) + "";
		monthOfYear = (cal.get(Calendar.MONTH) + 1) + "";
		year = cal.get(Calendar.YEAR) + "";
		hour = cal.get(Calendar.HOUR_OF_DAY) + "";
		minute = cal.get(Calendar.MINUTE) + "";

		monthOfYearStr = padTwoDigits(monthOfYear);
		dayOfMonthStr = padTwoDigits(dayOfMonth);
		minuteStr = padTwoDigits(minute);
		hourStr = padTwoDigits(hour);

		returnCarTimeView.setText(hourStr + ":" + minuteStr);
		returnCarDateView.setText(monthOfYearStr + "-" + dayOfMonthStr + " "
				+ dayOfWeek);

		// With no pickup store number, the row shows name and address and stays clickable to open
		// the store page; with a number, it shows name and number and is made unclickable. This
		// runs after setOnClickListener in initServices, which had made the row clickable, so this
		// order leaves clicks off.
		if (orderInfo.orderDetail.getCarStoreNo.equals("")) {
			getCarStoreView.setText(orderInfo.orderDetail.getCarStoreName + "-"
					+ orderInfo.orderDetail.getCarStoreAddress);
		} else {
			getCarLayout.setClickable(false);
			getCarStoreView.setText(orderInfo.orderDetail.getCarStoreName + "-"
					+ orderInfo.orderDetail.getCarStoreNo);
		}

		// Same rule for the return store: an empty number keeps the row clickable and shows the
		// address.
		if (orderInfo.orderDetail.returnCarStoreNo.equals("")) {
			returnCarStoreView.setText(orderInfo.orderDetail.returnCarStoreName
					+ "-" + orderInfo.orderDetail.returnCarStoreAddress);
		} else {
			returnCarLayout.setClickable(false);
			returnCarStoreView.setText(orderInfo.orderDetail.returnCarStoreName
					+ "-" + orderInfo.orderDetail.returnCarStoreNo);
		}
		carBrandView.setText(orderInfo.orderDetail.carBrandName);
		carTypeView.setText(orderInfo.orderDetail.carTypeName);
		// Lease days are turned into text and coloured over their full length.
		SpannableString ss = new SpannableString("" + orderInfo.orderDetail.leaseDays);
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.myself_price_yellow)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		leaseDateView.setText(ss);
		ViewAnimUtil.startAnimation(findViewById(R.id.animation_layout));
	}

	/**
	 * Every % in the order_total_number string is replaced by amount. The whole text gets the
	 * color_price colour, the first character gets the dd_dimen_28px size and every later
	 * character gets dd_dimen_40px.
	 */
	public SpannableString formatTotalAmount(String amount)
	{
		String total = getResources().getString(R.string.order_total_number).replaceAll("%", amount);
		SpannableString ss = new SpannableString(total);
		// Span to set text color

		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_price)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Span to change text size (in pixels)
        ss.setSpan(new AbsoluteSizeSpan(this.context.getApplicationContext()
                .getResources().getDimensionPixelSize(R.dimen.dd_dimen_28px)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(this.context.getApplicationContext()
                .getResources().getDimensionPixelSize(R.dimen.dd_dimen_40px)), 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_car_location:
			// Only storeId is filled in the StoreInfo handed to ActivityStoreDetail.
			StoreInfo info = new StoreInfo();
			Intent intent = new Intent();
			info.storeId = orderInfo.orderDetail.getCarStoreId;
			intent.setClass(context, ActivityStoreDetail.class);
			intent.putExtra("store_info", info);
			startActivity(intent);
			break;

		case R.id.return_car_location:
			StoreInfo info1 = new StoreInfo();
			Intent intent1 = new Intent();
			info1.storeId = orderInfo.orderDetail.returnCarStoreId;
			intent1.setClass(context, ActivityStoreDetail.class);
			intent1.putExtra("store_info", info1);
			startActivity(intent1);
			break;
		case R.id.order_detail:
			// The detail page opens only when an orderId exists, and this screen is then finished,
			// so going back skips it; with an empty id the tap does nothing.
			if(!TextUtils.isEmpty(orderInfo.orderDetail.orderId)) {
				Intent intent2 = new Intent();
				intent2.setClass(this,ActivityZiDrivingOrderDetail.class);
				intent2.putExtra("id",orderInfo.orderDetail.orderId);
				startActivity(intent2);
				finish();
			}
			break;
		}
	}

	/**
	 * Adds one leading zero to any one-character string: "7" gives "07", while "12" is returned
	 * unchanged.
	 */
	private String padTwoDigits(String input) {
		if (input.length() < 2)
			input = "0" + input;
		return input;
	}

	/**
	 * weekDay must be a Calendar.DAY_OF_WEEK value from 1 to 7.
	 */
	public String getWeekdayName(int weekDay) {
		return this.WEEKDAY_NAMES[weekDay];
	}
}
