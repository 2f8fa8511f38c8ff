/*
 * Runs a self-drive rental booking screen where the user picks take and return cities, stores and
 * times, then either browses car models or goes on to order extras. Each choice leaves through
 * startActivityForResult and returns in onActivityResult, which stores the City, Store or Car in
 * fields such as getCity, getMall, backCity, backMall and selectCarDetails. Server calls go
 * through NetworkManager.asyncPostRequest with an XMLInterpret callback. The callback parses the
 * JSON inside the XML reply and posts a message to mHandler, where views are updated or the next
 * step starts. Booking runs as a chain: a return-time check against store hours, then login, book
 * rules, additional services and preferential activities, and finally ActivityOtherService
 * receives everything gathered. A second group of fields (mPreOrder, mBeginTime, mEndTime, the
 * door flags and their text views) keeps a PreOrder draft that the time, store and city result
 * codes update.
 */
package com.ixratia.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.bean.AdditionalService;
import com.ixratia.bean.BookRule;
import com.ixratia.bean.Car;
import com.ixratia.bean.City;
import com.ixratia.bean.CityListEntity;
import com.ixratia.bean.District;
import com.ixratia.bean.GetAddServiceEntity;
import com.ixratia.bean.GetAdditionalServices;
import com.ixratia.bean.GetBookRules;
import com.ixratia.bean.GetCityDistrict;
import com.ixratia.bean.GetCityDistrictEntity;
import com.ixratia.bean.GetOtherFreeEntity;
import com.ixratia.bean.GetPreferenceActivityNew;
import com.ixratia.bean.GetSelectCarDetails;
import com.ixratia.bean.GetSelfDriveCities;
import com.ixratia.bean.GetSystemTime;
import com.ixratia.bean.PreOrder;
import com.ixratia.bean.PreferentialActivity;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.Store;
import com.ixratia.bean.getAllModePrice;
import com.ixratia.bean.getMaxLimitTime;
import com.ixratia.common.Constants;
import com.ixratia.db.PreOrderSharedPreferences;
import com.ixratia.db.UserInfoSharedPreferences;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.enterprise_reserve.ActivitySelectCarDetails;
import com.ixratia.ui.myreserve.ActivityKnow;
import com.ixratia.ui.myreserve.ActivityOtherService;
import com.ixratia.ui.myreserve.ActivitySelectStore;
import com.ixratia.ui.store.ActivityStoreCityList;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.Utils;
import com.ixratia.util.ZucheTimeDialog;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.widget.SwitchButton;
import com.ixratia.xml.XMLParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自驾游-选择门店页面
 */
public class ScheduledUI extends BaseUI implements View.OnClickListener,ZuCheApp.OnLocationListener {

	final static String TAG = "ScheduledUI";

	private ImageButton reserveButton;
	/**
	 * The give* layouts are the take-side rows and the back* layouts are the return-side rows.
	 * Each row is routed through onClick by view id, and the matching *text view shows either the
	 * chosen value or the placeholder text set on reset.
	 */
	private LinearLayout carselect, givetime, givecity, givemall, backtime, backcity,
			backmall;
	private TextView carmange, givetimetext, givecitytext, givemalltext,
			backtimetext, backcitytext, backmalltext;
	private ImageButton knowButton;
	/**
	 * Take-side city. Choosing it through request 1098 also copies it to backCity and clears
	 * getMall, so the return side follows the take side until the user changes it through request
	 * 1099.
	 */
	private City getCity=null;
	private City backCity=null;
	/**
	 * Take-side store from ActivitySelectStore. The take-time picker refuses to open while this is
	 * null, and its opening hours bound that picker through TimeRange.
	 */
	private Store getMall=null;
	/**
	 * Return-side store. Its hours bound the return-time picker and drive the hours check in
	 * resetBackTime and resetBackTimeLogin.
	 */
	private Store backMall=null;
	/**
	 * Records which side the store picker answers for: 0 writes the 10006 result into getMall and
	 * 1 writes it into backMall. It is set just before getDistrictData, so it must not change
	 * while that query and the store screen are open.
	 */
	private int mallSelect;
	/**
	 * Chosen car model, from the launch bundle or from request 10000. Any time that either picker
	 * accepts sets this back to null and resets the car label, so the user must pick a car again
	 * after changing times.
	 */
	private Car selectCarDetails=null;
	/**
	 * Results of the services, activities and car-list queries. They are held here until they are
	 * put into the bundles for ActivityOtherService or ActivitySelectCarDetails.
	 */
	private GetOtherFreeEntity getOtherFreeEntity=null;
	private GetAddServiceEntity getAddServiceEntity=null;
	private GetSelectCarDetails getSelectCarDetails=null;
	/**
	 * Stays false until the return picker is opened after the take picker. The first return open
	 * resets the return indexes in Utils to 0, and later opens keep the last position. Opening the
	 * take picker sets this false again.
	 */
	private boolean firteTime=false;
	/**
	 * City and district lists parsed by CityList and GetDistrictData. mHandler passes them to the
	 * list screens.
	 */
	CityListEntity cityListEntity=null;
	GetCityDistrictEntity cityDistrictEntity=null;
	ArrayList<AdditionalService> mAdditionalServices = null;
	/**
	 * Message codes for mHandler. Each XMLInterpret callback posts one of these, and the Constants
	 * codes share the same switch, so a new code must not reuse a value already handled there.
	 */
	private static final int LOCATION_AGAIN = 1;
	private static final int LOCATION_FAILED = 2;
	private static final int GET_BOOK_RULE_DONE = 3;
	private static final int GET_BOOK_RULE_FAILED = 4;
	private static final int GET_TIME_END = 5;
	private static final int LOAD_CAR_DONE = 6;
	private static final int LOAD_CAR_FAILED = 7;
	private static final int LOAD_CAR_START = 8;
	private static final int LOAD_CAR_END = 9;
	/**
	 * Request codes used only as onActivityResult keys. They share values with LOCATION_AGAIN and
	 * LOCATION_FAILED, but message codes and request codes are switched on in different places.
	 */
	private static final int START_TIME = 1;
	private static final int END_TIME = 2;
	private static final int GET_CITY = 51;
	private static final int LOAD_CITY_FAILED = 52;
	private static final int LOAD_CITY_START = 53;
	private static final int LOAD_CITY_END = 54;
	private static final int BACK_CITY = 55;
	private static final int LOAD_DISTRICT_DONE = 56;
	private static final int LOAD_DISTRICT_FAILED = 57;
	private static final int LOAD_SERVICE_DONE = 58;
	private static final int LOAD_SERVICE_FAILED = 59;
	private static final int GET_ACTIVITY_DONE = 60;
	private static final int GET_ACTIVITY_FAILED = 61;
	
	/**
	 * Last location fix. FIRST_LOCATION copies the latitude, longitude and city name from it,
	 * cutting the city name at its first 市 character.
	 */
	private BDLocation mLocation;
	private double mGeoLat;
	private double mGeoLng;
	private String mCurrCity;
	
	private Context mContext;
	/**
	 * True between onLocationStart and onLocationStop. startLocation is called only while this is
	 * false, so a retry does not start a second request while one is running.
	 */
	private boolean isLocation;
	
	/**
	 * One progress dialog shared by every request. The show and dismiss messages check isShowing
	 * first, so overlapping requests share one dialog, and the first end message closes it.
	 */
	private LoadingDialog mLoadingDialog;
	
	/**
	 * Draft take and return instants in milliseconds. checkStoreFromTime can move them to 10:00
	 * when they fall outside the store's hours.
	 */
	private long mBeginTime;
	private long mEndTime;
	/**
	 * Persists the PreOrder draft. getCarData writes it, and the store and city result cases read
	 * it back, replacing mPreOrder.
	 */
	private PreOrderSharedPreferences mPSP;
	private UserInfoSharedPreferences mUSP;
	/**
	 * Server time string in yyyy-MM-dd HH:mm form. calcSystemTime turns it into ZuCheApp's time
	 * difference.
	 */
	private String mSystemTime;
	/**
	 * Day-range label from the car query. The values 7-27 and 28-30 are replaced by package names
	 * before the label is stored as the order type.
	 */
	private String mDayDes;
	private TextView mTakeCarText;
	private TextView mReturnCarText;
	
	private TextView mTakeCarMonth;
	private TextView mTakeCarDay;
	private TextView mTakeCarHour;
	
	private TextView mReturnCarMonth;
	private TextView mReturnCarDay;
	private TextView mReturnCarHour;
	
	private TextView mTakeCarCity;
	private TextView mReturnCarCity;
	
	/**
	 * True when that side uses a typed address and a door city instead of a store. In that case
	 * checkStoreFromTime does not adjust that side's time.
	 */
	private boolean mIsTakeDoor;
	private boolean mIsReturnDoor;
	
	/**
	 * Order draft whose times are kept as yyyy-MM-dd HH:mm strings. Several result cases replace
	 * it with the copy stored in mPSP.
	 */
	private PreOrder mPreOrder;
	
	/**
	 * Store-side cities. The take store results also copy the take city to the return side.
	 */
	private City mTakeCity;
	private City mReturnCity;
	
	/**
	 * Cities for door service, filled by FROM_CHOOSE_TAKE_CITY and FROM_CHOOSE_RETURN_CITY.
	 */
	private City mDoorTakeCity;
	private City mDoorReturnCity;
	
	/**
	 * mBookRuleList and mCarData are cleared before each query and then filled by the reply
	 * parser, so they hold only the latest reply.
	 */
	private ArrayList<BookRule> mBookRuleList;
	private ArrayList<Car> mCarData;
	private ArrayList<City> mCityData;
	private ArrayList<PreferentialActivity> mPreList ;
	/**
	 * Reply flags: launchProgress sets one to true and interpret sets it to false. If the flag is
	 * still true when the end message is handled, no reply was interpreted and a load-failure
	 * toast shows. isOutTime1 is set by the max-time and book-rule queries and cleared by those
	 * and by the services and activity replies.
	 */
	private boolean isOutTime1;
	private boolean isOutTime2;
	private boolean isOutTime3;

	private HorizontalScrollView mTakeCarArea;
	private HorizontalScrollView mReturnCarArera;
	
	private RelativeLayout mTakeTimeLayout;
	private RelativeLayout mReturnTimeLayout;
	
	private SwitchButton mTakeSwitchBtn;
	private SwitchButton mReturnSwitchBtn;
	
	private ImageButton mCallHotline;
	
	private Button mNextStep;
	
	private ImageView mTakeStoreMap;
	private ImageView mReturnStoreMap;
	
	private TextView mTakeCarLeft;
	private TextView mTakeCarRight;
	
	private TextView mReturnCarLeft;
	private TextView mReturnCarRight;
	
	private EditText mTakeCarAddr;
	private EditText mReturnCarAddr;
	
	private boolean isPause;
	
	/**
	 * Public static limits, with defaults of 30 days ahead for taking and 89 days of rent.
	 * QueryMaxFormGoTime overwrites them from the server, and because they are static the new
	 * values stay for later instances of this screen in the same process.
	 */
	public static  int maxFromDay=30;
	public static  int maxRentDay=89;
	
	
	
