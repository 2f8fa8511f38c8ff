/*
 * Builds one short-term rental booking on a single screen. The booking holds a pick-up and a
 * return side, each with a city and either a store or a door address, plus both times. All choices
 * collect in one BookingInfo, which validateAndSubmit wraps in an OrderInfo2 for OrderRequestTask.
 * Startup fills defaults from the app's location store, a fixed city or the launching intent, and
 * sets pick-up to 10:00 with return 48 hours later. Clicks set the action field and open city,
 * store, map or date screens; results come back through onNewIntent, onActivityResult or listener
 * classes and update the labels, the booking fields and the shared Date fields. Many checks
 * compare label text with hint strings, so a label equal to its hint means nothing has been chosen
 * yet.
 */
package com.ixratia.activity.shortlease;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixratia.R;
import com.ixratia.activity.store.ActivitySelectCity;
import com.ixratia.activity.store.ActivityStoreList;
import com.ixratia.application.ZuCheApp;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.fragment.DateWheelWidget;
import com.ixratia.model.BookingInfo;
import com.ixratia.model.CityInfo;
import com.ixratia.model.OrderInfo2;
import com.ixratia.model.PoiDataInfo;
import com.ixratia.model.StoreInfo;
import com.ixratia.model.WarnInfo;
import com.ixratia.request.AvailabilityQuery;
import com.ixratia.request.OrderRequestTask;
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

@SuppressLint("NewApi")
public class ShortleaseMainActivity extends BaseFragmentActivity implements View.OnClickListener{
	/**
	 * Passed as the "type" extra on every city-selection launch made from this screen, for both
	 * the store-mode and the address-mode city pickers.
	 */
	public static final Integer cityRequestType = 20;
	
	private RelativeLayout titleLayout;
	private LinearLayout arrowLayout;
	private Button nextButton;
	private TextView pickCarInfo;
	private TextView deliveryCarInfo;
	private ScrollView driveScrollView;
	private ImageView returnPageButton;
	RelativeLayout warnLayout;
	ImageView pullButton;
	private RelativeLayout shortleaseContainer;
	private ImageView pointImage;
	ImageView arrowImage;
	private LinearLayout takeCarEditInfo;
	private LinearLayout takeCarDeptInfo;
	private LinearLayout returnCarEditInfo;
	LinearLayout warnShowView;
	private LinearLayout returnCarDeptInfo;
	TextView warnText1;
	TextView warnText2;
	private TextView titleText;
	private TextView takeCityText;
	private TextView returnCityText;
	TextView takeDeptText;
	TextView returnDeptText;
	TextView takeDateText;
	TextView returnDateText;
	private TextView takeAddrButton;
	private TextView returnAddrButton;
	private TextView takeCarEditText;
	private TextView returnCarEditText;
	private TextView takeAddressCityText;
	private TextView returnAddressCityText;
	TextView leaseDateText;
	TextView returnCarTime;
	TextView takeCarTime;
	private ViewGroup shortleaseLayout;
	FrameLayout mGuideLayout;
	private ImageView firstCloseButton;

	private View takeCarEditLayout;
	private View  returnCarEditLayout;

	
	/**
	 * Booking under construction; the labels mirror it and are kept in step by hand in every
	 * handler. A dept id of "-1" marks a side as a door address with no store, and "" marks a
	 * store that was cleared. takeTime and returnTime are "yyyy-MM-dd HH:mm" strings that
	 * calcRentDays and the final time check parse back.
	 */
	BookingInfo mOrderPamas;
	TitlePopup mTitlePopup;
	/**
	 * Store from the launching intent's "store_info" extra. When it is present it overrides both
	 * sides after the location-store defaults are applied.
	 */
	private StoreInfo mPositionStoreInfo;
	/**
	 * City ids passed to the store list, the map picker and the availability query. Handlers
	 * update them alongside the city fields in mOrderPamas; nothing links the two automatically.
	 */
	private CityInfo mCurrentTakeCityInfo;
	private CityInfo mCurrentReturnCityInfo;
	WarnInfo mWarnInfo;
	Date pickupDate;
	/**
	 * Door-service flags, one per side. They decide which rows are visible, whether dates are
	 * clamped to the 08:00-20:00 door window or to store hours, which checks validateAndSubmit
	 * runs, and what queryAvailability sends.
	 */
	boolean isTakeDoor = false;
	boolean isReturnDoor = false;
	DropdownPopup mPopupWindow;
	/**
	 * Label formats: sdf3 gives month-day plus weekday for date labels, and sdf4 gives HH:mm for
	 * time labels. refreshTakeTime, refreshReturnTime and adjustReturnTime read the last five
	 * characters of those time labels back as HH:mm.
	 */
	private SimpleDateFormat sdf3 = new SimpleDateFormat("MM-dd  E");
	private SimpleDateFormat sdf4 = new SimpleDateFormat("HH:mm");
	/**
	 * Localized hint strings, loaded in initServices. Any label whose text equals one of them
	 * counts as unset in updateTextColors, validateAndSubmit and the click checks.
	 */
	String selectDeptHint = "";
	String selectDateHint = "";
	private String inputAddressHint = "";
	private String selectCityHint = "";
	/**
	 * onClick sets this just before it starts a city or store screen, and onNewIntent reads it to
	 * route the returned city or store to one side. type holds the launching intent's "dept_type".
	 */
	private String action = "";
	private String type = "";
	/**
	 * Several methods change it in place with the deprecated setters.
	 */
	Date takeCarDate = new Date();
	/**
	 * refreshReturnTime and adjustReturnTime first clear this object's hours and minutes through a
	 * shared reference, then replace the field with a fresh Date.
	 */
	Date returnCarDate = new Date();
	/**
	 * Assigned only in the INIT_DATE branch of updateDates, where it is the same object as
	 * takeCarDate and so moves with it.
	 */
	private Date mCurrentTakeDate1 = new Date();
	private Date mCurrentReturnDate1 = new Date();
	/**
	 * Order time format written into takeTime and returnTime. The same pattern is used locally in
	 * calcRentDays and validateAndSubmit to parse them back.
	 */
	private SimpleDateFormat sdf5 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	
	/**
	 * Map results per side. onActivityResult sets them; they are nulled whenever that side's
	 * address text goes back to the hint. validateAndSubmit reads their coordinates only if they
	 * are non-null.
	 */
	private PoiDataInfo takeCarPoi = null;
	private PoiDataInfo returnCarPoi = null;
	
	private StoreInfo mStoreInfo;
	/**
	 * Sent with every availability query: "1" when pick-up is door service, otherwise "0".
	 */
	private String takeAddressFlag = "";
	
	/**
	 * The warning popup in onClick opens only while this is true; showLoadingIcon sets it false
	 * when a door toggle starts a query.
	 */
	boolean isPullDown1 = false;
	
	/**
	 * Order matters here. The layout must be set before initViews and initServices look up views
	 * by id, and initServices relies on views that initViews does not touch.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_shortlease_main);
		initViews();
		initServices();
		// Paired with setFlag(false, 1000) in onDestroy. Both must use the same id
		// 1000.
		ActivityHelper.registerHandler(1000, new ShortleaseEventListener(this));
	}
	/**
	 * The first-use guide overlay appears once per install. The flag is read with default true and
	 * then written false at once, so every later creation of this screen hides it.
	 */
	private void initViews(){
		shortleaseLayout = (ViewGroup) findViewById(R.id.layout_shortlease);
		mGuideLayout = (FrameLayout) findViewById(R.id.fl_guide_layout);
		firstCloseButton = (ImageView) findViewById(R.id.shortlease_first_close);
		
		firstCloseButton.setOnClickListener(this);
		// A clickable overlay consumes touches, so the form underneath cannot be used while the
		// guide is on screen.
		mGuideLayout.setClickable(true);
		
		if (PreferenceUtil.getBoolean("mGuideLayout_1", true)) {
			mGuideLayout.setVisibility(View.VISIBLE);
		} else {
			mGuideLayout.setVisibility(View.GONE);
		}
		
		// This replaces the listener set a few lines up, so taps on the close button reach
		// GuideCloseListener and not onClick.
		firstCloseButton.setOnClickListener(new GuideCloseListener(this));
		PreferenceUtil.putBoolean("mGuideLayout_1", false);
	}
	 
