/*
 * Shows a short-lease order for the user to confirm and then submits it. initServices reads the
 * order from the "order_info" intent extra and sends an OrderInfoLoader for it. bindOrderInfo
 * takes that loader and fills the car, the pickup and return times and places, the totals, the
 * invoice block and the fee rows, inflating one row per fee through addFeeItem. onClick shows or
 * hides the second-level fee rows and the fee section, and starts submitOrder; onSubmitSuccess
 * stores the server result on the same order object and forwards it to a page chosen by order
 * type. Binding and the submit button both do nothing unless pendingSubmit is null.
 */
package com.ixratia.activity.shortlease;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.util.ImageLoader;
import com.ixratia.model.OrderDetail;
import com.ixratia.model.OrderInfo;
import com.ixratia.model.OrderInfo2;
import com.ixratia.request.OrderInfoLoader;
import com.ixratia.request.OrderSubmitter;
import com.ixratia.utils.DialogHelper;
import com.ixratia.utils.ViewAnimUtil;
import com.ixratia.application.ActivityHelper;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own click listener: onClick dispatches on view id for the next button and for the
 * first-level fee row flagged as the expander.
 */
public class ConfirmOrderActivity extends BaseFragmentActivity
		implements View.OnClickListener {
	private TextView carTitle;
	private TextView carDescription;
	private ImageView carImage;
	private TextView leaseDateText;
	private TextView takeCarTimeText;
	private TextView returnCarTimeText;
	private TextView takeCarDateText;
	private TextView returnCarDateText;

	private TextView takeCarDeptLabel;
	private TextView takeCarDeptText;
	private TextView returnCarDeptLabel;
	private TextView returnCarDeptText;

	private LinearLayout takeCarLocationLayout;
	private LinearLayout returnCarLocationLayout;
	private ImageView takeLocationIcon;
	private ImageView returnLocationIcon;
	private LinearLayout specialInfoLayout;

	/**
	 * specialInfoText and warnText both receive the same special-info string in bindOrderInfo.
	 */
	TextView specialInfoText, downPullButton, warnText;

	private ScrollView outerScroll;
	private TextView orderTotalLabel;
	private TextView orderTotalText;
	private Button nextButton;
	private TextView costDetailIcon;

	private LinearLayout addFeeLayout;

	private RelativeLayout receiptInfoLayout;
	private TextView receiptIcon;
	private View invoiceView;

	private LinearLayout invoiceInfoLayout;
	private TextView invoiceTitleText;
	private TextView invoiceAddressText;
	private TextView invoicePostcodeText;
	private TextView invoiceReceiptsText;
	private TextView invoicePhoneText;
	/**
	 * Reassigned by each addFeeItem call to the description view of the row being built, so after
	 * binding it points at the last fee row.
	 */
	private TextView priceDescText;

	private TextView useCardText;
	private TextView orderNoteText;
	/**
	 * Feeds both the loader and the submitter and supplies the invoice block; it also receives the
	 * submit result before being passed on in the next intent.
	 */
	private OrderInfo2 order;
	private TextView titleText;
	private ImageLoader imageLoader;
	/**
	 * While non-null, bindOrderInfo binds nothing and the next button does not submit.
	 */
	Object pendingSubmit;
	/**
	 * Set only by addFeeItem for a flagged level-1 row, so they stay null if no row was flagged,
	 * and a later flagged row would replace them.
	 */
	private ImageView openTagIcon;
	private ImageView closedTagIcon;
	/**
	 * Hold piece 4 of the long date format after splitting on spaces, which is the weekday name;
	 * they stay null until a parse succeeds.
	 */
	private String pickUpTimeText;
	private String returnTimeText;
	/**
	 * Tracks whether addFeeLayout is shown: bindOrderInfo sets it true, and the fee-section toggle
	 * in onClick flips it.
	 */
	private boolean feeExpanded = false;
	private boolean pendingFlag = false;
	private OrderInfo submitResult = new OrderInfo();
	/**
	 * Start as the current time and keep that value if parsing the server times fails.
	 */
	private Date pickUpDate = new Date();
	private Date returnDate = new Date();
	/**
	 * Counts level-2 rows: each row's layout is tagged "0", "1" and so on, and onClick treats any
	 * child with a non-null tag as a level-2 layout.
	 */
	int feeTagCounter = 0;

	/**
	 * Indexed by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7 (Saturday), so slot 0 is an
	 * unused null.
	 */
	public static String[] weekNames = { null, "星期日", "星期一", "星期二", "星期三",
			"星期四", "星期五", "星期六" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initServices, because its findViewById lookups would
		// otherwise return null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_order);

		initServices();

		ActivityHelper.registerHandler(1000, new InitTask(this));

	}

	/**
	 * Looks up every view, then starts loading the order; the order of these steps matters because
	 * the loader's result is bound into these views.
	 */
	public void initServices() {
		titleText = (TextView) findViewById(R.id.base_title);
		outerScroll = (ScrollView) findViewById(R.id.confirm_order_outer_scroll);
		carTitle = (TextView) findViewById(R.id.car_title);
		carDescription = (TextView) findViewById(R.id.car_des);
		carImage = (ImageView) findViewById(R.id.car_image);
		takeCarTimeText = (TextView) findViewById(R.id.take_car_date_hhmm);
		returnCarTimeText = (TextView) findViewById(R.id.return_car_date_hhmm);
		takeCarDateText = (TextView) findViewById(R.id.take_car_date_id);


		returnCarDateText = (TextView) findViewById(R.id.return_car_date_id);

		takeCarDeptLabel = (TextView) findViewById(R.id.take_car_dept);
		takeCarDeptText = (TextView) findViewById(R.id.take_car_dept_text);
		returnCarDeptLabel = (TextView) findViewById(R.id.return_car_dept);
		returnCarDeptText = (TextView) findViewById(R.id.return_car_dept_text);

		takeCarLocationLayout = (LinearLayout) findViewById(R.id.get_car_location);
		returnCarLocationLayout = (LinearLayout) findViewById(R.id.return_car_location);

		takeLocationIcon = (ImageView) findViewById(R.id.take_location_icon);
		returnLocationIcon = (ImageView) findViewById(R.id.return_location_icon);
		specialInfoLayout = (LinearLayout) findViewById(R.id.special_info_layout);
		specialInfoText = (TextView) findViewById(R.id.special_info_text);
		warnText = (TextView) findViewById(R.id.warn_text2);
		downPullButton = (TextView) findViewById(R.id.down_pull_btn);
		specialInfoLayout.setOnClickListener(new SpecialInfoClickListener(this));


		useCardText = (TextView) findViewById(R.id.use_card_id);
		nextButton = (Button) findViewById(R.id.confirm_bottom_next);
		costDetailIcon = (TextView) findViewById(R.id.cost_drtail_icon);
		leaseDateText = (TextView) findViewById(R.id.lease_date);
		orderTotalLabel = (TextView) findViewById(R.id.order_tatal_text);
		orderTotalText = (TextView) findViewById(R.id.order_total);

		addFeeLayout = (LinearLayout) findViewById(R.id.add_fee_layout);
		receiptInfoLayout = (RelativeLayout) findViewById(R.id.receipt_info);
		receiptIcon = (TextView) findViewById(R.id.receipt_icon);

		invoiceView = findViewById(R.id.view_invoice);

		invoiceInfoLayout = (LinearLayout) findViewById(R.id.invoice_info_layout);
		invoiceTitleText = (TextView) findViewById(R.id.invoice_title);
		invoiceAddressText = (TextView) findViewById(R.id.invoice_address);
		invoicePostcodeText = (TextView) findViewById(R.id.invoice_postcode);
		invoiceReceiptsText = (TextView) findViewById(R.id.invoice_receipts);
		invoicePhoneText = (TextView) findViewById(R.id.invoice_phone_num);
		orderNoteText = (TextView) findViewById(R.id.order_note);

		titleText.setText(getResources().getString(R.string.confirm_order));

		imageLoader = ImageLoader.getInstance(this);
		// Without the extra, no click listeners are attached and nothing is loaded, so the page
		// keeps its layout defaults.
		order = (OrderInfo2) getIntent().getSerializableExtra("order_info");
		if (order != null) {

			receiptIcon.setOnClickListener(this);
			nextButton.setOnClickListener(this);
			OrderInfoLoader loader = new OrderInfoLoader(this);
			loader.setOrderInfo(order);
			loader.send(new OrderLoadCallback(this, loader));

		}

	}

	/**
	 * Fills the page from the loader's OrderDetail and cash-detail list, reading the first order
	 * item only. Every access to orderItems.get(0) throws if the list is empty.
	 */
	public void bindOrderInfo(OrderInfoLoader loader) {
		if (pendingSubmit == null) {
			outerScroll.setVisibility(View.VISIBLE);
			// 费用明细
			ArrayList<OrderDetail.CashDetail> costDetails = loader.getCashDetails();
			OrderDetail od = loader.getResult();
			
			// The special-info block stays hidden when the text is null or empty.
			if (od.specialInfo != null && !"".equals(od.specialInfo)) {
				specialInfoLayout.setVisibility(View.VISIBLE);
				specialInfoText.setText(od.specialInfo);
				warnText.setText(od.specialInfo);
			}
			
			
			carTitle.setText(od.orderItems.get(0).carName);

			// 需要替换
			carDescription.setText((od.orderItems.get(0).carDesc).replace("/", "|"));

			// sdf has three spaces between date and time, so split(" ") yields the date, two empty
			// strings, "HH:mm" and then the weekday, which makes index 4 the weekday name in the
			// default locale.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日   HH:mm EEEE",
					Locale.getDefault());
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm",
					Locale.getDefault());
			// If a time fails to parse, the stack trace is printed and the Date and weekday fields
			// keep their previous values; a failure on the return time still leaves the pickup
			// values updated.
			try {
				pickUpDate = sdf2.parse(od.orderItems.get(0).pickUpTime);
				returnDate = sdf2.parse(od.orderItems.get(0).returnTime);
				pickUpTimeText = sdf.format(pickUpDate).split(" ")[4];
				returnTimeText = sdf.format(returnDate).split(" ")[4];
			} catch (ParseException e) {

				e.printStackTrace();
			}
			System.out.println("服务器时间：" + od.orderItems.get(0).pickUpTime + ":" + od.orderItems.get(0).returnTime);
			System.out.println("parse后：" + pickUpDate + ":" + returnDate);
			String strNewDate = sdf.format(pickUpDate);
			String strOutDate = sdf.format(returnDate);
			System.out.println("format后：" + strNewDate + ":" + strOutDate);
			String aWeekDay = null;
			String aDay = null;
			String aMonth = null;
			String aYear = null;
			String aHour = null;
			String aMinute = null;

			// One Calendar is reused for both dates: it is filled from pickUpDate here and reset
			// to returnDate further down.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(pickUpDate);
			// aWeekDay and aYear go only into the debug log; the displayed weekday comes from
			// pickUpTimeText.
			aWeekDay = getWeekName(calendar.get(Calendar.DAY_OF_WEEK));
			aDay = calendar.get(Calendar.DAY_OF_MONTH) + "";
			aMonth = (calendar.get(Calendar.MONTH) + 1) + "";
			aYear = calendar.get(Calendar.YEAR) + "";
			aHour = calendar.get(Calendar.HOUR_OF_DAY) + ""; // hour in 24h
																// format
			aMinute = calendar.get(Calendar.MINUTE) + "";

			// Calendar gives unpadded numbers, so month 3 becomes "3" and is padded to "03"; hour
			// 9 and minute 5 display as "09:05".
			aMonth = padTwoDigits(aMonth);
			aDay = padTwoDigits(aDay);
			aMinute = padTwoDigits(aMinute);
			aHour = padTwoDigits(aHour);
			takeCarDateText.setText(aMonth + "-" + aDay + " " + pickUpTimeText);
			takeCarTimeText.setText(aHour + ":" + aMinute);
			Log.e("orderdebug",
					pickUpDate.toLocaleString() + "星期返回:"
							+ calendar.get(Calendar.DAY_OF_WEEK));
			Log.e("orderdebug", aYear + "年" + aMonth + "月" + aDay + "日" + aWeekDay
					+ aHour + "时" + aMinute + "分");

			// Same steps for the return time, overwriting the pickup values held in the local
			// strings.
			calendar.setTime(returnDate);
			aWeekDay = getWeekName(calendar.get(Calendar.DAY_OF_WEEK));
			aDay = calendar.get(Calendar.DAY_OF_MONTH) + "";
			aMonth = (calendar.get(Calendar.MONTH) + 1) + "";
			aYear = calendar.get(Calendar.YEAR) + "";
			aHour = calendar.get(Calendar.HOUR_OF_DAY) + ""; // hour in 24h
																// format
			aMinute = calendar.get(Calendar.MINUTE) + "";

			aMonth = padTwoDigits(aMonth);
			aDay = padTwoDigits(aDay);
			aMinute = padTwoDigits(aMinute);
			aHour = padTwoDigits(aHour);
			returnCarDateText.setText(aMonth + "-" + aDay + " " + returnTimeText);
			returnCarTimeText.setText(aHour + ":" + aMinute);

			imageLoader.displayImage(od.orderItems.get(0).carImageUrl, carImage);

			String leaseDate = String.valueOf(od.leaseDays);
			leaseDateText.setText(leaseDate);

			// An empty delivery address means the car is collected at a department, which gets a
			// location icon and click listeners carrying that department's id; otherwise the
			// delivery address is shown with no listeners.
			if (TextUtils.isEmpty(od.deliveryAddress)) {

				takeCarDeptLabel.setText(getString(R.string.take_car_dept_order));
				// The city name is prefixed only when the pickup and return cities differ.
				if (!isSameStation(od)) {
					takeCarDeptText.setText(od.orderItems.get(0).pickUpCity + " "
							+ od.orderItems.get(0).pickUpDeptName);

				} else {
					takeCarDeptText.setText(od.orderItems.get(0).pickUpDeptName);
				}

				takeLocationIcon.setVisibility(View.VISIBLE);
				int tadeptId = od.orderItems.get(0).pickUpDeptId;
				takeCarLocationLayout
						.setOnClickListener(new TakeDeptClickListener(this,
								tadeptId));

				takeLocationIcon
						.setOnClickListener(new TakeLocationClickListener(this,
								tadeptId));
			} else {
				takeCarDeptLabel.setText(getString(R.string.delivery_car));
				if (!isSameStation(od)) {
					takeCarDeptText.setText(od.orderItems.get(0).pickUpCity + " " + od.deliveryAddress);

				} else {
					takeCarDeptText.setText(od.deliveryAddress);
				}

			}

			// Mirrors the pickup block: an empty return address means the car is returned to a
			// department; otherwise the return address is shown.
			if (TextUtils.isEmpty(od.returnAddress)) {
				returnCarDeptLabel.setText(getString(R.string.return_car_dept_order));
				if (!isSameStation(od)) {
					returnCarDeptText.setText(od.orderItems.get(0).returnCity + " "
							+ od.orderItems.get(0).returnDeptName);
				} else {
					returnCarDeptText.setText(od.orderItems.get(0).returnDeptName);
				}

				returnLocationIcon.setVisibility(View.VISIBLE);

				int endDeptId = od.orderItems.get(0).returnDeptId;
				returnCarLocationLayout.setOnClickListener(new ReturnDeptClickListener(this,endDeptId));

				returnLocationIcon
						.setOnClickListener(new ReturnLocationClickListener(this,
								endDeptId));
			} else {
				returnCarDeptLabel.setText(getString(R.string.pick_car));
				if (!isSameStation(od)) {
					returnCarDeptText.setText(od.orderItems.get(0).returnCity + " " + od.returnAddress);
				} else {
					returnCarDeptText.setText(od.returnAddress);
				}

			}

			String str = od.totalAmount;
			String orderTotalNumber = getResources().getString(
					R.string.order_total_number);
			// Substitutes the total amount for the "%" placeholder in the resource text.
			orderTotalNumber = orderTotalNumber.replaceAll("%", str);

			// The whole text gets the price colour; the first character is sized at the 28px
			// dimension and characters 1 to the end at 40px.
			SpannableString priceSp = new SpannableString(orderTotalNumber);
			priceSp.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.color_price)), 0, priceSp.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			priceSp.setSpan(new AbsoluteSizeSpan(context.getApplicationContext()
					.getResources().getDimensionPixelSize(R.dimen.dd_dimen_28px)), 0,
					1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			priceSp.setSpan(new AbsoluteSizeSpan(context.getApplicationContext()
					.getResources().getDimensionPixelSize(R.dimen.dd_dimen_40px)), 1,
					priceSp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			System.out.println("priceSp" + priceSp);
			Log.d("pricedebug", priceSp.toString());
			orderTotalLabel.setText(priceSp);
			// Integer.valueOf throws NumberFormatException for a non-integer amount such as
			// "12.5". A negative amount matches neither branch and leaves orderTotalText
			// unchanged.
			if (!TextUtils.isEmpty(od.needPayAmount) && Integer.valueOf(od.needPayAmount) > 0) {
				String needPayAmount = od.needPayAmount;
				String priceNeedPay = getString(
						R.string.need_pay_amount_confirm_order)
						.replaceAll("%", needPayAmount);
				SpannableString priceNeedPaySP = new SpannableString(
						priceNeedPay);
				// The offsets depend on the resource text: colour starts at character 4,
				// characters 4–5 get the 28px size and character 6 to the end gets 54px.
				priceNeedPaySP.setSpan(new ForegroundColorSpan(getResources()
						.getColor(R.color.color_price)), 4,
						priceNeedPaySP.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				priceNeedPaySP
						.setSpan(
								new AbsoluteSizeSpan(context.getApplicationContext()
										.getResources()
										.getDimensionPixelSize(
												R.dimen.dd_dimen_28px)),
								4,
								6,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				priceNeedPaySP.setSpan(
						new AbsoluteSizeSpan(context.getApplicationContext()
								.getResources().getDimensionPixelSize(
										R.dimen.dd_dimen_54px)), 6,
						priceNeedPaySP.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				System.out.println(priceNeedPaySP);

				orderTotalText.setText(priceNeedPaySP);
			} else if (TextUtils.isEmpty(od.needPayAmount)
					|| Integer.valueOf(od.needPayAmount) == 0) {
				// With nothing to pay, the full total is shown instead; here colour starts at
				// character 5, character 5 is 28px and the rest is 54px.
				String orderNumber = od.totalAmount;
				String orderTotalText2 = getResources().getString(
						R.string.order_total_text);
				orderTotalText2 = orderTotalText2.replaceAll("%", orderNumber);

				SpannableString priceSp2 = new SpannableString(orderTotalText2);
				priceSp2.setSpan(new ForegroundColorSpan(getResources()
						.getColor(R.color.color_price)), 5, priceSp2.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				priceSp2.setSpan(
						new AbsoluteSizeSpan(context.getApplicationContext()
								.getResources().getDimensionPixelSize(
										R.dimen.dd_dimen_28px)), 5,
						6,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				priceSp2.setSpan(
						new AbsoluteSizeSpan(context.getApplicationContext()
								.getResources().getDimensionPixelSize(
										R.dimen.dd_dimen_54px)), 6,
						priceSp2.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				orderTotalText.setText(priceSp2);
			}

			// 发票信息
			if (order.needInvoice) {
				// Invoice fields come from the intent's order, not from the loaded OrderDetail.
				receiptInfoLayout.setVisibility(View.VISIBLE);
				invoiceView.setVisibility(View.VISIBLE);
				invoiceInfoLayout.setVisibility(View.VISIBLE);
				invoiceTitleText.setText(order.invoice.title);
				invoiceAddressText.setText(order.invoice.address);
				invoicePostcodeText.setText(order.invoice.postcode);
				invoiceReceiptsText.setText(order.invoice.recipient);
				invoicePhoneText.setText(order.invoice.phone);
			} else {
				receiptInfoLayout.setVisibility(View.GONE);
				invoiceView.setVisibility(View.GONE);
				invoiceInfoLayout.setVisibility(View.GONE);
			}

			// findLevel2Index gives the same value on every pass. Only the row at that index is
			// flagged as the expander: for levels [1, 1, 2, 2] it returns 1, so the second row
			// toggles the level-2 rows.
			for (int i = 0; i < costDetails.size(); i++) {
				OrderDetail.CashDetail cashDetail = costDetails.get(i);
				if (findLevel2Index(costDetails) == i) {
					
					addFeeItem(cashDetail,true);
				} else {
					addFeeItem(cashDetail, false);
				}
			}
			// Matches the fee section being visible after binding, so the first toggle collapses
			// it.
			feeExpanded = true;
			if (!TextUtils.isEmpty(od.orderNote)) {
				orderNoteText.setText(od.orderNote);
			}

			ViewAnimUtil.startAnimation(findViewById(R.id.animation_layout));
		}

	}

	/**
	 * Left-pads a single character with "0", so "7" becomes "07"; an empty string becomes "0", and
	 * strings of two or more characters pass through unchanged.
	 */
	private String padTwoDigits(String str) {
		return str.length() < 2 ? "0" + str : str;
	}

	/**
	 * Inflates one fee row, styles its price and description by cashDetail.level, and wires the
	 * explanation icon. needAddFeeItem makes the row the level-2 expander, but only for level 1.
	 */
	private void addFeeItem(OrderDetail.CashDetail cashDetail, boolean needAddFeeItem) {
		View feeItemView = LayoutInflater.from(this).inflate(
				R.layout.zidriving_order_detail_fee, null);
		// Rows are added before they are filled, so they appear in call order; onClick casts each
		// row root to RelativeLayout.
		addFeeLayout.addView(feeItemView);
		String orderTotalNumber = getString(R.string.order_total_number)
				.replaceAll("%", cashDetail.price);
		SpannableString priceSp = new SpannableString(orderTotalNumber);
		// The "¥" prefix is character 0, which lets the size spans give the symbol a smaller size
		// than the description text.
		SpannableString priceDescSP = new SpannableString("¥" + cashDetail.priceDesc);

		TextView feeTitle;
		TextView feeValue;
		boolean isLevel2 = false;
		switch (cashDetail.level) {
		case 1:
			View level1Layout = feeItemView
					.findViewById(R.id.layout_level1);
			level1Layout.setVisibility(View.VISIBLE);
			feeTitle = (TextView) feeItemView
					.findViewById(R.id.fee_title_level1);
			feeValue = (TextView) feeItemView
					.findViewById(R.id.fee_value_level1);
			priceDescText = (TextView) feeItemView
					.findViewById(R.id.fee_title_pricedesc1);
			View verticalLine1 = feeItemView
					.findViewById(R.id.vertical_line);

			priceSp.setSpan(new AbsoluteSizeSpan(context.getApplicationContext()
					.getResources().getDimensionPixelSize(R.dimen.dd_dimen_28px)), 0,
					1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			priceSp.setSpan(new AbsoluteSizeSpan(context.getApplicationContext()
					.getResources().getDimensionPixelSize(R.dimen.dd_dimen_40px)), 1,
					priceSp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			priceDescSP.setSpan(
					new AbsoluteSizeSpan(context.getApplicationContext()
							.getResources().getDimensionPixelSize(
									R.dimen.dd_dimen_28px)), 0, 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			priceDescSP.setSpan(new AbsoluteSizeSpan(context.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.dd_dimen_32px)),
					1, priceDescSP.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The flag is honoured only here, so a flagged level-2 or unknown-level row gets no
			// toggle.
			if(needAddFeeItem){
				level1Layout.setOnClickListener(this);
				openTagIcon = (ImageView) feeItemView.findViewById(R.id.fee_value_tagOpenId);
				openTagIcon.setVisibility(View.VISIBLE);
				closedTagIcon = (ImageView) feeItemView.findViewById(R.id.fee_value_tagClosedId);
			}
			break;
		case 2:
			View level2Layout = feeItemView
					.findViewById(R.id.layout_level2);
			// The tag is the only marker onClick uses to find level-2 layouts; this layout's
			// visibility is left as inflated.
			level2Layout.setTag(""+(feeTagCounter ++));
			feeTitle = (TextView) feeItemView
					.findViewById(R.id.fee_title_level2);
			feeValue = (TextView) feeItemView
					.findViewById(R.id.fee_value_level2);
			priceDescText = (TextView) feeItemView
					.findViewById(R.id.fee_title_pricedesc2);
			View verticalLine2 = feeItemView
					.findViewById(R.id.vertical_line);
			priceSp.setSpan(new AbsoluteSizeSpan(context.getApplicationContext()
					.getResources().getDimensionPixelSize(R.dimen.dd_dimen_26px)), 0,
					1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			priceSp.setSpan(new AbsoluteSizeSpan(context.getApplicationContext()
					.getResources().getDimensionPixelSize(R.dimen.dd_dimen_30px)), 1,
					priceSp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			priceDescSP.setSpan(
					new AbsoluteSizeSpan(context.getApplicationContext()
							.getResources().getDimensionPixelSize(
									R.dimen.dd_dimen_26px)), 0, 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			priceDescSP.setSpan(new AbsoluteSizeSpan(context.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.dd_dimen_30px)),
					1, priceDescSP.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			isLevel2 = true;
			break;
		// Any level other than 1 or 2 is laid out like level 1 but never becomes the expander.
		default:
			View level1LayoutDefault = feeItemView
					.findViewById(R.id.layout_level1);
			level1LayoutDefault.setVisibility(View.VISIBLE);
			feeTitle = (TextView) feeItemView
					.findViewById(R.id.fee_title_level1);
			feeValue = (TextView) feeItemView
					.findViewById(R.id.fee_value_level1);

			priceDescText = (TextView) feeItemView
					.findViewById(R.id.fee_title_pricedesc1);

			View verticalLineDefault = feeItemView
					.findViewById(R.id.vertical_line);

			priceSp.setSpan(new AbsoluteSizeSpan(context.getApplicationContext()
					.getResources().getDimensionPixelSize(R.dimen.dd_dimen_28px)), 0,
					1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			priceSp.setSpan(new AbsoluteSizeSpan(context.getApplicationContext()
					.getResources().getDimensionPixelSize(R.dimen.dd_dimen_40px)), 1,
					priceSp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			priceDescSP.setSpan(
					new AbsoluteSizeSpan(context.getApplicationContext()
							.getResources().getDimensionPixelSize(
									R.dimen.dd_dimen_28px)), 0, 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			priceDescSP.setSpan(new AbsoluteSizeSpan(context.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.dd_dimen_32px)),
					1, priceDescSP.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			break;
		}
		if (isLevel2) {
			feeTitle.setText(cashDetail.title);
			priceDescText.setText(priceDescSP);
		} else {
			// A description equal to "合计" is shown as plain text after a space, with no yen prefix
			// or size spans.
			if (cashDetail.priceDesc.equals("合计")) {
				priceDescText.setText(" " + cashDetail.priceDesc);
				priceDescText.setTextSize(context.getApplicationContext()
						.getResources().getDimensionPixelSize(R.dimen.dd_dimen_10px));
			} else {
				priceDescText.setText(priceDescSP);
			}
			feeTitle.setText(cashDetail.title);
		}
		feeValue.setText(priceSp);
		// The explanation icon appears only when the fee has explain text, and its listener
		// receives the whole CashDetail.
		if (!TextUtils.isEmpty(cashDetail.explain)) {
			ImageView iv = (ImageView) feeItemView.findViewById(R.id.iv_explain);
			iv.setVisibility(View.VISIBLE);
			iv.setOnClickListener(new FeeExplainClickListener(this, cashDetail));
		}
	}

	/**
	 * Handles the flagged level-1 fee row, the fee-section icon and the next button by view id;
	 * other ids do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_level1:
			// Toggles the level-2 fee rows (the children carrying a tag)
			for(int i = 0;i<addFeeLayout.getChildCount();i++){
				RelativeLayout level1_lay = (RelativeLayout) addFeeLayout.getChildAt(i);
				for(int j = 0;j<level1_lay.getChildCount();j++){
					String level2_tag = (String) level1_lay.getChildAt(j).getTag();
					if(level2_tag!=null){
							RelativeLayout level2_lay = (RelativeLayout) level1_lay.getChildAt(j);
							// A visible level-2 layout is hidden and the open icon shown;
							// otherwise the layout is shown and the closed icon shown. Each tagged
							// layout flips on its own, so they stay in step only if they start in
							// the same state.
							if(level2_lay.getVisibility()==View.VISIBLE&&openTagIcon!=null&&closedTagIcon!=null){
								level2_lay.setVisibility(View.GONE);
								openTagIcon.setVisibility(View.VISIBLE);
								closedTagIcon.setVisibility(View.GONE);
							}else{
								level2_lay.setVisibility(View.VISIBLE);
								openTagIcon.setVisibility(View.GONE);
								closedTagIcon.setVisibility(View.VISIBLE);
							}
					}
				}
			}
			break;
		case R.id.cost_drtail_icon:
			// Flips feeExpanded and swaps the arrow drawable so it matches the new visibility of
			// addFeeLayout.
			feeExpanded = !feeExpanded;
			if (feeExpanded) {
				
				costDetailIcon
						.setCompoundDrawablesWithIntrinsicBounds(
								0,
								0,
								R.drawable.shortlease_confirm_price_up2,
								0);
				addFeeLayout.setVisibility(View.VISIBLE);

			} else {
				costDetailIcon
						.setCompoundDrawablesWithIntrinsicBounds(
								0,
								0,
								R.drawable.shortlease_confirm_price_down2, 0);
				addFeeLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.confirm_bottom_next:
			// Submits and logs the "slOrder" analytics event only while pendingSubmit is null.
			if (pendingSubmit == null) {
				submitOrder();
				MobclickAgent.onEvent(context, "slOrder");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends the intent's order with the current user id and token; SubmitCallback receives the
	 * submitter once the request completes.
	 */
	public void submitOrder() {
		OrderSubmitter submitter = new OrderSubmitter(this);
		submitter.setOrderInfo(order);
		submitter.setUserId(app.getUid());
		submitter.setToken(getToken());
		submitter.send(new SubmitCallback(this, submitter));
	}

	public void onSubmitSuccess(OrderSubmitter submitter) {
		// Closes the dialog that DialogHelper tracks under id 15 before leaving the page.
		DialogHelper.dismiss(this, 15);
		submitResult = submitter.getResult();

		// Storing the result on the order makes the next activity receive it inside the same
		// "order_info" extra.
		order.submitResult = submitResult;
		Intent intent = new Intent();
		intent.putExtra("order_info", order);
		
		// Order type 0 opens the prepay success page, 1 opens the submit page with type
		// "SHORT_RENT_SELF", and 2 opens the payment success page.
		int orderType = submitResult.orderType;
		if(orderType == 0){ 
			intent.setClass(context, PrepayOrderSuccessActivity.class);
			
		}else if(orderType == 1){ 
			
			intent.putExtra("type", "SHORT_RENT_SELF");
			intent.setClass(context, ShortRentOrderSubmitActivity.class);
			
		}else if(orderType == 2){ 
			intent.setClass(context, ShortleasePaymentSuccessActivity.class);
		}
		startActivity(intent);
		
	}

	/**
	 * Valid input is 1–7 from Calendar.DAY_OF_WEEK; 0 returns null and values outside 0–7 throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getWeekName(int weekDay) {
		return weekNames[weekDay];
	}

	/**
	 * Compares pickup and return city strings of the first order item, not department ids; a null
	 * pickup city throws.
	 */
	public boolean isSameStation(OrderDetail od) {
		return od.orderItems.get(0).pickUpCity
				.equals((od.orderItems.get(0).returnCity));
	}

	// Index of the entry just before the first level-2 fee, or 0
	private int findLevel2Index(ArrayList<OrderDetail.CashDetail> costDetails) {
		// Examples: levels [1, 1, 2] give 1; [2, 1] gives 0, because a level-2 entry first stays
		// at 0; with no level-2 entry the result is also 0.
		int level2Index = 0;
		for (int i = 0; i < costDetails.size(); i++) {
			if (costDetails.get(i).level == 2) {
				if(i!=0){
					level2Index = i - 1;
				}
				break;
			}
		}
		return level2Index;
	}

}
