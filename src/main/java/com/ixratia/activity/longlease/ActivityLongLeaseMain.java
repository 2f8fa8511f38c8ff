/*
 * First step of the long-lease flow: a form for city, pickup date, rental length, car brand and
 * model, and car count, gathered into a LeaseInfo. The city comes from ActivitySelectCity through
 * request 1000. Brands are requested per city, and cars per city, brand and months; each list is
 * fetched only while empty and is otherwise shown in a wheel spinner. With the custom-car box
 * checked, typed brand and model replace the pickers. A valid form is sent as long_info to
 * ActivityLongLeaseInfo. The title and arrow toggle a TitlePopup, and key 1025 is registered with
 * ActivityHelper while the activity lives.
 */
package com.ixratia.activity.longlease;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.activity.shortlease.TitlePopup;
import com.ixratia.activity.store.ActivitySelectCity;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.base.DateSelectListener;
import com.ixratia.request.BrandListRequest;
import com.ixratia.request.CarListRequest;
import com.ixratia.fragment.DateSpinnerWheelFragment;
import com.ixratia.fragment.SingleSpinnerWheelFragment;
import com.ixratia.model.Brand;
import com.ixratia.model.Car;
import com.ixratia.model.CityInfo;
import com.ixratia.model.DaiItem;
import com.ixratia.model.LeaseInfo;
import com.ixratia.model.SpinnerItem;
import com.ixratia.utils.PreferenceUtil;
import com.ixratia.application.ActivityHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ActivityLongLeaseMain extends BaseFragmentActivity implements
		View.OnClickListener {
	private TextView cityValue;
	TextView fetchDateValue;
	TextView dayValue;
	TextView brandValue;
	TextView modelValue;
	EditText brandInput;
	EditText modelInput;
	private EditText amountValue;
	private CheckBox customCarCheck;
	private View customCarLayout;
	private RelativeLayout titleLayout;
	private TextView titleView;
	private ImageView pointImage;
	ImageView arrowImage;
	TitlePopup cityPopup;

	/**
	 * Replaced by resetForm on each city change, so the city must be assigned after any reset.
	 */
	LeaseInfo leaseOrder;
	/**
	 * Cleared on reset so that the next brand tap requests a fresh list for the current city.
	 */
	ArrayList<Brand> brands;
	ArrayList<Car> cars;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_long_lease_main_layout);
		initViews();
		// initViews has already called resetForm on an earlier instance; this assignment replaces
		// it.
		leaseOrder = new LeaseInfo();
		ActivityHelper.registerHandler(1025,
				new MainFinishCallback(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the 1025 flag that onCreate's registration set up.
		ActivityHelper.setFlag(false, 1025);
	}

	private void initServices() {
		// The first tap marks point_isClick in preferences and hides the dot; from then on
		// initViews keeps the dot hidden.
		boolean flag = PreferenceUtil.getBoolean("point_isClick", false);
		if (!flag) {
			PreferenceUtil.putBoolean("point_isClick", true);
			pointImage.setVisibility(View.INVISIBLE);
		}
		// The popup is created once and reused; each tap toggles it between shown below the title
		// bar and dismissed.
		if (cityPopup == null) {
			cityPopup = new TitlePopup(this);
			cityPopup.setOnItemListener(new TitlePopupItemListener(this));
			cityPopup.setOnDismissListener(new TitlePopupDismissListener(this));
		}
		if (cityPopup.isShowing()) {
			cityPopup.dismiss();
		} else {
			cityPopup.showAsDropDown(titleLayout, 0, 0);
			// Opening the popup sets the choose_up drawable on the arrow.
			setArrowState(arrowImage, true);
		}
	}

	protected void setArrowState(ImageView arrowImage, boolean isDown) {
		if (isDown) {
			arrowImage.setImageResource(R.drawable.choose_up);
		} else {
			arrowImage.setImageResource(R.drawable.choose_down);
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.base_title_);
		titleView.setText(R.string.long_lease_title);
		findViewById(R.id.base_title_right).setOnClickListener(this);
		findViewById(R.id.long_car_city_layout).setOnClickListener(this);
		findViewById(R.id.long_fetch_car_date_layout).setOnClickListener(this);
		findViewById(R.id.long_lease_day_layout).setOnClickListener(this);
		findViewById(R.id.long_car_brand_layout).setOnClickListener(this);
		findViewById(R.id.long_car_model_layout).setOnClickListener(this);
		findViewById(R.id.long_bottom_next).setOnClickListener(this);
		findViewById(R.id.long_car_amount_d).setOnClickListener(this);
		findViewById(R.id.long_car_amount_a).setOnClickListener(this);
		customCarLayout = findViewById(R.id.long_lease_custom_car_);
		titleLayout = (RelativeLayout) findViewById(R.id.longlease_title_layout);
		customCarLayout.setOnClickListener(this);
		arrowImage = (ImageView) findViewById(R.id.imageview_arraw);
		pointImage = (ImageView) findViewById(R.id.image_point);
		// The dot shows until point_isClick has been stored by the first title tap.
		boolean flag = PreferenceUtil.getBoolean("point_isClick", false);
		if (!flag) {
			pointImage.setVisibility(View.VISIBLE);
		} else {
			pointImage.setVisibility(View.INVISIBLE);
		}
		cityValue = (TextView) findViewById(R.id.long_car_city_value);
		fetchDateValue = (TextView) findViewById(R.id.long_fetch_car_date_value);
		dayValue = (TextView) findViewById(R.id.long_lease_day_value);
		brandValue = (TextView) findViewById(R.id.long_car_brand_value_);
		modelValue = (TextView) findViewById(R.id.long_car_model_value_);
		brandInput = (EditText) findViewById(R.id.long_car_brand_value);
		modelInput = (EditText) findViewById(R.id.long_car_model_value);
		amountValue = (EditText) findViewById(R.id.long_car_amount_value);
		customCarCheck = (CheckBox) findViewById(R.id.long_lease_custom_car);
		// Unchecked before the listener is attached, so this initial state does not trigger
		// CustomCarCheckListener.
		customCarCheck.setChecked(false);
		customCarCheck
				.setOnCheckedChangeListener(new CustomCarCheckListener(this));
		// resetForm needs the text views above to exist; it runs before the amount watcher is
		// attached.
		resetForm();
		amountValue.addTextChangedListener(new AmountTextWatcher(this));
		// Set after the watcher is attached, so the watcher sees the initial count of 1.
		amountValue.setText("1");
		arrowImage.setOnClickListener(this);
		titleView.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			CityInfo cityInfo = (CityInfo) data
					.getSerializableExtra("city_info");
			cityValue.setText(cityInfo.name);
			// resetForm creates a new LeaseInfo, so the city is assigned afterwards; doing it
			// earlier would lose it.
			resetForm();
			leaseOrder.city = cityInfo;
		}
	}

	private void showRentPicker() {
		ArrayList<SpinnerItem> rentItems = new ArrayList<SpinnerItem>();
		// Yields months 3 to 11, then 12, 24 and 36, for 12 items in total; for example, i = 3
		// gives a label with "3" and value 3.
		for (int i = 3; i < 12; i++) {
			rentItems.add(new SpinnerItem(getString(R.string.long_lease_rent,
					"" + i), i));
		}
		rentItems.add(new SpinnerItem(
				getString(R.string.long_lease_rent_one_year), 12));
		rentItems.add(new SpinnerItem(
				getString(R.string.long_lease_rent_two_year), 24));
		rentItems.add(new SpinnerItem(
				getString(R.string.long_lease_rent_three_year), 36));
		// Title -1 means no title, since showSpinner sets one only for a positive id.
		showSpinner("rent_fragment", -1, rentItems,
				new RentSelectListener(this));
	}

	private void resetForm() {
		// Brand and model lists and fields are emptied because they depend on the previous city.
		leaseOrder = new LeaseInfo();
		if (brands != null) {
			brands.clear();
		}
		if (cars != null) {
			cars.clear();
		}
		brandInput.setText("");
		modelInput.setText("");
		brandValue.setText("");
		modelValue.setText("");

		Calendar now = app.getCalendar();
		// The pickup time defaults to 10:00 on the date from app.getCalendar(); seconds and
		// milliseconds are left as they were.
		now.set(Calendar.HOUR_OF_DAY, 10);
		now.set(Calendar.MINUTE, 0);
		Date fetchDate = now.getTime();
		// The pattern shows month and day, the weekday and a 24-hour time.
		String fetchValue = new SimpleDateFormat("M月d日 E HH:mm")
				.format(fetchDate);
		leaseOrder.fetchDate = fetchDate;
		fetchDateValue.setText(fetchValue);

		dayValue.setText(getString(R.string.long_lease_rent, "3"));
		// Defaults to 3 months, the first choice in showRentPicker.
		leaseOrder.rentMonths = 3;

		customCarLayout.setVisibility(View.GONE);
	}

	/**
	 * Starts a fresh Car and empties the car list, so the next model tap requests cars for the
	 * newly chosen brand.
	 */
	final void resetCarModel() {
		findViewById(R.id.long_car_model_layout).setEnabled(true);
		leaseOrder.car = new Car();
		if (cars != null) {
			cars.clear();
		}
		modelInput.setText("");
		modelValue.setText("");
	}

	final void showBrandPicker() {
		// Both pickers first fetch when their list is null or empty; a later tap with a filled
		// list shows the spinner directly.
		if (brands == null || brands.isEmpty()) {
			fetchBrands();
		} else {
			showSpinner("brand_fragment", -1, brands,
					new BrandSelectListener(this));
		}
	}

	final void showCarPicker() {
		if (cars == null || cars.isEmpty()) {
			fetchCars();
		} else {
			showSpinner("car_fragment", -1, cars, new CarSelectListener(this));
		}
	}

	private void showSpinner(String tag, int title,
			ArrayList<? extends DaiItem> items, DateSelectListener listener) {
		SingleSpinnerWheelFragment spinnerFragment = new SingleSpinnerWheelFragment(
				context, tag);
		// Only positive ids are string resources here; -1 skips the title.
		if (title > 0) {
			spinnerFragment.setTitle(getString(title));
		}
		spinnerFragment.setItems(items);
		spinnerFragment.setSelectionListener(listener);
		showFragment(tag, -1, spinnerFragment);
	}

	private void fetchBrands() {
		BrandListRequest request = new BrandListRequest(context);
		// Requires leaseOrder.city; onClick reaches this only after checking that cityId is not
		// -1.
		request.setCityId(leaseOrder.city.cityId);
		request.execute(new BrandCallback(this, request));
	}

	private void fetchCars() {
		CarListRequest request = new CarListRequest(context);
		// The car list depends on city, brand and rental months together.
		request.setParams(leaseOrder.city.cityId, leaseOrder.brand.brandId,
				leaseOrder.rentMonths);
		request.execute(new CarCallback(this, request));
	}

	private void showDatePicker() {
		DateSpinnerWheelFragment spinnerFragment = new DateSpinnerWheelFragment(
				context, "date_spinner");
		// The date spinner offers 90 days.
		spinnerFragment.setDayCount(90);
		spinnerFragment.setListener(new FetchDateSelectListener(this));
		showFragment("date_spinner", -1, spinnerFragment);
	}

	private boolean isInputValid() {
		if (TextUtils.isEmpty(cityValue.getText().toString())) {
			return false;
		} else if (TextUtils.isEmpty(fetchDateValue.getText().toString())) {
			return false;
		} else if (TextUtils.isEmpty(dayValue.getText().toString())) {
			return false;
		}
		// With the custom box checked the typed names are required; otherwise the picked names
		// are.
		if (customCarCheck.isChecked()) {
			if (TextUtils.isEmpty(brandInput.getText().toString())) {
				return false;
			} else if (TextUtils.isEmpty(modelInput.getText().toString())) {
				return false;
			}
		} else {
			if (TextUtils.isEmpty(brandValue.getText().toString())) {
				return false;
			} else if (TextUtils.isEmpty(modelValue.getText().toString())) {
				return false;
			}
		}
		// The count must parse as a positive integer; empty text, "0" or "abc" all fail. Empty
		// text throws in Integer.valueOf and is caught.
		String str = amountValue.getText().toString();
		try {
			int amount = Integer.valueOf(str);
			if (amount <= 0) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	private void selectCity() {
		Intent city = new Intent(context, ActivitySelectCity.class);
		city.putExtra("city_key", "city_long_lease_key");
		startActivityForResult(city, 1000);
	}

	@Override
	public void onClick(View v) {
		Intent next;
		int amount;
		String str;
		switch (v.getId()) {
		case R.id.base_title_:
		case R.id.imageview_arraw:
			initServices();
			break;
		case R.id.long_bottom_next:
			if (isInputValid()) {
				next = new Intent(context, ActivityLongLeaseInfo.class);
				// The checkbox decides whether the typed names are copied; the customCar flag on
				// leaseOrder is set to match it.
				leaseOrder.customCar = customCarCheck.isChecked();
				if (leaseOrder.customCar) {
					leaseOrder.customBrand = brandInput.getText().toString();
					leaseOrder.customModel = modelInput.getText().toString();
				}
				// Parsed again because isInputValid does not keep the value; a failure here leaves
				// leaseOrder.amount unchanged.
				str = amountValue.getText().toString();
				try {
					amount = Integer.valueOf(str);
					leaseOrder.amount = amount;
				} catch (Exception e) {
					e.printStackTrace();
				}
				next.putExtra("long_info", leaseOrder);
				startActivity(next);
			} else {
				showToast(getString(R.string.long_lease_info_null_tip));
			}
			break;
		case R.id.long_car_city_layout:
			selectCity();
			break;
		case R.id.long_fetch_car_date_layout:
			showDatePicker();
			break;
		case R.id.long_lease_day_layout:
			showRentPicker();
			break;
		case R.id.long_lease_custom_car_:
			customCarCheck.toggle();
			break;
		case R.id.long_car_brand_layout:
			// Brand and model taps do nothing while the custom box is checked.
			if (!customCarCheck.isChecked()) {
				if (leaseOrder.city.cityId == -1) {
					showToast(getString(R.string.long_lease_city_null_tip));
				} else {
					showBrandPicker();
				}
			}
			break;
		case R.id.long_car_model_layout:
			if (!customCarCheck.isChecked()) {
				if (leaseOrder.city.cityId == -1) {
					showToast(getString(R.string.long_lease_city_null_tip));
				} else if (leaseOrder.brand.brandId == -1) {
					showToast(getString(R.string.long_lease_brand_error_tip));
				} else {
					showCarPicker();
				}
			}
			break;
		case R.id.long_car_amount_d:
			str = amountValue.getText().toString();
			try {
				amount = Integer.valueOf(str);
				// Decrease stops at 1; for example, "5" becomes "4" and "1" stays "1". Unparsable
				// text resets to "1".
				if (amount > 1) {
					amount--;
					amountValue.setText(String.valueOf(amount));
				}
			} catch (Exception e) {
				amountValue.setText("1");
			}
			break;
		case R.id.long_car_amount_a:
			str = amountValue.getText().toString();
			try {
				amount = Integer.valueOf(str);
				// Increase stops at 99; for example, "98" becomes "99" and "99" stays. Unparsable
				// text resets to "99".
				if (amount < 99) {
					amount++;
					amountValue.setText(String.valueOf(amount));
				}
			} catch (Exception e) {
				amountValue.setText("99");
			}
			break;
		case R.id.base_title_right:
			Intent call = new Intent();
			call.setAction(Intent.ACTION_DIAL);
			call.setData(Uri.parse("tel:4000000000"));
			startActivity(call);
			break;
		default:
			break;
		}
	}
}