	/**
	 * Binds all views, registers this activity for clicks and seeds the booking. Sources apply in
	 * order, each overriding the last: the fixed default city, the app's location store, the
	 * initial dates, the intent store, and finally the dept_type narrowing to one side.
	 */
	@SuppressWarnings("deprecation")
	public void initServices(){
		leaseDateText = (TextView) findViewById(R.id.lease_date);
		pointImage = (ImageView) findViewById(R.id.image_point);
		// The small dot stays until the title menu has been opened once; toggleTitlePopup stores
		// point_isClick as true.
		if(PreferenceUtil.getBoolean("point_isClick", false) == true){
			pointImage.setVisibility(View.INVISIBLE);
		}else{
			pointImage.setVisibility(View.VISIBLE);
		}
		arrowImage = (ImageView) findViewById(R.id.imageview_arraw);
 		driveScrollView = (ScrollView) findViewById(R.id.shortlease_drive);  
        returnPageButton = (ImageView) findViewById(R.id.return_page_btn);
        titleText = (TextView) findViewById(R.id.base_title);
        
        takeCityText = (TextView) findViewById(R.id.take_car_city_id);
        takeAddressCityText = (TextView) findViewById(R.id.take_address_car_city_id);
        takeDeptText = (TextView) findViewById(R.id.take_car_dept_id);
        takeDateText = (TextView) findViewById(R.id.take_car_date_id);
        returnAddressCityText = (TextView) findViewById(R.id.return_address_car_city_id);
        returnCityText = (TextView) findViewById(R.id.return_car_city_id);
        returnDeptText = (TextView) findViewById(R.id.return_car_dept_id);
        returnDateText = (TextView) findViewById(R.id.return_car_date_id);
        returnCarTime = (TextView) findViewById(R.id.return_car_date_hhmm);
        takeCarTime = (TextView) findViewById(R.id.take_car_date_hhmm);
        takeCarEditInfo = (LinearLayout) findViewById(R.id.take_car_edit_info_li);
        takeCarDeptInfo = (LinearLayout) findViewById(R.id.take_car_dept_info_li);
        returnCarEditInfo = (LinearLayout) findViewById(R.id.return_car_edit_info_li);
        returnCarDeptInfo = (LinearLayout) findViewById(R.id.return_car_dept_info_li);
        warnText1 = (TextView) findViewById(R.id.warn_text1);
        warnText2 = (TextView) findViewById(R.id.warn_text2);
        pullButton = (ImageView) findViewById(R.id.down_pull_btn);
        warnLayout = (RelativeLayout) findViewById(R.id.warn_layout_rl);
        warnShowView = (LinearLayout) findViewById(R.id.warn_show_view);
        shortleaseContainer = (RelativeLayout) findViewById(R.id.shortlease_id);
        takeAddrButton = (TextView) findViewById(R.id.takeCarAddrButton);
        returnAddrButton = (TextView) findViewById(R.id.returnCarAddrButton);
        deliveryCarInfo = (TextView) findViewById(R.id.delivery_car_info);
        pickCarInfo = (TextView) findViewById(R.id.pick_car_info);
        takeCarEditText = (TextView) findViewById(R.id.take_car_edit_id);
        takeCarEditLayout = findViewById(R.id.take_car_edit_id_layout);
        returnCarEditText = (TextView) findViewById(R.id.return_car_edit_id);
        returnCarEditLayout = findViewById(R.id.return_car_edit_id_layout);
        nextButton = (Button) findViewById(R.id.shortlease_bottom_next);
        
        selectCityHint = getResources().getString(R.string.select_city);
        selectDeptHint = getResources().getString(R.string.select_dept);
        selectDateHint = getResources().getString(R.string.select_date);
        inputAddressHint = getResources().getString(R.string.input_take_address);
        
        titleLayout = (RelativeLayout) findViewById(R.id.base_title_layout);
        arrowLayout = (LinearLayout) findViewById(R.id.base_arrow_layout);
        
        titleText.setText(getResources().getString(R.string.shortlease_title));
        
        warnShowView.setOnClickListener(this);
        warnText1.setOnClickListener(this);
        warnText2.setOnClickListener(this);
        returnPageButton.setOnClickListener(this);
        arrowImage.setOnClickListener(this);
        titleText.setOnClickListener(this);
        takeCarTime.setOnClickListener(this);
        returnCarTime.setOnClickListener(this);
        pullButton.setOnClickListener(this);
        takeCityText.setOnClickListener(this);
        returnCityText.setOnClickListener(this);
        takeDeptText.setOnClickListener(this);
        returnDeptText.setOnClickListener(this);
        takeDateText.setOnClickListener(this);
        returnDateText.setOnClickListener(this);
        takeAddrButton.setOnClickListener(this);
        returnAddrButton.setOnClickListener(this);
        takeAddressCityText.setOnClickListener(this);
        returnAddressCityText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        arrowLayout.setOnClickListener(this);
        takeCarEditText.setOnClickListener(this);
        returnCarEditText.setOnClickListener(this);
        mOrderPamas = new BookingInfo();
        mCurrentTakeCityInfo = new CityInfo();
        mCurrentReturnCityInfo = new CityInfo();
        // Both extras may be absent. A null store skips the override block below, and a null or
        // empty type skips the narrowing block.
        mPositionStoreInfo = (StoreInfo) getIntent().getSerializableExtra("store_info");
        type = (String) getIntent().getSerializableExtra("dept_type");
        
        mStoreInfo = ZuCheApp.getInstance().locationStore;
        // No location store: both sides get the fixed default city with id 1, and the store and
        // address labels keep their hints.
        if(mStoreInfo == null){                           
        	takeCityText.setText("北京");
        	returnCityText.setText("北京");
    		mOrderPamas.takeCityId = "1";
    		mOrderPamas.returnCityId = "1";
    		mOrderPamas.takeCityName = "北京";
    		mOrderPamas.returnCityName = "北京";
    		mCurrentTakeCityInfo.id = 1;
    		mCurrentTakeCityInfo.name = "北京";
    		mCurrentReturnCityInfo.id = 1;
    		mCurrentReturnCityInfo.name = "北京";
    		takeDeptText.setText(selectDeptHint);
    		returnDeptText.setText(selectDeptHint);
    		returnCarEditText.setText(inputAddressHint);
    		takeCarEditText.setText(inputAddressHint);
		}else{
			// A city id of 0 falls back to the default city id 1 and writes that back into the
			// shared location store. Otherwise the cityId and cityName fields are read, a
			// different pair from id and name.
			if(mStoreInfo.city.id == 0){
				mStoreInfo.city.name = "北京";
	        	takeCityText.setText(mStoreInfo.city.name);
	        	returnCityText.setText(mStoreInfo.city.name);
	        	mStoreInfo.city.id = 1;
        		mOrderPamas.takeCityId = String.valueOf(mStoreInfo.city.id);
        		mOrderPamas.returnCityId = String.valueOf(mStoreInfo.city.id);
        		mOrderPamas.takeCityName = "北京";
        		mOrderPamas.returnCityName = "北京";
        		mCurrentTakeCityInfo.id = 1;
        		mCurrentTakeCityInfo.name = "北京";
        		mCurrentReturnCityInfo.id = 1;
        		mCurrentReturnCityInfo.name = "北京";
			}else{
				takeCityText.setText(mStoreInfo.city.cityName);
	        	returnCityText.setText(mStoreInfo.city.cityName);
        		mOrderPamas.returnCityId = String.valueOf(mStoreInfo.city.cityId);
        		mOrderPamas.takeCityId = String.valueOf(mStoreInfo.city.cityId);
        		mCurrentTakeCityInfo.id = mStoreInfo.city.cityId;
        		mCurrentTakeCityInfo.name = mStoreInfo.city.cityName;
        		mCurrentReturnCityInfo.id = mStoreInfo.city.cityId;
        		mCurrentReturnCityInfo.name = mStoreInfo.city.cityName;
        		mOrderPamas.takeCityName = mStoreInfo.city.cityName;
        		mOrderPamas.returnCityName = mStoreInfo.city.cityName;
        		// The door toggles appear only for a city with door service. Otherwise both sides
        		// go to store mode; their updateDates calls run now, but the INIT_DATE call below
        		// replaces the dates.
        		if(mStoreInfo.city.supportDoorService){
            		takeAddrButton.setVisibility(View.VISIBLE);
            		deliveryCarInfo.setVisibility(View.VISIBLE);
            		returnAddrButton.setVisibility(View.VISIBLE);
            		pickCarInfo.setVisibility(View.VISIBLE);
            	}else{
            		resetTakeAddress();
            		resetReturnAddress();
            	}
        		ActivityHelper.setCurrentCity(mCurrentTakeCityInfo);
				// A store id of 0 means no store is known, so the store labels keep their hints
				// and the dept ids stay unset.
				if (mStoreInfo.id == 0) {
					takeDeptText.setText(selectDeptHint);
					returnDeptText.setText(selectDeptHint);
					returnCarEditText.setText(inputAddressHint);
					takeCarEditText.setText(inputAddressHint);
				} else {
					takeDeptText.setText(mStoreInfo.name);
					returnDeptText.setText(mStoreInfo.name);
					mOrderPamas.takeDeptId = String.valueOf(mStoreInfo.id);
					mOrderPamas.returnDeptId = String.valueOf(mStoreInfo.id);
					mOrderPamas.takeDeptName = mStoreInfo.name;
					mOrderPamas.returnDeptName = mStoreInfo.name;
					// Business hours are read as "HH:mm-HH:mm": the first five characters are the
					// opening time and the last five the closing time. For example, "08:30-22:00"
					// gives "08:30" and "22:00". An empty value or one without a dash is replaced
					// in the store object itself by "09:00-21:00".
					if(!mStoreInfo.businessHours.equals("") && mStoreInfo.businessHours.contains("-")){
						mOrderPamas.takeOpenTime = mStoreInfo.businessHours.substring(0,5);
						mOrderPamas.returnOpenTime = mStoreInfo.businessHours.substring(0,5);
						mOrderPamas.takeCloseTime = mStoreInfo.businessHours.substring(mStoreInfo.businessHours.length() - 5,mStoreInfo.businessHours.length());
						mOrderPamas.returnCloseTime = mStoreInfo.businessHours.substring(mStoreInfo.businessHours.length() - 5,mStoreInfo.businessHours.length());
					}else{
						mStoreInfo.businessHours = "09:00-21:00";
						mOrderPamas.takeOpenTime = mStoreInfo.businessHours.substring(0,5);
						mOrderPamas.returnOpenTime = mStoreInfo.businessHours.substring(0,5);
						mOrderPamas.takeCloseTime = mStoreInfo.businessHours.substring(mStoreInfo.businessHours.length() - 5,mStoreInfo.businessHours.length());
						mOrderPamas.returnCloseTime = mStoreInfo.businessHours.substring(mStoreInfo.businessHours.length() - 5,mStoreInfo.businessHours.length());
					}
				}
			}
		}
		// Dates are seeded after the city and store are known, because resetTakeAddress and
		// resetReturnAddress above may already have written other dates.
		updateDates("INIT_DATE");
		
		// The intent store sets both sides to the same store. Only pick-up opening and closing
		// times are set here, so the return hours keep whatever the location store gave.
		if (mPositionStoreInfo != null) {
			takeCityText.setText(mPositionStoreInfo.city.name);
			takeDeptText.setText(mPositionStoreInfo.name);
			mOrderPamas.takeCityName = mPositionStoreInfo.city.name;
			mOrderPamas.takeCityId = String.valueOf(mPositionStoreInfo.city.id);
			mCurrentTakeCityInfo.id = mPositionStoreInfo.city.id;
			mCurrentTakeCityInfo.name = mPositionStoreInfo.city.name;
			mOrderPamas.takeDeptId = String.valueOf(mPositionStoreInfo.id);
			mOrderPamas.takeDeptName = mPositionStoreInfo.name;
			returnCityText.setText(mPositionStoreInfo.city.name);
			returnDeptText.setText(mPositionStoreInfo.name);
			mOrderPamas.returnCityName = mPositionStoreInfo.city.name;
			mOrderPamas.returnCityId = String.valueOf(mPositionStoreInfo.city.id);
			mCurrentReturnCityInfo.id = mPositionStoreInfo.city.id;
			mCurrentReturnCityInfo.name = mPositionStoreInfo.city.name;
			mOrderPamas.returnDeptId = String.valueOf(mPositionStoreInfo.id);
			mOrderPamas.returnDeptName = mPositionStoreInfo.name;
			if (!mPositionStoreInfo.businessHours.equals("") && mPositionStoreInfo.businessHours.contains("-")) {
				mOrderPamas.takeOpenTime = mPositionStoreInfo.businessHours.substring(0, 5);
				mOrderPamas.takeCloseTime = mPositionStoreInfo.businessHours.substring(mPositionStoreInfo.businessHours.length() - 5,
						mPositionStoreInfo.businessHours.length());
			} else {
				mPositionStoreInfo.businessHours = "09:00-21:00";
				mOrderPamas.takeOpenTime = mPositionStoreInfo.businessHours.substring(0, 5);
				mOrderPamas.takeCloseTime = mPositionStoreInfo.businessHours.substring(mPositionStoreInfo.businessHours.length() - 5,
						mPositionStoreInfo.businessHours.length());
			}
		}
		// dept_type applies the intent store again, to the named side only. If no store came with
		// it, the method returns here before recolouring the labels.
		if(!TextUtils.isEmpty(type) && type != null){
			if(type.equals("TAKE_DEPT_TYPE")){
				if(mPositionStoreInfo == null){
					return;
				}
				takeCityText.setText(mPositionStoreInfo.city.name);
				takeDeptText.setText(mPositionStoreInfo.name);
				mOrderPamas.takeCityId = String.valueOf(mPositionStoreInfo.city.id);
				mOrderPamas.takeDeptId = String.valueOf(mPositionStoreInfo.id);
				mOrderPamas.takeDeptName = mPositionStoreInfo.name;
				if(!mPositionStoreInfo.businessHours.equals("") && mPositionStoreInfo.businessHours.contains("-")){
					mOrderPamas.takeOpenTime = mPositionStoreInfo.businessHours.substring(0,5);
					mOrderPamas.takeCloseTime = mPositionStoreInfo.businessHours.substring(mPositionStoreInfo.businessHours.length() - 5,mPositionStoreInfo.businessHours.length());
				}else{
					mPositionStoreInfo.businessHours = "09:00-21:00";
					mOrderPamas.takeOpenTime = mPositionStoreInfo.businessHours.substring(0,5);
					mOrderPamas.takeCloseTime = mPositionStoreInfo.businessHours.substring(mPositionStoreInfo.businessHours.length() - 5,mPositionStoreInfo.businessHours.length());
				}
			}else if(type.equals("RETURN_DEPT_TYPE")){
				if(mPositionStoreInfo == null){
					return;
				}
				returnCityText.setText(mPositionStoreInfo.city.name);
				returnDeptText.setText(mPositionStoreInfo.name);
				mOrderPamas.returnCityId = String.valueOf(mPositionStoreInfo.city.id);
				mOrderPamas.returnDeptId = String.valueOf(mPositionStoreInfo.id);
				mOrderPamas.returnDeptName = mPositionStoreInfo.name;
				if(!mPositionStoreInfo.businessHours.equals("") && mPositionStoreInfo.businessHours.contains("-")){
					mOrderPamas.returnOpenTime = mPositionStoreInfo.businessHours.substring(0,5);
					mOrderPamas.returnCloseTime = mPositionStoreInfo.businessHours.substring(mPositionStoreInfo.businessHours.length() - 5,mPositionStoreInfo.businessHours.length());
				}else{
					mPositionStoreInfo.businessHours = "09:00-21:00";
					mOrderPamas.returnOpenTime = mPositionStoreInfo.businessHours.substring(0,5);
					mOrderPamas.returnCloseTime = mPositionStoreInfo.businessHours.substring(mPositionStoreInfo.businessHours.length() - 5,mPositionStoreInfo.businessHours.length());
				}
			}
		}
		updateTextColors();
		
	}
	
	/**
	 * Each label gets the normal text colour when it holds a real value and the default hint
	 * colour when its text exactly equals its hint. Because the test reads the current text,
	 * callers run this after their text changes; onClick, onNewIntent, onActivityResult and
	 * initServices each call it last.
	 */
	final void updateTextColors(){
		if(!takeCityText.getText().toString().equals(selectCityHint)){
			takeCityText.setTextColor(getResources().getColor(R.color.lease_title_text_color));
		}else{
			takeCityText.setTextColor(getResources().getColor(R.color.shortlease_edit_default_text));
		}
		if(!takeDeptText.getText().toString().equals(selectDeptHint)){
			takeDeptText.setTextColor(getResources().getColor(R.color.lease_title_text_color));
		}else{
			takeDeptText.setTextColor(getResources().getColor(R.color.shortlease_edit_default_text));
		}
		if(!returnCityText.getText().toString().equals(selectCityHint)){
			returnCityText.setTextColor(getResources().getColor(R.color.lease_title_text_color));
		}else{
			returnCityText.setTextColor(getResources().getColor(R.color.shortlease_edit_default_text));
		}
		if(!returnDeptText.getText().toString().equals(selectDeptHint)){
			returnDeptText.setTextColor(getResources().getColor(R.color.lease_title_text_color));
		}else{
			returnDeptText.setTextColor(getResources().getColor(R.color.shortlease_edit_default_text));
		}
		if(!takeAddressCityText.getText().toString().equals(selectCityHint)){
			takeAddressCityText.setTextColor(getResources().getColor(R.color.lease_title_text_color));
		}else{
			takeAddressCityText.setTextColor(getResources().getColor(R.color.shortlease_edit_default_text));
		}
		if(!returnAddressCityText.getText().toString().equals(selectCityHint)){
			returnAddressCityText.setTextColor(getResources().getColor(R.color.lease_title_text_color));
		}else{
			returnAddressCityText.setTextColor(getResources().getColor(R.color.shortlease_edit_default_text));
		}
		if(!takeCarEditText.getText().toString().equals(inputAddressHint)){
			takeCarEditText.setTextColor(getResources().getColor(R.color.lease_title_text_color));
		}else{
			takeCarEditText.setTextColor(getResources().getColor(R.color.shortlease_edit_default_text));
		}
		if(!returnCarEditText.getText().toString().equals(inputAddressHint)){
			returnCarEditText.setTextColor(getResources().getColor(R.color.lease_title_text_color));
		}else{
			returnCarEditText.setTextColor(getResources().getColor(R.color.shortlease_edit_default_text));
		}
	}
	 
 
	/**
	 * Starts the slide-down animation on the warning panel and moves the form container down by
	 * the dd_dimen_88px dimension over 300 ms. hideWarnLayout moves the container back to
	 * translation 0.
	 */
	final void showWarnLayout(){
		Animation warn_anim;
		warn_anim = AnimationUtils.loadAnimation(this, R.anim.warn_layout_down_anim);
		warnLayout.setVisibility(View.VISIBLE);
		warnLayout.startAnimation(warn_anim);
		
		ObjectAnimator animator = ObjectAnimator.ofFloat(shortleaseContainer, "TranslationY",getResources().getDimension(R.dimen.dd_dimen_88px));
		animator.setDuration(300);
		animator.start();
	}

