/*
 * Builds a short-lease booking form where pick-up and return are each chosen either as a store
 * (city plus store) or as a street address, with dates, a day-type package and a warning banner,
 * then validates the form and submits an order. Clicks set pendingAction and open a city, store,
 * map or date picker. City and store answers come back through onNewIntent and map answers through
 * onActivityResult, and each writes into bookingInfo and the matching TextViews. A field counts as
 * unset while its text still equals a hint string loaded in initServices, so refreshTextColors and
 * validateAndSubmit depend on those hints being loaded first.
 */
package com.ixratia.activity.shortlease;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixratia.R;
import com.ixratia.activity.store.ActivitySelectCity;
import com.ixratia.activity.store.ActivityStoreList;
import com.ixratia.application.ZuCheApp;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.request.AvailabilityQuery;
import com.ixratia.task.DayTypeRequestTask;
import com.ixratia.request.OrderRequestTask;
import com.ixratia.fragment.DateWheelWidget;
import com.ixratia.model.BookingInfo;
import com.ixratia.model.CityInfo;
import com.ixratia.model.OrderInfo2;
import com.ixratia.model.PoiDataInfo;
import com.ixratia.model.StoreInfo;
import com.ixratia.model.WarnInfo;
import com.ixratia.utils.NetworkUtil;
import com.ixratia.utils.PreferenceUtil;
import com.ixratia.utils.ToastUtil;
import com.ixratia.widget.CustomDialog;
import com.ixratia.widget.DropdownPopup;
import com.ixratia.application.ActivityHelper;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * One activity is the click listener for every control and the listener for the package
 * RadioGroup. onClick dispatches on the view id and ends every case by recolouring the selectors.
 * The takeByAddress and returnByAddress flags decide which layout each side shows, which rules
 * validateAndSubmit applies and whether requestPrice queries anything.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SpecialPriceSetMainActivity extends BaseFragmentActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private TextView baseTitleText;
	private RelativeLayout titleLayout;
	private LinearLayout arrowLayout;

	private ImageView returnPageButton;
	private ImageView arrowImage;

	private RadioGroup radioGroup;

	private LinearLayout specialPriceLayout;

	/**
	 * Store-mode selectors. Their texts double as state, since they are compared with
	 * selectCityHint and selectDeptHint to tell whether a choice was made.
	 */
	private TextView takeCityText;
	TextView takeDeptText;
	private TextView returnCityText;
	TextView returnDeptText;
	TextView takeDateText;
	TextView returnDateText;
	TextView rentalDaysText;
	
	/**
	 * Toggles for delivery to an address (pick-up side) and collection from an address (return
	 * side). Their background switches between button_on and button_off, and they are made visible
	 * when a chosen city reports supportDelivery.
	 */
	private TextView takeAddrButton;
	private TextView returnAddrButton;

	/**
	 * City selectors shown in address mode in place of takeCityText and returnCityText.
	 * onNewIntent fills them for the _ADDRESS actions, and fills the return one when a pick-up
	 * store is chosen while return is by address.
	 */
	private TextView takeAddressCityText;
	private TextView returnAddressCityText;

	/**
	 * currentStoreInfo comes from the app's located store and may be null. takeStoreInfo is an
	 * optional store passed in the launch intent; when present it overrides both sides at
	 * start-up.
	 */
	private StoreInfo currentStoreInfo;
	private StoreInfo takeStoreInfo;
	/**
	 * Passed to the store list when picking a store, and the source of the city ids that
	 * requestPrice sends. Kept in step with bookingInfo's city id and name fields.
	 */
	private CityInfo takeCityInfo;
	private CityInfo returnCityInfo;

	private Button nextButton;

	/**
	 * Placeholder strings loaded in initServices. A selector still showing one of them counts as
	 * not chosen, both for colouring and for validation.
	 */
	private String selectCityHint = "";
	String selectDeptHint = "";
	String selectDateHint = "";
	private String inputAddressHint = "";

	/**
	 * Records which picker was opened last: TAKE_CAR, TAKE_CAR_ADDRESS, TAKE_DEPT_CAR, RETURN_CAR
	 * or RETURN_CAR_ADDRESS. onClick sets it before starting the picker, and onNewIntent reads it
	 * to know which side the returned city or store belongs to. The return city selector and the
	 * return store selector both use RETURN_CAR.
	 */
	private String pendingAction = "";
	/**
	 * dept_type extra of the launch intent. TAKE_DEPT_TYPE or RETURN_DEPT_TYPE re-applies the
	 * start-up store to one side; an empty value leaves both sides as already set.
	 */
	private String deptType = "";

	/**
	 * True while that side uses an address instead of a store. Flipped by the address toggle
	 * buttons and cleared by showTakeUnsupported and showReturnUnsupported when a city cannot
	 * deliver.
	 */
	boolean takeByAddress = false;
	boolean returnByAddress = false;

	/**
	 * The order being built. City and store ids are strings. A store id of "-1" marks a side
	 * switched to address mode, and "" marks a store cleared when address mode is turned off.
	 * Times are "yyyy-MM-dd HH:mm" strings and opening hours are "HH:mm".
	 */
	BookingInfo bookingInfo;
	private ImageView tipImage;

	/**
	 * Created on each setDefaultDates call, so they stay null until initServices first reaches
	 * that method.
	 */
	SimpleDateFormat monthDayFormat;
	SimpleDateFormat timeFormat;
	SimpleDateFormat dateTimeFormat;

	private TextView takeCarEditText;
	private RelativeLayout takeCarEditLayout;
	private TextView returnCarEditText;
	private View returnCarEditLayout;
	TextView takeTimeHhmm;
	TextView returnTimeHhmm;
	private TextView pickCarInfo;
	private TextView deliveryCarInfo;

	/**
	 * Map points picked for each side in onActivityResult. They are reset to null whenever that
	 * side's city or address is reset, and their coordinates are copied into bookingInfo only at
	 * submit time.
	 */
	private PoiDataInfo takePoi = null;
	private PoiDataInfo returnPoi = null;

	private ImageView returnPageIcon;
	private FrameLayout adImageLayout;
	private ImageView closeButton;

	DropdownPopup popupWindow;
	ViewGroup guideLayout;
	private LinearLayout takeCarEditInfoLayout;
	private LinearLayout takeCarDeptInfoLayout;
	private LinearLayout returnCarDeptInfoLayout;
	private LinearLayout returnCarEditInfoLayout;

	ImageView pullButton;
	TextView packageDescText;
	
	WarnInfo warnInfo;
	LinearLayout warnShowView;
	TextView warnText1;
	TextView warnText2;
	/**
	 * Pick-up and return instants behind the date texts. takeDateTime seeds the date wheel, the
	 * default return (take plus 48 hours) and the opening-hours check. checkTakeTime and
	 * checkReturnTime change these Date objects in place.
	 */
	Date takeDateTime = new Date();
	Date returnDateTime = new Date();

	/**
	 * Defaults computed by the INIT_DATE pass of setDefaultDates.
	 */
	Date defaultTakeDate = new Date();
	Date defaultReturnDate = new Date();

	private ScrollView driveScrollView;
	RelativeLayout warnLayout;
	Date pendingDate;

	boolean loadingActive = false;

	/**
	 * Sent with the availability query: "1" when pick-up is by address, otherwise "0".
	 */
	private String takeType = "";


	/**
	 * Lays out the form, shows the one-time guide and fills every selector, then registers for
	 * event 1000. initServices can leave early through a return, which also skips its final
	 * recolouring.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_price_set_layout);

		initGuide();

		initServices();
		// Registered under event 1000 until onDestroy removes it.
		ActivityHelper.registerHandler(1000, new ServerClockCallback(this));
	}

	/**
	 * The guide overlay shows only while the mGuideLayout_2 preference is still true, which is its
	 * default. The flag is written false straight away, so the overlay appears on the first
	 * creation only, whether or not the user closes it.
	 */
	private void initGuide() {

		guideLayout = (FrameLayout) findViewById(R.id.fl_guide_layout_2);
		guideCloseButton = (ImageView) findViewById(R.id.shortlease_first_close_2);
		// A view holds one click listener, so the GuideCloseListener attached below replaces this
		// one.
		guideCloseButton.setOnClickListener(this);
		if (PreferenceUtil.getBoolean("mGuideLayout_2", true)) {
			guideLayout.setVisibility(View.VISIBLE);
		} else {
			guideLayout.setVisibility(View.GONE);
		}
		
		guideCloseButton.setOnClickListener(new GuideCloseListener(this));

		PreferenceUtil.putBoolean("mGuideLayout_2", false); // 首次引导只显示一次
	}

	/**
	 * Binds every view, wires all click listeners to this activity, loads the hint strings and
	 * selects the work-day package. It then seeds both sides from the located store and the launch
	 * intent. Later writes win: the intent store overrides the located store, and a dept_type
	 * extra re-applies it to one side.
	 */
	public void initServices() {
		View shortLeaseLayout = findViewById(R.id.shortlease_linerlayout_id);
		packageDescText = (TextView)shortLeaseLayout.findViewById(R.id.packageDesc);
		tipImage = (ImageView) findViewById(R.id.image_tip);
		tipImage.setVisibility(View.VISIBLE);
		tipImage.setOnClickListener(new TipClickListener(this));
		
		rentalDaysText = (TextView) findViewById(R.id.lease_date);

		baseTitleText = (TextView) findViewById(R.id.base_title);
		
		adImageLayout = (FrameLayout) findViewById(R.id.special_mAdImage_layout);

		if (!PreferenceUtil.getBoolean("ad_isShow", true)) {
			adImageLayout.setVisibility(View.GONE); // 广告框不显示
		} else {
			adImageLayout.setVisibility(View.GONE);
		}

		returnPageIcon = (ImageView)findViewById(R.id.return_page_btn);
		
		specialPriceLayout = (LinearLayout) findViewById(R.id.specalprice_id);
		driveScrollView = (ScrollView)findViewById(R.id.shortlease_drive);
		arrowImage = (ImageView) findViewById(R.id.imageview_arraw);
		arrowImage.setVisibility(View.GONE);
		
		returnPageButton = (ImageView) findViewById(R.id.return_page_btn);

		returnTimeHhmm = (TextView)this.findViewById(R.id.return_car_date_hhmm);
		takeTimeHhmm = (TextView)this.findViewById(R.id.take_car_date_hhmm);
		
		
		takeCarEditInfoLayout = (LinearLayout) findViewById(R.id.take_car_edit_info_li);
		takeCarDeptInfoLayout = (LinearLayout) findViewById(R.id.take_car_dept_info_li);
		returnCarEditInfoLayout = (LinearLayout) findViewById(R.id.return_car_edit_info_li);
		returnCarDeptInfoLayout = (LinearLayout)findViewById(R.id.return_car_dept_info_li);

		warnText1 = (TextView)findViewById(R.id.warn_text1);
		warnText2 = (TextView)findViewById(R.id.warn_text2);
		pullButton = (ImageView)findViewById(R.id.down_pull_btn);
		warnShowView = (LinearLayout)findViewById(R.id.warn_show_view);

		warnLayout = (RelativeLayout)findViewById(R.id.warn_layout_rl);
		
		radioGroup = (RadioGroup) findViewById(R.id.special_radio_group);

		closeButton = (ImageView) findViewById(R.id.close_btn);

		takeCityText = (TextView) this.findViewById(R.id.take_car_city_id);
		takeAddressCityText = (TextView) this.findViewById(R.id.take_address_car_city_id);
		
		takeDeptText = (TextView) this.findViewById(R.id.take_car_dept_id);
		takeDateText = (TextView) this.findViewById(R.id.take_car_date_id);

		returnCityText = (TextView) this.findViewById(R.id.return_car_city_id);
		returnAddressCityText = (TextView) this.findViewById(R.id.return_address_car_city_id);
		
		returnDeptText = (TextView) this.findViewById(R.id.return_car_dept_id);
		returnDateText = (TextView) this.findViewById(R.id.return_car_date_id);

		takeAddrButton = (TextView) this.findViewById(R.id.takeCarAddrButton);

		returnAddrButton = (TextView) this.findViewById(R.id.returnCarAddrButton);

		deliveryCarInfo = (TextView) this.findViewById(R.id.delivery_car_info);
		pickCarInfo = (TextView) this.findViewById(R.id.pick_car_info);
		
		takeCarEditText = (TextView)this.findViewById(R.id.take_car_edit_id);
		takeCarEditLayout = (RelativeLayout)this.findViewById(R.id.take_car_edit_id_layout);
		returnCarEditText = (TextView)this.findViewById(R.id.return_car_edit_id);
		returnCarEditLayout = this.findViewById(R.id.return_car_edit_id_layout);

		nextButton = (Button) this.findViewById(R.id.shortlease_bottom_next);

		// Hints must be loaded before any text is compared with them; the placeholders set below
		// and refreshTextColors both depend on them.
		selectCityHint = this.getResources().getString(R.string.select_city);
		selectDeptHint = this.getResources().getString(R.string.select_dept);
		selectDateHint = this.getResources().getString(R.string.select_date);
		inputAddressHint = this.getResources().getString(
				R.string.input_take_address);

		titleLayout = (RelativeLayout) this.findViewById(R.id.base_title_layout);
		arrowLayout = (LinearLayout) this.findViewById(R.id.base_arrow_layout);
		this.showTitle(this.getResources().getString(R.string.special_price_title));

		returnPageButton.setOnClickListener(this);
		arrowImage.setOnClickListener(this);
		warnText1.setOnClickListener(this);
		warnText2.setOnClickListener(this);
		takeTimeHhmm.setOnClickListener(this);
		returnTimeHhmm.setOnClickListener(this);
		pullButton.setOnClickListener(this);
		
		takeCityText.setOnClickListener(this);
		returnCityText.setOnClickListener(this);
		takeDeptText.setOnClickListener(this);
		warnShowView.setOnClickListener(this);
		returnDeptText.setOnClickListener(this);
		takeDateText.setOnClickListener(this);
		returnDateText.setOnClickListener(this);
		takeAddrButton.setOnClickListener(this);
		returnAddrButton.setOnClickListener(this);
		takeAddressCityText.setOnClickListener(this);
		returnAddressCityText.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		adImageLayout.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		takeCarEditText.setOnClickListener(this);
		returnCarEditText.setOnClickListener(this);
		
		bookingInfo = new BookingInfo();
		takeCityInfo = new CityInfo();
		returnCityInfo = new CityInfo();
		// The listener is attached before the work-day button is checked. If that check changes
		// the group's state, onCheckedChanged runs and sends the work-day day-type request.
		radioGroup.setOnCheckedChangeListener(this);

		RadioButton rb = (RadioButton) radioGroup
				.findViewById(R.id.radiobtn_work_day);
		rb.setChecked(true);

		// Both extras are optional; with neither present, the located store alone decides the
		// defaults.
		takeStoreInfo = (StoreInfo) this.getIntent().getSerializableExtra("store_info");
		deptType = (String) this.getIntent().getSerializableExtra("dept_type");
		currentStoreInfo = ZuCheApp.getInstance().locationStore;
		
		// Runs once. A break jumps to refreshTextColors after the block, while a return leaves
		// initServices without recolouring.
		do {

			// Three cases. With no located store, both sides fall back to Beijing with city id 1
			// and no store. A located store whose city id is 0 gets the same Beijing defaults,
			// written into the shared location object itself. Otherwise the located city fills
			// both sides.
			if(currentStoreInfo==null){
				takeCityText.setText("北京");
				returnCityText.setText("北京");
				bookingInfo.takeCityId = "1";
				bookingInfo.returnCityId = "1";
				bookingInfo.takeCityName = "北京";
				bookingInfo.returnCityName = "北京";
				takeCityInfo.id = 1 ;
				takeCityInfo.name = "北京";
				returnCityInfo.id = 1 ;
				returnCityInfo.name = "北京";
				takeDeptText.setText(selectDeptHint);
				returnDeptText.setText(selectDeptHint);
			}else if (currentStoreInfo.city.id==0) {
				currentStoreInfo.city.name = "北京";
				takeCityText.setText(currentStoreInfo.city.name);
				returnCityText.setText(currentStoreInfo.city.name);
				currentStoreInfo.city.id = 1;
				bookingInfo.takeCityId = String.valueOf(currentStoreInfo.city.id);
				bookingInfo.returnCityId = String.valueOf(currentStoreInfo.city.id);
				bookingInfo.takeCityName = "北京";
				bookingInfo.returnCityName = "北京";
				takeCityInfo.id = 1 ;
				takeCityInfo.name ="北京";
				returnCityInfo.id = 1 ;
				returnCityInfo.name = "北京";
			}else{
				// This branch reads the city's locatedId and locatedName rather than its id and
				// name.
				takeCityText.setText(currentStoreInfo.city.locatedName);
				returnCityText.setText(currentStoreInfo.city.locatedName);
				bookingInfo.returnCityId = String.valueOf(currentStoreInfo.city.locatedId);
				bookingInfo.takeCityId = String.valueOf(currentStoreInfo.city.locatedId);
				takeCityInfo.id = currentStoreInfo.city.locatedId ;
				takeCityInfo.name =currentStoreInfo.city.locatedName;
				returnCityInfo.id = currentStoreInfo.city.locatedId;
				returnCityInfo.name = currentStoreInfo.city.locatedName;
				bookingInfo.takeCityName = currentStoreInfo.city.locatedName;
				bookingInfo.returnCityName = currentStoreInfo.city.locatedName;
				// The located city's delivery support decides whether the address toggles and
				// their info texts appear. Without it, both sides are forced back to store mode,
				// which also redraws the take date before INIT_DATE below overwrites it.
				if(currentStoreInfo.city.supportDelivery){
					takeAddrButton.setVisibility(View.VISIBLE);
					deliveryCarInfo.setVisibility(View.VISIBLE);
					returnAddrButton.setVisibility(View.VISIBLE);
					pickCarInfo.setVisibility(View.VISIBLE);
				}else{

					showReturnUnsupported();
					showTakeUnsupported();
				}
				// A store id of 0 leaves the store selectors on the hint and writes no store ids.
				if(currentStoreInfo.id==0){
					takeDeptText.setText(selectDeptHint);
					returnDeptText.setText(selectDeptHint);
				}else{
					takeDeptText.setText(currentStoreInfo.name);
					returnDeptText.setText(currentStoreInfo.name);
					bookingInfo.takeDeptId = String.valueOf(currentStoreInfo.id);
					bookingInfo.returnDeptId = String.valueOf(currentStoreInfo.id);
					bookingInfo.takeDeptName = currentStoreInfo.name;
					bookingInfo.returnDeptName = currentStoreInfo.name;
					// Business hours are read as "HH:mm-HH:mm": the first five characters give the
					// opening time and the last five the closing time, e.g. "08:30-22:00" gives
					// 08:30 and 22:00. An empty value, or one without a dash, is replaced by
					// 09:00-21:00 and written back into the store object.
					if(!currentStoreInfo.businessHours.equals("")&&currentStoreInfo.businessHours.contains("-")){
						bookingInfo.takeOpenTime = currentStoreInfo.businessHours.substring(0,5);
						bookingInfo.returnOpenTime = currentStoreInfo.businessHours.substring(0,5);
						bookingInfo.takeCloseTime = currentStoreInfo.businessHours.substring(currentStoreInfo.businessHours.length()-5,currentStoreInfo.businessHours.length());
						bookingInfo.returnCloseTime = currentStoreInfo.businessHours.substring(currentStoreInfo.businessHours.length()-5,currentStoreInfo.businessHours.length());
					}else{
						currentStoreInfo.businessHours = "09:00-21:00";
						bookingInfo.takeOpenTime = currentStoreInfo.businessHours.substring(0,5);
						bookingInfo.returnOpenTime = currentStoreInfo.businessHours.substring(0,5);
						bookingInfo.takeCloseTime = currentStoreInfo.businessHours.substring(currentStoreInfo.businessHours.length()-5,currentStoreInfo.businessHours.length());
						bookingInfo.returnCloseTime = currentStoreInfo.businessHours.substring(currentStoreInfo.businessHours.length()-5,currentStoreInfo.businessHours.length());
					}
				}
			}
			// Computes the default pick-up and return dates and the rental-day count once the
			// cities are known.
			setDefaultDates("INIT_DATE");
			
			// A store passed in by the caller fills both sides, but only the pick-up opening hours
			// are taken from it. The return hours keep whatever the located store gave.
			if(takeStoreInfo!=null){
				takeCityText.setText(takeStoreInfo.city.name);
				takeDeptText.setText(takeStoreInfo.name);
				bookingInfo.takeCityName = takeStoreInfo.city.name;
				bookingInfo.takeCityId = String.valueOf(takeStoreInfo.city.id);
				takeCityInfo.id = takeStoreInfo.city.id ;
				takeCityInfo.name = takeStoreInfo.city.name;
				bookingInfo.takeDeptId = String.valueOf(takeStoreInfo.id);
				bookingInfo.takeDeptName = takeStoreInfo.name;

				returnCityText.setText(takeStoreInfo.city.name);
				returnDeptText.setText(takeStoreInfo.name);
				bookingInfo.returnCityName = takeStoreInfo.city.name;
				bookingInfo.returnCityId =String.valueOf(takeStoreInfo.city.id) ;
				returnCityInfo.id = takeStoreInfo.city.id ;
				returnCityInfo.name = takeStoreInfo.city.name;
				bookingInfo.returnDeptId = String.valueOf(takeStoreInfo.id);
				bookingInfo.returnDeptName = takeStoreInfo.name;
				if(!takeStoreInfo.businessHours.equals("")&&takeStoreInfo.businessHours.contains("-")){
					bookingInfo.takeOpenTime = takeStoreInfo.businessHours.substring(0,5);
					bookingInfo.takeCloseTime = takeStoreInfo.businessHours.substring(takeStoreInfo.businessHours.length()-5,takeStoreInfo.businessHours.length());
				}else{
					takeStoreInfo.businessHours = "09:00-21:00";
					bookingInfo.takeOpenTime = takeStoreInfo.businessHours.substring(0,5);
					bookingInfo.takeCloseTime = takeStoreInfo.businessHours.substring(takeStoreInfo.businessHours.length()-5,takeStoreInfo.businessHours.length());
				}
			}
			// With no dept_type, both sides keep the values set above.
			if (TextUtils.isEmpty(deptType) || deptType == null)
				break;
			// Re-applies the passed store to the pick-up side only; without a store, the method
			// returns here.
			if (deptType.equals("TAKE_DEPT_TYPE")) {
				if (takeStoreInfo == null)
					return;
				takeCityText.setText(takeStoreInfo.city.name);
				takeDeptText.setText(takeStoreInfo.name);
				bookingInfo.takeCityId = String.valueOf(takeStoreInfo.city.id);
				bookingInfo.takeDeptId = String.valueOf(takeStoreInfo.id);
				bookingInfo.takeDeptName = takeStoreInfo.name;
				if(!takeStoreInfo.businessHours.equals("")&&takeStoreInfo.businessHours.contains("-")){
					bookingInfo.takeOpenTime = takeStoreInfo.businessHours.substring(0,5);
					bookingInfo.takeCloseTime = takeStoreInfo.businessHours.substring(takeStoreInfo.businessHours.length()-5,takeStoreInfo.businessHours.length());
				}else{
					takeStoreInfo.businessHours = "09:00-21:00";
					bookingInfo.takeOpenTime = takeStoreInfo.businessHours.substring(0,5);
					bookingInfo.takeCloseTime = takeStoreInfo.businessHours.substring(takeStoreInfo.businessHours.length()-5,takeStoreInfo.businessHours.length());
				}
				
			} else if (deptType.equals("RETURN_DEPT_TYPE")) {
				// For RETURN_DEPT_TYPE, the same store fills only the return side, including its
				// hours.
				if (takeStoreInfo == null)
					return;
				returnCityText.setText(takeStoreInfo.city.name);
				returnDeptText.setText(takeStoreInfo.name);
				bookingInfo.returnCityId = String.valueOf(takeStoreInfo.city.id);
				bookingInfo.returnDeptId = String.valueOf(takeStoreInfo.id);
				bookingInfo.returnDeptName = takeStoreInfo.name;
				if(!takeStoreInfo.businessHours.equals("")&&takeStoreInfo.businessHours.contains("-")){
					bookingInfo.returnOpenTime = takeStoreInfo.businessHours.substring(0,5);
					bookingInfo.returnCloseTime = takeStoreInfo.businessHours.substring(takeStoreInfo.businessHours.length()-5,takeStoreInfo.businessHours.length());
				}else{
					takeStoreInfo.businessHours = "09:00-21:00";
					bookingInfo.returnOpenTime = takeStoreInfo.businessHours.substring(0,5);
					bookingInfo.returnCloseTime = takeStoreInfo.businessHours.substring(takeStoreInfo.businessHours.length()-5,takeStoreInfo.businessHours.length());
				}
			}
		} while (false);

		refreshTextColors();
	}


	/**
	 * Gives each of the eight selectors the title colour when it holds a choice, and the default
	 * edit colour while it still equals its hint. The four city texts use the city hint, the two
	 * store texts the store hint and the two address texts the address hint. It runs at the end of
	 * initServices, onNewIntent, onClick and onActivityResult, so changes made there need no
	 * colour handling of their own.
	 */
	final void refreshTextColors() {
		
		if(!takeCityText.getText().toString().equals(selectCityHint))
			takeCityText.setTextColor(getResources().getColor(R.color.lease_title_text_color));
		else
			takeCityText.setTextColor(getResources().getColor(R.color.shortlease_edit_default_text));

		if(!takeDeptText.getText().toString().equals(selectDeptHint))
			takeDeptText.setTextColor(getResources().getColor(R.color.lease_title_text_color));
		else
			takeDeptText.setTextColor(getResources().getColor(R.color.shortlease_edit_default_text));

		if(!returnCityText.getText().toString().equals(selectCityHint))
			returnCityText.setTextColor(getResources().getColor(R.color.lease_title_text_color));
		else
			returnCityText.setTextColor(getResources().getColor(R.color.shortlease_edit_default_text));

		if(!returnDeptText.getText().toString().equals(selectDeptHint))
			returnDeptText.setTextColor(getResources().getColor(R.color.lease_title_text_color));
		else
			returnDeptText.setTextColor(getResources().getColor(R.color.shortlease_edit_default_text));


		if(!takeAddressCityText.getText().toString().equals(selectCityHint))
			takeAddressCityText.setTextColor(getResources().getColor(R.color.lease_title_text_color));
		else
			takeAddressCityText.setTextColor(getResources().getColor(R.color.shortlease_edit_default_text));

		if(!returnAddressCityText.getText().toString().equals(selectCityHint))
			returnAddressCityText.setTextColor(getResources().getColor(R.color.lease_title_text_color));
		else
			returnAddressCityText.setTextColor(getResources().getColor(R.color.shortlease_edit_default_text));

		if(!takeCarEditText.getText().toString().equals(inputAddressHint))
			takeCarEditText.setTextColor(getResources().getColor(R.color.lease_title_text_color));
		else
			takeCarEditText.setTextColor(getResources().getColor(R.color.shortlease_edit_default_text));

		if(!returnCarEditText.getText().toString().equals(inputAddressHint))
			returnCarEditText.setTextColor(getResources().getColor(R.color.lease_title_text_color));
		else
			returnCarEditText.setTextColor(getResources().getColor(R.color.shortlease_edit_default_text));

	}
	
	/**
	 * Slides the form down by dd_dimen_90px over 300 ms through its TranslationY property, while
	 * the banner drops in with a 280 ms animation. hideWarnLayout is the only method here that
	 * moves the form back to 0.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	final void showWarnLayout(){
		ObjectAnimator.ofFloat(specialPriceLayout, "TranslationY", new float[] {getResources().getDimension(R.dimen.dd_dimen_90px)}).setDuration(300).start();
		warnLayout.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this,R.anim.warn_layout_down_anim);
		animation.setDuration(280);
		warnLayout.startAnimation(animation);
	}

	/**
	 * Plays the up animation, returns the form to its resting position and clears popupShown. The
	 * banner is set GONE in the same pass, so callers can test its visibility straight afterwards.
	 */
	private void hideWarnLayout(){
		Animation animation = AnimationUtils.loadAnimation(this,R.anim.warn_layout_up_anim);
		warnLayout.startAnimation(animation);
		ObjectAnimator.ofFloat(specialPriceLayout, "TranslationY", new float[] {0.0f}).setDuration(300).start();
		warnLayout.setVisibility(View.GONE);
		popupShown = false;
	}

	/**
	 * Callers set both warning TextViews to the same text, so rolling warnText1 out and warnText2
	 * in makes a new message appear to scroll into place. Afterwards warnText1 stays GONE and
	 * warnText2 VISIBLE; nothing here swaps them back.
	 */
	public void animateWarnText(){

		Animation up1 = AnimationUtils.loadAnimation(this,R.anim.text_up_roll_anim);
		warnText1.startAnimation(up1);
		warnText2.setVisibility(View.VISIBLE);
		Animation up2 = AnimationUtils.loadAnimation(this,R.anim.text_down_roll_anim);
		warnText2.startAnimation(up2);
		warnText1.setVisibility(View.GONE);
	}

	/**
	 * Counts billed days between two "yyyy-MM-dd HH:mm" strings, with the return time first. Whole
	 * days are truncated, and a remainder of at least 0.17 day (about 4 hours 5 minutes) adds one
	 * more day. E.g. take 10:00 and return 10:00 two days later gives 2.0, so "2"; return at 14:30
	 * gives 2.1875, so "3"; return at 14:00 gives about 2.167, still "2". Any span of a day or
	 * less, including a negative one, gives "1", and unparsable input gives "".
	 */
	public String calcRentalDays(String returnTime,String takeTime){
		String days = "";
		SimpleDateFormat simpleFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		try {
			Date date1 = simpleFormat.parse(returnTime);
			Date date2 = simpleFormat.parse(takeTime);
			float timeDiff = date1.getTime() - date2.getTime();
			int diff = (int) (timeDiff / (1000 * 60 * 60 * 24));

			if (timeDiff / (1000 * 60 * 60 * 24) >= diff + 0.17) {
				days = String.valueOf(diff + 1);
			} else {
				days = diff <= 0 ? "1" : String.valueOf(diff);
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return days;
	}

	/**
	 * Forces the pick-up side back to store mode. It turns the toggle off, clears the flag and
	 * sets the no-support warning. It swaps the address layouts for the store layouts if they were
	 * showing, then redraws the take date from takeDateTime. Used when a chosen or located city
	 * lacks delivery.
	 */
	final void showTakeUnsupported() {

		takeAddrButton.setBackgroundResource(R.drawable.button_off);
		takeByAddress = false;
	
		warnText1.setText(R.string.shortlease_warn_nosupport_str);
		warnText2.setText(R.string.shortlease_warn_nosupport_str);

		if(takeCarEditInfoLayout.getVisibility() == View.VISIBLE){
			takeCarEditInfoLayout.setVisibility(View.GONE);
			takeCarDeptInfoLayout.setVisibility(View.VISIBLE);
		}
		if(takeAddressCityText.getVisibility() == View.VISIBLE){
			takeAddressCityText.setVisibility(View.GONE);
			takeCityText.setVisibility(View.VISIBLE);
		}
		setDefaultDates("TAKE_DATE");
	}

	/**
	 * Return-side counterpart. It resets the flag, toggle, warning text and layouts, then calls
	 * setDefaultDates with RETURN_DATE.
	 */
	final void showReturnUnsupported() {
		returnAddrButton.setBackgroundResource(R.drawable.button_off);
		returnByAddress = false;
	
		warnText1.setText(R.string.shortlease_warn_nosupport_str);
		warnText2.setText(R.string.shortlease_warn_nosupport_str);
		if(returnCarEditInfoLayout.getVisibility()==View.VISIBLE){
			returnCarEditInfoLayout.setVisibility(View.GONE);
			returnCarDeptInfoLayout.setVisibility(View.VISIBLE);
		}
		if(returnAddressCityText.getVisibility()==View.VISIBLE){
			returnAddressCityText.setVisibility(View.GONE);
			returnCityText.setVisibility(View.VISIBLE);
		}
		setDefaultDates("RETURN_DATE");
	}

	/**
	 * If the take and return cities differ, shows the different_address text. In the same city,
	 * the TIME_OFFSET preference (default 0) gives the advance-order lead in working hours. With
	 * 4, the banner says ordering 4 working hours ahead unlocks door delivery and pick-up. With 0
	 * or less, the text is left unchanged.
	 */
	public void showAddressWarning() {
		if(!bookingInfo.takeCityId.equals(bookingInfo.returnCityId)){
			warnText1.setText(getString(R.string.different_address));
			warnText2.setText(getString(R.string.different_address));
		}else{
			int timezoneOffset = PreferenceUtil.getInt("TIME_OFFSET",0);
			if(timezoneOffset > 0){	
				warnText1.setText("温馨提示: 请提前" + timezoneOffset + "个工作小时下单,即可尊享上门送/取车服务");
				warnText2.setText("温馨提示: 请提前" + timezoneOffset + "个工作小时下单,即可尊享上门送/取车服务");
			}
		}
	}

	/**
	 * clickedField selects what to redraw. INIT_DATE builds fresh defaults from the app calendar.
	 * TAKE_DATE redraws the current takeDateTime and recounts the days against the existing return
	 * time.
	 */
	public void setDefaultDates(String clickedField) {
		
		Calendar calendar = ZuCheApp.getInstance().getCalendar();
		
		monthDayFormat = new SimpleDateFormat("MM-dd  E");
		timeFormat = new SimpleDateFormat("HH:mm");
		dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		// Before 07:00 the clock is rounded to a half hour: 06:40 becomes 07:00, 06:10 becomes
		// 06:30, and 06:30 stays as it is.
		if(calendar.get(Calendar.HOUR_OF_DAY)<8 && calendar.get(Calendar.HOUR_OF_DAY)!=7){
			if(calendar.get(Calendar.MINUTE)>30){
				calendar.add(Calendar.HOUR_OF_DAY, 1);
				calendar.set(Calendar.MINUTE, 0);
			}else if(calendar.get(Calendar.MINUTE) < 30){
				calendar.set(Calendar.MINUTE, 30);
			}
		}
		Date localezTime = calendar.getTime();
		//今天提车时间早于8点==》当天10:00
		//今天提车时间不早于8点==》第二天10:00
		
		if(clickedField.equals("INIT_DATE")){
			if(localezTime.getHours()<8){
				calendar.set(Calendar.HOUR_OF_DAY, 10);
				calendar.set(Calendar.MINUTE, 0);
			}else{
				calendar.set(Calendar.HOUR_OF_DAY, 10);
				calendar.set(Calendar.MINUTE, 0);
				calendar.add(Calendar.DATE, 1);
			}	
			// Example: at 09:15 the pick-up becomes 10:00 tomorrow and the return 10:00 two days
			// after that. 172800000 ms is 48 hours, and calcRentalDays then yields "2".
			Date takeTime = calendar.getTime();	
			defaultTakeDate = takeTime;
			takeDateTime = new Date(takeTime.getTime());
			takeDateText.setText(monthDayFormat.format(takeTime));
			takeTimeHhmm.setText(timeFormat.format(takeTime));
			// 默认还车时间为提车后两天
			returnDateTime = new Date(takeTime.getTime()+172800000);
			defaultReturnDate = new Date(takeTime.getTime()+172800000);
			returnDateText.setText(monthDayFormat.format(new Date(takeTime.getTime()+172800000)));
			returnTimeHhmm.setText(timeFormat.format(new Date(takeTime.getTime()+172800000)));
			bookingInfo.returnTime = dateTimeFormat.format(new Date(takeTime.getTime()+172800000));
			bookingInfo.takeTime = dateTimeFormat.format(takeTime);
			//计算租赁日
			rentalDaysText.setText(calcRentalDays(bookingInfo.returnTime,bookingInfo.takeTime));
		}else if(clickedField.equals("TAKE_DATE")){
			// Only the pick-up display and the rental days change; the return time is left as it
			// is. If the pick-up moves past the return, the count becomes "1".
			Date takeTime = takeDateTime;
			takeDateText.setText(monthDayFormat.format(takeTime));
			takeTimeHhmm.setText(timeFormat.format(takeTime));
			bookingInfo.takeTime = dateTimeFormat.format(takeTime);
			rentalDaysText.setText(calcRentalDays(bookingInfo.returnTime,bookingInfo.takeTime));
		}else if(clickedField.equals("RETURN_DATE")){ 	
			
		}
		
	}

	/**
	 * Receives picker answers because the activity is reused. city_info alone means an
	 * address-mode city, store_info means a store choice, and pendingAction says which side the
	 * answer is for. After updating bookingInfo and the selectors, it re-derives the warning
	 * banner from the two address flags and whether the cities differ. An intent with neither
	 * extra returns at once, without recolouring.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		StoreInfo newStoreInfo = (StoreInfo) intent
				.getSerializableExtra("store_info");
		String dpetTypePara = (String) intent
				.getSerializableExtra("dept_type");
		CityInfo cityInfo = (CityInfo)intent.getSerializableExtra("city_info");
		if(newStoreInfo == null){
			if(cityInfo == null){
				return;
			}else{
				// Address city for pick-up. The store is set to "-1", the old address and map
				// point are dropped, and the store-mode city is synced, so turning address mode
				// off later keeps this city.
				if(pendingAction.equals("TAKE_CAR_ADDRESS")){
					
					takeAddressCityText.setText(cityInfo.name);
					bookingInfo.takeCityId = String.valueOf(cityInfo.id);
					bookingInfo.takeDeptId = "-1";			
					bookingInfo.takeCityName = cityInfo.name;
					bookingInfo.takeAddress = "";				
					takeCarEditText.setText(inputAddressHint);
					takeDeptText.setText(selectDeptHint);
					takePoi = null;
					takeCityInfo.id = Integer.valueOf(bookingInfo.takeCityId);
					takeCityInfo.name = bookingInfo.takeCityName;
					takeCityText.setText(takeCityInfo.name);					

					// If return is also by address, its controls are shown again; without
					// delivery, both sides fall back to store mode.
					if(cityInfo.supportDelivery){	
						takeAddrButton.setVisibility(View.VISIBLE);
						deliveryCarInfo.setVisibility(View.VISIBLE);
						if(returnByAddress){
							returnAddrButton.setVisibility(View.VISIBLE);
							pickCarInfo.setVisibility(View.VISIBLE);
							returnCarEditLayout.setVisibility(View.VISIBLE);
						}
						requestPrice("takeCar");
					}else{
						showTakeUnsupported();
						if(returnByAddress){
							showReturnUnsupported();
						}
						this.showToast(getString(R.string.not_support_delivery));
					}
					
				}else if(pendingAction.equals("RETURN_CAR_ADDRESS")){
					
					// Same reset for the return side; only the return controls and the return
					// price request are touched.
					returnAddressCityText.setText(cityInfo.name);				
					bookingInfo.returnCityId = String.valueOf(cityInfo.id);
					bookingInfo.returnDeptId = "-1";
					bookingInfo.returnCityName = cityInfo.name;
					bookingInfo.returnAddress = "";				
					returnCarEditText.setText(inputAddressHint);
					returnDeptText.setText(selectDeptHint);
					returnCityInfo.id = Integer.valueOf(bookingInfo.returnCityId);
					returnCityInfo.name = bookingInfo.returnCityName;
					returnCityText.setText(returnCityInfo.name);					
					returnPoi = null;
					if(cityInfo.supportDelivery){				
						returnAddrButton.setVisibility(View.VISIBLE);
						pickCarInfo.setVisibility(View.VISIBLE);
						returnCarEditLayout.setVisibility(View.VISIBLE);
						requestPrice("returnCar");
					}else{
						showReturnUnsupported();
						this.showToast(getString(R.string.not_support_pick));
					}	
				
				}
			}
		}else{

			// Store chosen for pick-up; the pick-up side takes the store and its hours. A
			// store-mode return follows it to the same store. An address-mode return only moves
			// its city, and its typed address and map point are dropped unless the field still
			// shows the hint.
			if(pendingAction.equals("TAKE_CAR")){
				takeCityText.setText(newStoreInfo.city.name);				
				takeDeptText.setText(newStoreInfo.name);	
				bookingInfo.takeCityId = String.valueOf(newStoreInfo.city.id);
				bookingInfo.takeDeptId = String.valueOf(newStoreInfo.id);
				bookingInfo.takeDeptName = newStoreInfo.name;
				bookingInfo.takeCityName = newStoreInfo.city.name;
				takeCityInfo.id = Integer.valueOf(bookingInfo.takeCityId);
				takeCityInfo.name = bookingInfo.takeCityName;
				applyTakeHours(newStoreInfo);
				if(!returnByAddress){
					returnCityText.setText(newStoreInfo.city.name);
					returnDeptText.setText(newStoreInfo.name);
					bookingInfo.returnDeptId = String.valueOf(newStoreInfo.id);
					bookingInfo.returnCityId = String.valueOf(newStoreInfo.city.id);
					bookingInfo.returnDeptName = newStoreInfo.name;
					bookingInfo.returnCityName = newStoreInfo.city.name;
					returnCityInfo.id = Integer.valueOf(bookingInfo.returnCityId);
					returnCityInfo.name = bookingInfo.returnCityName;
					if(!TextUtils.isEmpty(newStoreInfo.businessHours)&&newStoreInfo.businessHours.contains("-")){
						bookingInfo.returnOpenTime = newStoreInfo.businessHours.substring(0,5);
						bookingInfo.returnCloseTime = newStoreInfo.businessHours.substring(newStoreInfo.businessHours.length()-5,newStoreInfo.businessHours.length());
					}else{
						newStoreInfo.businessHours = "09:00-21:00";
						bookingInfo.returnOpenTime = newStoreInfo.businessHours.substring(0,5);
						bookingInfo.returnCloseTime = newStoreInfo.businessHours.substring(newStoreInfo.businessHours.length()-5,newStoreInfo.businessHours.length());
					}
				}else{						
					returnAddressCityText.setText(newStoreInfo.city.name);
					bookingInfo.returnCityId = String.valueOf(newStoreInfo.city.id);
					bookingInfo.returnDeptId = "-1";
					bookingInfo.returnCityName = newStoreInfo.city.name;
					if(!returnCarEditText.getText().toString().equals(inputAddressHint)){
						returnCarEditText.setText(inputAddressHint);
						returnPoi = null;
					}
					returnCityInfo.id = Integer.valueOf(bookingInfo.returnCityId);
					returnCityInfo.name = bookingInfo.returnCityName;
				}				

				// The new store's city decides the address toggles. Without delivery, both sides
				// revert to store mode with one toast per side.
				if(newStoreInfo.city.supportDelivery){					
					takeAddrButton.setVisibility(View.VISIBLE);
					deliveryCarInfo.setVisibility(View.VISIBLE);
					returnAddrButton.setVisibility(View.VISIBLE);
					pickCarInfo.setVisibility(View.VISIBLE);
					requestPrice("takeCar");
				}else{
					showTakeUnsupported();
					this.showToast(getString(R.string.not_support_delivery));
					showReturnUnsupported();
					this.showToast(getString(R.string.not_support_pick));
				}
				// Pulls the pick-up time back inside the new store's hours, which may also move a
				// store-mode return.
				checkTakeTime();
			
			}else if(pendingAction.equals("RETURN_CAR")){
				// Return store chosen; its hours replace the return window. The return time is
				// rechecked only once neither date text shows the hint.
				returnCityText.setText(newStoreInfo.city.name);
				returnDeptText.setText(newStoreInfo.name);
				bookingInfo.returnDeptId = String.valueOf(newStoreInfo.id);
				bookingInfo.returnCityId = String.valueOf(newStoreInfo.city.id);
				bookingInfo.returnDeptName = newStoreInfo.name;
				bookingInfo.returnCityName = newStoreInfo.city.name;
				returnCityInfo.id = Integer.valueOf(bookingInfo.returnCityId);
				returnCityInfo.name = bookingInfo.returnCityName;
				if(!TextUtils.isEmpty(newStoreInfo.businessHours)&&newStoreInfo.businessHours.contains("-")){
					bookingInfo.returnOpenTime = newStoreInfo.businessHours.substring(0,5);
					bookingInfo.returnCloseTime = newStoreInfo.businessHours.substring(newStoreInfo.businessHours.length()-5,newStoreInfo.businessHours.length());
				}else{
					newStoreInfo.businessHours = "09:00-21:00";
					bookingInfo.returnOpenTime = newStoreInfo.businessHours.substring(0,5);
					bookingInfo.returnCloseTime = newStoreInfo.businessHours.substring(newStoreInfo.businessHours.length()-5,newStoreInfo.businessHours.length());
				}
				if(!returnDateText.getText().toString().equals(selectDateHint)
						&&!takeDateText.getText().toString().equals(selectDateHint)){
					checkReturnTime("return_date_type");
				}
		
				if(newStoreInfo.city.supportDelivery){
					returnAddrButton.setVisibility(View.VISIBLE);
					pickCarInfo.setVisibility(View.VISIBLE);
					requestPrice("returnCar");
				}else{
					showReturnUnsupported();
					this.showToast(getString(R.string.not_support_pick));
				}
			}else if(pendingAction.equals("TAKE_DEPT_CAR")){
				if (!TextUtils.isEmpty(dpetTypePara) && dpetTypePara != null) {
					if (dpetTypePara.equals("TAKE_DEPT_TYPE")) {
						if (newStoreInfo == null)
							return;
						takeCityText.setText(newStoreInfo.city.name);
						takeDeptText.setText(newStoreInfo.name);
						bookingInfo.takeCityId = String.valueOf(newStoreInfo.city.id);
						bookingInfo.takeDeptId = String.valueOf(newStoreInfo.id);
						bookingInfo.takeDeptName = newStoreInfo.name;
						applyTakeHours(newStoreInfo);
					}
				} else if(bookingInfo.returnCityId!=null&&bookingInfo.takeCityId!=null
						&&bookingInfo.takeDeptId!=null&&bookingInfo.returnDeptId != null){
					if(bookingInfo.takeCityId.equals(bookingInfo.returnCityId)){
						takeCityText.setText(newStoreInfo.city.name);
						bookingInfo.takeCityId = "" + newStoreInfo.city.id;
						takeDeptText.setText(newStoreInfo.name);
						bookingInfo.takeDeptId = String.valueOf(newStoreInfo.id);
						bookingInfo.takeDeptName = newStoreInfo.name;
						if(!returnByAddress){
							returnCityText.setText(newStoreInfo.city.name);
							bookingInfo.returnCityId = "" + newStoreInfo.city.id;
							returnDeptText.setText(newStoreInfo.name);
							bookingInfo.returnDeptId = String.valueOf(newStoreInfo.id);
							bookingInfo.returnDeptName = newStoreInfo.name;
						}
						if (!TextUtils.isEmpty(newStoreInfo.businessHours) && newStoreInfo.businessHours.contains("-")) {
							bookingInfo.takeOpenTime = newStoreInfo.businessHours.substring(0,5);
							bookingInfo.takeCloseTime = newStoreInfo.businessHours.substring(newStoreInfo.businessHours.length()-5, newStoreInfo.businessHours.length());
							if(!returnByAddress){
								bookingInfo.returnOpenTime = newStoreInfo.businessHours.substring(0, 5);
								bookingInfo.returnCloseTime = newStoreInfo.businessHours.substring(newStoreInfo.businessHours.length() - 5,newStoreInfo.businessHours.length());
							}
						} else {
							newStoreInfo.businessHours = "09:00-21:00";
							bookingInfo.takeOpenTime = newStoreInfo.businessHours.substring(0, 5);
							bookingInfo.takeCloseTime = newStoreInfo.businessHours.substring(newStoreInfo.businessHours.length() - 5,newStoreInfo.businessHours.length());
							if (!returnByAddress) {
								bookingInfo.returnOpenTime = newStoreInfo.businessHours.substring(0, 5);
								bookingInfo.returnCloseTime = newStoreInfo.businessHours.substring(newStoreInfo.businessHours.length() - 5,newStoreInfo.businessHours.length());
							}
						}
					}else if(!bookingInfo.takeCityId.equals(bookingInfo.returnCityId)){
						takeDeptText.setText(newStoreInfo.name);
						bookingInfo.takeDeptId = String.valueOf(newStoreInfo.id);
						bookingInfo.takeDeptName = newStoreInfo.name;
						applyTakeHours(newStoreInfo);
					}
				}
				// Runs for every store answer in this branch, whichever sub-case applied.
				checkTakeTime();
			}
		}
		
		// Banner handling. With either side by address, the lead-time or city warning is shown.
		// The pull button then appears for the first time with the banner made clickable, or, if
		// already visible, the text rolls.
		if(takeByAddress){	
			showAddressWarning();
			if(pullButton.getVisibility()==View.GONE){
				pullButton.setVisibility(View.VISIBLE);	
				warnLayout.setOnClickListener(this);			
			}else{
				animateWarnText();
			}		
		}else if(returnByAddress){
			showAddressWarning();
			if(pullButton.getVisibility()==View.GONE){
				pullButton.setVisibility(View.VISIBLE);		
				warnLayout.setOnClickListener(this);
			}else{
				animateWarnText();
			}		
		}else if(!takeByAddress && !returnByAddress){
			
			// Both sides by store: a store without delivery, with a different return city, shows
			// the city warning and disables the drop-down.
			if(newStoreInfo!=null&&!newStoreInfo.city.supportDelivery&&bookingInfo!=null&&!bookingInfo.takeCityId.equals(bookingInfo.returnCityId)){			
				if(warnLayout.getVisibility()==View.GONE){
					showWarnLayout();
				}else{
					animateWarnText();
				}
				warnText1.setText(getString(R.string.different_address));
				warnText2.setText(getString(R.string.different_address));
				pullButton.setVisibility(View.GONE);	
				warnShowView.setOnClickListener(null);						
			}else if((bookingInfo!=null&&bookingInfo!=null&&cityInfo!=null&&
					!bookingInfo.takeCityId.equals(bookingInfo.returnCityId)&&!cityInfo.supportDelivery)
				||(newStoreInfo==null&&cityInfo!=null&&bookingInfo!=null&&
					!cityInfo.supportDelivery&&!bookingInfo.takeCityId.equals(bookingInfo.returnCityId))){
				
				// The same warning is shown when a city-only answer lacks delivery and the cities
				// differ. After an address city for pick-up, the pick-up store is also cleared.
				if(warnLayout.getVisibility()==View.GONE){
					showWarnLayout();
				}else{
					animateWarnText();
				}
				
				if(pendingAction.equals("TAKE_CAR_ADDRESS")){
					takeDeptText.setText(selectDeptHint);
					bookingInfo.takeDeptId = "-1";
					bookingInfo.takeDeptName = "";	
				}
				
				warnText1.setText(getString(R.string.different_address));
				warnText2.setText(getString(R.string.different_address));
				pullButton.setVisibility(View.GONE);	
				warnShowView.setOnClickListener(null);	
			
			}else if(!takeCityText.getText().toString().equals(selectCityHint)&&
					!returnCityText.getText().toString().equals(selectCityHint)){
			
				// Both cities chosen: differing cities keep the banner with no drop-down, and
				// equal cities hide it and re-enable the pull button.
				if (!bookingInfo.takeCityId.equals(bookingInfo.returnCityId)) {
					if (warnLayout.getVisibility() == View.GONE)
						showWarnLayout();
					showAddressWarning();
					pullButton.setVisibility(View.GONE);
					warnShowView.setOnClickListener(null);
				} else {
					showAddressWarning();
					hideWarnLayout();
					pullButton.setVisibility(View.VISIBLE);
					warnLayout.setOnClickListener(this);
				}
			}
			else {
		
				// Either city still on its hint: the banner is hidden and the drop-down
				// re-enabled.
				showAddressWarning();
				hideWarnLayout();
				pullButton.setVisibility(View.VISIBLE);
				warnLayout.setOnClickListener(this);
			}
			
		}else if (!bookingInfo.takeCityId.equals(bookingInfo.returnCityId)) {
			if (warnLayout.getVisibility() == View.GONE)
				showWarnLayout();
			showAddressWarning();
			pullButton.setVisibility(View.GONE);
			warnShowView.setOnClickListener(null);
		}else {
			hideWarnLayout();
			showAddressWarning();
			pullButton.setVisibility(View.VISIBLE);
			warnLayout.setOnClickListener(this);
		}

		refreshTextColors();
	
	}

	/**
	 * The pick-up side takes this store's business hours (09:00-21:00 when it gives none).
	 */
	private void applyTakeHours(StoreInfo newStoreInfo){
		if(!TextUtils.isEmpty(newStoreInfo.businessHours)&&newStoreInfo.businessHours.contains("-")){
			bookingInfo.takeOpenTime = newStoreInfo.businessHours.substring(0,5);
			bookingInfo.takeCloseTime = newStoreInfo.businessHours.substring(newStoreInfo.businessHours.length()-5,newStoreInfo.businessHours.length());
		}else{
			newStoreInfo.businessHours = "09:00-21:00";
			bookingInfo.takeOpenTime = newStoreInfo.businessHours.substring(0,5);
			bookingInfo.takeCloseTime = newStoreInfo.businessHours.substring(newStoreInfo.businessHours.length()-5,newStoreInfo.businessHours.length());
		}
	}

	/**
	 * Keeps the pick-up time within the pick-up store's hours. The last five characters of
	 * takeTimeHhmm give HH:mm. Opening, closing and take times are all set on today's date, so
	 * only the time of day is compared, with both ends allowed: with 09:00-21:00, 21:00 passes and
	 * 21:30 fails. Nothing happens unless all three strings contain a colon.
	 */
	public void checkTakeTime(){
		int length3 = takeTimeHhmm.getText().toString().length();
		String takeTimehhmm = takeTimeHhmm.getText().toString().substring(length3-5,length3);
		new SimpleDateFormat("HH:mm");
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		Calendar cal3 = Calendar.getInstance();
		if (bookingInfo.takeOpenTime.contains(":")&&bookingInfo.takeCloseTime.contains(":")&&takeTimehhmm.contains(":")) {
			String[] temp_cur_time = bookingInfo.takeOpenTime.split(":");
			String[] temp_return_time = bookingInfo.takeCloseTime.split(":");
			String[] temp_take_time = takeTimehhmm.split(":");
			if (temp_cur_time != null && temp_cur_time.length > 0
					&& temp_return_time != null
					&& temp_return_time.length > 0 && temp_take_time.length > 0) {
				cal1.set(Calendar.HOUR_OF_DAY,Integer.parseInt(temp_cur_time[0]));
				cal1.set(Calendar.MINUTE,Integer.parseInt(temp_cur_time[1]));
				cal2.set(Calendar.HOUR_OF_DAY,Integer.parseInt(temp_return_time[0]));
				cal2.set(Calendar.MINUTE,Integer.parseInt(temp_return_time[1]));
				cal3.set(Calendar.HOUR_OF_DAY,Integer.parseInt(temp_take_time[0]));
				cal3.set(Calendar.MINUTE,Integer.parseInt(temp_take_time[1]));
			}
			if (cal3.getTimeInMillis() < cal1.getTimeInMillis()
					|| cal3.getTimeInMillis() > cal2.getTimeInMillis()) {
				SimpleDateFormat format = new SimpleDateFormat("MM-dd  E");
				SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");				
				if(bookingInfo.takeOpenTime.contains(":")&&bookingInfo.takeCloseTime.contains(":")
						&&!(bookingInfo.takeCloseTime.split(":").length <= 0)
						&&!(bookingInfo.takeCloseTime.split(":").length <= 0)){

					// date1 and takeDateTime are one Date object, so zeroing its hour and minute
					// changes takeDateTime too. Both calendars then hold the same instant, the
					// first branch applies, and the result is 10:00 on the pick-up day.
					Date date1 = takeDateTime;
					Calendar compareTakeTime = Calendar.getInstance();
					Calendar nowCal = Calendar.getInstance();
					date1.setHours(0);
					date1.setMinutes(0);
					compareTakeTime.setTime(takeDateTime);
					nowCal.setTime(date1);

					if(compareTakeTime.getTimeInMillis() >= nowCal.getTimeInMillis()){
						compareTakeTime.set(Calendar.DATE, compareTakeTime.get(Calendar.DATE));
						compareTakeTime.set(Calendar.HOUR_OF_DAY,10);
						compareTakeTime.set(Calendar.MINUTE, 0);
					}else{
						compareTakeTime.set(Calendar.DATE, compareTakeTime.get(Calendar.DATE)+1);
						compareTakeTime.set(Calendar.HOUR_OF_DAY, 10);
						compareTakeTime.set(Calendar.MINUTE, 0);						
					}
					takeDateTime = compareTakeTime.getTime();
				}			
				SimpleDateFormat dateformat2 = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				takeDateText.setText(format.format(takeDateTime));
				takeTimeHhmm.setText(format1.format(takeDateTime));
				bookingInfo.takeTime = dateformat2.format(takeDateTime);
				// A store-mode return is reset to two days after the new pick-up; an address-mode
				// return keeps its time. The day count is recomputed either way. E.g. hours
				// 09:00-21:00 and a 22:00 pick-up give 10:00 that day, a return two days later,
				// and "2".
				if(!returnByAddress){
					returnDateText.setText(format.format(new Date(takeDateTime.getTime()+172800000)));
					returnTimeHhmm.setText(format1.format(new Date(takeDateTime.getTime()+172800000)));
					returnDateTime = new Date(takeDateTime.getTime()+172800000);
					bookingInfo.returnTime = dateformat2.format(new Date(takeDateTime.getTime()+172800000));	
				}				
				rentalDaysText.setText(calcRentalDays(bookingInfo.returnTime,bookingInfo.takeTime));
			}
		}
	}

	/**
	 * Return-side version of checkTakeTime, using the return store's hours. dateType decides what
	 * gets redrawn. take_date_type re-shows the pick-up time. return_date_type resets the return
	 * to the pick-up plus 48 hours, which replaces the 10:00 value computed just above.
	 */
	public void checkReturnTime(String dateType){
		int length4 = returnTimeHhmm.getText().toString().length();
		String returnDatehhmm = returnTimeHhmm.getText().toString().substring(length4-5,length4);
		new SimpleDateFormat("HH:mm");
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		Calendar cal3 = Calendar.getInstance();
		if (bookingInfo.returnOpenTime.contains(":")&&bookingInfo.returnCloseTime.contains(":")&&returnDatehhmm.contains(":")) {
			String[] temp_cur_time = bookingInfo.returnOpenTime.split(":");
			String[] temp_return_time = bookingInfo.returnCloseTime.split(":");
			String[] temp_return_date = returnDatehhmm.split(":");
			if (temp_cur_time != null && temp_cur_time.length > 0
					&& temp_return_time != null
					&& temp_return_time.length > 0 && temp_return_date.length > 0) {
				cal1.set(Calendar.HOUR_OF_DAY,Integer.parseInt(temp_cur_time[0]));
				cal1.set(Calendar.MINUTE,Integer.parseInt(temp_cur_time[1]));
				cal2.set(Calendar.HOUR_OF_DAY,Integer.parseInt(temp_return_time[0]));
				cal2.set(Calendar.MINUTE,Integer.parseInt(temp_return_time[1]));
				cal3.set(Calendar.HOUR_OF_DAY,Integer.parseInt(temp_return_date[0]));
				cal3.set(Calendar.MINUTE,Integer.parseInt(temp_return_date[1]));	
			}
		}
	
		if(cal3.getTimeInMillis() < cal1.getTimeInMillis()
				||cal3.getTimeInMillis() > cal2.getTimeInMillis()){
			SimpleDateFormat format = new SimpleDateFormat("MM-dd  E");
			SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");				
			if(bookingInfo.returnOpenTime.contains(":")&&bookingInfo.returnCloseTime.contains(":")
					&&!(bookingInfo.returnCloseTime.split(":").length <= 0)
					&&!(bookingInfo.returnCloseTime.split(":").length <= 0)){
				
				// As on the pick-up side, date1 is returnDateTime itself, so the zeroing changes
				// the stored return before both calendars read it.
				Date date1 = returnDateTime;
				Calendar compareTakeTime = Calendar.getInstance();
				Calendar nowCal = Calendar.getInstance();
				date1.setHours(0);
				date1.setMinutes(0);
				compareTakeTime.setTime(returnDateTime);
				nowCal.setTime(date1);

				if(compareTakeTime.getTimeInMillis() >= nowCal.getTimeInMillis()){
					compareTakeTime.set(Calendar.DATE, compareTakeTime.get(Calendar.DATE));
					compareTakeTime.set(Calendar.HOUR_OF_DAY,10);
					compareTakeTime.set(Calendar.MINUTE, 0);
				}else{
					compareTakeTime.set(Calendar.DATE, compareTakeTime.get(Calendar.DATE)+1);
					compareTakeTime.set(Calendar.HOUR_OF_DAY, 10);
					compareTakeTime.set(Calendar.MINUTE, 0);						
				}						
				returnDateTime = compareTakeTime.getTime();
					
			}
				
			SimpleDateFormat dateformat2 = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			if(dateType.equals("take_date_type")){
				takeDateText.setText(format.format(new Date(takeDateTime.getTime())));
				takeTimeHhmm.setText(format1.format(new Date(takeDateTime.getTime())));
				bookingInfo.takeTime = dateformat2.format(new Date(takeDateTime.getTime()));
			}else if(dateType.equals("return_date_type")){
				returnDateText.setText(format.format(new Date(takeDateTime.getTime()+172800000)));
				returnTimeHhmm.setText(format1.format(new Date(takeDateTime.getTime()+172800000)));
				returnDateTime = new Date(takeDateTime.getTime()+172800000);
				bookingInfo.returnTime = dateformat2.format(new Date(takeDateTime.getTime()+172800000));	
			}
			rentalDaysText.setText(calcRentalDays(bookingInfo.returnTime,bookingInfo.takeTime));
		}
	}

	/**
	 * Checks the return time against a fixed 08:00-20:00 window instead of store hours. Outside
	 * it, the return moves to 10:00 on the same date and is shown with the "M月  d日" and "E HH:mm"
	 * formats. E.g. a 21:15 return becomes 10:00 that day and the rental days are recounted.
	 */
	public void adjustReturnTime(){
		int length4 = returnTimeHhmm.getText().toString().length();
		String returnDatehhmm1 = returnTimeHhmm.getText().toString().substring(length4-5,length4);
		new SimpleDateFormat("HH:mm");
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		Calendar cal3 = Calendar.getInstance();	
		String[] temp_return_date = returnDatehhmm1.split(":");
		cal1.set(Calendar.HOUR_OF_DAY,Integer.parseInt("08:00".split(":")[0]));
		cal1.set(Calendar.MINUTE,Integer.parseInt("08:00".split(":")[1]));
		cal2.set(Calendar.HOUR_OF_DAY,Integer.parseInt("20:00".split(":")[0]));
		cal2.set(Calendar.MINUTE,Integer.parseInt("20:00".split(":")[1]));
		cal3.set(Calendar.HOUR_OF_DAY,Integer.parseInt(temp_return_date[0]));
		cal3.set(Calendar.MINUTE,Integer.parseInt(temp_return_date[1]));
		if(cal3.getTimeInMillis() < cal1.getTimeInMillis()
				||cal3.getTimeInMillis() > cal2.getTimeInMillis()){
			SimpleDateFormat format = new SimpleDateFormat("M月  d日");
			SimpleDateFormat format1 = new SimpleDateFormat("E HH:mm");				
			Date date1 = returnDateTime;
			Calendar compareTakeTime = Calendar.getInstance();
			Calendar nowCal = Calendar.getInstance();
			date1.setHours(0);
			date1.setMinutes(0);
			compareTakeTime.setTime(returnDateTime);
			nowCal.setTime(date1);

			if(compareTakeTime.getTimeInMillis() >= nowCal.getTimeInMillis()){
				compareTakeTime.set(Calendar.DATE, compareTakeTime.get(Calendar.DATE));
				compareTakeTime.set(Calendar.HOUR_OF_DAY,10);
				compareTakeTime.set(Calendar.MINUTE, 0);
			}else{
				compareTakeTime.set(Calendar.DATE, compareTakeTime.get(Calendar.DATE)+1);
				compareTakeTime.set(Calendar.HOUR_OF_DAY, 10);
				compareTakeTime.set(Calendar.MINUTE, 0);						
			}						
			returnDateTime = compareTakeTime.getTime();		
			SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			new StringBuffer();
			returnDateText.setText(format.format(new Date(returnDateTime.getTime())));
			returnTimeHhmm.setText(format1.format(new Date(returnDateTime.getTime())));
			bookingInfo.returnTime = dateformat2.format(new Date(returnDateTime.getTime()));
			rentalDaysText.setText(calcRentalDays(bookingInfo.returnTime,bookingInfo.takeTime));
		}
	}

	/**
	 * Each case starts one action. Picker cases set pendingAction first, because their answer
	 * arrives later in onNewIntent, where that value is read.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Validation and submission run first; the analytics event is sent whether or not
		// validation passed.
		case R.id.shortlease_bottom_next:

			 validateAndSubmit();
			 MobclickAgent.onEvent(context, "slSelectCar");
			 
			break;
		// Hides the ad frame and stores ad_isShow as false, the preference initServices reads.
		case R.id.close_btn:

			adImageLayout.setVisibility(View.GONE);
			PreferenceUtil.putBoolean("ad_isShow", false);

			break;
		case R.id.return_page_btn:

			finish();

			break;
		case R.id.take_car_city_id:

			// Store-mode pick-up city picker. onNewIntent acts on TAKE_CAR only when the answer
			// carries store_info.
			pendingAction = "TAKE_CAR";

			Intent intent4Take = new Intent();
			intent4Take.putExtra("type", 10);
			intent4Take.setClass(this, ActivitySelectCity.class);
			intent4Take.putExtra("city_key", "city_short_lease_key");
			intent4Take.putExtra("type", 10);
			this.startActivity(intent4Take);

			break;
			
		
		case R.id.take_address_car_city_id:

			// Address-mode city picker with the select_store flag; onNewIntent handles a city_info
			// answer for this action.
			pendingAction = "TAKE_CAR_ADDRESS";
			Intent intent4Take2 = new Intent();
			intent4Take2.putExtra("type", 10);
			intent4Take2.setClass(this, ActivitySelectCity.class);
			intent4Take2.putExtra("select_store", true);
			intent4Take2.putExtra("city_key", "city_short_lease_key");
			this.startActivity(intent4Take2);

			break;

		case R.id.takeCarAddrButton:
			
			// Toggles delivery to an address for pick-up. Turning it on saves the current pick-up
			// store in the specialPrice_takeDeptId/Name preferences, marks the store as "-1",
			// clears the address and map point, and shows the address layouts and banner. Turning
			// it off restores the store layouts with the store cleared to "" and the hint shown,
			// and copies the city back to the store-mode selector. Both paths redraw the take
			// date, refresh the warning and request availability.
			takeByAddress = !takeByAddress;
			if(warnLayout.getVisibility()==View.VISIBLE){
				animateWarnText();
			}
			
			if(pullButton.getVisibility()==View.GONE){
				pullButton.setVisibility(View.VISIBLE);	
				warnLayout.setOnClickListener(this);	
			}

			// Set on either toggle; hideWarnLayout clears it again.
			popupShown = true;
			if (takeByAddress) {
				showLoading();
				
				takeAddrButton.setBackgroundResource(R.drawable.button_on);
				takeCityText.setVisibility(View.GONE);
				takeCarDeptInfoLayout.setVisibility(View.GONE);
				
				takeAddressCityText.setVisibility(View.VISIBLE);
				
				takeCarEditInfoLayout.setVisibility(View.VISIBLE);	

				if (warnLayout.getVisibility() == View.GONE)
				showWarnLayout();

				if(!TextUtils.isEmpty(bookingInfo.takeCityName))
				takeAddressCityText.setText(bookingInfo.takeCityName);
				PreferenceUtil.putString("specialPrice_takeDeptId", bookingInfo.takeDeptId); 
				PreferenceUtil.putString("specialPrice_takeDeptName", bookingInfo.takeDeptName); 

				bookingInfo.takeDeptId = "-1";
				bookingInfo.takeDeptName = "";
				bookingInfo.takeAddress = "";
				takeCarEditText.setText(inputAddressHint);
				takePoi = null;

				setDefaultDates("TAKE_DATE");
				showAddressWarning();
				
			} else {
				takeAddrButton.setBackgroundResource(R.drawable.button_off);

				if(!returnByAddress){
					if(!bookingInfo.takeCityId.equals(bookingInfo.returnCityId)){
						showAddressWarning();
						animateWarnText();
						pullButton.setVisibility(View.GONE);	
						warnShowView.setOnClickListener(null);	
					}else
						hideWarnLayout();
				}
		
				takeCityText.setVisibility(View.VISIBLE);
				takeCarDeptInfoLayout.setVisibility(View.VISIBLE);
				takeAddressCityText.setVisibility(View.GONE);
				takeCarEditInfoLayout.setVisibility(View.GONE);

				bookingInfo.takeLongitude = 0;
				bookingInfo.takeLatitude = 0;

				if (!TextUtils.isEmpty(bookingInfo.takeDeptId)) {
					bookingInfo.takeDeptId = "";
					bookingInfo.takeDeptName = "";
					takeDeptText.setText(selectDeptHint);
					bookingInfo.takeAddress = "";
					takeCarEditText.setText(inputAddressHint);
				}
				
				if(!takeAddressCityText.getText().toString().equals(selectCityHint)){
					takeCityInfo.name = bookingInfo.takeCityName;
					takeCityInfo.id = Integer.parseInt(bookingInfo.takeCityId);
					takeCityText.setText(bookingInfo.takeCityName);
				}
				setDefaultDates("TAKE_DATE");
				showAddressWarning();
			}
			// When the located city cannot deliver, the no-support text replaces whatever the
			// branches above set, and the drop-down is disabled.
			if(currentStoreInfo!=null&&currentStoreInfo.city!=null&&!currentStoreInfo.city.supportDelivery){				
					warnText1.setText(getString(R.string.no_support_warn));
					warnText2.setText(getString(R.string.no_support_warn));
					pullButton.setVisibility(View.GONE);	
					warnShowView.setOnClickListener(null);		
			}
			requestPrice("takeCar");
			break;
			
		case R.id.take_car_dept_id:

			// The store answer is handled by the TAKE_DEPT_CAR branch of onNewIntent. A city must
			// be chosen first, because takeCityInfo is passed as the list's city.
			pendingAction = "TAKE_DEPT_CAR";

			if(takeCityText.getText().toString().equals(selectCityHint)) {
				this.showToast(this.getResources().getString(R.string.please_sel_first_city));
				break;
			}
			
			Intent intent = new Intent();
			intent.putExtra("dept_type", "TAKE_DEPT_TYPE");
			intent.putExtra("city_info", takeCityInfo);
			intent.putExtra("type", 10);
			intent.setClass(this, ActivityStoreList.class);
			startActivity(intent);

			break;
			
		case R.id.take_car_edit_id:
			
			// Request code 1 routes the map result to the pick-up address.
			chooseLocation(1);

			break;
			
		case R.id.return_car_city_id:

			pendingAction = "RETURN_CAR";

			Intent intent5 = new Intent();
			intent5.putExtra("type", 10);
			intent5.setClass(this, ActivitySelectCity.class);
			intent5.putExtra("city_key", "city_short_lease_key");
			this.startActivity(intent5);

			break;
			
		case R.id.return_address_car_city_id:

			pendingAction = "RETURN_CAR_ADDRESS";
			Intent intent5Return2 = new Intent();
			intent5Return2.putExtra("type", 10);
			intent5Return2.setClass(this, ActivitySelectCity.class);
			intent5Return2.putExtra("select_store", true);
			intent5Return2.putExtra("city_key", "city_short_lease_key");
			this.startActivity(intent5Return2);

			break;
			
		case R.id.returnCarAddrButton:

			// Return-side toggle. Turning it on saves both the return and the pick-up store in
			// preferences and marks the return store "-1". If pick-up is also by address, it puts
			// the pick-up store selector back on its hint. Turning it off puts bookingInfo's
			// return city name back into the store-mode selector and clears the return store.
			returnByAddress = !returnByAddress;
			if(warnLayout.getVisibility()==View.VISIBLE){
				animateWarnText();
			}
			
			if(pullButton.getVisibility()==View.GONE){
				pullButton.setVisibility(View.VISIBLE);
				warnLayout.setOnClickListener(this);
			}

			popupShown = true;
			if (returnByAddress) {
				showLoading();
				
				returnAddrButton.setBackgroundResource(R.drawable.button_on);
				returnCityText.setVisibility(View.GONE);
				returnCarDeptInfoLayout.setVisibility(View.GONE);
				returnAddressCityText.setVisibility(View.VISIBLE);
				returnCarEditInfoLayout.setVisibility(View.VISIBLE);
				returnCarEditLayout.setVisibility(View.VISIBLE);
				if(takeByAddress)
					takeDeptText.setText(selectDeptHint);
				if (warnLayout.getVisibility() == View.GONE)
				showWarnLayout();
				
				if(!returnCityText.getText().equals(selectCityHint))
				returnAddressCityText.setText(returnCityText.getText().toString());
				PreferenceUtil.putString("specialPrice_returnDeptId", bookingInfo.returnDeptId); 
				PreferenceUtil.putString("specialPrice_returnDeptName", bookingInfo.returnDeptName); 
				PreferenceUtil.putString("specialPrice_takeDeptId", bookingInfo.takeDeptId); 
				PreferenceUtil.putString("specialPrice_takeDeptName", bookingInfo.takeDeptName); 

				bookingInfo.returnDeptId = "-1";
				bookingInfo.returnDeptName = "";
				bookingInfo.returnAddress = "";
				returnCarEditText.setText(inputAddressHint);
				returnPoi = null;
				setDefaultDates("RETURN_DATE");
				showAddressWarning();
			} else {
				
				returnAddrButton.setBackgroundResource(R.drawable.button_off);
				returnCityText.setText(bookingInfo.returnCityName);
				returnCityText.setVisibility(View.VISIBLE);
				returnCarDeptInfoLayout.setVisibility(View.VISIBLE);
				returnAddressCityText.setVisibility(View.GONE);
				returnCarEditInfoLayout.setVisibility(View.GONE);
				returnCarEditLayout.setVisibility(View.GONE);
				
				if(!takeByAddress){
					if(!bookingInfo.takeCityId.equals(bookingInfo.returnCityId)){		
						
						showAddressWarning();
						animateWarnText();
						pullButton.setVisibility(View.GONE);	
						warnShowView.setOnClickListener(null);	
				
					}else
						hideWarnLayout();
				}
				
				bookingInfo.returnLongitude = 0;
				bookingInfo.returnLatitude = 0;

				if (!TextUtils.isEmpty(bookingInfo.returnDeptId)) {
	
					bookingInfo.returnDeptId = "";
					bookingInfo.returnDeptName = "";
					returnDeptText.setText(selectDeptHint);
					bookingInfo.returnAddress = "";
					returnCarEditText.setText(inputAddressHint);
				}
				
				if(!returnAddressCityText.getText().toString().equals(selectCityHint)){
					returnCityInfo.name = bookingInfo.returnCityName;
					returnCityInfo.id = Integer.parseInt(bookingInfo.returnCityId);
					returnCityText.setText(bookingInfo.returnCityName);
				}

				setDefaultDates("RETURN_DATE");
				showAddressWarning();
			}
			if(currentStoreInfo!=null&&currentStoreInfo.city!=null&&!currentStoreInfo.city.supportDelivery){				
				warnText1.setText(getString(R.string.no_support_warn));
				warnText2.setText(getString(R.string.no_support_warn));
				pullButton.setVisibility(View.GONE);	
				warnShowView.setOnClickListener(null);
			}
			requestPrice("returnCar");
			break;
			
		case R.id.return_car_dept_id:

			// Uses RETURN_CAR, the same action as the return city selector, so onNewIntent treats
			// a store from this list like a store from the city picker.
			pendingAction = "RETURN_CAR";

			if(returnCityText.getText().toString().equals(selectCityHint)) {
				this.showToast(this.getResources().getString(R.string.please_sel_first_city));
				break;
			}
			
			Intent intent2 = new Intent();
			intent2.putExtra("type", 10);
			intent2.setClass(this, ActivityStoreList.class);
			intent2.putExtra("dept_type", "RETURN_DEPT_TYPE");
			intent2.putExtra("city_info", returnCityInfo);
			startActivity(intent2);

			break;
			
		case R.id.return_car_edit_id:
	
			chooseLocation(2);

			break;
			
		case R.id.take_car_date_hhmm:
		case R.id.take_car_date_id:
			
			// Address mode needs only a city before the date wheel opens. Store mode needs a city
			// and a store, because the wheel's time window comes from the store's hours.
			if(takeByAddress){				
				if(takeCityText.getText().equals(selectCityHint)){
					this.showToast(getString(R.string.first_sel_take_city_dept));
					break;					
				}
			}else{
				if(takeCityText.getText().equals(selectCityHint)||
						takeDeptText.getText().toString().equals(selectDeptHint)){
					this.showToast(getString(R.string.first_sel_take_city_dept));
					break;
				}
			}		

			showDatePicker("take_date_type");

			break;
			
		case R.id.return_car_date_hhmm:
		case R.id.return_car_date_id:
			
			// Same precondition on the return side: a city in address mode, a city and a store in
			// store mode.
			if(returnByAddress){
				
				if(returnCityText.getText().equals(selectCityHint)){					
					this.showToast(getString(R.string.first_sel_take_city_dept));
					break;
				}
			}else{
				if(returnCityText.getText().equals(selectCityHint)
						||returnDeptText.getText().toString().equals(selectDeptHint)){
					this.showToast(getString(R.string.first_sel_return_city_dept));
					break;
				}
			}

			showDatePicker("return_date_type");

			break;
			
		case R.id.down_pull_btn:	
		case R.id.warn_show_view:				
			
			// Builds a new drop-down anchored to the pull button each time, filled with the
			// current warnInfo. In the same city, the banner text is first reset to the general
			// short-lease warning.
			popupWindow = new DropdownPopup(warnLayout);
			popupWindow.setWarnInfo(warnInfo);
			
			if(bookingInfo.takeCityId.equals(bookingInfo.returnCityId)){
				warnText1.setText(R.string.shortlease_warn_str);
				warnText2.setText(R.string.shortlease_warn_str);
			}
		
			popupWindow.setListener(new PopupItemListener(this));
			popupWindow.setAnchor(this, pullButton, true);
			
			warnShowView.setBackgroundResource(R.drawable.common_rectangle_write_bg);
			popupWindow.show(0, 0);
			
			break;
		default:
				
			break;
		}

		refreshTextColors();
	}

	/**
	 * Opens the map picker only when a network is available. type is both the side (1 pick-up, 2
	 * return) and the request code that onActivityResult switches on. The previous map point is
	 * passed when the address text is non-empty, which the hint text also satisfies, so the extra
	 * may be null. The side's city id is parsed from bookingInfo.
	 */
	private void chooseLocation(int type) {
		if(NetworkUtil.isNetworkAvailable(context)){

			Intent intent = new Intent();  
			intent.setClass(this, ChoicePositionFromMapActivity.class);  
			switch(type){

			case 1:
				if(!TextUtils.isEmpty(takeCarEditText.getText())){
					intent.putExtra("poiDataInfo", takePoi);
				}

				intent.putExtra("city_name", takeAddressCityText.getText().toString());
				intent.putExtra("cityId", Integer.parseInt(bookingInfo.takeCityId));
				intent.putExtra("type", 1);
				break;
			case 2:

				if(!TextUtils.isEmpty(returnCarEditText.getText())){
					intent.putExtra("poiDataInfo", returnPoi);
				}
				intent.putExtra("city_name", returnAddressCityText.getText().toString());
				intent.putExtra("cityId", Integer.parseInt(bookingInfo.returnCityId));
				intent.putExtra("type", 2);
				break;

			default:
				break;
			}
			startActivityForResult(intent, type);  
		} 
		else {
			ToastUtil.show(context, "网络不可用，请检查网络后重试", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Accepts a map point only with RESULT_OK and a non-empty title. It is stored for submission
	 * and shown as "title(address)", or as the title alone when no address came back; e.g. title
	 * "Gate A" and address "North Rd 5" show "Gate A(North Rd 5)". Cancelled or empty results
	 * leave the previous point in place.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {  
		case 1:
			if (resultCode == RESULT_OK) {  
				PoiDataInfo poiDataInfo = data.getParcelableExtra("poiDataInfo");
				if (poiDataInfo == null || TextUtils.isEmpty(poiDataInfo.title)) {
					break; 
				} else {
					this.takePoi = poiDataInfo;
					if(!TextUtils.isEmpty(poiDataInfo.address)) {
						takeCarEditText.setText(poiDataInfo.title + "(" + poiDataInfo.address + ")");
					} else {
						takeCarEditText.setText(poiDataInfo.title);
					}

					break; 
				}
			}  

			break;
		case 2:
			if (resultCode == RESULT_OK) {  
				PoiDataInfo poiDataInfo = data.getParcelableExtra("poiDataInfo");
				if(poiDataInfo == null || TextUtils.isEmpty(poiDataInfo.title)) {
					break; 
				} else {
					this.returnPoi = poiDataInfo;
					if(!TextUtils.isEmpty(poiDataInfo.address)) {
						returnCarEditText.setText(poiDataInfo.title + "(" + poiDataInfo.address + ")");
					} else {
						returnCarEditText.setText(poiDataInfo.title);
					}
				}
			}

			break;
		default:
			break;
		}
		refreshTextColors();
	}

	/**
	 * Checks the form in a fixed order for each mode combination and stops at the first gap with a
	 * matching toast: cities first, then addresses or stores, then the two dates. Gaps are found
	 * by comparing each selector's text with its hint. Then the return must be strictly after the
	 * pick-up. Shown addresses with map points are copied into bookingInfo with their coordinates,
	 * the package day type is attached, and the order is sent.
	 */
	public void validateAndSubmit() {
		
		if(takeByAddress){
			if(returnByAddress){
				if(takeAddressCityText.getText().equals(selectCityHint)){
					
					showToast(getResources().getString(R.string.prompt_select_take_city));
					return;
				}
				
				if(takeCarEditText.getText().toString().equals(inputAddressHint)||TextUtils.isEmpty(takeCarEditText.getText().toString())){
					
					showToast(getResources().getString(R.string.prompt_select_take_car_address));
					return;
				}
				
				if(returnAddressCityText.getText().equals(selectCityHint)){
					
					showToast(getResources().getString(R.string.prompt_select_return_city));
					return;
				}
				
				if(returnCarEditText.getText().toString().equals(inputAddressHint)||TextUtils.isEmpty(returnCarEditText.getText().toString())){
					
					showToast(getResources().getString(R.string.prompt_select_return_car_address));
					return;
				}
				if(takeDateText.getText().toString().equals(selectDateHint)){
					
					showToast(getResources().getString(R.string.prompt_select_take_car_time));
					return;
				}
				if(returnDateText.getText().toString().equals(selectDateHint)){
					
					showToast(getResources().getString(R.string.prompt_select_return_car_time));
					return;
				}
				
			}else{
				if(takeAddressCityText.getText().equals(selectCityHint)){
					
					showToast(getResources().getString(R.string.prompt_select_take_city));
					return;
				}
				
				if(takeCarEditText.getText().toString().equals(inputAddressHint)||TextUtils.isEmpty(takeCarEditText.getText().toString())){
					
					showToast(getResources().getString(R.string.prompt_select_take_car_address));
					return;
				}
				
				if(returnCityText.getText().equals(selectCityHint)){
				
					showToast(getResources().getString(R.string.prompt_select_return_city));
					return;
				}
				
				if(returnDeptText.getText().toString().equals(selectDeptHint)||TextUtils.isEmpty(returnDeptText.getText().toString())){
					
					showToast(getResources().getString(R.string.prompt_select_return_car_store));
					return;
				}
				
				if(takeDateText.getText().toString().equals(selectDateHint)){
				
					this.showToast(getResources().getString(R.string.prompt_select_take_car_time));
					return;
				}
				
				if(returnDateText.getText().toString().equals(selectDateHint)){
					
					showToast(getResources().getString(R.string.prompt_select_return_car_time));
					return;
				}
			}
		}else{
			if(returnByAddress){
				if(takeByAddress){
					if(takeAddressCityText.getText().equals(selectCityHint)){
						showToast(getResources().getString(R.string.prompt_select_take_city));
						return;
					}
					
					if(takeCarEditText.getText().toString().equals(inputAddressHint)||TextUtils.isEmpty(takeCarEditText.getText().toString())){
						showToast(getResources().getString(R.string.prompt_select_take_car_address));
						return;
					}
					
					if(returnAddressCityText.getText().equals(selectCityHint)){
						showToast(getResources().getString(R.string.prompt_select_return_city));
						return;
					}
					
					if(returnCarEditText.getText().toString().equals(inputAddressHint)||TextUtils.isEmpty(returnCarEditText.getText().toString())){
						showToast(getResources().getString(R.string.prompt_select_return_car_address));
						return;
					}
					if(takeDateText.getText().toString().equals(selectDateHint)){
						showToast(getResources().getString(R.string.prompt_select_take_car_time));
						return;
					}
					if(returnDateText.getText().toString().equals(selectDateHint)){
						showToast(getResources().getString(R.string.prompt_select_return_car_time));
						return;
					}
				}else{
				
					if(takeCityText.getText().equals(selectCityHint)){
						this.showToast(getResources().getString(R.string.prompt_select_take_city));
						return;
					}
					
					if(takeDeptText.getText().toString().equals(selectDeptHint)||TextUtils.isEmpty(takeDeptText.getText().toString())){
						
						showToast(getResources().getString(R.string.prompt_select_take_car_store));
						return;
					}
					
					
					if(returnAddressCityText.getText().equals(selectCityHint)){
						
						showToast(getResources().getString(R.string.prompt_select_return_city));
						return;
					}
					
					if(TextUtils.isEmpty(returnCarEditText.getText().toString())||returnCarEditText.getText().toString().equals(inputAddressHint)){
						
						showToast(getResources().getString(R.string.prompt_select_return_car_address));
						return;
					}
					if(takeDateText.getText().toString().equals(selectDateHint)){
						showToast(getResources().getString(R.string.prompt_select_take_car_time));
						return;
					}
					if(returnDateText.getText().toString().equals(selectDateHint)){
						
						showToast(getResources().getString(R.string.prompt_select_return_car_time));
						return;
					}
				}
				
			}else{		
				if(takeCityText.getText().equals(selectCityHint)){
				
					showToast(getResources().getString(R.string.prompt_select_take_city));
					return;
				}
				
				if(takeDeptText.getText().toString().equals(selectDeptHint)||TextUtils.isEmpty(takeDeptText.getText().toString())){
					
					showToast(getResources().getString(R.string.prompt_select_take_car_store));
					return;
				}
				
				if(returnCityText.getText().equals(selectCityHint)){
					
					showToast(getResources().getString(R.string.prompt_select_return_city));
					return;
				}
				
				if(returnDeptText.getText().toString().equals(selectDeptHint)||TextUtils.isEmpty(returnDeptText.getText().toString())){
					
					showToast(getResources().getString(R.string.prompt_select_return_car_store));
					return;
				}
				
				if(takeDateText.getText().toString().equals(selectDateHint)){
			
					showToast(getResources().getString(R.string.prompt_select_take_car_time));
					return;
				}
				
				if(returnDateText.getText().toString().equals(selectDateHint)){
					
					showToast(getResources().getString(R.string.prompt_select_return_car_time));
					return;
				}
			}	
		}		

		// bookingInfo keeps its times in the same "yyyy-MM-dd HH:mm" pattern used to format them;
		// equal times count as invalid.
		SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date3 = null ;
		Date date4 = null ;
		try {
			date3 = formatter2.parse(bookingInfo.takeTime);
			date4 = formatter2.parse(bookingInfo.returnTime);
		} catch (ParseException e2) {

			e2.printStackTrace();
		} 
		
		if(date4.compareTo(date3)<=0){
	
			showToast(getString(R.string.rtime_less_than_ttime));
		}
		else{
			// isShown is true only while the address row and all its parents are visible, so an
			// address from a mode the user turned off is not sent.
			if(takeCarEditText.isShown()&&!TextUtils.isEmpty(takeCarEditText.getText().toString())&&takePoi!=null){
				bookingInfo.takeAddress = takeCarEditText.getText().toString();
				bookingInfo.takeLongitude = takePoi.longitude;
				bookingInfo.takeLatitude = takePoi.latitude;
			}
			if(returnCarEditText.isShown()&&!TextUtils.isEmpty(returnCarEditText.getText().toString())&&returnPoi!=null){
				bookingInfo.returnAddress = returnCarEditText.getText().toString();
				bookingInfo.returnLongitude = returnPoi.longitude;
				bookingInfo.returnLatitude = returnPoi.latitude;
			}
			
			if(date4.compareTo(date3)<=0){
				
				showToast(getString(R.string.rtime_less_than_ttime));
			
			}else{
				
				Log.d("OrderDebug", bookingInfo.toString());
				OrderInfo2 orderInfo = new OrderInfo2();				
				// The package chosen in the radio group travels with the booking.
				bookingInfo.dayType = dayType;
				orderInfo.bookingInfo = bookingInfo;
				// 提交订单
				submitOrder(orderInfo);
			}
		}
	}

	/**
	 * Sends the order with request mode 3 when the user is logged in and 2 otherwise;
	 * OrderSubmitCallback receives the result together with the order.
	 */
	public void submitOrder(OrderInfo2 orderInfo) {
		
		OrderRequestTask task = new OrderRequestTask(this);
		if(ZuCheApp.getInstance().isLogin())
			task.request(orderInfo, 3);
		else
			task.request(orderInfo, 2);
		task.setListener(new OrderSubmitCallback(this, orderInfo));
	}

	/**
	 * Two-button prompt: "取消" (cancel) goes to DialogCancelListener, and "继续" (continue) hands the
	 * order to DialogContinueListener.
	 */
	protected void showConfirmDialog(String hintText, final OrderInfo2 orderInfo) {
		CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(
				context);
		builder.setTitle("温馨提示");
		builder.setMessage(hintText);
		builder.setNegativeButton("取消", new DialogCancelListener(this));
		builder.setPositiveButton("继续", new DialogContinueListener(this,orderInfo));
		builder.create().show();
	}

	/**
	 * Error variant: "关闭" (close) goes to DialogCloseListener, and "继续" passes the order to
	 * DialogContinueWithOrderListener.
	 */
	public void showErrorDialog(String hintText, final OrderInfo2 orderInfo) {
	
		CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(
				context);
		builder.setTitle("温馨提示");
		builder.setMessage(hintText);
		builder.setNegativeButton("关闭", new DialogCloseListener(this));
		builder.setPositiveButton("继续", new DialogContinueWithOrderListener(this,orderInfo));
		builder.create().show();
	}

	/**
	 * Configures a DateWheelWidget for one side and shows it as the date_spinner fragment.
	 * DateWheelCallback receives the dateType so it knows which side answered. The wheel gets a
	 * start instant, a daily time window, a number of days and the pattern of the start string.
	 */
	private void showDatePicker(String dateType) {
		
		DateWheelWidget dateWheelWidget = new DateWheelWidget(context, "date_spinner");

		if (dateType.equals("take_date_type")) {

			dateWheelWidget.setTitle(this.getResources().getString(
					R.string.take_car_time_text));

			// A clone, so the adjustments below leave the app's calendar untouched.
			Calendar calendar = (Calendar) app.getCalendar().clone();
			SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			
			// The advance-order lead in hours defaults to 4 here, while showAddressWarning reads
			// the same key with a default of 0.
			int timezoneOffset = PreferenceUtil.getInt("TIME_OFFSET",4);					
			// Address mode uses an 08:00-20:00 window and a lead of TIME_OFFSET hours. Up to 08:59
			// the wheel starts at 08:00 today; before 20 minus the lead it starts now; from 20:00
			// it starts at 08:00 tomorrow. In between, the part of the lead that does not fit
			// before 20:00 carries into tomorrow. With a lead of 4 at 18:xx, 2 hours remain, so
			// the wheel starts tomorrow at 08 o'clock with a 120-minute lead, and takeDateTime
			// moves there.
			if (takeByAddress) {
				int hour = calendar.get(Calendar.HOUR_OF_DAY) ;
					
				if(hour <= 8){
					calendar.set(Calendar.HOUR_OF_DAY, 8);
					calendar.set(Calendar.MINUTE, 0);
					dateWheelWidget.setLeadMinutes(timezoneOffset*60);
				}else if(hour > 8 && hour < 20 - timezoneOffset){
					dateWheelWidget.setLeadMinutes(timezoneOffset*60);
				}else if(hour >= 20) {	
					
					calendar.add(Calendar.DAY_OF_YEAR, 1);
					calendar.set(Calendar.HOUR_OF_DAY, 8);
					calendar.set(Calendar.MINUTE, 0);
					dateWheelWidget.setBaseCalendar(calendar);
					dateWheelWidget.setLeadMinutes(timezoneOffset*60);
				}else if(hour < 20){			
					calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR)+1);
					calendar.set(Calendar.HOUR_OF_DAY, 8);
					this.takeDateTime = calendar.getTime();
					dateWheelWidget.setBaseCalendar(calendar);
					dateWheelWidget.setLeadMinutes((timezoneOffset - (20 - hour))*60);
				}
				
				Log.e("DateDebug","takeCarflag:"+calendar.getTime().toLocaleString());
				dateWheelWidget.setStartAndDays(
						dateTimeFormat.format(calendar.getTime()), 
						"08:00-20:00",
						app.maxTakeDays + 1,"yyyy-MM-dd HH:mm");	
			} else {
				// Store mode: the wheel starts now and uses the pick-up store's hours as its
				// window.
				Log.e("DateDebug",calendar.getTime().toLocaleString());
				dateWheelWidget.setStartAndDays(
						dateTimeFormat.format(calendar.getTime()), bookingInfo.takeOpenTime + "-"
						+ bookingInfo.takeCloseTime, app.maxTakeDays + 1,"yyyy-MM-dd HH:mm");
			}


			// Pre-selects the current pick-up.
			dateWheelWidget.selectDate(this.takeDateTime);

		} else if (dateType.equals("return_date_type")) {
			dateWheelWidget.setTitle(this.getResources().getString(
					R.string.return_car_time_text));
			// The return wheel is based on the pick-up calendar. That calendar is handed over
			// before the 30-minute shift, and the start string is formatted after it, 30 minutes
			// before the pick-up.
			Calendar takeCal = Calendar.getInstance();
			takeCal.setTime(takeDateTime);
			
			dateWheelWidget.setBaseCalendar(takeCal);				
			
			takeCal.add(Calendar.MINUTE, -30);
			
			takeCal.get(Calendar.MINUTE);
			SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			
			// Address mode: an 08:00-20:00 window for maxReturnDays + 1 days.
			if(returnByAddress){
				dateWheelWidget.setStartAndDays(dateTimeFormat.format(takeCal.getTime()),
						"08:00-20:00",app.maxReturnDays + 1,"yyyy-MM-dd HH:mm");
			}else{	
				
				int takeMonth = takeDateTime.getMonth()+1;
				int takeDay = takeDateTime.getDate();
				
				// Store mode allows maxReturnDays + 1 days, unless the pick-up lies more than one
				// month ahead; then the range ends one month plus 89 days from now. E.g. in a
				// 30-day month that end is 119 days away, so a pick-up exactly 40 days ahead
				// leaves 79 whole days and allowDays becomes 80.
				int allowDays =  app.maxReturnDays + 1;
				Calendar cal = Calendar.getInstance();
				Calendar cal1 = Calendar.getInstance();
				cal1.add(Calendar.MONTH, 1	);
				int currentDay = cal.get(Calendar.DAY_OF_MONTH);
				Log.e("DateDebug",cal.getTime().toLocaleString());
				Calendar cal2 = Calendar.getInstance();
				cal2.add(Calendar.MONTH, 1);
				cal2.add(Calendar.DAY_OF_MONTH, 89);
				int currentMonth = cal.get(Calendar.MONTH)+1;
				Calendar take_calendar = Calendar.getInstance();
				take_calendar.setTime(takeDateTime);
				if(take_calendar.after(cal1)){
					Log.e("DateDebug","month1:"+cal1.getTime().toLocaleString());
					Log.e("DateDebug","take_calendar"+take_calendar.getTime().toLocaleString());
					long diff = (cal2.getTimeInMillis()-takeDateTime.getTime());
					int day = new Double(diff/(1000*60*60*24)).intValue()+1;
					allowDays = day;
				}
				dateWheelWidget.setStartAndDays(dateTimeFormat.format(takeCal.getTime()),
						bookingInfo.returnOpenTime + "-" + bookingInfo.returnCloseTime, allowDays,"yyyy-MM-dd HH:mm");
			}

			// Pre-selects the current return.
			dateWheelWidget.selectDate(this.returnDateTime);
		}
		
		dateWheelWidget.setListener(new DateWheelCallback(this, dateType));
		
		showFragment("date_spinner", -1, dateWheelWidget);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the event 1000 listener registered in onCreate, and cancels any toast still showing.
		ActivityHelper.setFlag(false,1000);
		ToastUtil.cancel();
	}
	
	
	/**
	 * Day type of the selected package; copied into bookingInfo again at submit.
	 */
	private int dayType;
	/**
	 * Starts at 2 and is replaced by 4, 7 or 28 on every package choice.
	 */
	public int dayRange=2;
	
	/**
	 * Each package radio sends its day-type code (5 work day, 3 week, 4 month) through a new
	 * DayTypeRequestTask and records it both here and in bookingInfo; dayRange becomes 4, 7 or 28.
	 * DayTypeCheckListener is attached after the request is sent. An unknown id sends nothing but
	 * still attaches the listener.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		DayTypeRequestTask task = new DayTypeRequestTask(this);
		
		switch (checkedId) {

		case R.id.radiobtn_work_day:

			task.request(5);
			this.dayType = 5;
			bookingInfo.dayType = 5;
			dayRange = 4;

			break;
		case R.id.radiobtn_week_day:
			task.request(3);
			this.dayType = 3;
			bookingInfo.dayType = 3;
			dayRange = 7;
			
			break;
		case R.id.radiobtn_month_day:

			task.request(4);
			this.dayType = 4;
			bookingInfo.dayType = 4;
			dayRange = 28;
			
			break;
		default:
			break;
		}
		task.setListener(new DayTypeCheckListener(this,task));
	}
	
	/**
	 * Queries availability only when a side is by address. The pick-up city id always comes from
	 * takeCityInfo, the return city id only in return address mode (otherwise it stays ""), and
	 * takeType marks the pick-up mode. PriceRequestCallback gets the tag ("takeCar" or
	 * "returnCar") and the query. With both sides by store, no query is made: the banner rolls its
	 * text across cities and hides in the same city.
	 */
	private void requestPrice(String tag){
		String takeCityId = "";
		String returnCityId = "";
		 
		if(takeByAddress||returnByAddress){		
			takeCityId = "" + takeCityInfo.id;
			
			if(takeByAddress){
				takeType = "1";		
			}else
				takeType = "0";
			
			if(returnByAddress)
				returnCityId = "" + returnCityInfo.id;
			
			AvailabilityQuery availabilityQuery = new AvailabilityQuery(context);
			availabilityQuery.setShowLoading(false);
			availabilityQuery.query(takeCityId, returnCityId, takeType);
			availabilityQuery.setListener(new PriceRequestCallback(this,tag,availabilityQuery));
		}else{
			
			if(!bookingInfo.takeCityId.equals(bookingInfo.returnCityId)){		
				animateWarnText();
			}else
				hideWarnLayout();
		}
	}
	
	/**
	 * Puts the loading image on the pull button and sets loadingActive to false; it starts no
	 * request itself.
	 */
	final void showLoading(){
		loadingActive =false;
		pullButton.setImageResource(R.drawable.store_city_loading_bg);
		
	} 
	
	/**
	 * Sets the up or down arrow image on the given view.
	 */
	public void setArrowIcon(ImageView imageView,boolean isUp){
		if(isUp)
			imageView.setImageResource(R.drawable.up_icon);
		else
			imageView.setImageResource(R.drawable.down_icon);
	}


	private ImageView guideCloseButton;
	/**
	 * Set true by either address toggle and false by hideWarnLayout.
	 */
	private boolean popupShown = false;
	private boolean dialogShown = false;

}
