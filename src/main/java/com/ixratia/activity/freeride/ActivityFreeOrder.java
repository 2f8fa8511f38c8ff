/*
 * Shows the order screen for one free-ride car. onCreate reads the CarInfo passed under
 * "free_drive", and only when it is present does initServices bind the car name, image, pick-up
 * and return times and stores, then start an OrderDetailTask whose callback is given this
 * activity. showPriceInfo and showCashDetails render an OrderDetail as the price lines and a list
 * of cost rows; neither is called inside this class. Clicking any pick-up or return location view
 * opens ActivityStoreDetail for that store. The submit button gets a SubmitClickListener holding
 * this activity, and loadPriceDetail sends an OrderSubmitter with the car and device data.
 */
package com.ixratia.activity.freeride;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.activity.store.detail.ActivityStoreDetail;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.util.ImageLoader;
import com.ixratia.model.CarInfo;
import com.ixratia.model.OrderDetail;
import com.ixratia.model.StoreInfo;
import com.ixratia.request.OrderDetailTask;
import com.ixratia.request.OrderSubmitter;
import com.ixratia.utils.PriceTextFormatter;
import com.ixratia.application.ActivityHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ActivityFreeOrder extends BaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * The car being ordered. Every binding and request on this screen reads from it, and it stays
	 * null when the intent lacks the extra.
	 */
	private CarInfo freeDriveInfo;
	private ImageView takeLocationIcon;
	private ImageView returnLocationIcon;
	private ViewGroup getCarLocation;
	private ViewGroup returnCarLocation;
	/**
	 * Container that showCashDetails empties and refills with one inflated row per cost item.
	 */
	private ViewGroup cashDetailLayout;
	/**
	 * Made visible only when the order detail carries non-empty special info.
	 */
	private ViewGroup specialInfoLayout;
	private TextView specialInfoText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_free_drive_order_layout);

		this.freeDriveInfo = (CarInfo) this.getIntent().getSerializableExtra(
				"free_drive");

		// Without the extra, nothing is bound and no request is sent, because every step in
		// initServices dereferences freeDriveInfo.
		if (this.freeDriveInfo != null) {
			this.initServices();
		}
	}

	private void initServices() {
		// The handler is registered under 1027 with a reference to this activity before any
		// request starts.
		ActivityHelper.registerHandler(1027, new FreeOrderHandler(this));

		ImageView carImg = (ImageView) this.findViewById(R.id.car_img);
		TextView carName = (TextView) this.findViewById(R.id.car_name);
		TextView carDetail = (TextView) this.findViewById(R.id.car_name_);
		TextView carTakeDate = (TextView) this.findViewById(R.id.car_take_date);
		TextView carReturnDate = (TextView) this
				.findViewById(R.id.car_return_date);
		TextView carTakeTime = (TextView) this.findViewById(R.id.car_take_time);
		TextView carReturnTime = (TextView) this
				.findViewById(R.id.car_return_time);

		this.takeLocationIcon = (ImageView) this
				.findViewById(R.id.take_location_icon);
		this.returnLocationIcon = (ImageView) this
				.findViewById(R.id.return_location_icon);
		// All six pick-up and return location views share this activity as their listener; onClick
		// tells them apart by id.
		this.takeLocationIcon.setOnClickListener(this);
		this.returnLocationIcon.setOnClickListener(this);

		this.getCarLocation = (ViewGroup) this
				.findViewById(R.id.get_car_location);
		this.returnCarLocation = (ViewGroup) this
				.findViewById(R.id.return_car_location);
		this.getCarLocation.setOnClickListener(this);
		this.returnCarLocation.setOnClickListener(this);
		TextView carTakeStore = (TextView) this
				.findViewById(R.id.car_take_store);
		TextView carReturnStore = (TextView) this
				.findViewById(R.id.car_return_store);

		TextView carLimitDay = (TextView) this.findViewById(R.id.car_limit_day);
		cashDetailLayout = (ViewGroup) this.findViewById(R.id.cash_detail);
		specialInfoLayout = (ViewGroup) this
				.findViewById(R.id.special_info_layout);
		specialInfoText = (TextView) this.findViewById(R.id.special_info_text);

		this.findViewById(R.id.car_submit).setOnClickListener(
				new SubmitClickListener(this));

		String carNameStr = this.freeDriveInfo.carName;
		// A name like "A/B/C" is split at the first slash: "A" goes to car_name and "B|C" to
		// car_name_, with later slashes shown as bars. A name without a slash fills only car_name
		// and leaves car_name_ as the layout sets it.
		if (carNameStr.contains("/")) {
			try {
				int startIndex = carNameStr.indexOf("/");
				carName.setText(carNameStr.subSequence(0, startIndex));
				String carDetailName = (String) carNameStr.subSequence(
						startIndex + 1, carNameStr.length());
				carDetail.setText(carDetailName.replace('/', '|'));
			} catch (Exception e) {
				// If splitting fails, the whole name is shown in car_name.
				e.printStackTrace();
				carName.setText(carNameStr);
			}
		} else {
			carName.setText(carNameStr);
		}
		carLimitDay.setText(this.getString(
				R.string.free_car_order_limit_day,
				this.freeDriveInfo.limitDays));

		ImageLoader.getInstance(context).displayImage(this.freeDriveInfo.imageUrl, carImg);
		// Both formatters use the default locale, so the weekday written by "E" follows the device
		// language.
		SimpleDateFormat sfTime = new SimpleDateFormat("HH:mm");
		SimpleDateFormat sfDate = new SimpleDateFormat("MM-dd E");
		Date takeDate = this.parseDate(this.freeDriveInfo.takeTime);
		String takeTimeStr = sfTime.format(takeDate);
		String takeDateStr = sfDate.format(takeDate);
		Date returnDate = this.parseDate(this.freeDriveInfo.returnTime);
		String returnTimeStr = sfTime.format(returnDate);
		String returnDateStr = sfDate.format(returnDate);
		// the "date" views show the time of day and the "time" views the date
		carTakeDate.setText(takeTimeStr);
		carTakeTime.setText(takeDateStr);
		carReturnDate.setText(returnTimeStr);
		carReturnTime.setText(returnDateStr);

		carTakeStore.setText(this.freeDriveInfo.takeCity + " - " + this.freeDriveInfo.takeStoreName);
		carTakeStore.setOnClickListener(this);
		carReturnStore.setText(
				this.freeDriveInfo.returnCity + " - " + this.freeDriveInfo.returnStoreName);
		carReturnStore.setOnClickListener(this);

		// The order detail is requested only after the static car fields are bound.
		this.loadOrderDetail();

		TextView cashTitle = (TextView) this.findViewById(R.id.cash_title);
		cashTitle.setTag("y");
	}

	/**
	 * Parses text in yyyy-MM-dd HH:mm form. On a parse error the stack trace is printed and null
	 * is returned.
	 */
	private Date parseDate(String szDate) {
		try {
			SimpleDateFormat sfInput = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			SimpleDateFormat sfOutput = new SimpleDateFormat("M月dd日 HH:mm");
			Date parsedDate = sfInput.parse(szDate);
			sfOutput.format(parsedDate);
			return parsedDate;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void loadOrderDetail() {
		// Builds a detail request for the current car and hands the callback both this activity
		// and the task.
		OrderDetailTask orderTask = new OrderDetailTask(this.context);
		orderTask.setCarInfo(freeDriveInfo);
		orderTask.request(new OrderDetailCallback(this, orderTask));
	}

	/**
	 * Shows the discounted price when discountAmount is above zero, and the plain amount
	 * otherwise, in two views: order_amount through a formatted string resource, and order_total_p
	 * as money_rmb followed by the number.
	 */
	void showPriceInfo(OrderDetail freeOrder) {
		if (freeOrder.specialInfo != null && !"".equals(freeOrder.specialInfo)) {
			this.specialInfoLayout.setVisibility(View.VISIBLE);
			this.specialInfoText.setText(freeOrder.specialInfo);
		}
		TextView priceTxt = (TextView) this.findViewById(R.id.order_amount);
		StringBuffer strBuf = new StringBuffer();
		boolean hasDiscount = freeOrder.discountAmount > 0;
		if (hasDiscount) {
			strBuf.append(this.getString(R.string.free_car_order_amount_,
					freeOrder.discountAmount + ""));
		} else {
			strBuf.append(this.getString(R.string.free_car_order_amount,
					freeOrder.amount + ""));
		}
		String price = strBuf.toString();
		// lastIndexOf finds where the number starts in the formatted text. For example, amount 120
		// in a 9-character string ending "120" gives 6, so the formatter gets the ranges 5 to 9
		// and 6 to 9, and the first range also covers the character just before the number.
		int rmbIndex = price.lastIndexOf(hasDiscount ? freeOrder.discountAmount + ""
				: freeOrder.amount + "");

		priceTxt.setText(PriceTextFormatter.colorSizeSpan(rmbIndex - 1,
				price.length(), rmbIndex, price.length(), this.getResources()
						.getColor(R.color.color_price), this.getResources()
						.getDimensionPixelSize(R.dimen.dd_dimen_54px), price));

		TextView priceTxt_ = (TextView) this.findViewById(R.id.order_total_p);
		String rentPriceText = this.getString(R.string.money_rmb) + (hasDiscount ? freeOrder.discountAmount + "" : freeOrder.amount
				+ "");
		SpannableString priceText = new SpannableString(rentPriceText);
		// The whole text takes the price color. Character 0 then gets 28px and the rest 40px, so
		// only a one-character money_rmb prefix is sized apart from the digits.
		priceText.setSpan(
				new ForegroundColorSpan(this.getResources().getColor(
						R.color.color_price)), 0, priceText.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceText.setSpan(new AbsoluteSizeSpan(context.getApplicationContext()
				.getResources()
				.getDimensionPixelSize(R.dimen.dd_dimen_28px)), 0, 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceText.setSpan(new AbsoluteSizeSpan(context.getApplicationContext()
				.getResources()
				.getDimensionPixelSize(R.dimen.dd_dimen_40px)), 1,
				priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceTxt_.setText(priceText);
	}

	/**
	 * Rebuilds the cost rows from scratch. removeAllViews runs first so that repeated calls do not
	 * stack duplicate rows, and an empty list leaves the container empty.
	 */
	void showCashDetails(
			ArrayList<OrderDetail.CashDetail> cashDetailList) {
		this.cashDetailLayout.removeAllViews();
		if (!cashDetailList.isEmpty()) {
			int detailCount = cashDetailList.size();
			for (int i = 0; i < detailCount; i++) {
				OrderDetail.CashDetail cashDetail = cashDetailList.get(i);
				// Every "%" in order_total_number is replaced with the row's amount text before
				// any spans are added.
				String totalPrice = this
						.getString(R.string.order_total_number).replaceAll("%",
								cashDetail.amount);
				SpannableString priceText = new SpannableString(totalPrice);

				View detailView = LayoutInflater.from(this.context).inflate(
						R.layout.item_cash_detail_layout, null);

				TextView typeNameText = null;
				TextView typeMoneyText = null;
				// Level 2 rows use the second sub-layout with 26px and 30px text. Level 1 and any
				// other level use the first sub-layout with 28px and 40px, so every branch assigns
				// typeNameText and typeMoneyText.
				switch (cashDetail.level) {
				case 1:
					detailView.findViewById(R.id.layout_level1).setVisibility(
							View.VISIBLE);
					typeNameText = (TextView) detailView
							.findViewById(R.id.cash_name_level1);
					typeMoneyText = (TextView) detailView
							.findViewById(R.id.cash_amount_level1);
					priceText
							.setSpan(
									new AbsoluteSizeSpan(context
											.getApplicationContext()
											.getResources()
											.getDimensionPixelSize(
													R.dimen.dd_dimen_28px)), 0,
									1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					priceText.setSpan(
							new AbsoluteSizeSpan(context
									.getApplicationContext().getResources()
									.getDimensionPixelSize(
											R.dimen.dd_dimen_40px)), 1,
							priceText.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					break;
				case 2:
					detailView.findViewById(R.id.layout_level2).setVisibility(
							View.VISIBLE);
					typeNameText = (TextView) detailView
							.findViewById(R.id.cash_name_level2);
					typeMoneyText = (TextView) detailView
							.findViewById(R.id.cash_amount_level2);
					priceText
							.setSpan(
									new AbsoluteSizeSpan(context
											.getApplicationContext()
											.getResources()
											.getDimensionPixelSize(
													R.dimen.dd_dimen_26px)), 0,
									1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					priceText.setSpan(
							new AbsoluteSizeSpan(context
									.getApplicationContext().getResources()
									.getDimensionPixelSize(
											R.dimen.dd_dimen_30px)), 1,
							priceText.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					break;
				default:
					detailView.findViewById(R.id.layout_level1).setVisibility(
							View.VISIBLE);
					typeNameText = (TextView) detailView
							.findViewById(R.id.cash_name_level1);
					typeMoneyText = (TextView) detailView
							.findViewById(R.id.cash_amount_level1);
					priceText
							.setSpan(
									new AbsoluteSizeSpan(context
											.getApplicationContext()
											.getResources()
											.getDimensionPixelSize(
													R.dimen.dd_dimen_28px)), 0,
									1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					priceText.setSpan(
							new AbsoluteSizeSpan(context
									.getApplicationContext().getResources()
									.getDimensionPixelSize(
											R.dimen.dd_dimen_40px)), 1,
							priceText.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					break;
				}

				String typeName = cashDetail.name;
				String content = cashDetail.content;
				String totalStr = cashDetail.amount;

				typeNameText.setText(typeName);
				typeMoneyText.setText(priceText);

				// The explain icon is shown and wired only for rows with non-empty explain text,
				// and its listener gets that row's CashDetail.
				if (!TextUtils.isEmpty(cashDetail.explain)) {
					ImageView explainImg = (ImageView) detailView.findViewById(R.id.iv_explain);
					explainImg.setVisibility(View.VISIBLE);
					explainImg.setOnClickListener(new ExplainClickListener(this, cashDetail));
				}
				this.cashDetailLayout.addView(detailView);
			}
		}
	}

	final void loadPriceDetail() {
		// Sends an order submission for the current car with the values from getDeviceImei and
		// getDeviceModel. The callback receives this activity and the submitter.
		OrderSubmitter submit = new OrderSubmitter(this.context);
		submit.setCarInfo(this.freeDriveInfo);
		submit.setDeviceId(this.getDeviceImei());
		submit.setDeviceModel(this.getDeviceModel());
		submit.send(new OrderSubmitCallback(this, submit));
	}

	@Override
	public void onClick(View v) {
		StoreInfo wrapperStore = null;
		Intent storeIntent = null;
		switch (v.getId()) {
		case R.id.get_car_location:
		case R.id.take_location_icon:
		case R.id.car_take_store:
			// The store detail screen receives a StoreInfo that holds only the store id, along
			// with show_order set to false.
			wrapperStore = new StoreInfo();
			wrapperStore.storeId = this.freeDriveInfo.takeStoreId;

			storeIntent = new Intent(context, ActivityStoreDetail.class);
			storeIntent.putExtra("show_order", false);
			storeIntent.putExtra("store_info", wrapperStore);
			this.startActivity(storeIntent);
			break;
		case R.id.return_car_location:
		case R.id.return_location_icon:
		case R.id.car_return_store:
			wrapperStore = new StoreInfo();
			wrapperStore.storeId = this.freeDriveInfo.returnStoreId;

			storeIntent = new Intent(context, ActivityStoreDetail.class);
			storeIntent.putExtra("show_order", false);
			storeIntent.putExtra("store_info", wrapperStore);
			this.startActivity(storeIntent);
			break;
		default:
			break;
		}
	}

}