	/**
	 * Binds the views, sends every row click to onClick, then reads the launch bundle: an optional
	 * preselected car model, and, when isStore is true, one store and one city used for both
	 * sides. Preferences, the draft, the loading dialog and the lists are created before the two
	 * startup queries.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;	
		setContentView(R.layout.szzc_v1_myreserve_layout);
		orderMenu = (ImageButton) findViewById(R.id.menu_order);
		myChinaMenu = (ImageButton) findViewById(R.id.menu_mysz);
		telMenu = (ImageButton) findViewById(R.id.menu_tel);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		carselect = (LinearLayout) findViewById(R.id.carselect);
		givetime = (LinearLayout) findViewById(R.id.givetime);
		givecity = (LinearLayout) findViewById(R.id.givecity);
		givemall = (LinearLayout) findViewById(R.id.givemall);
		backtime = (LinearLayout) findViewById(R.id.backtime);
		backcity = (LinearLayout) findViewById(R.id.backcity);
		backmall = (LinearLayout) findViewById(R.id.backmall);
		carmange = (TextView) findViewById(R.id.carname);
		givetimetext = (TextView) findViewById(R.id.givetimetext);
		givecitytext = (TextView) findViewById(R.id.givecitytext);
		givemalltext = (TextView) findViewById(R.id.givemalltext);
		backtimetext = (TextView) findViewById(R.id.backtimetext);
		backcitytext = (TextView) findViewById(R.id.backcitytext);
		backmalltext = (TextView) findViewById(R.id.backmalltext);
		knowButton = (ImageButton) findViewById(R.id.knowbutton);
		reserveButton = (ImageButton) findViewById(R.id.reservebutton);
		carselect.setOnClickListener(this);
		givetime.setOnClickListener(this);
		givecity.setOnClickListener(this);
		givemall.setOnClickListener(this);
		backtime.setOnClickListener(this);
		backcity.setOnClickListener(this);
		backmall.setOnClickListener(this);
		knowButton.setOnClickListener(this);
		reserveButton.setOnClickListener(this);
		
		mCityData = new ArrayList<City>();
		
		init();
		// With isStore, the same serialized Store and City are read twice, once for each side. If
		// either is missing, a tip dialog shows and the fields keep whatever was read.
		boolean isStore=this.bundle.getBoolean("isStore");
		selectCarDetails = (Car) this.bundle.getSerializable("selectCarDetails");
		if (selectCarDetails != null) {
			carmange.setText(selectCarDetails.getModeName());
		}
		
		if(isStore){
					getMall=(Store)this.bundle.getSerializable("store");
					getCity=(City)this.bundle.getSerializable("city");
					backMall=(Store)this.bundle.getSerializable("store");
					backCity=(City)this.bundle.getSerializable("city");
					// Only the take pair is null-checked. The return pair comes from the same
					// bundle keys, so it is null exactly when the take pair is.
					if(getMall!=null&&getCity!=null){
							givecitytext.setText(getCity.getName()==null?"":getCity.getName());
							givemalltext.setText(getMall.getName()==null?"":getMall.getName());
							backcitytext.setText(backCity.getName()==null?"":backCity.getName());
							backmalltext.setText(backMall.getName()==null?"":backMall.getName());
					}else{
						
						Utils.showTipDialogRtn(getActivity(), "提示", "程序异常，稍后重试！");
						
					}
		}
		// The loading dialog must exist before getSystemTime and getMaxLimitTime, because their
		// progress callbacks post show and dismiss messages that use it.
		mUSP = UserInfoSharedPreferences.getInstance(ScheduledUI.this);
		mPSP = PreOrderSharedPreferences.getInstance(ScheduledUI.this);
		mPreOrder = new PreOrder();
		mLoadingDialog = new LoadingDialog(ScheduledUI.this);
		mBookRuleList = new ArrayList<BookRule>();
		mCarData = new ArrayList<Car>();
		getSystemTime();
		getMaxLimitTime();
	}

	protected Activity getActivity() {
		return this;
	}

	@Override
	protected void onResume() {
		LogUtil.i(TAG, "onResume");
		isPause = false;
		super.onResume();
		
	}
	
	@Override
	protected void onPause() {
		LogUtil.i(TAG, "onPause");
		super.onPause();
	}

	/**
	 * Routes row clicks by view id. The time rows open custom pickers, the city rows open
	 * ChooseCityStore, the store rows query districts first, and carselect and reservebutton start
	 * the car-list and booking chains after their checks.
	 */
	@Override
	public void onClick(View v) {
		LogUtil.i(TAG, "onClick----");
		switch (v.getId()) {
		case R.id.givetime:
			// Clearing firteTime here makes the next return-picker open reset its indexes, so the
			// return wheel does not keep a position tied to the old take time.
			Utils.givetimetext=null;
			firteTime=false;
			// Gives Utils the server's maximum advance day count (30 by default). The last
			// argument 2 is the number of days added to the take time to fill the return field.
			Utils.setDaysCount(maxFromDay);
			setDateTimePickerIoslike(getContext(), givetimetext, backtimetext,true, cal,2);
			break;
		case R.id.backtime:
			if(!firteTime){
				Utils.setHourIndexTo(0);
				Utils.setDayIndexTo(0);
				firteTime=true;
			}
			// The return picker gets maxRentDay, plus min 1 and max 30 for the five-argument
			// overload. Only min affects whether a pick is accepted.
			Utils.setDaysCount(maxRentDay);
			setDateTimePickerIoslike(getContext(), backtimetext, cal,1,30);
			break;
		case R.id.carselect:
			// isCheckSelectCar checks only the take city, the take store and both time texts. The
			// null checks below add the return city and store before resetBackTime can start the
			// car query.
			if (isCheckSelectCar()) {
				if (getCity != null && backCity != null && getMall != null && backMall != null) {
					
					resetBackTime(backtimetext);
				} else {
					Utils.showTipDialog(getContext(), getString(R.string.errtips),
							"请填写完整信息!");
				}
			}
			break;
		
		case R.id.reservebutton:
			// Needs every selection, including a car, and both time texts must pass
			// Utils.isDateFormat. Only then does resetBackTimeLogin check the hours and start the
			// login and rule chain.
			if (getCity != null && backCity != null && selectCarDetails != null && getMall != null && backMall != null
					&& Utils.isDateFormat(givetimetext.getText().toString()) && Utils.isDateFormat(backtimetext.getText().toString())) {
				resetBackTimeLogin(backtimetext);
			} else {
				Utils.showTipDialog(getContext(), getString(R.string.errtips),
						"请填写完整信息!");
			}
			break;
		case R.id.givecity:
			LogUtil.i(TAG, "set isPause true");
			// Both city rows send choose_type take. Only the request code, 1098 or 1099, tells
			// onActivityResult which side to fill.
			Intent intent = new Intent(ScheduledUI.this, ChooseCityStore.class);
			intent.putExtra("content", "1");
			intent.putExtra("choose_type", "take");
			startActivityForResult(intent, 1098);
			break;
		case R.id.givemall:
			if(getCity==null){
				Utils.showTipDialog(getContext(), getString(R.string.errtips),
				"请先选择城市");
				return;
			}
			// The side is recorded before the district query, because the answer comes back much
			// later as request 10006 and is routed by this value.
			mallSelect=0;
			getDistrictData(getCity.getXid());
			break;
		case R.id.backcity:
			LogUtil.i(TAG, "set isPause true");
			Intent intent1 = new Intent(ScheduledUI.this, ChooseCityStore.class);
			intent1.putExtra("content", "1");
			intent1.putExtra("choose_type", "take");
			startActivityForResult(intent1, 1099);
			break;
		case R.id.backmall:
			if(backCity==null){
				Utils.showTipDialog(getContext(), getString(R.string.errtips),
				"请先选择城市");
				return;
			}
			mallSelect=1;
			getDistrictData(backCity.getXid());
			break;
		case R.id.knowbutton:
			in = new Intent(getContext(), ActivityKnow.class);
			startActivity(in);
			break;
		default:
			break;
		}
	}

	/**
	 * Sets the default booking window: take at 10:00 today if the current hour is before 8,
	 * otherwise 10:00 tomorrow, and return two days after take. For example, at 07:30 on day D
	 * take is D 10:00 and return is D+2 10:00; at 09:00 take moves to D+1 10:00 and return to D+3
	 * 10:00.
	 */
	private void initTime() {
		Calendar beginCal = ZuCheApp.getCalendar();
		SimpleDateFormat monthSF = new SimpleDateFormat("yyyy-MM");
		if (beginCal.get(Calendar.HOUR_OF_DAY) < 8) {
			beginCal.set(Calendar.HOUR_OF_DAY, 10);
			beginCal.set(Calendar.MINUTE, 0);
			beginCal.set(Calendar.SECOND, 0);
		} else {
			beginCal.add(Calendar.DATE, 1);
			beginCal.set(Calendar.HOUR_OF_DAY, 10);
			beginCal.set(Calendar.MINUTE, 0);
			beginCal.set(Calendar.SECOND, 0);
		}
		mTakeCarMonth.setText(monthSF.format(beginCal.getTime()));
		mTakeCarDay.setText(beginCal.get(Calendar.DAY_OF_MONTH) + getString(R.string.day));
		mTakeCarHour.setText(checkAMPM(beginCal.getTimeInMillis()));
		mBeginTime = beginCal.getTimeInMillis();
		
		Calendar endCal = ZuCheApp.getCalendar();
		// endCal starts from beginCal, so the two days are counted from the take time and not from
		// now.
		endCal.setTime(beginCal.getTime());
		endCal.add(Calendar.DATE, 2);
		mReturnCarMonth.setText(monthSF.format(endCal.getTime()));
		mReturnCarDay.setText(endCal.get(Calendar.DAY_OF_MONTH) + getString(R.string.day));
		mReturnCarHour.setText(checkAMPM(endCal.getTimeInMillis()));
		mEndTime = endCal.getTimeInMillis();
		
		SimpleDateFormat timeSF = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		LogUtil.i(TAG, "fromTime: " + timeSF.format(beginCal.getTime()));
		LogUtil.i(TAG, "toTime: " + timeSF.format(endCal.getTime()));

		// The draft keeps both times as formatted strings alongside the millisecond fields.
		mPreOrder.setFromTime(timeSF.format(beginCal.getTime()));
		mPreOrder.setToTime(timeSF.format(endCal.getTime()));
	}
	