	/**
	 * Besides reversing showWarnLayout, this clears warnTouched, which the two door toggles set to
	 * true.
	 */
	private void hideWarnLayout() {
		Animation warn_anim1;
		warn_anim1 = AnimationUtils.loadAnimation(this, R.anim.warn_layout_up_anim);
		warnLayout.startAnimation(warn_anim1);
		
		ObjectAnimator animator = ObjectAnimator.ofFloat(shortleaseContainer, "TranslationY",0);
		animator.setDuration(300);
		animator.start();
		warnLayout.setVisibility(View.GONE);
		warnTouched = false;
	}
	
	/**
	 * Puts pick-up back into store mode: the flag is cleared, the button is drawn off, the store
	 * row replaces the address row, and both warning texts get the no-support message.
	 * updateDates("TAKE_DATE") then runs with isTakeDoor false, so pick-up becomes 10:00 and
	 * return 48 hours after it.
	 */
	final void resetTakeAddress(){
		isTakeDoor = false;
		takeAddrButton.setBackgroundResource(R.drawable.button_off);
		warnText1.setText(R.string.shortlease_warn_nosupport_str);
		warnText2.setText(R.string.shortlease_warn_nosupport_str);
		if(takeCarEditInfo.getVisibility() == View.VISIBLE){
			takeCarEditInfo.setVisibility(View.GONE);
			takeCarDeptInfo.setVisibility(View.VISIBLE);
		}
		if(takeAddressCityText.getVisibility() == View.VISIBLE){
			takeAddressCityText.setVisibility(View.GONE);
			takeCityText.setVisibility(View.VISIBLE);
		}
		updateDates("TAKE_DATE");
	}