	/**
	 * Stores server time minus device time in ZuCheApp. For example, a server time of 10:05
	 * against a device time of 10:00 gives about 300000 ms. An empty or unparseable mSystemTime
	 * leaves the earlier difference in place.
	 */
	private void calcSystemTime() {
		if (!TextUtils.isEmpty(mSystemTime)) {
			SimpleDateFormat timeSF = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			Calendar cal = Calendar.getInstance();
			try {
				cal.setTime(timeSF.parse(mSystemTime));
				ZuCheApp.setTimeDifference(cal.getTimeInMillis() - Calendar.getInstance().getTimeInMillis());
				LogUtil.i(TAG, "calcSystemTime timeDiff: " + ZuCheApp.getTimeDifference());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Redraws the take and/or return labels for a chosen instant after fitting it to store hours.
	 * With isTake, the return side follows: it is set two days after the adjusted take time when
	 * isChangeReturnTime is true, otherwise to the current mEndTime. Either way the return value
	 * is rechecked against the return store. Without isTake, only the return side changes.
	 */
	private void setTiemText(boolean isTake, long milliseconds, boolean isChangeReturnTime) {
		Calendar cal = ZuCheApp.getCalendar();
		cal.setTimeInMillis(milliseconds);
		SimpleDateFormat monthSF = new SimpleDateFormat("yyyy-MM");
		SimpleDateFormat sdfAll = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		if (isTake) {
			// checkStoreFromTime edits cal in place, so the labels and the draft show the adjusted
			// time.
			checkStoreFromTime(true, cal);
			mTakeCarMonth.setText(monthSF.format(cal.getTime()));
			mTakeCarDay.setText(cal.get(Calendar.DAY_OF_MONTH) + getString(R.string.day));
			mTakeCarHour.setText(checkAMPM(cal.getTimeInMillis()));
			LogUtil.i(TAG, "setFromTime: " + sdfAll.format(cal.getTime()));
			mPreOrder.setFromTime(sdfAll.format(cal.getTime()));
			// Adding two days after the take check means the default return keeps the take's
			// adjusted hour, which is then checked against the return store.
			if (isChangeReturnTime) {
				cal.add(Calendar.DATE, 2);
			} else {
				cal.setTimeInMillis(mEndTime);
			}
			checkStoreFromTime(false, cal);
			mEndTime = cal.getTimeInMillis();
			mReturnCarMonth.setText(monthSF.format(cal.getTime()));
			mReturnCarDay.setText(cal.get(Calendar.DAY_OF_MONTH) + getString(R.string.day));
			mReturnCarHour.setText(checkAMPM(cal.getTimeInMillis()));
			LogUtil.i(TAG, "setToTime: " + sdfAll.format(cal.getTime()));
			mPreOrder.setToTime(sdfAll.format(cal.getTime()));
		} else {
			checkStoreFromTime(false, cal);
			mReturnCarMonth.setText(monthSF.format(cal.getTime()));
			mReturnCarDay.setText(cal.get(Calendar.DAY_OF_MONTH) + getString(R.string.day));
			mReturnCarHour.setText(checkAMPM(cal.getTimeInMillis()));
			LogUtil.i(TAG, "setToTime: " + sdfAll.format(cal.getTime()));
			mPreOrder.setToTime(sdfAll.format(cal.getTime()));
		}
	}
	
	/**
	 * Pulls an instant into a store's hours, only for a store side (not door service) whose store
	 * text is non-empty. If the hour is before the opening hour or after the closing hour, the
	 * time becomes 10:00 that day; otherwise it is unchanged. Only hours are compared: with
	 * 09:00-18:00, 08:30 and 19:00 become 10:00, while 18:45 stays. The result is written to
	 * mBeginTime or mEndTime.
	 */
	@SuppressLint("SimpleDateFormat")
	private void checkStoreFromTime(boolean isTake, Calendar cal) {
		SimpleDateFormat hourDF = new SimpleDateFormat("HH:mm");
		LogUtil.i(TAG, "checkStoreFromTime mIsTakeDoor: " + mIsTakeDoor);
		if ((isTake && !mIsTakeDoor && !TextUtils.isEmpty(mTakeCarText.getText().toString().trim())) 
				|| (!isTake && !mIsReturnDoor && !TextUtils.isEmpty(mReturnCarText.getText().toString().trim()))) {
			LogUtil.i(TAG, "checkStoreFromTime to change");
			Calendar storeFromTime = ZuCheApp.getCalendar();
			Calendar storeToTime = ZuCheApp.getCalendar();
			// The take side uses the draft's from-store and the return side uses its to-store.
			// Their fromTime and toTime strings are parsed as HH:mm.
			Store store = mPreOrder.getFromStore();
			if (!isTake) {
				store = mPreOrder.getToStore();
			}
			try {
				storeFromTime.setTime(hourDF.parse(store.getFromTime()));
				LogUtil.i(TAG, "cal.get(Calendar.HOUR_OF_DAY):" + cal.get(Calendar.HOUR_OF_DAY));
				LogUtil.i(TAG, "storeFromTime.get(Calendar.HOUR_OF_DAY):" + storeFromTime.get(Calendar.HOUR_OF_DAY));
				if (cal.get(Calendar.HOUR_OF_DAY) < storeFromTime.get(Calendar.HOUR_OF_DAY)) {
					cal.set(Calendar.HOUR_OF_DAY, 10);
					cal.set(Calendar.MINUTE, 0);
				}
				storeToTime.setTime(hourDF.parse(store.getToTime()));
				// Both sides are moved back one hour, so the comparison on the next line is true
				// only when the hour is past the closing hour itself.
				cal.add(Calendar.HOUR_OF_DAY, -1);//对比时减1小时
				storeToTime.add(Calendar.HOUR_OF_DAY, -1);
				LogUtil.i(TAG, "cal.get(Calendar.HOUR_OF_DAY):" + cal.get(Calendar.HOUR_OF_DAY));
				LogUtil.i(TAG, "storeToTime.get(Calendar.HOUR_OF_DAY):" + storeToTime.get(Calendar.HOUR_OF_DAY));
				if (cal.get(Calendar.HOUR_OF_DAY) > storeToTime.get(Calendar.HOUR_OF_DAY)) {
					cal.set(Calendar.HOUR_OF_DAY, 10);
					cal.set(Calendar.MINUTE, 0);
				} else {
					// Undoes the one-hour shift when the time is kept. On the other path the hour
					// is overwritten with 10:00, so no undo is needed.
					cal.add(Calendar.HOUR_OF_DAY, 1);//减1小时后要恢复
				}
				
				if (isTake) {
					mBeginTime = cal.getTimeInMillis();
				} else {
					mEndTime = cal.getTimeInMillis();
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Prefixes A.M or P.M. Afternoon times use the 12-hour clock and morning times the 24-hour
	 * clock, which reads the same before noon. For example, 14:30 gives P.M 02:30, 12:10 gives P.M
	 * 12:10 and 09:15 gives A.M 09:15.
	 */
	private String checkAMPM(long milliseconds) {
		SimpleDateFormat hour12SF = new SimpleDateFormat("hh:mm");
		SimpleDateFormat hour24SF = new SimpleDateFormat("HH:mm");
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTimeInMillis(milliseconds);
		return (gc.get(GregorianCalendar.AM_PM) == 1) ? "P.M " + hour12SF.format(gc.getTime()) : "A.M " + hour24SF.format(gc.getTime());
	}

	private boolean checkText() {
		if (mIsTakeDoor) {
			if (TextUtils.isEmpty(mTakeCarCity.getText().toString().trim())) {
				ToastUtil.shortToast(mContext, R.string.please_choose_take_city, null);
				return false;
			}
			if (TextUtils.isEmpty(mTakeCarAddr.getText().toString().trim())) {
				ToastUtil.shortToast(mContext, R.string.please_enter_take_addr, null);
				mTakeCarAddr.requestFocus();
				return false;
			}
			mPreOrder.setFromCity(mDoorTakeCity);
			mPreOrder.setFromAddr(mTakeCarAddr.getText().toString().trim());
		} else {
			if (TextUtils.isEmpty(mTakeCarText.getText().toString().trim())) {
				ToastUtil.shortToast(mContext, R.string.please_choose_take_store, null);
				return false;
			}
			mPreOrder.setFromCity(mTakeCity);
		}
		if (mIsReturnDoor) {
			if (TextUtils.isEmpty(mReturnCarCity.getText().toString().trim())) {
				ToastUtil.shortToast(mContext, R.string.please_choose_return_city, null);
				return false;
			}
			if (TextUtils.isEmpty(mReturnCarAddr.getText().toString().trim())) {
				ToastUtil.shortToast(mContext, R.string.please_enter_return_addr, null);
				mReturnCarAddr.requestFocus();
				return false;
			}
			mPreOrder.setToCity(mDoorReturnCity);
			mPreOrder.setToAddr(mReturnCarAddr.getText().toString().trim());
		} else {
			if (TextUtils.isEmpty(mReturnCarText.getText().toString().trim())) {
				ToastUtil.shortToast(mContext, R.string.please_choose_return_store, null);
				return false;
			}
			mPreOrder.setToCity(mReturnCity);
		}
		mPreOrder.setTakeDoor(mIsTakeDoor);
		mPreOrder.setReturnDoor(mIsReturnDoor);
		return true;
	}
	
	private boolean checkTime() {
		LogUtil.i(TAG, "checkTime!");
		if (mPreOrder.getFromStore() != null && !TextUtils.isEmpty(mPreOrder.getFromStore().getDepType()) 
				&& mPreOrder.getFromStore().getDepType().equals("300")) {
			LogUtil.i(TAG, "type == 300 to checkTime!");
			Calendar curCal = ZuCheApp.getCalendar();
			Calendar selCal = ZuCheApp.getCalendar();
			selCal.setTimeInMillis(mBeginTime);
			curCal.set(Calendar.SECOND, 0);
			selCal.add(Calendar.MINUTE, -30);
			if (selCal.getTime().getTime() <= curCal.getTime().getTime()) {
				selCal.add(Calendar.MINUTE, 30);
				if (selCal.getTime().getTime() >= curCal.getTime().getTime()) {
					ToastUtil.shortToast(mContext, "请提前30分钟预订，以便我们为您及时安排车辆。", null);
				} else {
					ToastUtil.shortToast(mContext, "您选择的时间小于当前时间，请重新选择。", null);
				}
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		LogUtil.i(TAG, "onNewIntent");
		super.onNewIntent(intent);
	}

	
	/**
	 * 切换上门取车View
	 * @param isDoor 是否上门服务
	 */
	@SuppressWarnings("deprecation")
	private void changeTakeView(boolean isDoor) {
		mIsTakeDoor = isDoor;
		mTakeCarLeft.setTextColor(isDoor ? getResources().getColor(R.color.tab_text_dark) : getResources().getColor(R.color.tab_text_light));
		mTakeCarRight.setTextColor(isDoor ? getResources().getColor(R.color.tab_text_light) : getResources().getColor(R.color.tab_text_dark));
		mTakeCarArea.setVisibility(isDoor ? View.INVISIBLE : View.VISIBLE);
		mTakeStoreMap.setVisibility(isDoor ? View.INVISIBLE : View.VISIBLE);
		mTakeCarCity.setVisibility(isDoor ? View.VISIBLE : View.INVISIBLE);
		mTakeCarAddr.setVisibility(isDoor ? View.VISIBLE : View.INVISIBLE);
	}
	
	/**
	 * 切换上门还车View
	 * @param isDoor 是否上门服务
	 */
	@SuppressWarnings("deprecation")
	private void changeReturnView(boolean isDoor) {
		mIsReturnDoor = isDoor;
		mReturnCarLeft.setTextColor(isDoor ? getResources().getColor(R.color.text_color) : getResources().getColor(R.color.color_orange));
		mReturnCarRight.setTextColor(isDoor ? getResources().getColor(R.color.color_orange) : getResources().getColor(R.color.text_color));
		mReturnCarArera.setVisibility(isDoor ? View.INVISIBLE : View.VISIBLE);
		mReturnStoreMap.setVisibility(isDoor ? View.INVISIBLE : View.VISIBLE);
		mReturnCarCity.setVisibility(isDoor ? View.VISIBLE : View.INVISIBLE);
		mReturnCarAddr.setVisibility(isDoor ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Acts only on the first book rule. An empty list goes straight to getService; LIM shows its
	 * text and stops the chain; INF shows its text and calls getService once the toast is
	 * dismissed; any other type stops without a message. The failed-rule message also lands here,
	 * and getBookRule cleared the list, so a failed query with no rules parsed still continues to
	 * getService.
	 */
	private void checkRule() {
		if (mBookRuleList.size() == 0) {
			getService();
		} else {
			BookRule rule = mBookRuleList.get(0);
			if (rule.getRuletype().equals("LIM")) {
				ToastUtil.shortToast(mContext, rule.getRulecontent(), null);
			} else if (rule.getRuletype().equals("INF")) {
				ToastUtil.shortToast(mContext, rule.getRulecontent(), new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						getService();
					}
				});
			}
		}
	}
	
	/**
	 * Opens the car picker with request 10000 only when the last query added at least one car.
	 * getSelectCarDetails carries the car list and the package and promotion texts.
	 */
	private void toSelectCarUI() {
		if (mCarData.size() == 0) {
			ToastUtil.shortToast(mContext, "当前条件下无相关车型信息", null);
		} else {
			bundle = new Bundle();
			in = new Intent(getContext(), ActivitySelectCarDetails.class);
			bundle.putSerializable("getSelectCarDetails", getSelectCarDetails);
			in.putExtras(bundle);
			startActivityForResult(in, 10000);
		}
	}

	/**
	 * 查询系统时间
	 */
	private void getSystemTime() {
		// Serializes the request with XMLParser.getRequestXMLData. QuerySystemTime stores the
		// reply, and the GET_TIME_END message turns it into the time difference.
		GetSystemTime getTime = new GetSystemTime();
		NetworkManager.getInstance(ScheduledUI.this).asyncPostRequest(
				"http://sdk.carhire.example/CARSDK/services/endpoint1",
				XMLParser.getRequestXMLData(getTime),
				new QuerySystemTime());
	}

	/**
	 * 获取可预订的最大提前天数和最大租期
	 */
	private void getMaxLimitTime() {
		// The reply replaces the static maxFromDay and maxRentDay, which the next picker opens
		// pass to Utils.setDaysCount.
		getMaxLimitTime getMaxFromGoTime = new getMaxLimitTime();
		NetworkManager.getInstance(ScheduledUI.this).asyncPostRequest(
				"http://sdk.carhire.example/CARSDK/services/endpoint1",
				XMLParser.getRequestXMLData(getMaxFromGoTime),
				new QueryMaxFormGoTime());
	}
	
	/**
	 * 查询预订规则
	 */
	private void getBookRule() {
		// Clears old rules before posting, so checkRule sees only this reply. It reads both
		// cities, both stores, the car and the member id, so it is called only after the reserve
		// checks and login. Both times are sent as the label text.
		mBookRuleList.clear();
		GetBookRules getRules = new GetBookRules();
		getRules.setFromTime(givetimetext.getText().toString());
		getRules.setFromCityCode(getCity.getXid());
		getRules.setFromStore(getMall.getCode());
		getRules.setModeCode(selectCarDetails.getModeId());
		getRules.setToTime(backtimetext.getText().toString());
		getRules.setToCityCode(backCity.getXid());
		getRules.setToStore(backMall.getCode());
		getRules.setMemberId(Utils.getUserEntity().getMemberId());
		NetworkManager.getInstance(ScheduledUI.this).asyncPostRequest(
				"http://sdk.carhire.example/CARSDK/services/endpoint1",
				XMLParser.getRequestData("queryString", getRules),
				new QueryBookRules());
	}
	
	/**
	 * 获取车型数据
	 */
	private void getCarData() {
		// Clears mCarData, then asks for page 1 with size 999, brand 0, level 0, max price 0 and
		// available models only. Before the request it saves a draft with both cities and times
		// and both door flags set true into mPSP, so later readers of the draft see this search.
		mCarData.clear();
		getAllModePrice query = new getAllModePrice();
		query.setBrandId(0);
		query.setCurrentPage(1);
		query.setPageSize(999);
		query.setFromCityId(getCity.getXid());
		query.setFromDate(givetimetext.getText().toString());
		query.setFromStoreId(getMall.getCode());
		query.setToCityId(backCity.getXid());
		query.setToStoreId(backMall.getCode());
		query.setMaxPrice(0);
		query.setToDate(backtimetext.getText().toString());
		mPreOrder.setFromCity(getCity);
		mPreOrder.setFromTime(givetimetext.getText().toString());
		mPreOrder.setTakeDoor(true);
		mPreOrder.setReturnDoor(true);
		mPreOrder.setToCity(backCity);
		mPreOrder.setToTime(backtimetext.getText().toString());
		mPSP.setPreOrder(mPreOrder);
		query.setVehicleLevel(0);
		query.setAvailableOnly("Y");
		NetworkManager.getInstance(ScheduledUI.this).asyncPostRequest(
				"http://sdk.carhire.example/CARSDK/services/endpoint1",
				XMLParser.getRequestData("simplePriceParameters", query),
				new QueryCarList());
	}
	
	/**
	 * 获取服务
	 */
	private void getService(){
		// Second step of the booking chain, reached from checkRule. It sends the cities, stores,
		// times, car mode, member level, the car's order type and its level flag.
		GetAdditionalServices  queryString  = new GetAdditionalServices ();
		queryString.setFromCity(getCity.getXid());
		queryString.setToCity(backCity.getXid());
		queryString.setFromStore(getMall.getCode());
		queryString.setToStroe(backMall.getCode());
		queryString.setFromDate(givetimetext.getText().toString());
		queryString.setToDate(backtimetext.getText().toString());
		queryString.setModeCode(selectCarDetails.getModeId());
		queryString.setMemberLevel(Utils.getUserEntity().getLevel());
		queryString.setOrderType(selectCarDetails.getOrderTypeDes());
		queryString.setIsVehicleLevel(selectCarDetails.getLevelValid());
		NetworkManager.getInstance(ScheduledUI.this).asyncPostRequest("http://sdk.carhire.example/CARSDK/services/endpoint1", 
				XMLParser.getRequestData("queryString", queryString),  
				new GetServices());
	}
	
	/**
	 * 根据门店id、期间、会员ID等 获取优惠活动
	 */
	private void getPreferenceActivity(){
		// Third step, sent only after the services reply succeeds. Its success posts
		// GET_ACTIVITY_DONE, which opens ActivityOtherService.
		GetPreferenceActivityNew pre = new GetPreferenceActivityNew();
		pre.setFromCityId(getCity.getXid());
		pre.setIsVehicleLevel(selectCarDetails.getLevelValid());
		pre.setFromStoreId(getMall.getCode());
		pre.setStartTime(givetimetext.getText().toString());
		pre.setEndTime(backtimetext.getText().toString());
		pre.setModeId(selectCarDetails.getModeId());
		pre.setMemberId(Utils.getUserEntity().getMemberId());
		NetworkManager.getInstance(ScheduledUI.this).asyncPostRequest("http://sdk.carhire.example/CARSDK/services/endpoint1", 
				XMLParser.getRequestData("activityParam", pre),  
				new GetActivity());
	}
	
	/**
	 * 根据cityCode 查所有的门店
	 */
	private void getDistrictData(String cityCode){
		// Fetches the districts and stores of one city. GetDistrictData posts LOAD_DISTRICT_DONE,
		// which opens ActivitySelectStore with request 10006.
		GetCityDistrict district = new GetCityDistrict();
		district.setCityCode(cityCode);
		NetworkManager.getInstance(ScheduledUI.this).asyncPostRequest("http://sdk.carhire.example/CARSDK/services/endpoint1", 
				XMLParser.getRequestXMLData(district),   
				new GetDistrictData());
	}
	
	/**
	 * 获取自驾城市
	 */
	private void getCityData(boolean citytype){
		GetSelfDriveCities city = new GetSelfDriveCities();
		NetworkManager.getInstance(ScheduledUI.this).asyncPostRequest("http://sdk.carhire.example/CARSDK/services/endpoint1", 
				XMLParser.getRequestXMLData(city),   
				new CityList(citytype));
	}
	
	/**
	 * Dispatches on request code. Codes 10000, 10006, 1098, 1099, 10007 and FROM_LOGIN serve the
	 * rows on this screen. The time codes, 111, 112, 3333 and the Constants store and city codes
	 * update the PreOrder draft and its labels. super is called after the switch for every code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i(TAG, "onActivityResult");
		City fromCity;
		City toCity;
		switch (requestCode) {
		case START_TIME:
			if (resultCode == Activity.RESULT_OK) {
				// A missing BeginDate extra falls back to now. setTiemText then moves the return
				// time to two days after the adjusted take time.
				mBeginTime = data.getLongExtra("BeginDate", ZuCheApp.getCalendar().getTimeInMillis());
				Calendar calendar = ZuCheApp.getCalendar();
				calendar.setTimeInMillis(mBeginTime);
				SimpleDateFormat sdfAll = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				LogUtil.e("Sam", "BeginDate=======" + sdfAll.format(calendar.getTime()));
				setTiemText(true, mBeginTime, true);//判断一下是否小于门店最早开门时间
			}
			break;
		case END_TIME:
			if (resultCode == Activity.RESULT_OK) {
				// Only the return side is redrawn, so the take time stays as it was.
				mEndTime = data.getLongExtra("EndDate", ZuCheApp.getCalendar().getTimeInMillis());
				Calendar calendar = ZuCheApp.getCalendar();
				calendar.setTimeInMillis(mEndTime);
				SimpleDateFormat sdfAll = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				LogUtil.e("Sam", "EndDate=======" + sdfAll.format(calendar.getTime()));
				setTiemText(false, mEndTime,true);//判断一下是否小于门店最早开门时间
			}
			break;
		// A store screen has saved the draft to mPSP. The take store, area and city are copied to
		// the return side, and the times are rechecked against the new store with the existing
		// return time kept.
		case 111:
			LogUtil.i(TAG, "FROM_STORE");
			if (resultCode == Activity.RESULT_OK) {
				LogUtil.i(TAG, "RESULT_OK");
				mPreOrder = mPSP.getPreOrder();
				mTakeCity = mPreOrder.getFromCity();
				mTakeCarText.setText(mPreOrder.getFromCity().getName() 
						+ "/" + mPreOrder.getFromArea() 
						+ "/" + mPreOrder.getFromStore().getName());
				mReturnCity = mTakeCity;
				mPreOrder.setToCity(mPreOrder.getFromCity());
				mPreOrder.setToArea(mPreOrder.getFromArea());
				mPreOrder.setToStore(mPreOrder.getFromStore());
				mReturnCarText.setText(mPreOrder.getToCity().getName() 
						+ "/" + mPreOrder.getToArea() 
						+ "/" + mPreOrder.getToStore().getName());
				setTiemText(true, mBeginTime,false);
			}
			break;
		case 112:
			LogUtil.i(TAG, "FROM_STORE");
			if (resultCode == Activity.RESULT_OK) {
				LogUtil.i(TAG, "RESULT_OK");
				mPreOrder = mPSP.getPreOrder();
				mReturnCity = mPreOrder.getToCity();
				mReturnCarText.setText(mPreOrder.getToCity().getName() 
						+ "/" + mPreOrder.getToArea() 
						+ "/" + mPreOrder.getToStore().getName());
				setTiemText(false, mEndTime,false);
			}
			break;
		// Builds a City from the CityId and CityName extras, sets it on the draft read from mPSP,
		// then mirrors the take side onto the return side as case 111 does.
		case Constants.FROM_CHOOSE_TAKE_STORE:
			if (resultCode == Activity.RESULT_OK) {
				LogUtil.i(TAG, "RESULT_OK");
				fromCity = new City();
				fromCity.setXid(data.getStringExtra("CityId"));
				fromCity.setName(data.getStringExtra("CityName"));
				mTakeCity = fromCity;
				mPreOrder = mPSP.getPreOrder();
				mPreOrder.setFromCity(fromCity);
				mTakeCarText.setText(mPreOrder.getFromCity().getName() 
						+ "/" + mPreOrder.getFromArea() 
						+ "/" + mPreOrder.getFromStore().getName());
				mReturnCity = fromCity;
				mPreOrder.setToCity(mPreOrder.getFromCity());
				mPreOrder.setToArea(mPreOrder.getFromArea());
				mPreOrder.setToStore(mPreOrder.getFromStore());
				mReturnCarText.setText(mPreOrder.getToCity().getName() 
						+ "/" + mPreOrder.getToArea() 
						+ "/" + mPreOrder.getToStore().getName());
				setTiemText(true, mBeginTime,false);
			}
			break;
		// Only the return city and label change; the return time is rechecked against the return
		// store.
		case Constants.FROM_CHOOSE_RETURN_STORE:
			if (resultCode == Activity.RESULT_OK) {
				LogUtil.i(TAG, "FROM_CHOOSE_RETURN_STORE RESULT_OK");
				LogUtil.i(TAG, "CityId :" + data.getStringExtra("CityId"));
				LogUtil.i(TAG, "CityName :" + data.getStringExtra("CityName"));
				toCity = new City();
				toCity.setXid(data.getStringExtra("CityId"));
				toCity.setName(data.getStringExtra("CityName"));
				mReturnCity = toCity;
				mPreOrder = mPSP.getPreOrder();
				mPreOrder.setToCity(toCity);
				mReturnCarText.setText(mPreOrder.getToCity().getName() 
						+ "/" + mPreOrder.getToArea() 
						+ "/" + mPreOrder.getToStore().getName());
				setTiemText(false, mEndTime,false);
			}
			break;
		// Door-service cities update only the city label. They are kept in the door city fields,
		// apart from the store-side cities.
		case Constants.FROM_CHOOSE_RETURN_CITY:
			if (resultCode == Activity.RESULT_OK) {
				LogUtil.i(TAG, "RESULT_OK");
				toCity = new City();
				toCity.setXid(data.getStringExtra("CityId"));
				toCity.setName(data.getStringExtra("CityName"));
				mDoorReturnCity = toCity;
				mPreOrder = mPSP.getPreOrder();
				mPreOrder.setToCity(toCity);
				mReturnCarCity.setText(mPreOrder.getToCity().getName()); 
			}
			break;
		case Constants.FROM_CHOOSE_TAKE_CITY:
			if (resultCode == Activity.RESULT_OK) {
				LogUtil.i(TAG, "RESULT_OK");
				fromCity = new City();
				fromCity.setXid(data.getStringExtra("CityId"));
				fromCity.setName(data.getStringExtra("CityName"));
				mDoorTakeCity = fromCity;
				mPreOrder = mPSP.getPreOrder();
				mPreOrder.setFromCity(fromCity);
				mTakeCarCity.setText(mPreOrder.getFromCity().getName()); 
			}
			break;
		case 10000://选择车型页面返回
			if (resultCode == RESULT_OK) {
				// carmange is looked up again before setting the name. A null model name leaves
				// the label as it was.
				selectCarDetails = (Car) data.getExtras().getSerializable("selectCarDetails");
				if (selectCarDetails != null) {
					carmange = (TextView) findViewById(R.id.carname);
					if (selectCarDetails.getModeName() != null) {
						carmange.setText(selectCarDetails.getModeName());
					}
				}
			}
			break;
		
		// mallSelect 0 fills the take store, and also the return store when both cities share an
		// xid. It then resets the take time label and the take indexes in Utils, so a take time
		// must be picked again under the new store's hours. mallSelect 1 fills only the return
		// store.
		case 10006://选取门店页面返回
			if (resultCode == RESULT_OK) {
				if(mallSelect==0){
					getMall = (Store) data.getExtras().getSerializable("getMyReserveMallEntity");
					if(getMall!=null){
						givemalltext.setText(getMall.getName());
						if(getCity.getXid().equals(backCity.getXid())){
							backMall=getMall;
							backmalltext.setText(getMall.getName());
						}
						
						givetimetext.setText("请选择");
						Utils.setHourIndexFrom(0);
						Utils.setDayIndexFrom(0);
					}
					
				}
				if(mallSelect==1){
					backMall = (Store) data.getExtras().getSerializable("getMyReserveMallEntity");
					if(backMall!=null){
						backmalltext.setText(backMall.getName());
					}
					
				}
			
			}
			break;
		
		// The take city also becomes the return city on both labels. The take store is cleared,
		// while backMall is left as it was.
		case 1098://取车门店城市选择
			if (resultCode == RESULT_OK) {
				getCity = (City) data.getExtras().getSerializable("city");
				if (getCity != null) {
					if (getCity.getName() != null) {
						givecitytext.setText(getCity.getName());
						backcitytext.setText(getCity.getName());
					}
					getMall=null;
					givemalltext.setText("请选择");
					backCity=getCity;
				}
			}
			break;
			
		case 1099: //还车门店城市选择
			if (resultCode == RESULT_OK) {
				backCity = (City) data.getExtras().getSerializable("city");
				if (backCity != null) {
					backcitytext.setText(backCity.getName());
					backMall=null;
					backmalltext.setText("请选择");
				}
			}
			break;
		// The login screen returned OK, so the booking chain goes on with the rule query.
		case 10007:
			if (resultCode == RESULT_OK) {
				getBookRule();
			}
			break;
		// Clears every store and door label and restores the default window through initTime.
		case 3333:
			LogUtil.i(TAG, "FROM_STORE");
			if (resultCode == Activity.RESULT_OK) {
				LogUtil.i(TAG, "RESULT_OK");
				mTakeCarText.setText("");
				mReturnCarText.setText("");
				
				mTakeCarCity.setText("");
				mTakeCarAddr.setText("");
				mReturnCarCity.setText("");
				mReturnCarAddr.setText("");
				initTime();
			}
			break;
		case Constants.FROM_LOGIN:
			if (RESULT_OK == resultCode) {
				getBookRule();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initLocationClient() {
		mLocation = ZuCheApp.getInstance().getLocationInfo();
		if (null == mLocation) {
			if (!isLocation) {
				ZuCheApp.getInstance().startLocation(this);
			}
		} else {
			mHandler.sendEmptyMessage(Constants.FIRST_LOCATION);
		}
	}

	/**
	 * Shows a dialog with retry and cancel. Retry posts LOCATION_AGAIN, which restarts location
	 * only when none is running.
	 */
	private void locationAgain() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.tips_title);
		builder.setMessage(R.string.loation_failed);
		builder.setPositiveButton(R.string.loation_again,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mHandler.sendEmptyMessage(LOCATION_AGAIN);
					}
				});
		builder.setNeutralButton(R.string.cancel_btn,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Every reply reaches the views here, because the callbacks only post messages. The
	 * no-argument Handler is bound to the looper of the thread that builds the activity.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Prefers the city list cached in Utils and falls back to the field, which may still
			// be null. BACK_CITY does the same for request 1099.
			case GET_CITY:
				in = new Intent(getContext(), ActivityStoreCityList.class);
				bundle = new Bundle();
				if(Utils.getCityListEntity()!=null){
					cityListEntity=Utils.getCityListEntity();
				}
				bundle.putSerializable("CityList", cityListEntity);
				in.putExtras(bundle);
				startActivityForResult(in, 1098);
				break;
				
			case BACK_CITY:
				in = new Intent(getContext(), ActivityStoreCityList.class);
				bundle = new Bundle();
				if(Utils.getCityListEntity()!=null){
					cityListEntity=Utils.getCityListEntity();
				}
				bundle.putSerializable("CityList", cityListEntity);
				in.putExtras(bundle);
				startActivityForResult(in, 1099);
				break;
			
			// cityDistrictEntity is replaced only when the reply has a district list. If the reply
			// had none, the previous query's entity is sent.
			case LOAD_DISTRICT_DONE: //门店列表页面
				in = new Intent(getContext(), ActivitySelectStore.class);
				bundle = new Bundle();
				bundle.putSerializable("district", cityDistrictEntity);
				in.putExtras(bundle);
				startActivityForResult(in, 10006);
				break;
				
			case LOAD_DISTRICT_FAILED:
				ToastUtil.shortToast(mContext, msg.obj.toString(), null);
				break;
				
			// The services are in getAddServiceEntity, so the chain moves on to the activity
			// query.
			case LOAD_SERVICE_DONE:
				//获取活动
				getPreferenceActivity();
				break;
			case LOAD_SERVICE_FAILED:
				ToastUtil.shortToast(mContext, msg.obj.toString(), null);
				break;	
				
			// Last step of the booking chain. The bundle carries both stores, both cities, the
			// car, the extras, the activities and the two time strings exactly as shown on screen.
			case GET_ACTIVITY_DONE:
				bundle = new Bundle();
				in = new Intent(getContext(), ActivityOtherService.class);
				bundle.putSerializable("getMyReserveMallEntity", getMall);
				bundle.putSerializable("getAddServiceEntity", getAddServiceEntity);
				bundle.putSerializable("getOtherFreeEntity", getOtherFreeEntity);
				bundle.putSerializable("backMyReserveMallEntity", backMall);
				bundle.putSerializable("selectCarDetails", selectCarDetails);
				bundle.putSerializable("getCity", getCity);
				bundle.putSerializable("backCity", backCity);
				bundle.putString("getTime", givetimetext.getText().toString());
				bundle.putString("backTime", backtimetext.getText().toString());
				
				in.putExtras(bundle);
				startActivity(in);
				break;
				
			case GET_ACTIVITY_FAILED:
				ToastUtil.shortToast(mContext, msg.obj.toString(), null);
				break;
				
			// Success and failure both go to checkRule. A failed query with no rules parsed
			// therefore still continues.
			case GET_BOOK_RULE_DONE:
			case GET_BOOK_RULE_FAILED:
				checkRule();
				break;
			case LOCATION_FAILED:
				locationAgain();
				break;
			case LOCATION_AGAIN:
				if (!isLocation) {
					ZuCheApp.getInstance().startLocation(ScheduledUI.this);
				}
				break;
			// Dismisses the dialog before computing the time difference from whatever mSystemTime
			// the reply left.
			case GET_TIME_END:
				LogUtil.i(TAG, "GET_TIME_END");
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				calcSystemTime();
				break;
			case LOAD_CAR_DONE:
				toSelectCarUI();
				break;
			case LOAD_CAR_FAILED:
				ToastUtil.shortToast(mContext, msg.obj.toString(), null);
				break;
			case LOAD_CAR_START:
				if (!mLoadingDialog.isShowing()) {
					mLoadingDialog.show();
				}
				break;
			case LOAD_CITY_START:
				if (!mLoadingDialog.isShowing()) {
					mLoadingDialog.show();
				}
				break;
			// Dismisses the shared dialog. The toast shows only when the flag still says no reply
			// was interpreted.
			case LOAD_CAR_END:
			
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				if(isOutTime2){
					ToastUtil.shortToast(mContext, "加载失败！", null);
				}
				break;
			case LOAD_CITY_END:
				
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				if(isOutTime3){
					ToastUtil.shortToast(mContext, "加载失败！", null);
				}
				break;
			case Constants.DIALOG_SHOW:
			
				if (!mLoadingDialog.isShowing()) {
					mLoadingDialog.show();
				}
				break;

			// isOutTime1 still true means a max-time or book-rule request ended without its
			// interpret running.
			case Constants.DIALOG_DISMISS:
				
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				if(isOutTime1){
					ToastUtil.shortToast(mContext, "加载失败！", null);
				}
				break;
			// Copies the fix into fields and cuts the city name at its first 市. For example, 上海市
			// becomes 上海, while a name without 市 is kept whole.
			case Constants.FIRST_LOCATION: // 定位结果
				if (null != mLocation) {
					mGeoLat = mLocation.getLatitude();
					mGeoLng = mLocation.getLongitude();
					mCurrCity = mLocation.getCity();
					if (!TextUtils.isEmpty(mCurrCity) && mCurrCity.length() > 0) {
						int cityEnd = mCurrCity.indexOf("市");
						if (cityEnd >= 0) {
							mCurrCity = mCurrCity.substring(0, cityEnd);
						}
					}
					LogUtil.i(TAG, "mGeoLat: " + mGeoLat);
					LogUtil.i(TAG, "mGeoLng: " + mGeoLng);
					LogUtil.i(TAG, "mCurrCity: " + mCurrCity);
				}
				break;
			case LOAD_CITY_FAILED:
				ToastUtil.shortToast(mContext, msg.obj.toString(), null);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onLocationStart() {
		LogUtil.i(TAG, "onLocationStart");
		isLocation = true;
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	/**
	 * Closes the location client, hides the dialog, and rereads the fix before posting
	 * FIRST_LOCATION, so the handler uses the new mLocation.
	 */
	@Override
	public void onLocationStop() {
		LogUtil.i(TAG, "onLocationStop");
		isLocation = false;
		ZuCheApp.getInstance().closeLocation();
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
		mLocation = ZuCheApp.getInstance().getLocationInfo();
		mHandler.sendEmptyMessage(Constants.FIRST_LOCATION);
	}
	
	/**
	 * Parses a store's HH:mm opening and closing strings into hours and minutes. It throws unless
	 * both have exactly two parts, hours are 0 to 24, minutes are 0 to 59 and closing is not
	 * before opening. A closing hour of 24 becomes 23:30. For example, 08:00 and 24:00 give 8, 0,
	 * 23, 30, while 10:00 and 09:00 throw.
	 */
	private class TimeRange
	{
		public int fromTimeHour;
		public int fromTimeMins;
		public int toTimeHour;
		public int toTimeMins;
		public TimeRange(Store mall) throws Exception
		{
			String fromTime = mall.getFromTime();
			String toTime = mall.getToTime();
			
			System.out.println(fromTime+"======"+toTime);
			
			String[] fromTimeArray = fromTime.split(":");
			String[] toTimeArray = toTime.split(":");
			if(fromTimeArray.length!=2||toTimeArray.length!=2)
			{
				throw new Exception("wrong time");
			}
			// A non-numeric part throws NumberFormatException, and a null time string throws when
			// split. Every caller catches Exception and shows a tip or returns.
			fromTimeHour = Integer.parseInt(fromTimeArray[0]);
			fromTimeMins = Integer.parseInt(fromTimeArray[1]);
			toTimeHour = Integer.parseInt(toTimeArray[0]);
			toTimeMins = Integer.parseInt(toTimeArray[1]);
			
			if(fromTimeHour<0||fromTimeHour>24||toTimeHour<0||toTimeHour>24||fromTimeMins<0||fromTimeMins>=60||
					toTimeMins<0||toTimeMins>=60
					||fromTimeHour*60+fromTimeMins>toTimeHour*60+toTimeMins)throw new Exception("wrong time");
			if(toTimeHour==24)
			{
				toTimeHour = 23;
				toTimeMins = 30;
			}
		}
	}
	
	
	/**
	 * Shared take-time calendar. The take picker writes each accepted pick into it, and the return
	 * picker measures against it. Before any take pick it holds the time at which the activity was
	 * built.
	 */
	final Calendar cal=ZuCheApp.getCalendar();
	private SwitchButton.OnSwitchListener takeSwitchListener = new SwitchButton.OnSwitchListener() {
		
		@Override
		public void onSwitched(boolean isSwitchOn) {
			if(!isSwitchOn){
				changeTakeView(false);
			}else{
				changeTakeView(true);
			}
			
		}
	};
	private SwitchButton.OnSwitchListener returnSwitchListener = new SwitchButton.OnSwitchListener() {
		
		@Override
		public void onSwitched(boolean isSwitchOn) {
			if(!isSwitchOn){
				changeReturnView(false);
			}else{
				changeReturnView(true);
			}
			
		}
	};
	/**
	 * Scratch string holding the last text that either picker wrote.
	 */
	String datetime = "";

	/**
	 * Take-time picker, shown only when getMall is set and its hours parse. An accepted pick is
	 * written into c and tv, tv2 gets the pick plus min days, the car selection is cleared and the
	 * take indexes are saved in Utils. A pick less than 30 minutes ahead shows a toast and changes
	 * nothing.
	 */
	@SuppressLint("SimpleDateFormat") public void setDateTimePickerIoslike( Context context ,final TextView tv,final TextView tv2, final boolean isSetTime, final Calendar c, final int min)
	{
		final Calendar origCal=ZuCheApp.getCalendar();
		ZucheTimeDialog.OnZucheTimeSetListener listener = new ZucheTimeDialog.OnZucheTimeSetListener(){
			
			@Override
			public void OnZucheTimeSet(int year, int monthOfYear, int dayOfMonth,
					int hour, int mins) {
				Calendar c2=ZuCheApp.getCalendar();
				c2.set(Calendar.YEAR, year);c2.set(Calendar.MONTH, monthOfYear);c2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				c2.set(Calendar.HOUR_OF_DAY, hour);c2.set(Calendar.MINUTE, mins);
				if(isSetTime)
				{
					 SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					 Calendar now = ZuCheApp.getCalendar();
					 // minus is in seconds, and 1800 is the 30-minute floor. For example, with now
					 // at 10:00, a pick of 10:20 gives 1200 and is refused, while 10:30 gives 1800
					 // and is accepted.
					 long minus = (c2.getTime().getTime()-now.getTime().getTime())/1000;
					 // Comparing yyyy-MM-dd HH:mm strings orders them like times, because each
					 // field is zero-padded and the most significant field comes first.
					 if(df.format(c2.getTime()).compareTo(df.format(now.getTime()))>=0&&minus>=30*60)
					 {
						 c.set(Calendar.YEAR, year);
						 c.set(Calendar.MONTH, monthOfYear);
						 c.set(Calendar.DATE, dayOfMonth);
						 c.set(Calendar.HOUR_OF_DAY, hour);
						 c.set(Calendar.MINUTE, mins);
						 SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");	
						 datetime=df1.format(c.getTime());																							
				         tv.setText(datetime);		
				         
				         // The return field gets the raw pick plus min days. With min 2, a take at
				         // 10:00 on day D gives a return at 10:00 on day D+2.
				         c2.add(Calendar.DAY_OF_MONTH, min);
				         datetime=df1.format(c2.getTime());
				         tv2.setText(datetime);
				         carmange.setText("请选择");
						 selectCarDetails=null;
				         Utils.setHourIndexFrom(ZucheTimeDialog.timeHourIndex);
				         Utils.setDayIndexFrom(ZucheTimeDialog.timeDayIndex);
					 }else{
						 Utils.println(df.format(c2.getTime())+":"+df.format(now.getTime()));
						 Toast.makeText(getContext(), "取车时间必须晚于当前时间至少30分钟", Toast.LENGTH_LONG).show();
					 }
				}else{
					
					// Date-only mode compares yyyy-MM-dd text with the day the picker opened, so
					// any day from that day on is accepted and only the date is written.
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					if(df.format(c2.getTime()).compareTo(df.format(origCal.getTime()))>=0)
				    {
					    c.set(Calendar.YEAR, year);
						c.set(Calendar.MONTH, monthOfYear);
						c.set(Calendar.DATE, dayOfMonth);
						SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");	
						datetime=df1.format(c.getTime());
						tv.setText(datetime);	
						carmange.setText("请选择");
						selectCarDetails=null;
				     }else{
				    	 Toast.makeText(getContext(), "已过期", Toast.LENGTH_LONG).show();
				    	 
				     }
				}
				
				}
			 };
			 if(getMall==null){
					Utils.showTipDialog(getContext(), "提示",
							"请选择取车门店！");
					return;
			 }
			 
			 TimeRange tr=null;
			 try{
				 tr=new TimeRange(getMall);
			 }catch(Exception e)
			 {
				 Utils.showTipDialog(getContext(), "提示",
							"时间错误，请重试！");
				 return;
			 }
			 // The store's opening and closing hours and minutes bound the dialog's time choices.
			 ZucheTimeDialog zucheTimeDialog = new ZucheTimeDialog(context, listener, tr.fromTimeHour, tr.fromTimeMins, tr.toTimeHour,tr.toTimeMins,true,1);
			 zucheTimeDialog.show();
	}
	/**
	 * Return-time picker. It needs a take time that passes Utils.isDateFormat, a backMall, and
	 * return-store hours that parse. An accepted pick is written into c and tv, the return indexes
	 * are saved and the car selection is cleared. Otherwise tv is reset to cal plus two days and a
	 * toast is shown.
	 */
	public void setDateTimePickerIoslike( Context context ,final TextView tv, final Calendar cal, final int min, final int max)
	{
		final Calendar c = ZuCheApp.getCalendar();
		c.add(Calendar.DAY_OF_MONTH, min);
		ZucheTimeDialog.OnZucheTimeSetListener listener = new ZucheTimeDialog.OnZucheTimeSetListener(){
		  @Override
		  public void OnZucheTimeSet(int year, int monthOfYear,
				int dayOfMonth,int hour, int mins) {
			Calendar c2 = ZuCheApp.getCalendar();
			c2.set(Calendar.YEAR, year);c2.set(Calendar.MONTH, monthOfYear);c2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			c2.set(Calendar.HOUR_OF_DAY, hour);c2.set(Calendar.MINUTE, mins);
			
			// Seconds between the pick and cal. With min 1, the threshold in the test below is 30,
			// so any return at least 30 seconds after cal is accepted; max only appears in the log
			// lines.
			long minus = (c2.getTime().getTime()-cal.getTime().getTime())/1000;
			Utils.println("c2===="+c2.getTime().getTime());
			Utils.println("cal===="+cal.getTime().getTime());
			Utils.println("c===="+c.toString());
			Utils.println("c2===="+c2.toString());
			Utils.println("cal===="+cal.toString());
			Utils.println("minus===="+minus);
			Utils.println("min*24*60*60*1000===="+min*24*60*60);
			Utils.println("max*24*60*60*1000===="+max*24*60*60);
			
			if(minus>= min*30){
				c.set(Calendar.YEAR, year);
				c.set(Calendar.MONTH, monthOfYear);
				c.set(Calendar.DATE, dayOfMonth);
				c.set(Calendar.HOUR_OF_DAY, hour);
				c.set(Calendar.MINUTE, mins);
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");	
				datetime=df.format(c.getTime());
				Utils.println("datetime----"+datetime)	;																						
				tv.setText(datetime);		
				Utils.setHourIndexTo(ZucheTimeDialog.timeHourIndex);
				Utils.setDayIndexTo(ZucheTimeDialog.timeDayIndex);
				carmange.setText("请选择");
				selectCarDetails=null;
			}else{
				// Cloning leaves cal untouched while the fallback is built. For example, a take at
				// 10:00 on day D gives a return text of 10:00 on day D+2.
				Calendar c3=(Calendar)cal.clone();
				c3.add(Calendar.DAY_OF_MONTH, 2);	
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				datetime=df.format(c3.getTime());
				tv.setText(datetime);
				Toast.makeText(getContext(), "还车日期必须大于取车时间", Toast.LENGTH_LONG).show();
			}
			
		  }
		 };
			 // These checks run before the dialog is built. The listener above runs only after the
			 // user confirms a time.
			 if(!Utils.isDateFormat(givetimetext.getText().toString())){
					Utils.showTipDialog(getContext(), "提示","请选择取车时间！");
					return;
			 }
			if(backMall==null){
				Utils.showTipDialog(getContext(), "提示","请选择还车门店！");
				return;
			}
		 TimeRange tr=null;
		 try{
			 tr=new TimeRange(backMall);
		 }catch(Exception e)
		 {
			 Utils.showTipDialog(getContext(), "提示","时间错误，请重试！");
			 return;
		 }
		 ZucheTimeDialog zucheTimeDialog = new ZucheTimeDialog(context, listener, tr.fromTimeHour, tr.fromTimeMins, tr.toTimeHour,tr.toTimeMins,false,1);
		 zucheTimeDialog.show();
	}
	
	
	/**
	 * 系统时间查询
	 */
	private class QuerySystemTime implements XMLInterpret {

		@Override
		public void interpret(String xml) {
			mSystemTime = XMLParser.getResponseJSON(xml,
					"GetSystemTimeResult");
			LogUtil.i(TAG, "mSystemTime : " + mSystemTime);
		}

		@Override
		public void launchProgress() {
			mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(GET_TIME_END);
		}

	}
	
	/** 查询可预订的最大提前天数和最大租期  */
	private class QueryMaxFormGoTime implements XMLInterpret {
		@Override
		public void interpret(String xml) {
			// Cleared first, so the dismiss step knows a reply arrived even if parsing then fails.
			isOutTime1=false;
			try {
				String json = XMLParser.getResponseJSON(xml,
						"getMaxLimitTimeResult");
				LogUtil.i(TAG, "json : " + json);
				boolean isResult = false;
				if (json != null && !"".equals(json)) {
					isResult = true;
					JSONObject obj = new JSONObject(json);
					// A missing key or a non-numeric value throws into the empty catch, which
					// leaves the limits read so far in place.
					maxFromDay = Integer.parseInt(obj.getString("maxFromDay").toString());
					maxRentDay = Integer.parseInt(obj.getString("maxRentDay").toString());
				
				}
			} catch (Exception e) {
			}
		}
		
		@Override
		public void launchProgress() {
			isOutTime1=true;
			mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
		}
		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
		}
	}
		
	
	/** 查询车型 */
	private class QueryCarList implements XMLInterpret {
		@Override
		public void interpret(String xml) {
			isOutTime2=false;
			try {
				String json = XMLParser.getResponseJSON(xml,
						"ModePriceResult");
				LogUtil.i(TAG, "json : " + json);
				boolean isResult = false;
				ResponseResult result = null;
				if (json != null && !"".equals(json)) {
					JSONObject obj = new JSONObject(json);
					JSONObject stateValues = obj.getJSONObject("stateValues");
					String value = stateValues.toString();
					LogUtil.i(TAG, "stateValues : " + value);
					Gson gson = new Gson();
					result = gson.fromJson(value, ResponseResult.class);
					LogUtil.i(TAG, "code : " + result.getCode());
					if (null != result) {
						if ("ACK".equals(result.getCode())) {
							LogUtil.i(TAG, "isResult = true");
							isResult = true;
							// A JSON null dayDes becomes an empty string, so the equals checks
							// below can run.
							if (obj.isNull("dayDes")) {
								mDayDes = "";
							} else {
								mDayDes = obj.getString("dayDes");
							}
							LogUtil.i(TAG, "mDayDes : " + mDayDes);
							// An empty or literal null modeList still counts as success with no
							// cars, so toSelectCarUI shows its no-models toast.
							if (TextUtils.isEmpty(obj.getString("modeList")) || obj.getString("modeList").equals("null")) {
							} else {
								JSONArray data = obj.getJSONArray("modeList");
								getSelectCarDetails=new GetSelectCarDetails();
								for (int i = 0; i < data.length(); i++) {
									JSONObject item = data.optJSONObject(i);
									 LogUtil.i(TAG, "item: " + item.toString());
									Car car = gson.fromJson(item.toString(),
											Car.class);
									mCarData.add(car);
								}
								// dayDes 7-27 becomes the weekly package label and 28-30 the
								// monthly one; other values pass through unchanged.
								if (mDayDes.equals("7-27")) {
									mDayDes = "周租套餐";
								} else if (mDayDes.equals("28-30")) {
									mDayDes = "月租套餐";
								}
								getSelectCarDetails.setOrderTypeDes(mDayDes);
								// the car list reads the list's promotion as ActivityEnterpriseReserve hands it on
								getSelectCarDetails.setHasActivity(obj.optString("hasActivity"));
								getSelectCarDetails.setSpecialCarDesc(obj.optString("specialCarDesc"));
								getSelectCarDetails.setSpecialCarDescSecond(obj.optString("specialCarDescSecond"));
								getSelectCarDetails.setSelectCarDetails(mCarData);
							}
							LogUtil.i(TAG, "mData.size(): " + mCarData.size());
						}
					}
				}

				// Success wins. A failure message needs a decoded result, so an unparseable reply
				// leaves the dialog end as the only feedback.
				if (isResult) {
					mHandler.sendEmptyMessage(LOAD_CAR_DONE);
				} else if (null != result) {
					Message msg = new Message();
					msg.obj = result.getDescription();
					msg.what = LOAD_CAR_FAILED;
					mHandler.sendMessage(msg);
				}
			} catch (Exception ex) {
			}
		}
		
		@Override
		public void launchProgress() {
			isOutTime2=true;
			mHandler.sendEmptyMessage(LOAD_CITY_START);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(LOAD_CITY_END);
		}
	}
	
	/** 查询预订规则 */
	private class QueryBookRules implements XMLInterpret {
		@Override
		public void interpret(String xml) {
			isOutTime1=false;
			try {
				String json = XMLParser.getResponseJSON(xml, "out");
				LogUtil.i(TAG, "json : " + json);
				boolean isResult = false;
				ResponseResult result = null;
				if (json != null && !"".equals(json)) {
					JSONObject obj = new JSONObject(json);
					JSONObject stateValues = obj.getJSONObject("stateValues");
					String value = stateValues.toString();
					LogUtil.i(TAG, "stateValues : " + value);
					Gson gson = new Gson();
					result = gson.fromJson(value, ResponseResult.class);
					LogUtil.i(TAG, "code : " + result.getCode());
					if (null != result) {
						if ("ACK".equals(result.getCode())) {
							LogUtil.i(TAG, "isResult = true");
							isResult = true;
							if (TextUtils.isEmpty(obj.getString("ruleList")) 
									|| obj.getString("ruleList").equals("null")) {
							} else {
								JSONArray data = obj.getJSONArray("ruleList");
								for (int i = 0; i < data.length(); i++) {
									JSONObject item = data.optJSONObject(i);
									BookRule rule = gson.fromJson(item.toString(), 
											BookRule.class);
									mBookRuleList.add(rule);
								}
							}
						}
					}
				}

				if (isResult) {
					mHandler.sendEmptyMessage(GET_BOOK_RULE_DONE);
				} else if (result != null) {
					Message msg = new Message();
					msg.obj = result.getDescription();
					msg.what = GET_BOOK_RULE_FAILED;
					mHandler.sendMessage(msg);
				}
			} catch (Exception ex) {
			}
		}
		
		@Override
		public void launchProgress() {
			isOutTime1=true;
			mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
		}
	}
	
	
	/** 根据cityCode 查所有的门店  */
	private class GetDistrictData implements XMLInterpret {
		@SuppressWarnings("unchecked")
		@Override
		public void interpret(String xml) {
			isOutTime3=false;
			try {
				String json = XMLParser.getResponseJSON(xml,
						"GetCityDistrictResult");
				LogUtil.i(TAG, "json : " + json);
				boolean isResult = false;
				ResponseResult result = null;
				if (json != null && !"".equals(json)) {
					JSONObject obj = new JSONObject(json);
					JSONObject stateValues = obj.getJSONObject("stateValues");
					String value = stateValues.toString();
					LogUtil.i(TAG, "stateValues : " + value);
					Gson gson = new Gson();
					result = gson.fromJson(value, ResponseResult.class);
					LogUtil.i(TAG, "code : " + result.getCode());
					if (null != result) {
						if ("ACK".equals(result.getCode())) {
							LogUtil.i(TAG, "isResult = true");
							isResult = true;
							if (TextUtils.isEmpty(obj
									.getString("cityDistrictList"))
									|| obj.getString("cityDistrictList").equals(
											"null")) {
							} else {
								JSONArray data = obj
										.getJSONArray("cityDistrictList");
								// This local list has the same name as the mCityData field, so the
								// field is left unchanged.
								ArrayList<District> mCityData = new ArrayList<District>();
								for (int i = 0; i < data.length(); i++) {
									JSONObject item = data.optJSONObject(i);
									District city = gson.fromJson(item
											.toString(), District.class);
									mCityData.add(city);
								}
								cityDistrictEntity=new GetCityDistrictEntity();
								cityDistrictEntity.setList(mCityData);
							}
						}
					}
				}

				if (isResult) {
					mHandler.sendEmptyMessage(LOAD_DISTRICT_DONE);
				} else if (result != null) {
					Message msg = new Message();
					msg.obj = result.getDescription();
					msg.what = LOAD_DISTRICT_FAILED;
					mHandler.sendMessage(msg);
				}
			} catch (Exception ex) {
			}

		}
		
		@Override
		public void launchProgress() {
			isOutTime3=true;
			mHandler.sendEmptyMessage(LOAD_CAR_START);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(LOAD_CAR_END);
		}
	}
	
	/** 获取服务 */
	class GetServices implements XMLInterpret {
		@Override
		public void interpret(String xml) {
			isOutTime1=false;
			try {
				String json = XMLParser.getResponseJSON(xml,
						"GetAdditionalServicesResult");
				LogUtil.i(TAG, "json : " + json);
				boolean isResult = false;
				ResponseResult result = null;
				if (json != null && !"".equals(json)) {
					JSONObject obj = new JSONObject(json);
					JSONObject stateValues = obj.getJSONObject("stateValues");
					String value = stateValues.toString();
					LogUtil.i(TAG, "stateValues : " + value);
					Gson gson = new Gson();
					result = gson.fromJson(value, ResponseResult.class);
					LogUtil.i(TAG, "code : " + result.getCode());
					if (null != result) {
						if ("ACK".equals(result.getCode())) {
							LogUtil.i(TAG, "isResult = true");
							isResult = true;
							if (TextUtils.isEmpty(obj.getString("additionalServiceList"))
									|| obj.getString("additionalServiceList").equals("null")) {
							} else {
								JSONArray data = obj.getJSONArray("additionalServiceList");
								getAddServiceEntity=new GetAddServiceEntity();
								mAdditionalServices = new ArrayList<AdditionalService>();
								for (int i = 0; i < data.length(); i++) {
									JSONObject item = data.optJSONObject(i);
									 AdditionalService service = gson.fromJson(item.toString(), AdditionalService.class);
									 if(!service.getServiceName().equals("基本保险费")){
										 mAdditionalServices.add(service);
									 }
									 
								}
								getAddServiceEntity.setLs(mAdditionalServices);
							}
						}
					}
				}

				if (isResult) {
					mHandler.sendEmptyMessage(LOAD_SERVICE_DONE);
				} else if (result != null) {
					Message msg = new Message();
					msg.obj = result.getDescription();
					msg.what = LOAD_SERVICE_FAILED;
					mHandler.sendMessage(msg);
				}
			} catch (Exception ex) {
			}

		}
		
		@Override
		public void launchProgress() {
			mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
		}
	}
	
	/** 获取自驾城市  */
	private class CityList implements XMLInterpret
	{
		
		boolean citytype;
		
		public CityList(boolean citytype){
			this.citytype=citytype;
		}
		@Override
		public void interpret(String xml)
		{
			isOutTime3=false;
			
			try
			{
				   
				String json = XMLParser.getResponseJSON(xml,
						"GetSelfDriveCitiesResult");
				LogUtil.i(TAG, "json : " + json);
				boolean isResult = false;
				ResponseResult result = null;
				if (json != null && !"".equals(json))
				{					
					
					JSONObject obj = new JSONObject(json);
					JSONObject stateValues = obj.getJSONObject("stateValues");
					String value = stateValues.toString();
					LogUtil.i(TAG, "stateValues : " + value);
					Gson gson = new Gson();
					result = gson.fromJson(value, ResponseResult.class);
					LogUtil.i(TAG, "code : " + result.getCode());
					if (null != result)
					{
						if ("ACK".equals(result.getCode()))
						{
							LogUtil.i(TAG, "isResult = true");
							isResult = true;
							if (TextUtils.isEmpty(obj.getString("cityLst"))
									|| obj.getString("cityLst").equals("null")) {
							} else 
							{								
								JSONArray data = obj
										.getJSONArray("cityLst");
								ArrayList<City> getMyReserveCityEntity = new ArrayList<City>();
								for (int i = 0; i < data.length(); i++) {
									JSONObject item = data.optJSONObject(i);
									 City city = gson.fromJson(item
											.toString(), City.class);
									 getMyReserveCityEntity.add(city);
								}
								cityListEntity=new CityListEntity();
								cityListEntity.setLs(getMyReserveCityEntity);
							}
						}
					}
				}

				if (isResult) {
					// Cached in Utils, so the GET_CITY and BACK_CITY handlers can read it.
					Utils.setCityListEntity(cityListEntity);
					if(citytype){
						mHandler.sendEmptyMessage(GET_CITY);
					}else{
						mHandler.sendEmptyMessage(BACK_CITY);
					}
					
				} else if (result != null)
				{
					// An ERR code replaces the server description with a network-failure text
					// before the toast.
					if (result.getCode().equals("ERR"))
					{
						result.setDescription("网络连接失败");
					}
					Message msg = new Message();
					msg.obj = result.getDescription();
					msg.what = LOAD_CITY_FAILED;
					mHandler.sendMessage(msg);
				}
			} catch (Exception ex)
			{
				
			}
		}

		@Override
		public void launchProgress()
		{
			isOutTime3=true;
			mHandler.sendEmptyMessage(LOAD_CAR_START);
			
		}

		@Override
		public void cancelProgress()
		{
			mHandler.sendEmptyMessage(LOAD_CAR_END);
		}
	}
	
	/** 获取优惠活动 */
	private class GetActivity implements XMLInterpret {
		@Override
		public void interpret(String xml) {
			isOutTime1=false;
			try {
				String json = XMLParser.getResponseJSON(xml,
						"GetPreferenceActivityResult");
				LogUtil.i(TAG, "json : " + json);
				boolean isResult = false;
				ResponseResult result = null;
				if (json != null && !"".equals(json)) {
					JSONObject obj = new JSONObject(json);
					JSONObject stateValues = obj.getJSONObject("stateValues");
					String value = stateValues.toString();
					LogUtil.i(TAG, "stateValues : " + value);
					Gson gson = new Gson();
					result = gson.fromJson(value, ResponseResult.class);
					LogUtil.i(TAG, "code : " + result.getCode());
					if (null != result) {
						if ("ACK".equals(result.getCode())) {
							LogUtil.i(TAG, "isResult = true");
							isResult = true;
							getOtherFreeEntity = new GetOtherFreeEntity();
							if (TextUtils.isEmpty(obj.getString("preferenceActivityList"))
									|| obj.getString("preferenceActivityList").equals("null")) {
							} else {
								JSONArray data = obj.getJSONArray("preferenceActivityList");
								mPreList = new ArrayList<PreferentialActivity>();
								for (int i = 0; i < data.length(); i++) {
									JSONObject item = data.optJSONObject(i);
									 PreferentialActivity pre = gson.fromJson(item.toString(), PreferentialActivity.class);
									 mPreList.add(pre);
								}
								getOtherFreeEntity.setLs(mPreList);
							}
						}
					}
				}

				if (isResult) {
					mHandler.sendEmptyMessage(GET_ACTIVITY_DONE);
				} else if (result != null) {
					Message msg = new Message();
					msg.obj = result.getDescription();
					msg.what = GET_ACTIVITY_FAILED;
					mHandler.sendMessage(msg);
				}
			} catch (Exception ex) {
			}

		}
		
		@Override
		public void launchProgress() {
			mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
		}
	}
	
	
	/**
	 * Checks the take city, then the take store, then both time texts, and stops at the first
	 * failure with a tip dialog. The return city and store are checked by the caller.
	 */
	public boolean isCheckSelectCar(){
		if(  getCity==null||getCity.getXid()==null||getCity.getXid().equals("")){
			Utils.showTipDialog(getContext(), "提示","请选择取车城市！");
			return false;
		}
		
		if( getMall==null||getMall.getCode()==null||getMall.getCode().equals("")){
			Utils.showTipDialog(getContext(), "提示","请选择取车门店！");
			return false;
		}
		
		if(Utils.isDateFormat(givetimetext.getText().toString())&&Utils.isDateFormat(backtimetext.getText().toString())){
			return true;
		}else{
			Utils.showTipDialog(getContext(), "提示","请选择取车时间和还车时间！");
			return false;
		}	
	}
	
	/**
	 * Checks the return time text against backMall's hours before the car query. Inside the hours,
	 * inclusive, getCarData runs at once. Outside them, the closing time is proposed and
	 * getCarData runs only if the user confirms. If the time text or the store hours fail to
	 * parse, the method returns without a query.
	 */
	private void resetBackTime(TextView backtv){
		Utils.println("enter resetBackTime");
		if(backmall==null)return;
		Utils.println(backMall.getFromTime()+"::"+backMall.getToTime());
		final TextView backtv2 = backtv;
		final String btstr = backtv2.getText().toString();
		final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date;
		final TimeRange tr;
		
		try{
			date = df.parse(btstr);
			tr = new TimeRange(backMall);
		}catch(Exception e){
			Utils.println("throw out resetBackTime");
			return;
		}
		Utils.println("let us begin resetBackTime :"+String.valueOf(tr.fromTimeHour)+String.valueOf(tr.fromTimeMins)+":"+String.valueOf(tr.toTimeHour)+String.valueOf(tr.toTimeMins));
		final Calendar cal1 = ZuCheApp.getCalendar();
		cal1.setTime(date);
		int h = cal1.get(Calendar.HOUR_OF_DAY);
		int m = cal1.get(Calendar.MINUTE);
		int minOfDay = h*60+m;
		Utils.println(String.valueOf(minOfDay)+":"+tr.fromTimeHour*60+tr.fromTimeMins+":"+tr.toTimeHour*60+tr.toTimeMins);
		// With hours 09:00-21:00, a return at 22:00 on day D is offered as 21:00 on day D, and
		// 07:00 on day D is offered as 21:00 on day D-1; 15:00 passes unchanged.
		if(!(minOfDay>=tr.fromTimeHour*60+tr.fromTimeMins&&minOfDay<=tr.toTimeHour*60+tr.toTimeMins)){
			cal1.set(Calendar.HOUR_OF_DAY, tr.toTimeHour);
			cal1.set(Calendar.MINUTE, tr.toTimeMins);
			if(minOfDay<tr.fromTimeHour*60+tr.fromTimeMins){
				cal1.add(Calendar.DAY_OF_YEAR, -1);
			}
			SimpleDateFormat df1 = new SimpleDateFormat("yyyy年M月d日 HH:mm");
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setMessage(backMall.getName()+"的营业时间为"+backMall.getFromTime()+"到"+backMall.getToTime()+", 是否需要将还车时间修改为"+df1.format(cal1.getTime())+"?")
			       .setCancelable(false)
			       .setPositiveButton("确定", new DialogInterface.OnClickListener() {
			           @Override
			           public void onClick(DialogInterface dialog, int id) {
			        	   // The accepted time is written in the yyyy-MM-dd HH:mm form before
			        	   // getCarData, because the query reads the label text.
			        	   backtv2.setText(df.format(cal1.getTime()));
			        	   getCarData();
			           }
			       })
			       .setNegativeButton("取消", new DialogInterface.OnClickListener() {
			           @Override
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			           }
			       });
			AlertDialog alert = builder.create();
			alert.show();
		}else{
			getCarData();
		}
	}
	
	
	/**
	 * Applies the same hours check as resetBackTime, but the next step is the booking chain.
	 * getBookRule runs when Utils.isLogin is true; otherwise ActivityLogin opens with request
	 * 10007, whose OK result calls getBookRule.
	 */
	private void resetBackTimeLogin(TextView backtv){
		Utils.println("enter resetBackTime");
		if(backmall==null)return;
		Utils.println(backMall.getFromTime()+"::"+backMall.getToTime());
		final TextView backtv2 = backtv;
		final String btstr = backtv2.getText().toString();
		final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date;
		final TimeRange tr;
		
		try{
			date = df.parse(btstr);
			tr = new TimeRange(backMall);
		}catch(Exception e){
			Utils.println("throw out resetBackTime");
			return;
		}
		Utils.println("let us begin resetBackTime :"+String.valueOf(tr.fromTimeHour)+String.valueOf(tr.fromTimeMins)+":"+String.valueOf(tr.toTimeHour)+String.valueOf(tr.toTimeMins));
		final Calendar cal1 = ZuCheApp.getCalendar();
		
		cal1.setTime(date);
		int h = cal1.get(Calendar.HOUR_OF_DAY);
		int m = cal1.get(Calendar.MINUTE);
		int minOfDay = h*60+m;
		Utils.println(String.valueOf(minOfDay)+":"+tr.fromTimeHour*60+tr.fromTimeMins+":"+tr.toTimeHour*60+tr.toTimeMins);
		// The proposal rule is the same as in resetBackTime: the closing time on the same day, or
		// on the previous day when the return is before opening.
		if(!(minOfDay>=tr.fromTimeHour*60+tr.fromTimeMins&&minOfDay<=tr.toTimeHour*60+tr.toTimeMins)){
			cal1.set(Calendar.HOUR_OF_DAY, tr.toTimeHour);
			cal1.set(Calendar.MINUTE, tr.toTimeMins);
			if(minOfDay<tr.fromTimeHour*60+tr.fromTimeMins){
				System.out.println("6========");
				cal1.add(Calendar.DAY_OF_YEAR, -1);
			}
			SimpleDateFormat df1 = new SimpleDateFormat("yyyy年M月d日 HH:mm");
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setMessage(backMall.getName()+"的营业时间为"+backMall.getFromTime()+"到"+backMall.getToTime()+", 是否需要将还车时间修改为"+df1.format(cal1.getTime())+"?")
			       .setCancelable(false)
			       .setPositiveButton("确定", new DialogInterface.OnClickListener() {
			           @Override
			           public void onClick(DialogInterface dialog, int id) {
			        	   backtv2.setText(df.format(cal1.getTime()));
			        	   // The label is updated before the login check, so the rule query, or
			        	   // the one after login, sends the adjusted return time.
			        	   if (Utils.isLogin()) {
								getBookRule();
							} else {
								in = new Intent(getContext(),ActivityLogin.class);
								startActivityForResult(in, 10007);
							}
			           }
			       })
			       .setNegativeButton("取消", new DialogInterface.OnClickListener() {
			           @Override
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			           }
			       });
			AlertDialog alert = builder.create();
			alert.show();
		}else{
			if (Utils.isLogin()) {
				getBookRule();
			} else {
				in = new Intent(getContext(),ActivityLogin.class);
				startActivityForResult(in, 10007);
			}
		}
	}

}