	/**
	 * Mirror of resetTakeAddress for the return side. Its updateDates("RETURN_DATE") only
	 * recomputes return as pick-up plus 48 hours; pick-up is not touched.
	 */
	final void resetReturnAddress(){
		isReturnDoor = false;
		returnAddrButton.setBackgroundResource(R.drawable.button_off);
		warnText1.setText(R.string.shortlease_warn_nosupport_str);
		warnText2.setText(R.string.shortlease_warn_nosupport_str);
		if(returnCarEditInfo.getVisibility() == View.VISIBLE){
			returnCarEditInfo.setVisibility(View.GONE);
			returnCarDeptInfo.setVisibility(View.VISIBLE);
		}
		if(returnAddressCityText.getVisibility() == View.VISIBLE){
			returnAddressCityText.setVisibility(View.GONE);
			returnCityText.setVisibility(View.VISIBLE);
		}
		updateDates("RETURN_DATE");
	}
	private boolean warnTouched = false;
	/**
	 * Different take and return city ids give the different-address message. The same city with a
	 * positive TIME_OFFSET preference gives a lead-time notice with that hour count; for example,
	 * an offset of 4 puts 4 into the text. The same city with no offset stored (default 0 here)
	 * leaves the texts as they were. Both city ids must be non-null.
	 */
	public void updateWarnText(){
		if(!mOrderPamas.takeCityId.equals(mOrderPamas.returnCityId)){
			warnText1.setText(getString(R.string.different_address));
			warnText2.setText(getString(R.string.different_address));
		}else{
			int timeOffset = PreferenceUtil.getInt(
					"TIME_OFFSET", 0);
			if (timeOffset > 0) {
				warnText1.setText("温馨提示: 请提前"
						+ timeOffset + "个工作小时下单,即可尊享上门送/取车服务");
				warnText2.setText("温馨提示: 请提前"
						+ timeOffset + "个工作小时下单,即可尊享上门送/取车服务");
			}
		}
		
	}
	/**
	 * Rolls warnText1 up and out and warnText2 in. Most callers set both texts to the same string
	 * first, so the message that ends up visible is the current one.
	 */
	public void switchWarnText(){
		Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.text_up_roll_anim);
		warnText1.startAnimation(animation1);
		warnText2.setVisibility(View.VISIBLE);
		Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.text_down_roll_anim);
		warnText2.startAnimation(animation2);
		warnText1.setVisibility(View.GONE);
	}
	
	/**
	 * Returns whole rental days as a string. Callers pass the return time first, so the difference
	 * is return minus pick-up. Whole days are truncated, and a remainder above 0.17 of a day
	 * (about 4 hours 5 minutes) adds one day. Spans of zero, negative, or under 0.17 day give 1. A
	 * parse failure is printed and leaves the result as "".
	 */
	public String calcRentDays(String date1,String date2){
		String result = "";
		SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date returnCar = null;
		Date takeCar = null;
		try {
			takeCar = sdf3.parse(date1);
			returnCar = sdf3.parse(date2);
			long diff = takeCar.getTime() - returnCar.getTime();
			float diff2;
			int days;
			// Worked values: exactly 48 hours is 2.0, below 2.17, so "2". 2 days 4 hours is
			// 2.1667, still below 2.17, so "2". 2 days 5 hours is 2.2083, so days becomes 3. Half
			// a day is 0.5, and days truncates to 0, which is raised to 1.
			diff2 = diff / (1000*60*60*24f);
			days = (int) (diff2);
			// a remainder of more than 0.17 day counts as one more day
			if(diff2 < (days+0.17)){
				if(days <= 0){
					days = 1;
					result = String.valueOf(days);
				}else{
					result = String.valueOf(days);
				}
			}else{
				days = days+1;
				result = String.valueOf(days);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		return result;
	}
	
	/**
	 * Recomputes dates for one mode. INIT_DATE sets both from the clock. TAKE_DATE fits pick-up to
	 * the door lead time or moves it to 10:00, then calls itself with RETURN_DATE. RETURN_DATE
	 * sets return to pick-up plus 48 hours. Every path ends by redrawing the rental-day count from
	 * the two booking strings.
	 */
	public void updateDates(String type){
		Calendar calendar2 = ZuCheApp.getInstance().getCalendar();
		// Between 00:00 and 06:59 the clock is rounded to a half hour. Minutes above 30 go to the
		// next whole hour, minutes below 30 go to :30, and exactly :30 stays. For example, 06:45
		// becomes 07:00 and 06:10 becomes 06:30. Hour 7 is excluded from the rounding.
		if(calendar2.get(Calendar.HOUR_OF_DAY) < 8 && calendar2.get(Calendar.HOUR_OF_DAY) != 7){
			if(calendar2.get(Calendar.MINUTE) > 30){
				calendar2.add(Calendar.HOUR_OF_DAY, 1); 
				calendar2.set(Calendar.MINUTE, 0);
			}else if (calendar2.get(Calendar.MINUTE) < 30){
				calendar2.set(Calendar.MINUTE, 30);
			}
			 
		}
		// This local Calendar is the same object as calendar2, so the changes below act on the
		// value returned by getCalendar.
		Calendar takeCarCalendar = calendar2;
		Date date2 = takeCarCalendar.getTime();
		// Before 08:00 pick-up is 10:00 today; otherwise it is 10:00 tomorrow. For example, at
		// 14:20 pick-up is tomorrow at 10:00 and return is two days after that at 10:00, which
		// calcRentDays counts as "2".
		if(type.equals("INIT_DATE")){
			if(date2.getHours() < 8){
				takeCarCalendar.set(Calendar.HOUR_OF_DAY, 10);
				takeCarCalendar.set(Calendar.MINUTE, 0);
			}else{
				takeCarCalendar.set(Calendar.HOUR_OF_DAY, 10);
				takeCarCalendar.set(Calendar.MINUTE, 0);
				takeCarCalendar.add(Calendar.DAY_OF_MONTH, 1);
			}
			Date takeDate = takeCarCalendar.getTime();
			
			// Both fields point at one Date object. Later setHours/setDate calls on
			// takeCarDate therefore also move mCurrentTakeDate1. The return fields get two
			// separate Date objects.
			this.takeCarDate = takeDate;
			this.mCurrentTakeDate1 = takeDate;
			takeDateText.setText(sdf3.format(takeDate));
			takeCarTime.setText(sdf4.format(takeDate));
			
			StringBuffer sb = new StringBuffer();
			// the return time defaults to two days after the pick-up time
            Date date = new Date(takeDate.getTime() + 2 * 24 * 3600 * 1000);
            this.returnCarDate = date;
            this.mCurrentReturnDate1 = new Date(takeDate.getTime() + 2 * 24 * 3600 * 1000);
			returnDateText.setText(sdf3.format(date));
			returnCarTime.setText(sdf4.format(date));
			
			mOrderPamas.returnTime = sdf5.format(date);
			mOrderPamas.takeTime = sdf5.format(takeDate);
			
			// The same text is written again by the call at the end of the method.
			leaseDateText.setText(calcRentDays(mOrderPamas.returnTime,mOrderPamas.takeTime));
			
		}else if(type.equals("TAKE_DATE")){
			// Door lead time in hours, defaulting to 4 here when the preference is unset;
			// updateWarnText defaults the same key to 0.
			int timeOffset = PreferenceUtil.getInt("TIME_OFFSET",4);
			if (isTakeDoor) {
				// door delivery needs the configured lead time within 08:00-20:00
				int hourOfDay2 = this.takeCarDate.getHours();
				// Worked values with offset 4, all changing the shared takeCarDate in place: 06:15
				// becomes 12:00. 10:30 becomes 14:30. 16:10 becomes 20:10. 18:40 becomes 10:40 the
				// next day (20 - 18 + 8). 21:00 becomes 12:00 the next day.
				if(hourOfDay2 < 8){
					this.takeCarDate.setHours(8 + timeOffset);
					this.takeCarDate.setMinutes(0);
					date2 = this.takeCarDate;
				}else if (hourOfDay2 >= 8
						&& hourOfDay2 <= (20 - timeOffset)) {
					this.takeCarDate.setHours(hourOfDay2 + timeOffset);
					date2 = this.takeCarDate;
				} else if (hourOfDay2 >= 20) {
					this.takeCarDate.setDate(this.takeCarDate.getDate() + 1);
					this.takeCarDate.setHours(8 + timeOffset);
					this.takeCarDate.setMinutes(0);
					date2 = this.takeCarDate;
				} else if (hourOfDay2 > (20 - timeOffset)
						&& hourOfDay2 < 20) {
					this.takeCarDate.setHours(20 - hourOfDay2 + 8);
					this.takeCarDate.setDate(this.takeCarDate.getDate() + 1);
				}
			}else{
				// Store mode: the current clock time goes through adjustToTenAm and becomes a new
				// takeCarDate object. After this it no longer shares an object with
				// mCurrentTakeDate1.
				date2 = adjustToTenAm(ZuCheApp.getInstance().getCalendar().getTime());
				this.takeCarDate = date2;
			}
			this.pickupDate = date2;
			takeDateText.setText(sdf3.format(this.takeCarDate));
			takeCarTime.setText(sdf4.format(this.takeCarDate));
			
			mOrderPamas.takeTime = sdf5.format(this.takeCarDate);
			
			// Return is always rebuilt from the new pick-up, which drops any return time chosen
			// earlier.
			updateDates("RETURN_DATE");

		}else if(type.equals("RETURN_DATE")){
			// 2 * 24 * 3600 * 1000 is 172,800,000 ms. It is computed in int arithmetic and fits
			// below the int limit before it is added to the long time value.
			this.returnCarDate = new Date(this.takeCarDate.getTime() + 2 * 24 * 3600 * 1000);
			returnDateText.setText(sdf3.format(new Date(this.takeCarDate.getTime() + 2 * 24 * 3600 * 1000)));
			returnCarTime.setText(sdf4.format(new Date(this.takeCarDate.getTime() + 2 * 24 * 3600 * 1000)));
			
			mOrderPamas.returnTime = sdf5.format(new Date(this.takeCarDate.getTime() + 2 * 24 * 3600 * 1000));
		}
		
		leaseDateText.setText(calcRentDays(mOrderPamas.returnTime,mOrderPamas.takeTime));
	}


		/**
		 * Moves the given Date in place to 10:00 and leaves its seconds as they were. Before 08:00
		 * it stays on the same day; otherwise it moves to the next day, and a day past the month
		 * end rolls into the next month as Date does. The same object is returned.
		 */
		private Date adjustToTenAm(Date takeTimeDate) {
			if(takeTimeDate.getHours() < 8){
				takeTimeDate.setHours(10);
				takeTimeDate.setMinutes(0);
			}else{
				takeTimeDate.setHours(10);
				takeTimeDate.setDate(takeTimeDate.getDate() + 1);
				takeTimeDate.setMinutes(0);
			}
			return takeTimeDate;
		}
		/**
		 * Handles a chosen city ("city_info") or store ("store_info"), with an optional
		 * "dept_type". The action set by the click that opened that screen decides which side
		 * changes. With neither extra present it returns at once, with no recolouring. After
		 * updating fields it rebuilds the warning panel state and recolours the labels.
		 */
		@Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);	
			StoreInfo storeInfo = (StoreInfo) intent.getSerializableExtra("store_info");
			String type = (String) intent.getSerializableExtra("dept_type");
			// This local type shadows the field; only the TAKE_DEPT_CAR branch reads it.
			CityInfo cityInfo = (CityInfo) intent.getSerializableExtra("city_info");
			
			if(storeInfo == null){
				if(cityInfo == null){
					return;
				}
				// City-only path: the city becomes the current city. The address-city actions
				// reset that side's address, map result and store label. A city with door service
				// shows the door controls and queries availability; otherwise that side falls back
				// to store mode and a toast explains why.
				ActivityHelper.setCurrentCity(cityInfo);
				if(action.equals("TAKE_CAR_ADDRESS")){
					takeAddressCityText.setText(cityInfo.name);
					mOrderPamas.takeCityId = String.valueOf(cityInfo.id);
					// "-1" marks pick-up as a door address with no store; the next line clears any
					// typed address.
					mOrderPamas.takeDeptId = "-1";
					mOrderPamas.takeCityName = cityInfo.name;
					mOrderPamas.takeAddress = "";
					takeCarEditText.setText(inputAddressHint);
					takeDeptText.setText(selectDeptHint);
					takeCarPoi = null;
					mCurrentTakeCityInfo.id = Integer.valueOf(mOrderPamas.takeCityId);
					mCurrentTakeCityInfo.name = mOrderPamas.takeCityName;
					takeCityText.setText(mCurrentTakeCityInfo.name);
					if(cityInfo.supportDoorService){
		        		takeAddrButton.setVisibility(View.VISIBLE);
		        		deliveryCarInfo.setVisibility(View.VISIBLE);
		        		// The return door controls are re-shown only when return is already in
		        		// door mode; likewise only a door-mode return is reset when the city lacks
		        		// service.
		        		if(isReturnDoor == true){
		        			returnAddrButton.setVisibility(View.VISIBLE);
		        			pickCarInfo.setVisibility(View.VISIBLE);
		        		}
		        		queryAvailability("takeCar");
		        	}else{
		        		resetTakeAddress();
		        		if(isReturnDoor == true){
		        			resetReturnAddress();
		        		}
		        		showToast(getString(R.string.not_support_delivery));
		        		
		        	}
							
				}else if(action.equals("RETURN_CAR_ADDRESS")){
					returnAddressCityText.setText(cityInfo.name);
					mOrderPamas.returnCityId = String.valueOf(cityInfo.id);
					mOrderPamas.returnDeptId = "-1";
					mOrderPamas.returnCityName = cityInfo.name;
					mOrderPamas.returnAddress = "";
					returnCarEditText.setText(inputAddressHint);
					returnCarPoi = null;
					mCurrentReturnCityInfo.id = Integer.valueOf(mOrderPamas.returnCityId);
					mCurrentReturnCityInfo.name = mOrderPamas.returnCityName;
					returnCityText.setText(mCurrentReturnCityInfo.name);
					returnDeptText.setText(selectDeptHint);
					
					if(cityInfo.supportDoorService){
		        		returnAddrButton.setVisibility(View.VISIBLE);
		        		pickCarInfo.setVisibility(View.VISIBLE);
		        		returnCarEditLayout.setVisibility(View.VISIBLE);
		        		queryAvailability("returnCar");
		        	}else{
		        		resetReturnAddress();
		        		showToast(getString(R.string.not_support_pick));
		        	}
				}
			}else{
				// TAKE_CAR: the store goes to pick-up. Return follows the same store unless return
				// is in door mode; then only the return city changes, and any typed return address
				// is cleared with its map result.
				if(action.equals("TAKE_CAR")){
					applyTakeStore(storeInfo);
					if(!isReturnDoor){
						returnCityText.setText(storeInfo.city.name);
						returnDeptText.setText(storeInfo.name);
						mOrderPamas.returnDeptId = String.valueOf(storeInfo.id);
						mOrderPamas.returnCityId = String.valueOf(storeInfo.city.id);
						mOrderPamas.returnDeptName = storeInfo.name;
						mOrderPamas.returnCityName = storeInfo.city.name;
						mCurrentReturnCityInfo.id = Integer.valueOf(mOrderPamas.returnCityId);
						mCurrentReturnCityInfo.name = mOrderPamas.returnCityName;
						if(!TextUtils.isEmpty(storeInfo.businessHours) && storeInfo.businessHours.contains("-")){
							mOrderPamas.returnOpenTime = storeInfo.businessHours.substring(0,5);
							mOrderPamas.returnCloseTime = storeInfo.businessHours.substring(storeInfo.businessHours.length() - 5,storeInfo.businessHours.length());
						}else{
							storeInfo.businessHours = "09:00-21:00";
							mOrderPamas.returnOpenTime = storeInfo.businessHours.substring(0,5);
							mOrderPamas.returnCloseTime = storeInfo.businessHours.substring(storeInfo.businessHours.length() - 5,storeInfo.businessHours.length());
						}
					}else{
						returnAddressCityText.setText(storeInfo.city.name);
						mOrderPamas.returnCityId = String.valueOf(storeInfo.city.id);
						mOrderPamas.returnDeptId = String.valueOf( - 1);
						mOrderPamas.returnCityName = storeInfo.city.name;
						if(!returnCarEditText.getText().toString().equals(inputAddressHint)){
							returnCarEditText.setText(inputAddressHint);
							returnCarPoi = null;
						}
						mCurrentReturnCityInfo.id = Integer.valueOf(mOrderPamas.returnCityId);
						mCurrentReturnCityInfo.name = mOrderPamas.returnCityName;
					}
					// Door support of the store's city decides whether both door toggles show and
					// a query runs. Without it, both sides go back to store mode and two toasts
					// appear in turn.
					if(storeInfo.city.supportDoorService == true){
						takeAddrButton.setVisibility(View.VISIBLE);
						deliveryCarInfo.setVisibility(View.VISIBLE);
						takeCarEditText.setVisibility(View.VISIBLE);
						returnAddrButton.setVisibility(View.VISIBLE);
						pickCarInfo.setVisibility(View.VISIBLE);
						queryAvailability("takeCar");
					}else{
						resetTakeAddress();
						resetReturnAddress();
						showToast(getString(R.string.not_support_delivery));
						showToast(getString(R.string.not_support_pick));
					}
					// Pick-up time is then clamped into the new store's opening hours.
					refreshTakeTime();
				}else if(action.equals("RETURN_CAR")){
					returnCityText.setText(storeInfo.city.name);
					returnDeptText.setText(storeInfo.name);
					mOrderPamas.returnDeptId = String.valueOf(storeInfo.id);
					mOrderPamas.returnCityId = String.valueOf(storeInfo.city.id);
					mOrderPamas.returnDeptName = storeInfo.name;
					mOrderPamas.returnCityName = storeInfo.city.name;
					mCurrentReturnCityInfo.id = Integer.valueOf(mOrderPamas.returnCityId);
					mCurrentReturnCityInfo.name = mOrderPamas.returnCityName;
					if(!TextUtils.isEmpty(storeInfo.businessHours) && storeInfo.businessHours.contains("-")){
						mOrderPamas.returnOpenTime = storeInfo.businessHours.substring(0,5);
						mOrderPamas.returnCloseTime = storeInfo.businessHours.substring(storeInfo.businessHours.length() - 5,storeInfo.businessHours.length());
					}else{
						storeInfo.businessHours = "09:00-21:00";
						mOrderPamas.returnOpenTime = storeInfo.businessHours.substring(0,5);
						mOrderPamas.returnCloseTime = storeInfo.businessHours.substring(storeInfo.businessHours.length() - 5,storeInfo.businessHours.length());
					}
					
					// The return time is clamped to the store's hours only when both date labels
					// hold real dates rather than the date hint.
					if(!returnDateText.getText().toString().equals(selectDateHint) && !takeDateText.getText().toString().equals(selectDateHint)){
						refreshReturnTime("return_date_type");
					}
					if(storeInfo.city.supportDoorService == true){
						returnAddrButton.setVisibility(View.VISIBLE);
						pickCarInfo.setVisibility(View.VISIBLE);
						queryAvailability("returnCar");
					}else{
						resetReturnAddress();
						showToast(getString(R.string.not_support_pick));
					}
				}else if(action.equals("TAKE_DEPT_CAR")){
					if(!TextUtils.isEmpty(type) && type != null){
						if(type.equals("TAKE_DEPT_TYPE")){
							if(storeInfo == null){
								return;
							}
							applyTakeStore(storeInfo);
						}
					}else{
						if(mOrderPamas.returnCityId != null && mOrderPamas.takeCityId != null && mOrderPamas.takeDeptId != null && mOrderPamas.returnDeptId != null){
							if(mOrderPamas.takeCityId.equals(mOrderPamas.returnCityId)){
								takeCityText.setText(storeInfo.city.name);
								mOrderPamas.takeCityId = storeInfo.city.id + "";
								takeDeptText.setText(storeInfo.name);
								mOrderPamas.takeDeptId = String.valueOf(storeInfo.id);
								mOrderPamas.takeDeptName = storeInfo.name;
								if(isReturnDoor == false){
									returnCityText.setText(storeInfo.city.name);
									mOrderPamas.returnCityId = storeInfo.city.id + "";
									returnDeptText.setText(storeInfo.name);
									mOrderPamas.returnDeptId = String.valueOf(storeInfo.id);
									mOrderPamas.returnDeptName = storeInfo.name;
								}
								if(!TextUtils.isEmpty(storeInfo.businessHours) && storeInfo.businessHours.contains("-")){
									mOrderPamas.takeOpenTime = storeInfo.businessHours.substring(0,5);
									mOrderPamas.takeCloseTime = storeInfo.businessHours.substring(storeInfo.businessHours.length() - 5,storeInfo.businessHours.length());
									if(isReturnDoor == false){
										mOrderPamas.returnOpenTime = storeInfo.businessHours.substring(0,5);
										mOrderPamas.returnCloseTime = storeInfo.businessHours.substring(storeInfo.businessHours.length() - 5,storeInfo.businessHours.length());
									}
								}else{
									storeInfo.businessHours = "09:00-21:00";
									mOrderPamas.takeOpenTime = storeInfo.businessHours.substring(0,5);
									mOrderPamas.takeCloseTime = storeInfo.businessHours.substring(storeInfo.businessHours.length() - 5,storeInfo.businessHours.length());
									if(isReturnDoor == false){
										mOrderPamas.returnOpenTime = storeInfo.businessHours.substring(0,5);
										mOrderPamas.returnCloseTime = storeInfo.businessHours.substring(storeInfo.businessHours.length() - 5,storeInfo.businessHours.length());
									}
								}
							}else if(!mOrderPamas.takeCityId.equals(mOrderPamas.returnCityId)){
								takeDeptText.setText(storeInfo.name);
								mOrderPamas.takeDeptId = String.valueOf(storeInfo.id);
								mOrderPamas.takeDeptName = storeInfo.name;
								if(!TextUtils.isEmpty(storeInfo.businessHours) && storeInfo.businessHours.contains("-")){
									mOrderPamas.takeOpenTime = storeInfo.businessHours.substring(0,5);
									mOrderPamas.takeCloseTime = storeInfo.businessHours.substring(storeInfo.businessHours.length() - 5,storeInfo.businessHours.length());
								}else{
									storeInfo.businessHours = "09:00-21:00";
									mOrderPamas.takeOpenTime = storeInfo.businessHours.substring(0,5);
									mOrderPamas.takeCloseTime = storeInfo.businessHours.substring(storeInfo.businessHours.length() - 5,storeInfo.businessHours.length());
								}
							}
						}
					}
					refreshTakeTime();
				}
			}
			// When either side uses door service, the lead-time text is refreshed. The pull button
			// is shown and the panel made clickable if the button was hidden; otherwise the text
			// rolls to the new message.
			if(isTakeDoor){
				updateWarnText();
				if(pullButton.getVisibility() == View.GONE){
					pullButton.setVisibility(View.VISIBLE);
					warnLayout.setOnClickListener(this);
				}else{
					switchWarnText();
				}
			}else if(isReturnDoor){
				updateWarnText();
				if(pullButton.getVisibility() == View.GONE){
					pullButton.setVisibility(View.VISIBLE);
					warnLayout.setOnClickListener(this);
				}else{
					switchWarnText();
				}
			}else if((!isTakeDoor && !isReturnDoor)){
				// Neither side uses door service. A store whose city lacks door service, with
				// differing city ids, keeps the panel open on the different-address message
				// without a pull button.
				if(storeInfo != null && !storeInfo.city.supportDoorService && mOrderPamas != null &&
						!mOrderPamas.takeCityId.equals(mOrderPamas.returnCityId)){
					if (warnLayout.getVisibility() == View.GONE) {
						showWarnLayout();
					} else {
						switchWarnText();
					}
					warnText1.setText(getString(R.string.different_address));
					warnText2.setText(getString(R.string.different_address));
					pullButton.setVisibility(View.GONE);
					warnShowView.setOnClickListener(null);
				}else if(storeInfo != null && mOrderPamas != null && cityInfo != null && !mOrderPamas.takeCityId.equals(mOrderPamas.returnCityId) && !cityInfo.supportDoorService ||
						storeInfo == null && cityInfo != null && mOrderPamas != null
						&& !cityInfo.supportDoorService && !mOrderPamas.takeCityId.equals(mOrderPamas.returnCityId)){
					// Reached when the two city ids differ and the delivered city lacks door
					// service, either with a store also delivered or with a city alone. A
					// TAKE_CAR_ADDRESS action also clears the pick-up store.
					if (warnLayout.getVisibility() == View.GONE) {
						showWarnLayout();
					} else {
						switchWarnText();
					}
					if(action.equals("TAKE_CAR_ADDRESS")){
						takeDeptText.setText(selectDeptHint);
						mOrderPamas.takeDeptId = "-1";
						mOrderPamas.takeDeptName = "";
					}
					warnText1.setText(getString(R.string.different_address));
					warnText2.setText(getString(R.string.different_address));
					pullButton.setVisibility(View.GONE);
					warnShowView.setOnClickListener(null);
				}else if(!takeCityText.getText().toString().equals(selectCityHint) && !returnCityText.getText().toString().equals(selectCityHint)){
					// Both city labels hold real cities. Differing ids keep the panel open with
					// the computed text and no pull button; matching ids hide the panel and make
					// the pull button available again.
					if(!mOrderPamas.takeCityId.equals(mOrderPamas.returnCityId)){
						if(warnLayout.getVisibility() == View.GONE){
							showWarnLayout();
						}
						updateWarnText();
						pullButton.setVisibility(View.GONE);
						warnShowView.setOnClickListener(null);
					}else{
						updateWarnText();
						hideWarnLayout();
						pullButton.setVisibility(View.VISIBLE);
						warnLayout.setOnClickListener(this);
					}
				}else{
					updateWarnText();
					hideWarnLayout();
					pullButton.setVisibility(View.VISIBLE);
					warnLayout.setOnClickListener(this);
				}
			}else if(!mOrderPamas.takeCityId.equals(mOrderPamas.returnCityId)){
				if(warnLayout.getVisibility() == View.GONE){
					showWarnLayout();
				}
				updateWarnText();
				pullButton.setVisibility(View.GONE);
				warnShowView.setOnClickListener(null);
			}else{
				hideWarnLayout();
				updateWarnText();
				pullButton.setVisibility(View.VISIBLE);
				warnLayout.setOnClickListener(this);
			}
			updateTextColors();
		}
		
		/**
		 * The pick-up side takes this store, its city and its business hours (09:00-21:00 when it
		 * gives none).
		 */
		private void applyTakeStore(StoreInfo storeInfo){
			takeCityText.setText(storeInfo.city.name);
			takeDeptText.setText(storeInfo.name);
			mOrderPamas.takeCityId = String.valueOf(storeInfo.city.id);
			mOrderPamas.takeDeptId = String.valueOf(storeInfo.id);
			mOrderPamas.takeDeptName = storeInfo.name;
			mOrderPamas.takeCityName = storeInfo.city.name;
			// mCurrentTakeCityInfo is updated too, so later store-list and map launches use this
			// city. The id is parsed back from the string just written from an int.
			mCurrentTakeCityInfo.id = Integer.valueOf(mOrderPamas.takeCityId);
			mCurrentTakeCityInfo.name = mOrderPamas.takeCityName;
			if(!TextUtils.isEmpty(storeInfo.businessHours) && storeInfo.businessHours.contains("-")){
				mOrderPamas.takeOpenTime = storeInfo.businessHours.substring(0,5);
				mOrderPamas.takeCloseTime = storeInfo.businessHours.substring(storeInfo.businessHours.length() - 5,storeInfo.businessHours.length());
			}else{
				storeInfo.businessHours = "09:00-21:00";
				mOrderPamas.takeOpenTime = storeInfo.businessHours.substring(0,5);
				mOrderPamas.takeCloseTime = storeInfo.businessHours.substring(storeInfo.businessHours.length() - 5,storeInfo.businessHours.length());
			}
		}
		
		/**
		 * Clamps pick-up into the pick-up store's opening hours. It reads HH:mm from the last five
		 * characters of the time label and sets it, plus the opening and closing times, on today's
		 * calendar. A time inside the hours, ends included, changes nothing. Outside them, pick-up
		 * moves to 10:00 on its own day, and return becomes pick-up plus 48 hours unless return is
		 * door service. Example: with hours 09:00-21:00, a label of 08:30 moves to 10:00, while
		 * 21:00 stays.
		 */
		@SuppressLint("SimpleDateFormat")
		public void refreshTakeTime(){
			String takeCarTime1 = takeCarTime.getText().toString();
			takeCarTime1 = takeCarTime1.substring(takeCarTime1.length() - 5,takeCarTime1.length());
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			Calendar beginTime = Calendar.getInstance();
			Calendar endTime = Calendar.getInstance();
			Calendar eventDate = Calendar.getInstance();
			
			// If either stored hour or the label lacks a colon, nothing is compared or changed.
			if(mOrderPamas.takeOpenTime.contains(":") && mOrderPamas.takeCloseTime.contains(":") && (takeCarTime1.contains(":"))){
				String[] beginTimeArrays = mOrderPamas.takeOpenTime.split(":");
				String[] endTimeArrays = mOrderPamas.takeCloseTime.split(":");
				String[] nowTimeArrays = takeCarTime1.split(":");
				if(beginTimeArrays != null && beginTimeArrays.length > 0 && endTimeArrays != null &&
						endTimeArrays.length > 0 && nowTimeArrays.length > 0){
					beginTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(beginTimeArrays[0]));
					beginTime.set(Calendar.MINUTE, Integer.parseInt(beginTimeArrays[1]));
					endTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endTimeArrays[0]));
					endTime.set(Calendar.MINUTE, Integer.parseInt(endTimeArrays[1]));
					eventDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(nowTimeArrays[0]));
					eventDate.set(Calendar.MINUTE, Integer.parseInt(nowTimeArrays[1]));
				}
				// outside the store's business hours: move pick-up to 10:00
				if(eventDate.getTimeInMillis() >= beginTime.getTimeInMillis() && eventDate.getTimeInMillis() <= endTime.getTimeInMillis()){
				}else{
					SimpleDateFormat sdf4 = new SimpleDateFormat("MM-dd  E");
					SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm");
						if(mOrderPamas.takeOpenTime.contains(":") && mOrderPamas.takeCloseTime.contains(":")){
							String arrays2[] = mOrderPamas.takeCloseTime.split(":");
							String arrays3[] = mOrderPamas.takeCloseTime.split(":");
							if(arrays2.length > 0 && arrays3.length > 0){
								// d is the same Date object as takeCarDate, so the setHours(0)
								// and setMinutes(0) below also change the field. calendar1 and
								// calendar2 then read the same midnight instant, the first branch
								// runs, and pick-up lands at 10:00 on its own day.
								Date d = this.takeCarDate;
								Calendar calendar1 = Calendar.getInstance();
								Calendar calendar2 = Calendar.getInstance();
								d.setHours(0);
								d.setMinutes(0);
								calendar1.setTime(this.takeCarDate);
								calendar2.setTime(d);
								if(calendar1.getTimeInMillis() >= calendar2.getTimeInMillis()){
									calendar1.set(Calendar.DATE, calendar1.get(Calendar.DATE));
									calendar1.set(Calendar.HOUR_OF_DAY, 10);
									calendar1.set(Calendar.MINUTE, 0);
								}else{
									calendar1.set(Calendar.DATE, calendar1.get(Calendar.DATE) + 1);
									calendar1.set(Calendar.HOUR_OF_DAY, 10);
									calendar1.set(Calendar.MINUTE, 0);
								}
								this.takeCarDate = calendar1.getTime();
							}
						}
						
						SimpleDateFormat sdf5 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						takeDateText.setText(sdf4.format(this.takeCarDate));
						takeCarTime.setText(sdf3.format(this.takeCarDate));
						try {
							mOrderPamas.takeTime = sdf5.format(this.takeCarDate);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if(!isReturnDoor){
							returnDateText.setText(sdf4.format(new Date(this.takeCarDate.getTime() + 2 * 24 * 3600 * 1000)));
							returnCarTime.setText(sdf3.format(new Date(this.takeCarDate.getTime() + 2 * 24 * 3600 * 1000)));
							this.returnCarDate = new Date(this.takeCarDate.getTime() + 2 * 24 * 3600 * 1000);
							mOrderPamas.returnTime = sdf5.format(new Date(this.takeCarDate.getTime() + 2 * 24 * 3600 * 1000));
						}
						leaseDateText.setText(calcRentDays(mOrderPamas.returnTime,mOrderPamas.takeTime));
						
				}
			}
		}
		
		/**
		 * Applies the same business-hours clamp as refreshTakeTime, but to the return time label
		 * against the return store's hours. returnCarDate is moved to 10:00 on its own day
		 * whenever the time falls outside them. The rental-day count is redrawn in that case too.
		 */
		public void refreshReturnTime(String type){
			String retunCarTime1 = returnCarTime.getText().toString();
			retunCarTime1 = retunCarTime1.substring(retunCarTime1.length() - 5,retunCarTime1.length());
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			Calendar beginTime = Calendar.getInstance();
			Calendar endTime = Calendar.getInstance();
			Calendar eventDate = Calendar.getInstance();
			if(mOrderPamas.returnOpenTime.contains(":") && mOrderPamas.returnCloseTime.contains(":") && (retunCarTime1.contains(":"))){
				String[] beginTimeArrays = mOrderPamas.returnOpenTime.split(":");
				String[] endTimeArrays = mOrderPamas.returnCloseTime.split(":");
				String[] nowTimeArrays = retunCarTime1.split(":");
				if(beginTimeArrays != null && beginTimeArrays.length > 0 && endTimeArrays != null &&endTimeArrays.length > 0 && nowTimeArrays.length > 0){
					beginTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(beginTimeArrays[0]));
					beginTime.set(Calendar.MINUTE, Integer.parseInt(beginTimeArrays[1]));
					endTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endTimeArrays[0]));
					endTime.set(Calendar.MINUTE, Integer.parseInt(endTimeArrays[1]));
					eventDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(nowTimeArrays[0]));
					eventDate.set(Calendar.MINUTE, Integer.parseInt(nowTimeArrays[1]));
				}
			}
			if(eventDate.getTimeInMillis() >= beginTime.getTimeInMillis() && eventDate.getTimeInMillis() <= endTime.getTimeInMillis()){
			}else{
				SimpleDateFormat sdf4 = new SimpleDateFormat("MM-dd  E");
				SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm");
				if(mOrderPamas.returnOpenTime.contains(":") && mOrderPamas.returnCloseTime.contains(":")){
					String[] arrays5 = mOrderPamas.returnCloseTime.split(":");
					String[] arrays6 = mOrderPamas.returnCloseTime.split(":");
					if(arrays5.length > 0 && arrays6.length > 0){
						// d is the same Date object as returnCarDate, so clearing its hours
						// also changes the field. Both calendars then hold the same instant, and
						// return lands at 10:00 on its own day.
						Date d = this.returnCarDate;
						Calendar calendar1 = Calendar.getInstance();
						Calendar calendar2 = Calendar.getInstance();
						d.setHours(0);
						d.setMinutes(0);
						calendar1.setTime(this.returnCarDate);
						calendar2.setTime(d);
						if(calendar1.getTimeInMillis() >= calendar2.getTimeInMillis()){
							calendar1.set(Calendar.DATE, calendar1.get(Calendar.DATE));
							calendar1.set(Calendar.HOUR_OF_DAY, 10);
							calendar1.set(Calendar.MINUTE, 0);
						}else{
							calendar1.set(Calendar.DATE, calendar1.get(Calendar.DATE) + 1);
							calendar1.set(Calendar.HOUR_OF_DAY, 10);
							calendar1.set(Calendar.MINUTE, 0);
						}
						this.returnCarDate = calendar1.getTime();
					}
				}
				// "take_date_type" only redraws pick-up from takeCarDate. "return_date_type"
				// redraws return from the adjusted returnCarDate.
				if(type.equals("take_date_type")){
						SimpleDateFormat sdf5 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						takeDateText.setText(sdf4.format(new Date(this.takeCarDate.getTime())));
						takeCarTime.setText(sdf3.format(new Date(this.takeCarDate.getTime())));
						mOrderPamas.takeTime = sdf5.format(new Date(this.takeCarDate.getTime()));
				}else if(type.equals("return_date_type")){
					SimpleDateFormat sdf5 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					returnDateText.setText(sdf4.format(new Date(this.returnCarDate.getTime())));
					returnCarTime.setText(sdf3.format(new Date(this.returnCarDate.getTime())));
					mOrderPamas.returnTime = sdf5.format(new Date(this.returnCarDate.getTime()));
				}
				leaseDateText.setText(calcRentDays(mOrderPamas.returnTime,mOrderPamas.takeTime));
			}
		}
		
		/**
		 * Clamps return against the fixed door window 08:00-20:00 instead of store hours. When the
		 * label time is outside, return moves to 10:00 on the return day, and the labels, the
		 * booking string and the day count are redrawn. The label must end in HH:mm, because
		 * Integer.parseInt throws on anything else.
		 */
		public void adjustReturnTime(){
			String retunCarTime1 = returnCarTime.getText().toString();
			retunCarTime1 = retunCarTime1.substring(retunCarTime1.length() - 5,retunCarTime1.length());
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			Calendar beginTime = Calendar.getInstance();
			Calendar endTime = Calendar.getInstance();
			Calendar eventDate = Calendar.getInstance();
			String[] nowTimeArrays = retunCarTime1.split(":");
			String beginTimeArrays[] = "08:00".split(":");
			String endTimeArrays[] = "20:00".split(":");
			
			beginTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(beginTimeArrays[0]));
			beginTime.set(Calendar.MINUTE, Integer.parseInt(beginTimeArrays[1]));
			endTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endTimeArrays[0]));
			endTime.set(Calendar.MINUTE, Integer.parseInt(endTimeArrays[1]));
			eventDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(nowTimeArrays[0]));
			eventDate.set(Calendar.MINUTE, Integer.parseInt(nowTimeArrays[1]));
				
			if(eventDate.getTimeInMillis() >= beginTime.getTimeInMillis() && eventDate.getTimeInMillis() <= endTime.getTimeInMillis()){
			}else{
				SimpleDateFormat sdf4 = new SimpleDateFormat("MM-dd  E");
				SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm");
				// d is the same Date object as returnCarDate, so both calendars read one
				// instant and the first branch sets 10:00 on the return day.
				Date d = this.returnCarDate;
				Calendar calendar1 = Calendar.getInstance();
				Calendar calendar2 = Calendar.getInstance();
				d.setHours(0);
				d.setMinutes(0);
				calendar1.setTime(this.returnCarDate);
				calendar2.setTime(d);
				if(calendar1.getTimeInMillis() >= calendar2.getTimeInMillis()){
					calendar1.set(Calendar.DATE, calendar1.get(Calendar.DATE));
					calendar1.set(Calendar.HOUR_OF_DAY, 10);
					calendar1.set(Calendar.MINUTE, 0);
				}else{
					calendar1.set(Calendar.DATE, calendar1.get(Calendar.DATE) + 1);
					calendar1.set(Calendar.HOUR_OF_DAY, 10);
					calendar1.set(Calendar.MINUTE, 0);
				}
				this.returnCarDate = calendar1.getTime();
				SimpleDateFormat sdf5 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				returnCarTime.setText(sdf3.format(new Date(this.returnCarDate.getTime())));
				returnDateText.setText(sdf4.format(new Date(this.returnCarDate.getTime())));
				mOrderPamas.returnTime = sdf5.format(new Date(this.returnCarDate.getTime()));
				leaseDateText.setText(calcRentDays(mOrderPamas.returnTime,mOrderPamas.takeTime));
				
			}
		}
		
		
		/**
		 * Click dispatcher for every registered view. Each case falls through to updateTextColors,
		 * except the warning-popup case when it returns early.
		 */
		@Override
		@SuppressLint("NewApi")
		@TargetApi(11)
		public void onClick(View view) {
			
			switch (view.getId()) {
				case R.id.base_title:
				case R.id.imageview_arraw:
					toggleTitlePopup();
					break;
				case R.id.shortlease_bottom_next:
					validateAndSubmit();
					// The analytics event is recorded on every tap of Next, whether validation
					// passed or not.
					MobclickAgent.onEvent(context, "slSelectCar"); 
					break;
				case R.id.return_page_btn:
					finish();
					break;
				case R.id.take_car_city_id:
					// Each city click sets action before opening city selection so that
					// onNewIntent can route the answer. The address-city launches also pass
					// "select_store" as true.
					action = "TAKE_CAR";
					Intent intent59 = new Intent();
					intent59.setClass(this, ActivitySelectCity.class);
					intent59.putExtra("city_key", "city_short_lease_key");
					intent59.putExtra("type", cityRequestType);
					startActivity(intent59);
					break;
					
				case R.id.take_address_car_city_id:
					action = "TAKE_CAR_ADDRESS";
					Intent intent60 = new Intent();
					intent60.setClass(this, ActivitySelectCity.class);
					intent60.putExtra("select_store", true);
					intent60.putExtra("type", cityRequestType);
					intent60.putExtra("city_key", "city_short_lease_key");
					startActivity(intent60);
					break;
					
				case R.id.takeCarAddrButton:
					// Pick-up door toggle. Turning it on saves the current store id and name to
					// preferences before clearing them to "-1" and "", so the saved values are the
					// last store. Turning it off clears the store, address and coordinates and
					// shows the store row again. In both cases dates are recomputed for the new
					// mode, the warning text is refreshed and an availability query starts.
					isTakeDoor = !isTakeDoor;
					if(warnLayout.getVisibility() == View.VISIBLE){
						switchWarnText();
					}
					if(pullButton.getVisibility() == View.GONE){
						pullButton.setVisibility(View.VISIBLE);
						warnLayout.setOnClickListener(this);
					}
					warnTouched = true;
					if(isTakeDoor){
						showLoadingIcon();
						takeAddrButton.setBackgroundResource(R.drawable.button_on);
						takeCityText.setVisibility(View.GONE);
						takeCarDeptInfo.setVisibility(View.GONE);
						takeAddressCityText.setVisibility(View.VISIBLE);
						takeCarEditInfo.setVisibility(View.VISIBLE);
						if (warnLayout.getVisibility() == View.GONE) {
							showWarnLayout();
						} 
						if(!TextUtils.isEmpty(mOrderPamas.takeCityName)){
							takeAddressCityText.setText(mOrderPamas.takeCityName);
						}
						PreferenceUtil.putString("shortlease_takeDeptId", mOrderPamas.takeDeptId);
						PreferenceUtil.putString("shortlease_takeDeptName", mOrderPamas.takeDeptName);
						
						mOrderPamas.takeDeptId = "-1";
						mOrderPamas.takeDeptName = "";
						
						mOrderPamas.takeAddress = "";
						takeCarEditText.setText(inputAddressHint);
						takeCarPoi = null;
						updateDates("TAKE_DATE");
						updateWarnText();
					}else{
						takeAddrButton.setBackgroundResource(R.drawable.button_off);
						takeCityText.setText(mOrderPamas.takeCityName);
						takeCityText.setVisibility(View.VISIBLE);
						takeCarDeptInfo.setVisibility(View.VISIBLE);
						takeAddressCityText.setVisibility(View.GONE);
						if(!isReturnDoor){
							if(!mOrderPamas.takeCityId.equals(mOrderPamas.returnCityId)){
								updateWarnText();
								switchWarnText();
								pullButton.setVisibility(View.GONE);
								warnShowView.setOnClickListener(null);
							}else{
								hideWarnLayout();
							}
						}
						takeCarEditInfo.setVisibility(View.GONE);
						mOrderPamas.takeLongitude = 0.0;
						mOrderPamas.takeLatitude = 0.0;
						if(!TextUtils.isEmpty(mOrderPamas.takeDeptId)){
							mOrderPamas.takeDeptId = "";
							mOrderPamas.takeDeptName = "";
							takeDeptText.setText(selectDeptHint);
							mOrderPamas.takeAddress = "";
							takeCarEditText.setText(inputAddressHint);
						}
						if(!takeAddressCityText.getText().toString().equals(selectCityHint)){
							mCurrentTakeCityInfo.name = mOrderPamas.takeCityName;
							mCurrentTakeCityInfo.id = Integer.parseInt(mOrderPamas.takeCityId);
							takeCityText.setText(mOrderPamas.takeCityName);
						}
						updateDates("TAKE_DATE");
						updateWarnText();
					}
					
					// When the location store's city lacks door service, its no-support message
					// replaces any text set above and the pull button is hidden.
					if (mStoreInfo != null) {
						if (mStoreInfo.city != null) {
							if (!mStoreInfo.city.supportDoorService) {
								warnText1.setText(getString(R.string.no_support_warn));
								warnText2.setText(getString(R.string.no_support_warn));
								pullButton.setVisibility(View.GONE);
								warnShowView.setOnClickListener(null);
							}
						}
					}
					queryAvailability("takeCar");
					break;
				
				case R.id.take_car_dept_id:
					action = "TAKE_DEPT_CAR";
					if(takeCityText.getText().toString().equals(selectDeptHint)){
						showToast(getResources().getString(R.string.please_sel_first_city));
					}else{
						Intent intent1 = new Intent();
						intent1.putExtra("dept_type", "TAKE_DEPT_TYPE");
						intent1.putExtra("city_info", mCurrentTakeCityInfo);
						intent1.setClass(this, ActivityStoreList.class);
						startActivity(intent1);
					}
					break;
				case R.id.take_car_edit_id:
					// 1 serves as both the map request code and the "type" extra; onActivityResult
					// treats code 1 as pick-up.
					openMapPicker(1);
					break;
	
				case R.id.return_car_city_id:
					action = "RETURN_CAR";
					Intent intent25 = new Intent();
					intent25.setClass(this, ActivitySelectCity.class);
					intent25.putExtra("city_key", "city_short_lease_key");
					intent25.putExtra("type", cityRequestType);
					startActivity(intent25);
					break;
				case R.id.return_address_car_city_id:
					action = "RETURN_CAR_ADDRESS";
					Intent intent6 = new Intent();
					intent6.putExtra("type", cityRequestType);
					intent6.setClass(this, ActivitySelectCity.class);
					intent6.putExtra("select_store", true);
					intent6.putExtra("city_key", "city_short_lease_key");
					startActivity(intent6);
					break;
					
				case R.id.returnCarAddrButton:
					// Return door toggle, mirroring the pick-up one. Turning it on also saves the
					// pick-up store fields to preferences, and blanks the pick-up store label when
					// pick-up is already door service.
					isReturnDoor = !isReturnDoor;
					if(warnLayout.getVisibility() == View.VISIBLE){
						switchWarnText();
					}
					if(pullButton.getVisibility() == View.GONE){
						pullButton.setVisibility(View.VISIBLE);
						warnLayout.setOnClickListener(this);
					}
					warnTouched = true;
					if(isReturnDoor){
						showLoadingIcon();
						returnAddrButton.setBackgroundResource(R.drawable.button_on);
						returnCityText.setVisibility(View.GONE);
						returnCarDeptInfo.setVisibility(View.GONE);
						returnAddressCityText.setVisibility(View.VISIBLE);
						if(isTakeDoor == true){
							takeDeptText.setText(selectDeptHint);
						}
						
						if (warnLayout.getVisibility() == View.GONE) {
							showWarnLayout();
						}
						returnCarEditInfo.setVisibility(View.VISIBLE);
						returnCarEditLayout.setVisibility(View.VISIBLE);
						if(!returnCityText.getText().equals(selectCityHint)){
							returnAddressCityText.setText(returnCityText.getText().toString());
						}
						PreferenceUtil.putString("shortlease_returnDeptId", mOrderPamas.returnDeptId);
						PreferenceUtil.putString("shortlease_returnDeptName", mOrderPamas.returnDeptName);
						PreferenceUtil.putString("shortlease_takeDeptId", mOrderPamas.takeDeptId);
						PreferenceUtil.putString("shortlease_takeDeptName", mOrderPamas.takeDeptName);
						mOrderPamas.returnDeptId = "-1";
						mOrderPamas.returnDeptName= "";
						mOrderPamas.returnAddress = "";
						returnCarEditText.setText(inputAddressHint);
						returnCarPoi = null;
						updateDates("RETURN_DATE");
						updateWarnText();
					}else{
						returnAddrButton.setBackgroundResource(R.drawable.button_off);
						returnCityText.setText(mOrderPamas.returnCityName);
						returnCityText.setVisibility(View.VISIBLE);
						returnCarDeptInfo.setVisibility(View.VISIBLE);
						returnAddressCityText.setVisibility(View.GONE);
						if(!isTakeDoor){
							if(!mOrderPamas.takeCityId.equals(mOrderPamas.returnCityId)){
								updateWarnText();
								switchWarnText();
								pullButton.setVisibility(View.GONE);
								warnShowView.setOnClickListener(null);
							}else{
								hideWarnLayout();
							}
						}
						returnCarEditInfo.setVisibility(View.GONE);
						returnCarEditLayout.setVisibility(View.GONE);
						mOrderPamas.returnLongitude = 0.0;
						mOrderPamas.returnLatitude = 0.0;
						if(!TextUtils.isEmpty(mOrderPamas.returnDeptId)){
							mOrderPamas.returnDeptId = "";
							mOrderPamas.returnDeptName = "";
							returnDeptText.setText(selectDeptHint);
							mOrderPamas.returnAddress = "";
							returnCarEditText.setText(inputAddressHint);
						}
						if(!returnAddressCityText.getText().toString().equals(selectCityHint)){
							mCurrentReturnCityInfo.name = mOrderPamas.returnCityName;
							mCurrentReturnCityInfo.id = Integer.parseInt(mOrderPamas.returnCityId);
							returnCityText.setText(mOrderPamas.returnCityName);
						}
						updateDates("RETURN_DATE");
						updateWarnText();
					}
					
					if (mStoreInfo != null) {
						if (mStoreInfo.city != null) {
							if (!mStoreInfo.city.supportDoorService) {
								warnText1.setText(getString(R.string.no_support_warn));
								warnText2.setText(getString(R.string.no_support_warn));
								pullButton.setVisibility(View.GONE);
								warnShowView.setOnClickListener(null);
							}
						}
					}
					queryAvailability("returnCar");
					break;
	
				case R.id.return_car_dept_id:
					// Shares action RETURN_CAR with the return city click, so onNewIntent handles
					// a store from either launch the same way.
					action = "RETURN_CAR";
					if(returnCityText.getText().toString().equals(selectCityHint)){
						showToast(getResources().getString(R.string.please_sel_first_city));
					}else{
						Intent intent = new Intent();
						intent.setClass(this, ActivityStoreList.class);
						intent.putExtra("dept_type", "RETURN_DEPT_TYPE");
						intent.putExtra("city_info", mCurrentReturnCityInfo);
						startActivity(intent);
					}
					
					break;
				case R.id.return_car_edit_id:
					openMapPicker(2);
					break;
				case R.id.take_car_date_hhmm:
				case R.id.take_car_date_id:
					// A door side needs only its city before the date wheel opens; a store side
					// needs both city and store.
					if(isTakeDoor){
						if (!takeCityText.getText().equals(selectCityHint)) {
							showDateWheel("take_date_type");
						}else{
							showToast(getString(R.string.first_sel_take_city_dept));
						}
					}else if (takeCityText.getText().equals(selectCityHint)
							|| takeDeptText.getText().toString().equals(selectDeptHint)) {
						showToast(getString(R.string.first_sel_take_city_dept));
					}else{
						showDateWheel("take_date_type");
					}
					break;
				case R.id.return_car_date_hhmm:
				case R.id.return_car_date_id:
					if(isReturnDoor){
						if (!returnCityText.getText().equals(selectCityHint)) {
							showDateWheel("return_date_type");
						}else{
							showToast(getString(R.string.first_sel_take_city_dept));
						}
					}else if (returnCityText.getText().equals(selectCityHint)
							|| returnDeptText.getText().toString().equals(selectDeptHint)) {
						showToast(getString(R.string.first_sel_return_city_dept));
					}else{
						showDateWheel("return_date_type");
					}
					break;
				case R.id.down_pull_btn:
				case R.id.warn_show_view:
					// The popup opens only while isPullDown1 is true. It receives the current
					// mWarnInfo, and for same-city bookings both warning texts go back to the
					// standard message. The early return skips updateTextColors.
					if (isPullDown1) {
						mPopupWindow = new DropdownPopup(warnLayout);
						mPopupWindow.setWarnInfo(mWarnInfo);
						if(mOrderPamas.takeCityId.equals(mOrderPamas.returnCityId)){
							warnText1.setText(R.string.shortlease_warn_str);
							warnText2.setText(R.string.shortlease_warn_str);
						}
						mPopupWindow.setListener(new WarnPopupListener(this));
						mPopupWindow.setAnchor(this, pullButton, true);
						warnShowView.setBackgroundResource(R.drawable.common_rectangle_write_bg);
						mPopupWindow.show(0, 0);
					} else {
						return;
					}
					break;
				default:
					break;
			}
			updateTextColors();
		}
		/**
		 * Marks an availability query as running: the warning popup is blocked and the pull button
		 * shows the loading image.
		 */
		final void showLoadingIcon(){
			isPullDown1 = false;
			pullButton.setImageResource(R.drawable.store_city_loading_bg);
		}
		
		/**
		 * Opens the map picker for side 1 (pick-up) or 2 (return) with that side's city name and
		 * numeric city id. A previous map result is passed only when the address label holds a
		 * real address. When offline it only shows a toast. The city id string must be numeric,
		 * because Integer.parseInt throws otherwise.
		 */
		private void openMapPicker(int type) {
			if (!NetworkUtil.isNetworkAvailable(context)) {
				ToastUtil.show(context, "网络不可用，请检查网络后重试", Toast.LENGTH_SHORT);
			}else{
				Intent intent = new Intent();
				intent.setClass(this, ChoicePositionFromMapActivity.class);
				switch (type) {
				case 1:
					if (!TextUtils.isEmpty(takeCarEditText.getText()) && !takeCarEditText.getText().toString().equals(inputAddressHint)) {
						intent.putExtra("poiDataInfo", takeCarPoi);
					}
					intent.putExtra("city_name", takeAddressCityText.getText().toString());
					intent.putExtra("cityId", Integer.parseInt(mOrderPamas.takeCityId));
					intent.putExtra("type", 1);
					break;
	
				case 2:
					if (!TextUtils.isEmpty(returnCarEditText.getText()) && !returnCarEditText.getText().toString().equals(inputAddressHint)) {
						intent.putExtra("poiDataInfo", returnCarPoi);
					}
					intent.putExtra("city_name", returnAddressCityText.getText().toString());
					intent.putExtra("cityId", Integer.parseInt(mOrderPamas.returnCityId));
					intent.putExtra("type", 2);
					break;
				}
				startActivityForResult(intent, type);
			}
		}
		
		/**
		 * Map results: request code 1 fills pick-up and 2 fills return. A result without a title
		 * is ignored. The label becomes "title(address)", or just the title when there is no
		 * address. Coordinates reach the booking only in validateAndSubmit.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			switch (requestCode) {
			case 1:
				if (resultCode == RESULT_OK) {
					PoiDataInfo poiDataInfo = (PoiDataInfo) data.getParcelableExtra("poiDataInfo");
					if (poiDataInfo != null && !TextUtils.isEmpty(poiDataInfo.title)) {
						takeCarPoi = poiDataInfo;
						if (!TextUtils.isEmpty(poiDataInfo.address)) {
							takeCarEditText.setText(poiDataInfo.title + "(" + poiDataInfo.address + ")");
						}else{
							takeCarEditText.setText(poiDataInfo.title);
						}
					}
				}
	
				break;
			case 2:
				if (resultCode == RESULT_OK) {
					PoiDataInfo poiDataInfo = (PoiDataInfo) data.getParcelableExtra("poiDataInfo");
					if (poiDataInfo != null && !TextUtils.isEmpty(poiDataInfo.title)) {
						returnCarPoi = poiDataInfo;
						if (!TextUtils.isEmpty(poiDataInfo.address)) {
							returnCarEditText.setText(poiDataInfo.title + "(" + poiDataInfo.address + ")");
						}else{
							returnCarEditText.setText(poiDataInfo.title);
						}
					}
				}
				break;
			}
			updateTextColors();
		}
		
	    /**
	     * The first open records point_isClick and hides the dot permanently; it also hides the
	     * guide overlay. The popup is created once and reused. Each call toggles it, and the arrow
	     * turns up when it shows.
	     */
	    private void toggleTitlePopup() {
			if(PreferenceUtil.getBoolean("point_isClick", false) == false){
				PreferenceUtil.putBoolean("point_isClick", true);
				pointImage.setVisibility(View.INVISIBLE);
			}
			if(mGuideLayout.getVisibility() == View.VISIBLE){
				mGuideLayout.setVisibility(View.GONE);
			}
			if (mTitlePopup == null) {
				
				mTitlePopup = new TitlePopup(ShortleaseMainActivity.this);
				mTitlePopup.setOnItemListener(new TitlePopupItemListener(this));
				
				mTitlePopup.setOnDismissListener(new TitlePopupDismissListener(this));
			}
			
			if (mTitlePopup.isShowing()) {
				mTitlePopup.dismiss();
			} else {
				mTitlePopup.showAsDropDown(titleLayout, 0, 0);
				setArrowIcon(arrowImage, true);
			}
		}
		
		protected void setArrowIcon(ImageView imageView, boolean param){
			if(param){
				imageView.setImageResource(R.drawable.choose_up);
			}else{
				imageView.setImageResource(R.drawable.choose_down);
			}
		}
		
		/**
		 * Validates by door mode; the first failing check shows a toast and stops. Checks run in
		 * this order: pick-up city, pick-up address or store, return city, return address or
		 * store, pick-up date, return date. A door side checks its address-city label and typed
		 * address; a store side checks its city and store labels. After that, return must come
		 * after pick-up before submission.
		 */
		public void validateAndSubmit() {
			if (this.isTakeDoor) {
				if (this.isReturnDoor) {
					if (takeAddressCityText.getText().equals(selectCityHint)) {
						showToast(getResources().getString(
								R.string.prompt_select_take_city));
						return;
					}
					if (takeCarEditText.getText().toString().equals(inputAddressHint) || TextUtils.isEmpty(takeCarEditText.getText().toString())) {
						showToast(getResources().getString(
								R.string.prompt_select_take_car_address));
						return;
					}
					if (returnAddressCityText.getText().equals(selectCityHint)) {
						showToast(getResources().getString(
								R.string.prompt_select_return_city));
						return;
					}
					if (returnCarEditText.getText().toString().equals(inputAddressHint) || TextUtils.isEmpty(returnCarEditText.getText().toString())) {
						showToast(getResources().getString(
								R.string.prompt_select_return_car_address));
						return;
					}
					if (takeDateText.getText().toString().equals(selectDateHint)) {
						showToast(getResources().getString(
								R.string.prompt_select_take_car_time));
						return;
					}
					if (returnDateText.getText().toString().equals(selectDateHint)) {
						showToast(getResources().getString(
								R.string.prompt_select_return_car_time));
						return;
					}
				} else {
					if (takeAddressCityText.getText().equals(selectCityHint)) {
						showToast(getResources().getString(
								R.string.prompt_select_take_city));
						return;
					}
					if (takeCarEditText.getText().toString().equals(inputAddressHint) || TextUtils.isEmpty(takeCarEditText.getText().toString())) {
						showToast(getResources().getString(
								R.string.prompt_select_take_car_address));
						return;
					}
					if (returnCityText.getText().equals(selectCityHint)) {
						showToast(getResources().getString(
								R.string.prompt_select_return_city));
						return;
					}
					if (returnDeptText.getText().toString().equals(selectDeptHint) || TextUtils.isEmpty(returnDeptText.getText().toString())) {
						showToast(getResources().getString(
								R.string.prompt_select_return_car_store));
						return;
					}
					if (takeDateText.getText().toString().equals(selectDateHint)) {
						showToast(getResources().getString(
								R.string.prompt_select_take_car_time));
						return;
					}
					if (returnDateText.getText().toString().equals(selectDateHint)) {
						showToast(getResources().getString(
								R.string.prompt_select_return_car_time));
						return;
					}
				}
			} else if (this.isReturnDoor) {
				if (this.isTakeDoor) {
					if (takeAddressCityText.getText().equals(selectCityHint)) {
						showToast(getResources().getString(
								R.string.prompt_select_take_city));
						return;
					}
					if (takeCarEditText.getText().toString().equals(inputAddressHint) || TextUtils.isEmpty(takeCarEditText.getText().toString())) {
						showToast(getResources().getString(
								R.string.prompt_select_take_car_address));
						return;
					}
					if (returnAddressCityText.getText().equals(selectCityHint)) {
						showToast(getResources().getString(
								R.string.prompt_select_return_city));
						return;
					}
					if (returnCarEditText.getText().toString().equals(inputAddressHint) || TextUtils.isEmpty(returnCarEditText.getText().toString())) {
						showToast(getResources().getString(
								R.string.prompt_select_return_car_address));
						return;
					}
					if (takeDateText.getText().toString().equals(selectDateHint)) {
						showToast(getResources().getString(
								R.string.prompt_select_take_car_time));
						return;
					}
					if (returnDateText.getText().toString().equals(selectDateHint)) {
						showToast(getResources().getString(
								R.string.prompt_select_return_car_time));
						return;
					}
				} else {
					if (takeCityText.getText().equals(selectCityHint)) {
						showToast(getResources().getString(
								R.string.prompt_select_take_city));
						return;
					}
					if (takeDeptText.getText().toString().equals(selectDeptHint) || TextUtils.isEmpty(takeDeptText.getText().toString())) {
						showToast(getResources().getString(
								R.string.prompt_select_take_car_store));
						return;
					}
					if (returnAddressCityText.getText().equals(selectCityHint)) {
						showToast(getResources().getString(
								R.string.prompt_select_return_city));
						return;
					}
					if (TextUtils.isEmpty(returnCarEditText.getText().toString()) || returnCarEditText.getText().toString().equals(inputAddressHint)) {
						showToast(getResources().getString(
								R.string.prompt_select_return_car_address));
						return;
					}
					if (takeDateText.getText().toString().equals(selectDateHint)) {
						showToast(getResources().getString(
								R.string.prompt_select_take_car_time));
						return;
					}
					if (returnDateText.getText().toString().equals(selectDateHint)) {
						showToast(getResources().getString(
								R.string.prompt_select_return_car_time));
						return;
					}
				}
			} else {
				if (takeCityText.getText().equals(selectCityHint)) {
					showToast(getResources().getString(
							R.string.prompt_select_take_city));
					return;
				}
				if (takeDeptText.getText().toString().equals(selectDeptHint) || TextUtils.isEmpty(takeDeptText.getText().toString())) {
					showToast(getResources().getString(
							R.string.prompt_select_take_car_store));
					return;
				}
				if (returnCityText.getText().equals(selectCityHint)) {
					showToast(getResources().getString(
							R.string.prompt_select_return_city));
					return;
				}
				if (returnDeptText.getText().toString().equals(selectDeptHint) || TextUtils.isEmpty(returnDeptText.getText().toString())) {
					showToast(getResources().getString(
							R.string.prompt_select_return_car_store));
					return;
				}
				if (takeDateText.getText().toString().equals(selectDateHint)) {
					showToast(getResources().getString(
							R.string.prompt_select_take_car_time));
					return;
				}
				if (returnDateText.getText().toString().equals(selectDateHint)) {
					showToast(getResources().getString(
							R.string.prompt_select_return_car_time));
					return;
				}
			}
			
			// takeCar holds the parsed return time and retunCar the pick-up time, so compareTo <=
			// 0 rejects a return that is not strictly later than pick-up.
			SimpleDateFormat sdf5 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date retunCar = null;
			Date takeCar = null;
			
			try {
				retunCar = sdf5.parse(mOrderPamas.takeTime);
				takeCar = sdf5.parse(mOrderPamas.returnTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (takeCar.compareTo(retunCar) <= 0) {
				showToast(getString(R.string.rtime_less_than_ttime));
			} else {
				// An address and its coordinates are copied only when the field is on screen,
				// holds a real address and a map result was picked; otherwise the booking keeps
				// its earlier address values.
				if (takeCarEditText.isShown()) {
					if (!TextUtils.isEmpty(takeCarEditText.getText().toString()) && !takeCarEditText.getText().toString().equals(inputAddressHint)
							&& takeCarPoi != null) {
						mOrderPamas.takeAddress = takeCarEditText.getText().toString();
						mOrderPamas.takeLongitude = takeCarPoi.longitude;
						mOrderPamas.takeLatitude = takeCarPoi.latitude;
					} 
				}
				if (returnCarEditText.isShown()) {
					if (!TextUtils.isEmpty(returnCarEditText.getText().toString()) && !returnCarEditText.getText().toString().equals(inputAddressHint)
							&& returnCarPoi != null) {
						mOrderPamas.returnAddress = returnCarEditText.getText().toString();
						mOrderPamas.returnLongitude = returnCarPoi.longitude;
						mOrderPamas.returnLatitude = returnCarPoi.latitude;
					}
				}
				OrderInfo2 orderInfoPram = new OrderInfo2();
				orderInfoPram.bookingInfo = mOrderPamas;
				submitOrder(orderInfoPram);
			}
			
		}
		
		/**
		 * Uses request mode 3 for a logged-in user and 2 otherwise. OrderSubmitCallback gets this
		 * activity and the same order so it can act on the response.
		 */
		public void submitOrder(final OrderInfo2 mOrderInfo) {
			OrderRequestTask requestTask = new OrderRequestTask(this);
			if (ZuCheApp.getInstance().isLogin()) {
				requestTask.request(mOrderInfo, 3);
			}else{
				requestTask.request(mOrderInfo, 2);
			}
			requestTask.setListener(new OrderSubmitCallback(this,mOrderInfo));
		}
		/**
		 * Two-button dialog: close goes to DialogCloseListener, and continue hands the same order
		 * to DialogContinueListener.
		 */
		protected void showConfirmDialog(String msg, final OrderInfo2 mOrderInfo) {
			CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(
					context);
			builder.setTitle("温馨提示");
			builder.setMessage(msg);
			builder.setNegativeButton("关闭", new DialogCloseListener(this));
			builder.setPositiveButton("继续", new DialogContinueListener(this,mOrderInfo));
			builder.create().show();
		}
		
		/**
		 * Builds a date wheel for one side from a start time, a daily window, a number of days and
		 * a preselected date. The choice comes back through DateSelectedListener with the same
		 * type string.
		 */
		private void showDateWheel(final String type){
			DateWheelWidget timePicker = new DateWheelWidget(context, "date_spinner");
			if (type.equals("take_date_type")) {
				timePicker.setTitle(getResources().getString(R.string.take_car_time_text));
				// The app calendar is cloned, so the adjustments below leave the app's own
				// calendar as it was.
				Calendar calendar_test = (Calendar) app.getCalendar().clone();
				SimpleDateFormat takeSdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				
				int timeOffset = PreferenceUtil.getInt(
						"TIME_OFFSET", 4);
				if(ShortleaseMainActivity.this.isTakeDoor){
					int hourOfDay1 = calendar_test.get(Calendar.HOUR_OF_DAY);
					// Door pick-up uses a fixed 08:00-20:00 window. Hours up to 8 start the wheel
					// at 08:00 today; later hours below 20 minus the offset keep the clock time.
					// Both get timeOffset * 60 lead minutes, 240 with the default of 4. At 20 or
					// later the start and base move to 08:00 tomorrow with the same lead.
					if (hourOfDay1 <= 8) {
						calendar_test.set(Calendar.HOUR_OF_DAY, 8);
						calendar_test.set(Calendar.MINUTE, 0);
						timePicker.setLeadMinutes(timeOffset * 60);
					} else if (hourOfDay1 > 8
							&& hourOfDay1 < (20 - timeOffset)) {
						timePicker.setLeadMinutes(timeOffset * 60);
					} else if (hourOfDay1 >= 20) {
						calendar_test.add(Calendar.DAY_OF_YEAR, 1);
						calendar_test.set(Calendar.HOUR_OF_DAY, 8);
						calendar_test.set(Calendar.MINUTE, 0);
						timePicker.setBaseCalendar(calendar_test);
						timePicker.setLeadMinutes(timeOffset * 60);
					} else if (hourOfDay1 < 20) {
						// Reached for hours from 20 minus timeOffset up to 19. The wheel starts at
						// 08:00 the next day and only the unused lead hours are added. Example:
						// offset 4 at 18:xx gives (4 - 2) * 60 = 120 minutes, so 10:00.
						// takeCarDate is also overwritten here.
						calendar_test.set(Calendar.DAY_OF_YEAR, calendar_test.get(Calendar.DAY_OF_YEAR) + 1);
						calendar_test.set(Calendar.HOUR_OF_DAY, 8);
						takeCarDate = calendar_test.getTime();
						timePicker.setBaseCalendar(calendar_test);
						timePicker.setLeadMinutes((timeOffset - (20 - hourOfDay1)) * 60);
					}
					
					Log.e("dev_user",  "takeCarflag:" + calendar_test.getTime().toLocaleString());
					// The door pick-up wheel offers maxTakeDays + 1 days.
					timePicker.setStartAndDays(takeSdf1.format(calendar_test.getTime()), "08:00-20:00", app.maxTakeDays + 1, "yyyy-MM-dd HH:mm");
					
				}else{
					Log.e("dev_user",  calendar_test.getTime().toLocaleString());
					// Store pick-up uses the store's opening and closing times as the daily window
					// and starts from the current clock time.
					timePicker.setStartAndDays(takeSdf1.format(calendar_test.getTime()), mOrderPamas.takeOpenTime + "-" + mOrderPamas.takeCloseTime, app.maxTakeDays + 1, "yyyy-MM-dd HH:mm");
				}
				timePicker.selectDate(takeCarDate);
			}else if(type.equals("return_date_type")){
				timePicker.setTitle(getResources().getString(R.string.return_car_time_text));
				
				Calendar minCalendar = Calendar.getInstance();
				Calendar takeCalendar = Calendar.getInstance();
				
				// The return wheel starts 30 minutes before pick-up; for example, a 10:00 pick-up
				// gives a start string of 09:30.
				minCalendar.setTime(takeCarDate);
				timePicker.setBaseCalendar(minCalendar);
				minCalendar.add(Calendar.MINUTE, -30);
				minCalendar.get(Calendar.MINUTE);
				SimpleDateFormat returnSdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				if(ShortleaseMainActivity.this.isReturnDoor){
					timePicker.setStartAndDays(returnSdf1.format(minCalendar.getTime()), "08:00-20:00", app.maxReturnDays + 1, "yyyy-MM-dd HH:mm");
				}else{
					int month_take = takeCarDate.getMonth() + 1;
					int day_take = takeCarDate.getDate();
					
					// Store-mode return offers maxReturnDays + 1 days by default. A pick-up more
					// than one month away limits this to the whole days between pick-up and a
					// point one month plus 89 days from now, plus one. Example: with that limit
					// 119 days away and pick-up 40 days away, the gap floors to 78 or 79 whole
					// days depending on clock time, giving 79 or 80.
					int stopDays = app.maxReturnDays + 1;
					
					Calendar curDate = Calendar.getInstance();
					Calendar currentMonth2 = Calendar.getInstance();
					currentMonth2.add(Calendar.MONTH, 1);
					int day_now = curDate.get(Calendar.DAY_OF_MONTH);
					Log.e("dev_user",  curDate.getTime().toLocaleString());
					Calendar limitCalendar = Calendar.getInstance();
					limitCalendar.add(Calendar.MONTH, 1);
					limitCalendar.add(Calendar.DAY_OF_YEAR, 89);
					
	                int month = curDate.get(Calendar.MONTH) + 1;
	                takeCalendar.setTime(takeCarDate);
					// pick-up more than a month ahead: limit the return range by days left to the booking limit
					if(takeCalendar.after(currentMonth2)){
						Log.e("dev_user",  "month1:" + currentMonth2.getTime().toLocaleString());
						Log.e("dev_user",  "take_calendar" + takeCalendar.getTime().toLocaleString());
						long time = limitCalendar.getTimeInMillis() - takeCarDate.getTime();
						Double num = new Double(time / 86400000L);
						stopDays = num.intValue() + 1;
					}
					timePicker.setStartAndDays(returnSdf1.format(minCalendar.getTime()), mOrderPamas.returnOpenTime + "-" + mOrderPamas.returnCloseTime, stopDays, "yyyy-MM-dd HH:mm");
				}
				timePicker.selectDate(returnCarDate);
			}
			timePicker.setListener(new DateSelectedListener(this,type));
			showFragment("date_spinner", -1, timePicker);
			
		}
		/**
		 * With neither side in door mode no query is sent; the warning text rolls when the cities
		 * differ and the panel hides when they match. Otherwise it sends the pick-up city id, the
		 * return city id only for a door return (else ""), and takeAddressFlag.
		 * AvailabilityCallback gets data_type and the query object.
		 */
		private void queryAvailability(final String data_type) {
			String takeCityIdStr = "";
			String returnCityIdStr = "";
			if (!isTakeDoor && !isReturnDoor) {
				if(!mOrderPamas.takeCityId.equals(mOrderPamas.returnCityId)){
					switchWarnText();
				}else{
					hideWarnLayout();
				}
			} else {
				takeCityIdStr = this.mCurrentTakeCityInfo.id + "";
				
				if (isTakeDoor) {
					takeAddressFlag = "1"; 
				}else{
					takeAddressFlag = "0";
				}
				if (isReturnDoor) {
					returnCityIdStr = this.mCurrentReturnCityInfo.id + "";
				}
				AvailabilityQuery availabilityQuery = new AvailabilityQuery(context);
				availabilityQuery.setShowLoading(false);
				availabilityQuery.query(takeCityIdStr, returnCityIdStr, takeAddressFlag);
				availabilityQuery.setListener(new AvailabilityCallback(this,data_type,availabilityQuery));
				
			}
		}

		/**
		 * Shows the up icon when param is true and the down icon otherwise.
		 */
		public void setUpDownIcon(ImageView imageView, boolean param) {
			if(param){
				imageView.setImageResource(R.drawable.up_icon);
			}else{
				imageView.setImageResource(R.drawable.down_icon);
			}
		}
		/**
		 * Clears the flag for handler id 1000 registered in onCreate and cancels any toast still
		 * showing.
		 */
		@Override
		protected void onDestroy() {
			super.onDestroy();
			ActivityHelper.setFlag(false, 1000);
			ToastUtil.cancel();
		}
	 
		
}
