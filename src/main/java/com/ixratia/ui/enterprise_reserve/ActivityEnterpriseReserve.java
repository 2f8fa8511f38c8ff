/*
 * Runs the enterprise booking form, where the user picks pickup and return cities, stores or
 * door-service addresses, and times, then asks the server for the car models that fit. Each
 * request goes through NetworkManager with an XMLInterpret callback. The callback's interpret
 * reports back by posting what codes to mHandler, and the handler shows or dismisses the loading
 * dialog, toasts errors and starts the next screen. The reserve click runs isCheckSelectCar,
 * resetBackTime, resetBackTimeLogin, getBookRule, checkRule, getCarData and selectCar in that
 * order, each later step starting from the previous one's reply. Choices made in child screens
 * come back through onActivityResult by request code. Public static flags and limits outlive this
 * instance, so onCreate resets them.
 */
package com.ixratia.ui.enterprise_reserve;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.ixratia.ui.BaseUI;
import com.ixratia.ui.ChooseCityStore;
import com.ixratia.ui.myreserve.ActivityKnow;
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

public class ActivityEnterpriseReserve extends BaseUI implements View.OnClickListener, ZuCheApp.OnLocationListener {
	/**
	 * True while pickup is a door delivery to a typed address instead of a store. The
	 * takeCarAddrButton click toggles it. While it is set, every request sends store code "0" for
	 * the pickup side and the pickup store row is hidden.
	 */
	public static boolean takeCar = false;
	/**
	 * Return-side counterpart of takeCar: door collection from a typed address, store code "0" in
	 * requests, return store row hidden.
	 */
	public static boolean returnCar = false;
	/**
	 * Snapshot of the typed delivery and collection addresses. It is refreshed from the EditTexts
	 * right before leaving for another screen (reserve click, selectCar, GET_ACTIVITY_DONE), and
	 * only for a side whose door flag is on.
	 */
	public static String takeCarText = "";
	public static String returnCarText = "";
	/**
	 * Day limits handed to Utils.setDaysCount when a picker opens: maxFromDay for the pickup
	 * picker, maxRentDay for the return picker. The defaults 30 and 89 apply until
	 * QueryMaxFormGoTime parses values from the server.
	 */
	public static int maxFromDay = 30;
	public static int maxRentDay = 89;
	String _takeCarAddr;
	private LinearLayout givetime, givecity, givemall, backtime, backcity, backmall,takeCarAddrLayout,returnCarAddrLayout;
	private TextView givetimetext, givecitytext, givemalltext, backtimetext, backcitytext, backmalltext, takeCarAddrButton,returnCarAddrButton,reserveButton;
	private EditText takeCarAddr,returnCarAddr;
	private ImageButton mCallHotline;
	private City getCity = null, backCity = null;
	private Store getMall = null, backMall = null;
	private GetOtherFreeEntity getOtherFreeEntity = null;
	private GetAddServiceEntity getAddServiceEntity = null;
	private GetSelectCarDetails getSelectCarDetails = null;
	private Car selectCarDetails = null;
	/**
	 * Set false when the pickup picker opens. The next return-picker click then resets the Utils
	 * "to" hour and day indices to 0 once and sets it true, so later return clicks keep the
	 * indices chosen last.
	 */
	private boolean firteTime = false;
	CityListEntity cityListEntity = null;
	GetCityDistrictEntity cityDistrictEntity = null;
	/**
	 * Rules from the last QueryBookRules reply; checkRule reads only the first entry.
	 */
	private ArrayList<BookRule> mBookRuleList;
	ArrayList<AdditionalService> mAdditionalServices = null;
	private PreOrderSharedPreferences mPSP;
	private UserInfoSharedPreferences mUSP;
	private String specialCarDesc;
	private String specialCarDescSecond;

	private String mSystemTime;
	private String mDayDes;
	private String hasActivity;

	/**
	 * Side that the pending store-picker result (request 10006) belongs to: 0 for pickup, 1 for
	 * return. It is recorded together with mallTitle before getDistrictData, because the district
	 * reply and the picker result arrive later.
	 */
	private int mallSelect;
	private String mallTitle;

	/**
	 * True between onLocationStart and onLocationStop. While it is set, startLocation is not
	 * called again.
	 */
	private boolean isLocation;
	/**
	 * Timeout markers. A request's launchProgress sets one, and its interpret clears it on entry.
	 * If the matching end message finds it still set, no reply was interpreted and a load-failure
	 * toast appears. Several request types share each flag.
	 */
	private boolean isOutTime1;
	private boolean isOutTime2;
	private boolean isOutTime3;
	private boolean isPause;
	/**
	 * Pickup and return instants in epoch milliseconds for the door/store panel. setTiemText,
	 * checkStoreFromTime and the START_TIME/END_TIME results keep them in step with the strings in
	 * mPreOrder.
	 */
	private long mBeginTime;
	private long mEndTime;
	private ArrayList<Car> mCarData;
	private ArrayList<City> mCityData;
	private ArrayList<PreferentialActivity> mPreList;
	private String mCurrCity;
	private double mGeoLat;
	private double mGeoLng;
	private BDLocation mLocation;
	private LoadingDialog mLoadingDialog;
	/**
	 * Order draft. It is replaced from mPSP whenever a child screen returns a store or city, and
	 * getCarData writes it back to mPSP.
	 */
	private PreOrder mPreOrder;
	private Button mNextStep;
	/**
	 * Door-service mode of the panel sides, set by changeTakeView and changeReturnView. checkText
	 * and checkStoreFromTime branch on these flags.
	 */
	private boolean mIsTakeDoor;
	private boolean mIsReturnDoor;
	private City mTakeCity;
	private City mReturnCity;
	private City mDoorTakeCity;
	private City mDoorReturnCity;
	private EditText mTakeCarAddr;
	private EditText mReturnCarAddr;
	private HorizontalScrollView mTakeCarArea;
	private HorizontalScrollView mReturnCarArera;
	private TextView mTakeCarCity, mTakeCarDay, mTakeCarHour, mTakeCarLeft, mTakeCarMonth, mTakeCarRight, mTakeCarText;
	private TextView mReturnCarCity, mReturnCarDay, mReturnCarHour, mReturnCarLeft, mReturnCarMonth, mReturnCarRight, mReturnCarText;
	private RelativeLayout mTakeTimeLayout;
	private RelativeLayout mReturnTimeLayout;

	/**
	 * What codes for mHandler. START_TIME and END_TIME also serve as request codes in
	 * onActivityResult, and the pickup click passes END_TIME as a two-day offset. In the handler
	 * switch the value 2 means LOCATION_FAILED.
	 */
	private static final int END_TIME = 2;
	private static final int LOCATION_AGAIN = 1;
	private static final int LOCATION_FAILED = 2;
	private static final int GET_CITY = 51;
	private static final int GET_BOOK_RULE_DONE = 3;
	private static final int GET_BOOK_RULE_FAILED = 4;
	private static final int START_TIME = 1;
	private static final int GET_TIME_END = 5;

	private static final int LOAD_CAR_DONE = 6;
	private static final int LOAD_CAR_FAILED = 7;
	private static final int LOAD_CAR_START = 8;
	private static final int LOAD_CAR_END = 9;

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

	private ImageView mTakeStoreMap;
	private ImageView mReturnStoreMap;

	static final String TAG = "EnterpriseReserve";
	private Context mContext;
	/**
	 * Turns each request callback's outcome, identified by what code, into UI work: loading
	 * dialog, error toasts taken from msg.obj, and the next screen. Created without a Looper
	 * argument, so it binds to the looper of the thread that builds the activity.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Posted by the retry button in locationAgain; it restarts locating unless a locate is
			// already running.
			case LOCATION_AGAIN:
				if (!isLocation)
					ZuCheApp.getInstance().startLocation(ActivityEnterpriseReserve.this);
				break;
			case LOCATION_FAILED:
				locationAgain();
				break;
			// Closes the dialog and turns the raw server time in mSystemTime into a clock offset.
			case GET_TIME_END:
				LogUtil.i(TAG, "GET_TIME_END");
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				calcSystemTime();
				break;
			// Success and failure both continue in checkRule. A non-ACK reply adds no rules to the
			// list that getBookRule cleared, so checkRule goes straight to loading cars.
			case GET_BOOK_RULE_DONE:
			case GET_BOOK_RULE_FAILED:
				checkRule();
				break;
			case LOAD_CAR_START:
				if (!mLoadingDialog.isShowing()) {
					mLoadingDialog.show();
				}
				break;
			// The car list was parsed; toSelectCarUI opens the list or reports that it is empty.
			case LOAD_CAR_DONE:
				toSelectCarUI();
				break;
			case LOAD_CAR_FAILED:
				ToastUtil.shortToast(mContext, msg.obj.toString(), null);
				break;
			// The end message arrives after the request whether or not a reply was interpreted.
			// isOutTime2 still true therefore means interpret never ran for that request.
			case LOAD_CAR_END:
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				if (isOutTime2) {
					ToastUtil.shortToast(mContext, "加载失败！", null);
				}
				break;

			// Shared by the book-rule, service and activity requests and by location start and
			// stop; the dismiss branch tests isOutTime1.
			case Constants.DIALOG_SHOW:
				// 请求开始，显示加载框
				if (!mLoadingDialog.isShowing()) {
					mLoadingDialog.show();
				}
				break;
			case Constants.DIALOG_DISMISS:
				// 请求结束，关闭加载框
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				if (isOutTime1) {
					ToastUtil.shortToast(mContext, "加载失败！", null);
				}
				break;
			case LOAD_CITY_START:
				if (!mLoadingDialog.isShowing()) {
					mLoadingDialog.show();
				}
				break;

			case LOAD_CITY_FAILED:
				ToastUtil.shortToast(mContext, msg.obj.toString(), null);
				break;
			case LOAD_CITY_END:
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				if (isOutTime3) {
					ToastUtil.shortToast(mContext, "加载失败！", null);
				}
				break;
			// Opens the city list for the pickup side (request 1098). The list cached in Utils is
			// preferred over the field. in and bundle are not declared in this class.
			case GET_CITY:
				in = new Intent(getContext(), ActivityStoreCityList.class);
				bundle = new Bundle();
				if (Utils.getCityListEntity() != null) {
					cityListEntity = Utils.getCityListEntity();
				}
				bundle.putSerializable("CityList", cityListEntity);
				in.putExtras(bundle);
				// 取车城市
				startActivityForResult(in, 1098);
				break;
			// Same as GET_CITY but with request 1099, so onActivityResult applies the city to the
			// return side only.
			case BACK_CITY:
				in = new Intent(getContext(), ActivityStoreCityList.class);
				bundle = new Bundle();
				if (Utils.getCityListEntity() != null) {
					cityListEntity = Utils.getCityListEntity();
				}
				bundle.putSerializable("CityList", cityListEntity);
				in.putExtras(bundle);
				// 还车城市
				startActivityForResult(in, 1099);
				break;
			// Hands the districts from GetDistrictData and the side title to the store picker. The
			// result comes back as 10006, and mallSelect decides which side it fills.
			case LOAD_DISTRICT_DONE:
				in = new Intent(getContext(), ActivitySelectStore.class);
				bundle = new Bundle();
				bundle.putSerializable("district", cityDistrictEntity);
				bundle.putString("title", mallTitle);
				in.putExtras(bundle);
				// 选择门店
				startActivityForResult(in, 10006);
				break;
			case LOAD_DISTRICT_FAILED:
				ToastUtil.shortToast(mContext, msg.obj.toString(), null);
				break;

			// Second step of the extras chain: services are loaded, so preferential activities are
			// requested next.
			case LOAD_SERVICE_DONE:
				getPreferenceActivity();
				break;

			case LOAD_SERVICE_FAILED:
				ToastUtil.shortToast(mContext, msg.obj.toString(), null);
				break;
			// Last step of that chain. The typed addresses are copied into the statics, then every
			// selection, the service and activity results and both displayed time strings go to
			// ActivityEnterpriseOtherService.
			case GET_ACTIVITY_DONE:
				bundle = new Bundle();
				if (takeCar) {
					takeCarText = takeCarAddr.getText().toString();
				}
				if (returnCar) {
					returnCarText = returnCarAddr.getText().toString();
				}
				in = new Intent(getContext(), ActivityEnterpriseOtherService.class);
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
			// Copies coordinates and city from the latest fix. A null fix leaves the previous
			// values.
			case Constants.FIRST_LOCATION:
				if (mLocation != null) {
					mGeoLat = mLocation.getLatitude();
					mGeoLng = mLocation.getLongitude();
					mCurrCity = mLocation.getCity();
					// The name is cut before the first occurrence of the city suffix character, so
					// mCurrCity is stored without it.
					if (mCurrCity != null && mCurrCity.length() > 0) {
						mCurrCity = mCurrCity.substring(0, mCurrCity.indexOf("市"));
					}
					LogUtil.i(TAG, "mGeoLat: " + mGeoLat);
					LogUtil.i(TAG, "mGeoLng: " + mGeoLng);
					LogUtil.i(TAG, "mCurrCity: " + mCurrCity);
				}
				break;
			}
		}
	};

	/**
	 * Calendar shared by the two pickers. The pickup picker writes the accepted pickup into it,
	 * and the return picker measures the chosen return against it. It is taken from ZuCheApp once,
	 * when the activity object is built.
	 */
	final Calendar cal = ZuCheApp.getCalendar();

	/**
	 * Switch on selects door mode and off selects store mode, for the pickup side here and the
	 * return side below.
	 */
	private SwitchButton.OnSwitchListener takeSwitchListener = new SwitchButton.OnSwitchListener() {
		@Override
		public void onSwitched(boolean isSwitchOn) {
			if (!isSwitchOn) {
				changeTakeView(false);
			} else {
				changeTakeView(true);
			}
		}
	};

	private SwitchButton.OnSwitchListener returnSwitchListener = new SwitchButton.OnSwitchListener() {
		@Override
		public void onSwitched(boolean isSwitchOn) {
			if (!isSwitchOn) {
				changeReturnView(false);
			} else {
				changeReturnView(true);
			}
		}
	};

	/**
	 * Last time string formatted by a picker; both picker callbacks use it as scratch space.
	 */
	String datetime = "";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.szzc_v1_enterprisereserve_layout);
		// The static flags keep their values from earlier instances, so they are cleared before
		// any view or request reads them.
		takeCar = false;
		returnCar = false;
		takeCarText = "";
		returnCarText = "";
		orderMenu = (ImageButton) findViewById(R.id.menu_order);
		myChinaMenu = (ImageButton) findViewById(R.id.menu_mysz);
		telMenu = (ImageButton) findViewById(R.id.menu_tel);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		// 选择日期
		givetime = (LinearLayout) findViewById(R.id.givetime);
		givecity = (LinearLayout) findViewById(R.id.givecity);
		givemall = (LinearLayout) findViewById(R.id.givemall);

		backtime = (LinearLayout) findViewById(R.id.backtime);
		backcity = (LinearLayout) findViewById(R.id.backcity);
		backmall = (LinearLayout) findViewById(R.id.backmall);

		takeCarAddrLayout = (LinearLayout) findViewById(R.id.takeCarAddrLayout);
		returnCarAddrLayout = (LinearLayout) findViewById(R.id.returnCarAddrLayout);

		givetimetext = (TextView) findViewById(R.id.givetimetext);
		givecitytext = (TextView) findViewById(R.id.givecitytext);
		givemalltext = (TextView) findViewById(R.id.givemalltext);

		backtimetext = (TextView) findViewById(R.id.backtimetext);
		backcitytext = (TextView) findViewById(R.id.backcitytext);
		backmalltext = (TextView) findViewById(R.id.backmalltext);

		takeCarAddrButton = (TextView) findViewById(R.id.takeCarAddrButton);
		returnCarAddrButton = (TextView) findViewById(R.id.returnCarAddrButton);

		takeCarAddr = (EditText)findViewById(R.id.takeCarAddr);
		returnCarAddr = (EditText)findViewById(R.id.returnCarAddr);
		reserveButton = (TextView) findViewById(R.id.reservebutton);
		
		// 设置点击事件监听器
		givetime.setOnClickListener(this);
		givecity.setOnClickListener(this);
		givemall.setOnClickListener(this);

		backtime.setOnClickListener(this);
		backcity.setOnClickListener(this);
		backmall.setOnClickListener(this);
		reserveButton.setOnClickListener(this);
		
		// The address boxes also route to onClick. onClick has no case for their ids, so clicking
		// a box only logs.
		takeCarAddr.setOnClickListener(this);
		takeCarAddrButton.setOnClickListener(this);
		
		returnCarAddr.setOnClickListener(this);
		returnCarAddrButton.setOnClickListener(this);
		

		// init() runs before bundle is read. isStore means the caller fixed one store and city,
		// which then serve both pickup and return. isTime means the caller passed start and end
		// strings. A missing store or city, or an empty start string, shows an error tip instead.
		mCityData = new ArrayList<City>();
		init();
		boolean isStore = bundle.getBoolean("isStore");
		boolean isTime = bundle.getBoolean("isTime");
		selectCarDetails = (Car) bundle.getSerializable("selectCarDetails");
		if (isStore) {
			getMall = (Store) bundle.getSerializable("store");
			getCity = (City) bundle.getSerializable("city");
			backMall = (Store) bundle.getSerializable("store");
			backCity = (City) bundle.getSerializable("city");
			if ((getMall != null) && (getCity != null)) {
				givecitytext.setText(getCity.getName() == null ? "" : getCity.getName());
				givemalltext.setText(getMall.getName() == null ? "" : getMall.getName());
				backcitytext.setText(backCity.getName() == null ? "" : backCity.getName());
				backmalltext.setText(backMall.getName() == null ? "" : backMall.getName());
				Utils.textBlack(givecitytext);
				Utils.textBlack(givemalltext);
				Utils.textBlack(backcitytext);
				Utils.textBlack(backmalltext);
			} else {
				Utils.showTipDialogRtn(getActivity(), "提示", "程序异常，稍后重试！");
			}
		}
		if (isTime) {
			String startTime1 = (String) bundle.getSerializable("startTime");
			String endTime1 = (String) bundle.getSerializable("endTime");
			if (startTime1 != null && !startTime1.equals("")) {
				givetimetext.setText(startTime1);
				backtimetext.setText(endTime1);
				Utils.textBlack(givetimetext);
				Utils.textBlack(backtimetext);
			} else {
				Utils.showTipDialogRtn(getActivity(), "提示", "程序异常，稍后重试！");
			}
		}

		// The server time and day-limit requests start here in the background. Until the limits
		// arrive, the pickers use the static defaults.
		mUSP = UserInfoSharedPreferences.getInstance(this);
		mPSP = PreOrderSharedPreferences.getInstance(this);
		mPreOrder = new PreOrder();
		mLoadingDialog = new LoadingDialog(this);
		mBookRuleList = new ArrayList<BookRule>();
		mCarData = new ArrayList<Car>();
		getSystemTime();
		getMaxLimitTime();
		
		
		
		// Filter shared by both address boxes. After each edit only the final character is
		// checked, and it is deleted unless it is an ASCII letter, an ASCII digit or a CJK
		// ideograph in U+4E00 to U+9FA5. The deletion re-enters the watcher, so a run of rejected
		// trailing characters is removed one at a time. Characters earlier in the text are not
		// checked.
		TextWatcher mTW = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable editable) {
				if (editable.length()>0){
					int pos = editable.length()-1;
					char c = editable.charAt(pos);     			        	
					if (String.valueOf(c).matches("[^a-zA-Z\u4E00-\u9FA50-9]*")){     	//表情符号取反
						editable.delete(pos, pos+1); 
					}
				}
			}
		}; 
		
		takeCarAddr.addTextChangedListener(mTW);
		returnCarAddr.addTextChangedListener(mTW);
	}


	/**
	 * Dispatches the form's clicks. The pickers, city and store screens update fields that the
	 * reserve click later validates and sends.
	 */
	@Override
	public void onClick(View v) {
		LogUtil.i(TAG, "onClick----");
		switch (v.getId()) {
		case R.id.givetime:
			// Opening the pickup picker clears Utils.givetimetext and re-arms firteTime. END_TIME
			// (2) is the day offset used for the default return: a pickup accepted at 10:30
			// proposes a return two days later at 10:30.
			Utils.givetimetext = null;
			firteTime = false;
			Utils.setDaysCount(maxFromDay);
			setDateTimePickerIoslike(getContext(), givetimetext, backtimetext, true, cal,END_TIME);
			break;
		case R.id.backtime:
			if (!firteTime) {
				Utils.setHourIndexTo(0);
				Utils.setDayIndexTo(0);
				firteTime = true;
			}
			Utils.setDaysCount(maxRentDay);
			setDateTimePickerIoslike(getContext(), backtimetext, cal,1, 30);
			break;
		case R.id.knowbutton:
			in = new Intent(getContext(), ActivityKnow.class);
			startActivity(in);
			break;
		// Starts the booking chain: validation, then the typed addresses copied into the statics,
		// then the return-hours check, which ends in getBookRule.
		case R.id.reservebutton:
			if (isCheckSelectCar()){
				if(takeCar){
					takeCarText = takeCarAddr.getText().toString();
				}
				if(returnCar){
					returnCarText = returnCarAddr.getText().toString();
				}
				resetBackTime(backtimetext);}
			break;
		case R.id.takeCarAddrButton:
			// Each toggle flips door service and swaps the address row for the store row. Requests
			// read the flag later as store code "0".
			takeCar = !takeCar;
			if(takeCar){
				takeCarAddrButton.setBackgroundResource(R.drawable.on);
				takeCarAddrLayout.setVisibility(View.VISIBLE);
				givemall.setVisibility(View.GONE);
			}else{
				takeCarAddrButton.setBackgroundResource(R.drawable.off);
				takeCarAddrLayout.setVisibility(View.GONE);
				givemall.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.returnCarAddrButton:
			returnCar = !returnCar;
			if(returnCar){
				returnCarAddrButton.setBackgroundResource(R.drawable.on);
				returnCarAddrLayout.setVisibility(View.VISIBLE);
				backmall.setVisibility(View.GONE);
			}else{
				returnCarAddrButton.setBackgroundResource(R.drawable.off);
				returnCarAddrLayout.setVisibility(View.GONE);
				backmall.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.givecity:
			LogUtil.i(TAG, "set isPause true");
			// Both city rows open ChooseCityStore with the same extras; only the request code
			// (1098 pickup, 1099 return) tells onActivityResult which side to fill.
			Intent intent4 = new Intent(this, ChooseCityStore.class);
			intent4.putExtra("content", "1");
			intent4.putExtra("choose_type", "take");
			intent4.putExtra("title", "选择城市");
			startActivityForResult(intent4, 1098);
			break;
		case R.id.backcity:
			LogUtil.i(TAG, "set isPause true");
			Intent intent5 = new Intent(this, ChooseCityStore.class);
			intent5.putExtra("content", "1");
			intent5.putExtra("choose_type", "take");
			intent5.putExtra("title", "选择城市");
			startActivityForResult(intent5, 1099);
			break;
		case R.id.givemall:
			// A store list needs a city id, so a missing city stops here with a tip. Otherwise the
			// side and title are saved before the asynchronous district request.
			if (getCity == null) {
				Utils.showTipDialog(getContext(), getString(R.string.errtips),
						"请先选择城市");
				return;
			} else {
				mallSelect = 0;
				mallTitle = "取车门店";
				getDistrictData(getCity.getXid());
			}
			break;
		case R.id.backmall:
			if (backCity == null) {
				Utils.showTipDialog(getContext(), getString(R.string.errtips),
						"请先选择城市");
				return;
			} else {
				mallSelect = 1;
				mallTitle = "还车门店";
				getDistrictData(backCity.getXid());
			}
			break;
		}

	}

	protected Activity getActivity() {
		return ActivityEnterpriseReserve.this;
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
	 * Computes the default panel times. Before 08:00 pickup is 10:00 today, otherwise 10:00
	 * tomorrow, and return is two days after pickup. Example: called at 07:30, pickup is 10:00
	 * today; called at 09:00, pickup is 10:00 tomorrow. Both times go to the panel views, to
	 * mBeginTime and mEndTime, and to mPreOrder in yyyy-MM-dd HH:mm form.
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
		mTakeCarDay.setText(beginCal.get(Calendar.DAY_OF_MONTH)+getString(R.string.day));
		mTakeCarHour.setText(checkAMPM(beginCal.getTimeInMillis()));
		mBeginTime = beginCal.getTimeInMillis();

		Calendar endCal = ZuCheApp.getCalendar();
		endCal.setTime(beginCal.getTime());
		endCal.add(Calendar.DATE, 2);
		mReturnCarMonth.setText(monthSF.format(endCal.getTime()));
		mReturnCarDay.setText(endCal.get(Calendar.DAY_OF_MONTH)+getString(R.string.day));
		mReturnCarHour.setText(checkAMPM(endCal.getTimeInMillis()));
		mEndTime = endCal.getTimeInMillis();

		SimpleDateFormat timeSF = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		LogUtil.i(TAG, "fromTime: " + timeSF.format(beginCal.getTime()));
		LogUtil.i(TAG, "toTime: " + timeSF.format(endCal.getTime()));
		mPreOrder.setFromTime(timeSF.format(beginCal.getTime()));
		mPreOrder.setToTime(timeSF.format(endCal.getTime()));
	}

	/**
	 * Parses the server time (yyyy-MM-dd HH:mm) and stores server time minus device time in
	 * ZuCheApp. Example: server 10:05 while the device reads 10:00:30 gives about +270000 ms. An
	 * empty value or a parse failure leaves the stored difference unchanged.
	 */
	private void calcSystemTime() {
		if (!TextUtils.isEmpty(mSystemTime)) {
			SimpleDateFormat timeSF = new SimpleDateFormat("yyyy-MM-dd HH:mm");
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
	 * Shows a time on one side of the panel after fitting it to that side's store hours. For a
	 * pickup it also rewrites the return, either pickup plus 2 days when isChangeReturnTime is set
	 * or the current mEndTime, fitted to the return store's hours. One Calendar serves both sides,
	 * so the pickup text and draft are written before cal.add or setTimeInMillis changes it.
	 */
	private void setTiemText(boolean isTake, long milliseconds, boolean isChangeReturnTime) {
		Calendar cal = ZuCheApp.getCalendar();
		cal.setTimeInMillis(milliseconds);
		SimpleDateFormat monthSF = new SimpleDateFormat("yyyy-MM");
		SimpleDateFormat sdfAll = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		if (isTake) {
			checkStoreFromTime(true, cal);
			mTakeCarMonth.setText(monthSF.format(cal.getTime()));
			mTakeCarDay.setText(cal.get(Calendar.DAY_OF_MONTH)+getString(R.string.day));
			mTakeCarHour.setText(checkAMPM(cal.getTimeInMillis()));
			LogUtil.i(TAG, "setFromTime: " + sdfAll.format(cal.getTime()));
			mPreOrder.setFromTime(sdfAll.format(cal.getTime()));
			// 还车时间
			if (isChangeReturnTime) {
				cal.add(Calendar.DATE, 2);
			} else {
				cal.setTimeInMillis(mEndTime);
			}
			checkStoreFromTime(false, cal);
			mEndTime = cal.getTimeInMillis();
			mReturnCarMonth.setText(monthSF.format(cal.getTime()));
			mReturnCarDay.setText(cal.get(Calendar.DAY_OF_MONTH)+getString(R.string.day));
			mReturnCarHour.setText(checkAMPM(cal.getTimeInMillis()));
			LogUtil.i(TAG, "setToTime: " + sdfAll.format(cal.getTime()));
			mPreOrder.setToTime(sdfAll.format(cal.getTime()));
		} else {
			checkStoreFromTime(false, cal);
			mReturnCarMonth.setText(monthSF.format(cal.getTime()));
			mReturnCarDay.setText(cal.get(Calendar.DAY_OF_MONTH)+getString(R.string.day));
			mReturnCarHour.setText(checkAMPM(cal.getTimeInMillis()));
			LogUtil.i(TAG, "setToTime: " + sdfAll.format(cal.getTime()));
			mPreOrder.setToTime(sdfAll.format(cal.getTime()));
		}
	}

	/**
	 * @Description 判断取车还车时间是否超过营业时间；
	 * @param isTake
	 *            是否为取车时间
	 * @param cal
	 *            时间
	 */
	private void checkStoreFromTime(boolean isTake, Calendar cal) {
		// Only store mode with a chosen store text is adjusted. Door mode or an empty store text
		// returns without touching cal, mBeginTime or mEndTime.
		SimpleDateFormat hourDF = new SimpleDateFormat("HH:mm");
		LogUtil.i(TAG, "checkStoreFromTime mIsTakeDoor: " + mIsTakeDoor);
		if ((isTake && !mIsTakeDoor && !TextUtils.isEmpty(mTakeCarText.getText().toString().trim()))
				|| (!isTake && !mIsReturnDoor && !TextUtils.isEmpty(mReturnCarText.getText().toString().trim()))) {
			LogUtil.i(TAG, "checkStoreFromTime to change");
			Calendar storeFromTime = ZuCheApp.getCalendar();
			Calendar storeToTime = ZuCheApp.getCalendar();

			Store store = mPreOrder.getFromStore();
			if (!isTake) {
				store = mPreOrder.getToStore();
			}
			try {
				storeFromTime.setTime(hourDF.parse(store.getFromTime()));
				LogUtil.i(TAG, "cal.get(Calendar.HOUR_OF_DAY):" + cal.get(Calendar.HOUR_OF_DAY));
				LogUtil.i(TAG, "storeFromTime.get(Calendar.HOUR_OF_DAY):" + storeFromTime.get(Calendar.HOUR_OF_DAY));
				// Only hours are compared; the opening minutes are ignored. With the store opening
				// at 08:30, 08:10 stays and 07:50 becomes 10:00.
				if (cal.get(Calendar.HOUR_OF_DAY) < storeFromTime.get(Calendar.HOUR_OF_DAY)) {
					cal.set(Calendar.HOUR_OF_DAY, 10);
					cal.set(Calendar.MINUTE, 0);
				}

				storeToTime.setTime(hourDF.parse(store.getToTime()));
				// Both sides are moved back one hour before comparing, so the test is the hour of
				// cal against the closing hour, with minutes ignored. With closing 20:00, 20:45 is
				// kept and 21:00 becomes 10:00 the same day. In the kept case the else branch adds
				// the hour back.
				cal.add(Calendar.HOUR_OF_DAY, -1);
				storeToTime.add(Calendar.HOUR_OF_DAY, -1);
				LogUtil.i(TAG, "cal.get(Calendar.HOUR_OF_DAY):" + cal.get(Calendar.HOUR_OF_DAY));
				LogUtil.i(TAG, "storeToTime.get(Calendar.HOUR_OF_DAY):" + storeToTime.get(Calendar.HOUR_OF_DAY));
				if (cal.get(Calendar.HOUR_OF_DAY) > storeToTime.get(Calendar.HOUR_OF_DAY)) {
					cal.set(Calendar.HOUR_OF_DAY, 10);
					cal.set(Calendar.MINUTE, 0);
				} else {
					cal.add(Calendar.HOUR_OF_DAY, 1);
				}
				// Writes the adjusted instant back; the caller's Calendar was already changed in
				// place.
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
	 * Prefixes a time with A.M or P.M. Afternoon times use the 12-hour clock and morning times the
	 * 24-hour clock, which differ only at midnight. Example: 14:05 gives "P.M 02:05", 09:30 gives
	 * "A.M 09:30", 00:15 gives "A.M 00:15".
	 */
	private String checkAMPM(long milliseconds) {
		SimpleDateFormat hour12SF = new SimpleDateFormat("hh:mm");
		SimpleDateFormat hour24SF = new SimpleDateFormat("HH:mm");

		GregorianCalendar gc = new GregorianCalendar();
		gc.setTimeInMillis(milliseconds);
		if (gc.get(Calendar.AM_PM) == Calendar.PM) {
			return "P.M " + hour12SF.format(gc.getTime());
		} else {
			return "A.M " + hour24SF.format(gc.getTime());
		}
	}

	/**
	 * Validates the door/store panel one side at a time. A side that passes has its city, plus the
	 * address in door mode, copied into mPreOrder. The first failing field shows a toast and
	 * returns false, so the pickup side may already be written when the return side fails. Door
	 * mode needs a city and then an address; store mode needs the store text.
	 */
	private boolean checkText() {
		if (mIsTakeDoor) {
			if (TextUtils.isEmpty(mTakeCarCity.getText().toString().trim())) {
				ToastUtil.shortToast(mContext, R.string.please_choose_take_city, null);
				return false;
			} else if (TextUtils.isEmpty(mTakeCarAddr.getText().toString().trim())) {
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
			} else if (TextUtils.isEmpty(mReturnCarAddr.getText().toString().trim())) {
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

	/**
	 * Applies a lead-time rule only when the pickup store's depType is "300"; any other store
	 * passes. The seconds of now are zeroed, then pickup minus 30 minutes is compared with now.
	 * Example at 10:00: pickup 10:20 fails with the 30-minute notice, 09:40 fails as already past,
	 * and 10:40 passes.
	 */
	private boolean checkTime() {
		LogUtil.i(TAG, "checkTime!");
		if ((mPreOrder.getFromStore() != null) && (!TextUtils.isEmpty(mPreOrder.getFromStore().getDepType()))
				&& (mPreOrder.getFromStore().getDepType().equals("300"))) {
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
					return false;
				} else {
					ToastUtil.shortToast(mContext, "您选择的时间小于当前时间，请重新选择。", null);
					return false;
				}
			}
		}
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		LogUtil.i(TAG, "onNewIntent");
		super.onNewIntent(intent);
	}

	/**
	 * Door mode shows the city and address inputs and hides the store strip and its map. INVISIBLE
	 * rather than GONE keeps both layouts in the same space, so switching does not move the rows
	 * below.
	 */
	private void changeTakeView(boolean isDoor) {
		mIsTakeDoor = isDoor;
		mTakeCarLeft.setTextColor(isDoor ? getResources().getColor(R.color.tab_text_dark) : getResources()
				.getColor(R.color.tab_text_light));
		mTakeCarRight.setTextColor(isDoor ? getResources().getColor(R.color.tab_text_light) : getResources()
				.getColor(R.color.tab_text_dark));
		mTakeCarArea.setVisibility(isDoor ? View.INVISIBLE : View.VISIBLE);
		mTakeStoreMap.setVisibility(isDoor ? View.INVISIBLE : View.VISIBLE);
		mTakeCarCity.setVisibility(isDoor ? View.VISIBLE : View.INVISIBLE);
		mTakeCarAddr.setVisibility(isDoor ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Return-side counterpart of changeTakeView. It uses different colour resources from the
	 * pickup side.
	 */
	private void changeReturnView(boolean isDoor) {
		mIsReturnDoor = isDoor;
		mReturnCarLeft.setTextColor(isDoor ? getResources().getColor(R.color.text_color) : getResources().getColor(
				R.color.color_orange));
		mReturnCarRight.setTextColor(isDoor ? getResources().getColor(R.color.color_orange) : getResources().getColor(
				R.color.text_color));
		mReturnCarArera.setVisibility(isDoor ? View.INVISIBLE : View.VISIBLE);
		mReturnStoreMap.setVisibility(isDoor ? View.INVISIBLE : View.VISIBLE);
		mReturnCarCity.setVisibility(isDoor ? View.VISIBLE : View.INVISIBLE);
		mReturnCarAddr.setVisibility(isDoor ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Decides from the first rule only. With no rules, cars load at once. Type LIM shows a dialog
	 * whose button only dismisses it, so the chain stops there. Type INF shows a toast and loads
	 * cars once it is dismissed. Any other type ends the chain with nothing shown.
	 */
	private void checkRule() {
		if (mBookRuleList.size() == 0) {
			getCarData();
		} else {
			final BookRule rule = mBookRuleList.get(0);
			if (rule.getRuletype().equals("LIM")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(rule.getRulecontent());
				builder.setTitle("提示");
				builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			} else if (rule.getRuletype().equals("INF")) {
				ToastUtil.shortToast(mContext, rule.getRulecontent(), new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						getCarData();
					}
				});
			}
		}
	}

	/**
	 * An ACK reply with no models still arrives here, so an empty list gets a toast instead of an
	 * empty car screen.
	 */
	private void toSelectCarUI() {
		if (mCarData.size() == 0) {
			ToastUtil.shortToast(mContext, "当前条件下无相关车型信息", null);
		} else {
			selectCar();
		}
	}

	/**
	 * Requests the server time. QuerySystemTime only stores the raw text, and calcSystemTime must
	 * run afterwards to turn it into an offset.
	 */
	private void getSystemTime() {
		GetSystemTime getTime = new GetSystemTime();
		NetworkManager.getInstance(ActivityEnterpriseReserve.this).asyncPostRequest("http://sdk.rental.example/CARSDK/services/endpoint1",
				XMLParser.getRequestXMLData(getTime), new QuerySystemTime());
	}

	/**
	 * Requests the day limits that replace maxFromDay and maxRentDay; no progress dialog is shown.
	 */
	private void getMaxLimitTime() {
		getMaxLimitTime getMaxFromGoTime = new getMaxLimitTime();
		NetworkManager.getInstance(ActivityEnterpriseReserve.this).asyncPostRequest("http://sdk.rental.example/CARSDK/services/endpoint1",
				XMLParser.getRequestXMLData(getMaxFromGoTime), new QueryMaxFormGoTime());
	}

	/**
	 * Clears the old rules first, because QueryBookRules appends to mBookRuleList. Times are sent
	 * as the displayed strings, and a door side sends store code "0". getCity and backCity must be
	 * non-null, and so must getMall and backMall unless that side is door service;
	 * isCheckSelectCar checks this on the reserve path.
	 */
	private void getBookRule() {
		mBookRuleList.clear();
		GetBookRules getRules = new GetBookRules();
		getRules.setFromTime(givetimetext.getText().toString());
		getRules.setFromCityCode(getCity.getXid());
		getRules.setFromStore(takeCar ? "0" : getMall.getCode());
		getRules.setToTime(backtimetext.getText().toString());
		getRules.setToCityCode(backCity.getXid());
		getRules.setToStore(returnCar ? "0" : backMall.getCode());
		// The member id is added only for a logged-in user.
		if (Utils.isLogin()) {
			getRules.setMemberId(Utils.getUserEntity().getMemberId());
		}
		NetworkManager.getInstance(ActivityEnterpriseReserve.this).asyncPostRequest("http://sdk.rental.example/CARSDK/services/endpoint1",
				XMLParser.getRequestData("queryString", getRules), new QueryBookRules());
	}

	/**
	 * Empties mCarData before the request, because QueryCarList appends to it. Asks for one page
	 * of up to 999 models, with brand, price and level 0 and availability "N".
	 */
	private void getCarData() {
		mCarData.clear();
		getAllModePrice query = new getAllModePrice();
		query.setBrandId(0);
		query.setCurrentPage(1);
		query.setPageSize(999);
		query.setFromCityId(getCity.getXid());
		query.setFromDate(givetimetext.getText().toString());
		query.setFromStoreId(takeCar?"0":getMall.getCode());
		query.setToCityId(backCity.getXid());
		query.setToStoreId(returnCar?"0":backMall.getCode());
		query.setMaxPrice(0);
		query.setToDate(backtimetext.getText().toString());
		if (Utils.isLogin()) {
			query.setMemberId(Utils.getUserEntity().getMemberId());
		}
		// The draft is saved to mPSP before the request goes out, so these cities and time strings
		// are stored even if the car query fails. Both door flags are set to true here whatever
		// the toggles hold.
		mPreOrder.setFromCity(getCity);
		mPreOrder.setFromTime(givetimetext.getText().toString());
		mPreOrder.setTakeDoor(true);
		mPreOrder.setReturnDoor(true);
		mPreOrder.setToCity(backCity);
		mPreOrder.setToTime(backtimetext.getText().toString());

		mPSP.setPreOrder(mPreOrder);

		query.setVehicleLevel(0);
		query.setAvailableOnly("N");
		NetworkManager.getInstance(ActivityEnterpriseReserve.this).asyncPostRequest("http://sdk.rental.example/CARSDK/services/endpoint1",
				XMLParser.getRequestData("simplePriceParameters", query), new QueryCarList());
	}
	
	/**
	 * First step of the extras chain: services, then activities, then
	 * ActivityEnterpriseOtherService. It needs a chosen car in selectCarDetails and reads the
	 * member level from Utils.getUserEntity().
	 */
	private void getService() {
		GetAdditionalServices queryString = new GetAdditionalServices();
		queryString.setFromCity(getCity.getXid());
		queryString.setToCity(backCity.getXid());
		queryString.setFromStore(takeCar?"0":getMall.getCode());
		queryString.setToStroe(returnCar?"0":backMall.getCode());
		queryString.setFromDate(givetimetext.getText().toString());
		queryString.setToDate(backtimetext.getText().toString());
		queryString.setModeCode(selectCarDetails.getModeId());
		queryString.setMemberLevel(Utils.getUserEntity().getLevel());
		queryString.setOrderType(selectCarDetails.getOrderTypeDes());
		queryString.setIsVehicleLevel(selectCarDetails.getLevelValid());
		NetworkManager.getInstance(ActivityEnterpriseReserve.this).asyncPostRequest("http://sdk.rental.example/CARSDK/services/endpoint1",
				XMLParser.getRequestData("queryString", queryString), new GetServices());
	}
	
	/**
	 * Called from LOAD_SERVICE_DONE. It sends the pickup city, the chosen model, the displayed
	 * times and the member id; the store field is "0" while returnCar is set.
	 */
	private void getPreferenceActivity() {
		GetPreferenceActivityNew pre = new GetPreferenceActivityNew();
		pre.setFromCityId(getCity.getXid());
		pre.setIsVehicleLevel(selectCarDetails.getLevelValid());
		pre.setFromStoreId(returnCar?"0":getMall.getCode());
		pre.setStartTime(givetimetext.getText().toString());
		pre.setEndTime(backtimetext.getText().toString());
		pre.setModeId(selectCarDetails.getModeId());
		pre.setMemberId(Utils.getUserEntity().getMemberId());
		NetworkManager.getInstance(ActivityEnterpriseReserve.this).asyncPostRequest("http://sdk.rental.example/CARSDK/services/endpoint1",
				XMLParser.getRequestData("activityParam", pre), new GetActivity());
	}

	

	/**
	 * Fetches the districts of a city for the store picker. GetDistrictData's reply leads to
	 * LOAD_DISTRICT_DONE, which opens ActivitySelectStore.
	 */
	private void getDistrictData(String cityCode) {
		GetCityDistrict district = new GetCityDistrict();
		district.setCityCode(cityCode);
		NetworkManager.getInstance(ActivityEnterpriseReserve.this).asyncPostRequest("http://sdk.rental.example/CARSDK/services/endpoint1",
				XMLParser.getRequestXMLData(district), new GetDistrictData());
	}

	/**
	 * citytype true sends the reply to the pickup list screen (GET_CITY), false to the return list
	 * screen (BACK_CITY).
	 */
	private void getCityData(boolean citytype) {
		GetSelfDriveCities city = new GetSelfDriveCities();
		NetworkManager.getInstance(ActivityEnterpriseReserve.this).asyncPostRequest("http://sdk.rental.example/CARSDK/services/endpoint1",
				XMLParser.getRequestXMLData(city), new CityList(citytype));
	}

	/**
	 * Applies child-screen results by request code. Every case acts only on RESULT_OK, and super
	 * runs last for every code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i(TAG, "onActivityResult");
		City fromCity, toCity;
		switch (requestCode) {
		// Pickup chosen on a time screen. A missing extra falls back to now, and the return is
		// moved to two days after the pickup.
		case START_TIME:
			// 取车时间
			if (resultCode == RESULT_OK) {
				mBeginTime = data.getLongExtra("BeginDate", ZuCheApp.getCalendar().getTimeInMillis());
				Calendar calendar = ZuCheApp.getCalendar();
				calendar.setTimeInMillis(mBeginTime);
				SimpleDateFormat sdfAll = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				LogUtil.e("Dev", "BeginDate=======" + sdfAll.format(calendar.getTime()));
				setTiemText(true, mBeginTime, true);
			}
			break;
		// Return chosen on a time screen; only the return side is redrawn and fitted to store
		// hours.
		case END_TIME:
			// 还车时间
			if (resultCode == RESULT_OK) {
				mEndTime = data.getLongExtra("EndDate", ZuCheApp.getCalendar().getTimeInMillis());
				Calendar calendar = ZuCheApp.getCalendar();
				calendar.setTimeInMillis(mEndTime);
				SimpleDateFormat sdfAll = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				LogUtil.e("Dev", "EndDate=======" + sdfAll.format(calendar.getTime()));
				setTiemText(false, mEndTime, true);
			}
			break;
		// The store screen saved a pickup store into mPSP. The draft is reloaded and its city,
		// area and store are copied to the return side. Times are then fitted again, keeping the
		// current return.
		case 111:
			// 取车门店
			LogUtil.i(TAG, "FROM_STORE");
			if (resultCode == Activity.RESULT_OK) {
				LogUtil.i(TAG, "RESULT_OK");
				mPreOrder = mPSP.getPreOrder();
				mTakeCity = mPreOrder.getFromCity();
				mTakeCarText.setText(mPreOrder.getFromCity().getName() + "/" + mPreOrder.getFromArea() + "/" + mPreOrder.getFromStore().getName());
				mReturnCity = mTakeCity;
				mPreOrder.setToCity(mPreOrder.getFromCity());
				mPreOrder.setToArea(mPreOrder.getFromArea());
				mPreOrder.setToStore(mPreOrder.getFromStore());
				mReturnCarText.setText(mPreOrder.getToCity().getName() + "/" + mPreOrder.getToArea() + "/" + mPreOrder.getToStore().getName());
				setTiemText(true, mBeginTime, false);
			}
			break;
		// Return store saved by the store screen; only the return side is reloaded and its time
		// fitted.
		case 112:
			// 还车门店
			LogUtil.i(TAG, "FROM_STORE");
			if (resultCode == Activity.RESULT_OK) {
				LogUtil.i(TAG, "RESULT_OK");
				mPreOrder = mPSP.getPreOrder();
				mReturnCity = mPreOrder.getToCity();
				mReturnCarText.setText(mPreOrder.getToCity().getName() + "/" + mPreOrder.getToArea() + "/" + mPreOrder.getToStore().getName());
				setTiemText(false, mEndTime, false);
			}
			break;
		// New pickup city. The return city follows it and the pickup store is cleared, since a
		// store belongs to one city. The return store keeps its current value and text.
		case 1098:
			// 取车城市
			if (resultCode == Activity.RESULT_OK) {
				getCity = (City) data.getExtras().getSerializable("city");
				if ((getCity != null) ) {
					if(getCity.getName() != null){
						givecitytext.setText( getCity.getName()
								 );
						backcitytext.setText(getCity.getName());
						Utils.textBlack(givecitytext);
						Utils.textBlack(backcitytext);
					}
					getMall = null;
					givemalltext.setText("请选择");
					Utils.textGray(givemalltext);
					backCity = getCity;
				}
			}
			break;
		// New return city; only the return store is cleared.
		case 1099:
			// 还车城市
			if (resultCode == Activity.RESULT_OK) {
				backCity = (City) data.getExtras().getSerializable("city");
				if ((backCity != null)) {
					backcitytext.setText( backCity.getName() );
					Utils.textBlack(backcitytext);
					backMall = null;
					backmalltext.setText("请选择");
					Utils.textGray(backmalltext);
				}
			}
			break;
		// City id and name arrive as plain extras and build a new City. Area and store come from
		// the saved draft and are mirrored to the return side, as in case 111.
		case Constants.FROM_CHOOSE_TAKE_STORE:
			// 提车服务城市列表
			if (resultCode == Activity.RESULT_OK) {
				LogUtil.i(TAG, "RESULT_OK");
				fromCity = new City();
				fromCity.setXid(data.getStringExtra("CityId"));
				fromCity.setName(data.getStringExtra("CityName"));
				mTakeCity = fromCity;
				mPreOrder = mPSP.getPreOrder();
				mPreOrder.setFromCity(fromCity);
				mTakeCarText.setText(mPreOrder.getFromCity().getName() + "/" + mPreOrder.getFromArea() + "/" + mPreOrder.getFromStore().getName());
				mReturnCity = fromCity;
				mPreOrder.setToCity(mPreOrder.getFromCity());
				mPreOrder.setToArea(mPreOrder.getFromArea());
				mPreOrder.setToStore(mPreOrder.getFromStore());
				mReturnCarText.setText(mPreOrder.getToCity().getName() + "/" + mPreOrder.getToArea() + "/" + mPreOrder.getToStore().getName());
				setTiemText(true, mBeginTime, false);
			}
			break;
		// The door pickup city is kept separately in mDoorTakeCity, so checkText can choose
		// between the store city and the door city.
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
		// Return counterpart of FROM_CHOOSE_TAKE_STORE, without mirroring to the pickup side.
		case Constants.FROM_CHOOSE_RETURN_STORE:
			// 还车服务城市列表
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
				mReturnCarText.setText(mPreOrder.getToCity().getName() + "/" + mPreOrder.getToArea() + "/" + mPreOrder.getToStore().getName());
				setTiemText(false, mEndTime, false);
			}
			break;
		// Door return city, kept in mDoorReturnCity for checkText.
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
		// Clears every panel field and resets the times to the initTime defaults.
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
		// mallSelect, set before the district request, picks the side the chosen store fills. A
		// pickup store in the same city as the return is copied to the return side too. The pickup
		// picker's saved indices go back to 0.
		case 10006:
			// 选择门店
			if (resultCode == Activity.RESULT_OK) {
				if (mallSelect == 0) {
					getMall = (Store) data.getExtras().getSerializable("getMyReserveMallEntity");
					if (getMall != null) {
						givemalltext.setText(getMall.getName());
						Utils.textBlack(givemalltext);
						if (getCity.getXid().equals(backCity.getXid())) {
							backMall = getMall;
							backmalltext.setText(getMall.getName());
							Utils.textBlack(backmalltext);
						}
						Utils.setHourIndexFrom(0);
						Utils.setDayIndexFrom(0);
					}
				}
				if (mallSelect == 1) {
					backMall = (Store) data.getExtras().getSerializable("getMyReserveMallEntity");
					if (backMall != null) {
						backmalltext.setText(backMall.getName());
						Utils.textBlack(backmalltext);
					}
				}
			}
			break;
		// A car chosen on the list screen runs the return-hours check again, and with it the rule
		// and car queries.
		case 10000:
			// 选择车型
			if (resultCode == Activity.RESULT_OK) {
				selectCarDetails = (Car) data.getExtras().getSerializable("selectCarDetails");
				if (selectCarDetails != null) {
					resetBackTimeLogin(backtimetext);
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Uses the cached fix when there is one; otherwise it starts locating, and the callbacks end
	 * in FIRST_LOCATION.
	 */
	private void initLocationClient() {
		mLocation = ZuCheApp.getInstance().getLocationInfo();
		if (mLocation == null) {
			if (!isLocation)
				ZuCheApp.getInstance().startLocation(this);
		} else {
			mHandler.sendEmptyMessage(Constants.FIRST_LOCATION);
		}
	}

	/**
	 * Offers a retry. The retry button posts LOCATION_AGAIN, so the isLocation check in the
	 * handler runs before locating restarts.
	 */
	private void locationAgain() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.tips_title); // 设置标题
		builder.setMessage(R.string.loation_failed); // 设置内容
		builder.setPositiveButton(R.string.loation_again, new DialogInterface.OnClickListener() { // 确定按钮
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mHandler.sendEmptyMessage(LOCATION_AGAIN);
					}
				});
		builder.setNeutralButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * isLocation stays true until onLocationStop, which keeps the handler from starting a second
	 * locate.
	 */
	@Override
	public void onLocationStart() {
		LogUtil.i(TAG, "onLocationStart");
		isLocation = true;
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	/**
	 * Closes the location client, then reads the fix and posts FIRST_LOCATION; a null fix makes
	 * that message do nothing.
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
	 * Pickup picker. It opens only when a pickup store is chosen, or when door service has an
	 * address. Store hours come from TimeRange, which defaults to 08:00–20:00 while getMall is
	 * null. Unparsable store hours show an error tip instead of the dialog.
	 */
	public void setDateTimePickerIoslike(Context context, final TextView tv,
			final TextView tv2, final boolean isSetTime, final Calendar c,
			final int min) {
		final Calendar origCal = ZuCheApp.getCalendar();
		ZucheTimeDialog.OnZucheTimeSetListener mDateTimeSetListener = new ZucheTimeDialog.OnZucheTimeSetListener() {
			@Override
			public void OnZucheTimeSet(int year, int monthOfYear, int dayOfMonth, int hour, int mins) {
				Calendar c2 = ZuCheApp.getCalendar(); 
				c2.set(Calendar.YEAR, year);
				c2.set(Calendar.MONTH, monthOfYear);
				c2.set(Calendar.DATE, dayOfMonth);
				c2.set(Calendar.HOUR_OF_DAY, hour);
				c2.set(Calendar.MINUTE, mins);

				// With isSetTime, the choice must not be earlier than now as a minute string and
				// must be at least 1800 seconds ahead. At 10:00, 10:20 (1200 s) is refused and
				// 10:30 is accepted. On acceptance c, the shared cal, takes the pickup, tv2 gets
				// pickup plus min days, and the chosen car is dropped.
				if (isSetTime) {
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					Calendar now = ZuCheApp.getCalendar();
					long minus = (c2.getTime().getTime() - now.getTime().getTime()) / 1000;
					if (((df.format(c2.getTime())).compareTo(df.format(now.getTime())) >= 0 )
							&& minus>=1800) {
						c.set(Calendar.YEAR, year);
						c.set(Calendar.MONTH, monthOfYear);
						c.set(Calendar.DATE, dayOfMonth);
						c.set(Calendar.HOUR_OF_DAY, hour);
						c.set(Calendar.MINUTE, mins);
						SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						datetime = df1.format(c.getTime());
						tv.setText(datetime);
						Utils.textBlack(tv);
						c2.add(Calendar.DAY_OF_MONTH,min);
						datetime = df1.format(c2.getTime());
						tv2.setText(datetime);
						Utils.textBlack(tv2);
						selectCarDetails = null;
						Utils.setHourIndexFrom(ZucheTimeDialog.timeHourIndex);
						Utils.setDayIndexFrom(ZucheTimeDialog.timeDayIndex);
					} else {
						Utils.println(df.format(c2.getTime())+":"+df.format(now.getTime()));
						Toast.makeText(getContext(),
								"请提前30分钟预订,以便我们为您及时安排车辆。", Toast.LENGTH_LONG).show();
					}
				} else {
					// Date-only mode compares yyyy-MM-dd strings against the moment the picker was
					// built, so today is accepted. Only the date fields of c change.
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					if (((df.format(c2.getTime())).compareTo(df.format(origCal.getTime())) >= 0)) {
						c.set(Calendar.YEAR, year);
						c.set(Calendar.MONTH, monthOfYear);
						c.set(Calendar.DATE, dayOfMonth);
						datetime = df.format(c.getTime());
						tv.setText(datetime);
						Utils.textBlack(tv);
						selectCarDetails = null;
					}else{
						Toast.makeText(getContext(),
								"已过期", Toast.LENGTH_LONG).show();
					}

				}
			}
		};

		if ((getMall == null) && (!takeCar)) {
			Utils.showTipDialog(getContext(), "提示", "请选择取车门店！");
		} else if(takeCar && (takeCarAddr.getText().toString().trim().equals(""))){
			Utils.showTipDialog(getContext(), "提示", "请输入送车地址！");
		} else {
			TimeRange tr;
			try {
				tr = new TimeRange(getMall);
			} catch (Exception e) {
				Utils.showTipDialog(getContext(), "提示", "时间错误，请重试！");
				return;
			}

			final ZucheTimeDialog zucheTimeDialog = new ZucheTimeDialog(
					context, mDateTimeSetListener,
					tr.fromTimeHour, tr.fromTimeMins, tr.toTimeHour,
					tr.toTimeMins, true, 0);
			zucheTimeDialog.show();
		}
	}
	
	/**
	 * Return picker. cal is the shared calendar holding the pickup, and c starts at now plus min
	 * days. It opens only after a valid pickup time and a return store, or a return address in
	 * door mode, and uses the return store's hours.
	 */
	public void setDateTimePickerIoslike(Context context, final TextView tv,
			 final Calendar cal, final int min,
			final int max) {
		 
		final Calendar c = ZuCheApp.getCalendar(); 
		c.add(Calendar.DAY_OF_MONTH, min);
		
		ZucheTimeDialog.OnZucheTimeSetListener mDateTimeSetListener = new ZucheTimeDialog.OnZucheTimeSetListener() {
			@Override
			public void OnZucheTimeSet(int year, int monthOfYear, int dayOfMonth, int hour, int mins) {
				final Calendar c2 = ZuCheApp.getCalendar(); 
				c2.set(Calendar.YEAR, year);
				c2.set(Calendar.MONTH, monthOfYear);
				c2.set(Calendar.DATE, dayOfMonth);
				c2.set(Calendar.HOUR_OF_DAY, hour);
				c2.set(Calendar.MINUTE, mins);

				
				// minus is the number of seconds from pickup to the chosen return. The choice is
				// accepted when minus is at least min*30, which is 30 seconds for the min of 1
				// passed from onClick.
				long minus = (c2.getTime().getTime() - cal.getTime().getTime()) / 1000;
				Utils.println("c2===="+c2.getTime().getTime());
				Utils.println("cal===="+cal.getTime().getTime());
				Utils.println("c===="+c.toString());
				Utils.println("c2===="+c2.toString());
				Utils.println("cal===="+cal.toString());
				Utils.println("minus===="+minus);
				
				Utils.println("min*24*60*60*1000===="+min*24*60*60);
				Utils.println("max*24*60*60*1000===="+max*24*60*60);
				
				
			if(minus>=min*30){ 
				c.set(Calendar.YEAR, year);
				c.set(Calendar.MONTH, monthOfYear);
				c.set(Calendar.DATE, dayOfMonth);
				c.set(Calendar.HOUR_OF_DAY, hour);
				c.set(Calendar.MINUTE, mins);
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				datetime = df.format(c.getTime());
				Utils.println("datetime----"+datetime);
				tv.setText(datetime);
				Utils.setHourIndexTo(ZucheTimeDialog.timeHourIndex);
				Utils.setDayIndexTo(ZucheTimeDialog.timeDayIndex);
				selectCarDetails = null;
			} else {
				// A refused return is replaced on screen by pickup plus 2 days. The picker indices
				// are not saved and the car is not cleared.
				Calendar c3 = (Calendar) cal.clone();
				c3.add(Calendar.DATE, 2);
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				datetime = df.format(c3.getTime());
				tv.setText(datetime);
				Toast.makeText(getContext(),
						"还车时间不能小于或等于取车时间", Toast.LENGTH_LONG).show();
			}
			}
		};

		if (!Utils.isDateFormat(givetimetext.getText().toString())) {
			Utils.showTipDialog(getContext(), "提示", "请选择取车时间！");
		} else if ((backMall == null) && (!returnCar)) {
			Utils.showTipDialog(getContext(), "提示", "请选择还车门店！");
		} else if(returnCar && returnCarAddr.getText().toString().trim().equals("")){
			Utils.showTipDialog(getContext(), "提示", "请输入取车地址！");
		} else {
			TimeRange tr;
			try {
				tr = new TimeRange(backMall);
			} catch (Exception e) {
				Utils.showTipDialog(getContext(), "提示", "时间错误，请重试！");
				return;
			}

			final ZucheTimeDialog zucheTimeDialog = new ZucheTimeDialog(
					context, mDateTimeSetListener,
					tr.fromTimeHour, tr.fromTimeMins, tr.toTimeHour,
					tr.toTimeMins, false, 0);

			zucheTimeDialog.show();
		}
	}

	/**
	 * Checks in a fixed order and stops at the first failure with a tip: pickup city, pickup store
	 * or delivery address, return address or store, then both time strings in date format. The
	 * return city is not checked here; choosing a pickup city also sets it.
	 */
	public boolean isCheckSelectCar() {
		if (getCity==null || getCity.getXid()==null || getCity.getXid().equals("")) {
			Utils.showTipDialog(getContext(), "提示", "请选择取车城市！");
			return false;
		} 
		if(!takeCar && ((getMall==null) || (getMall.getCode()==null) || (getMall.getCode().equals("")))){
			Utils.showTipDialog(getContext(), "提示", "请选择取车门店！");
			return false;
		}
		else if(takeCar && ((takeCarAddr.getText().toString().trim().equals("")))){
			Utils.showTipDialog(getContext(), "提示", "请输入送车地址！");
			return false;
		} 
		
		if(returnCar && ((returnCarAddr.getText().toString().trim().equals("")))){
			Utils.showTipDialog(getContext(), "提示", "请输入取车地址！");
			return false;
		} 
		else if(!returnCar && ((backMall==null) || (backMall.getCode()==null) || (backMall.getCode().equals("")))){
			Utils.showTipDialog(getContext(), "提示", "请选择还车门店！");
			return false;
		} 
		
		if (!Utils.isDateFormat(givetimetext.getText().toString())||
				!Utils.isDateFormat(backtimetext.getText().toString())) {
			Utils.showTipDialog(getContext(), "提示", "请选择取车时间和还车时间！");
			return false;
		}
		return true;
	}

	/**
	 * Checks the return time against the return store's hours. Inside the hours, both ends
	 * included, it continues in resetBackTimeLogin. Outside them it offers to move the return to
	 * closing time, on the previous day if the time is before opening. With 08:00–20:00: 21:30
	 * offers 20:00 the same day, 07:00 offers 20:00 the day before, and 20:00 passes. An
	 * unparsable time or bad store hours end the chain silently.
	 */
	private void resetBackTime(final TextView backtv) {
		Utils.println("enter resetBackTime");
		if (backmall == null && !returnCar) {
			return;
		}
		final String btstr = backtv.getText().toString();
		final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date;
		TimeRange tr;
		try {
			date = df.parse(btstr);
			tr = new TimeRange(backMall);
		} catch (Exception e) {
			Utils.println("throw out resetBackTime");
			return;
		}

		Utils.println("let us begin resetBackTime :"
				+ String.valueOf(tr.fromTimeHour) + String.valueOf(tr.fromTimeMins) + ":"
				+ String.valueOf(tr.toTimeHour) + String.valueOf(tr.toTimeMins));

		final Calendar cal = ZuCheApp.getCalendar();
		cal.setTime(date);

		int h = cal.get(Calendar.HOUR_OF_DAY);
		int m = cal.get(Calendar.MINUTE);

		// Minutes since midnight: 20:00 is 1200, and a store closing at 24:00, which TimeRange
		// stores as 23:30, gives 1410.
		int minOfDay = h * 60 + m;

		Utils.println(String.valueOf(minOfDay) + ":" + tr.fromTimeHour * 60 + tr.fromTimeMins + ":"
				+ tr.toTimeHour * 60 + tr.toTimeMins);

		if (minOfDay >= tr.fromTimeHour * 60 + tr.fromTimeMins && minOfDay <= tr.toTimeHour * 60 + tr.toTimeMins) {
			resetBackTimeLogin(backtimetext);
		} else {
			cal.set(Calendar.HOUR_OF_DAY, tr.toTimeHour);
			cal.set(Calendar.MINUTE, tr.toTimeMins);
			if (minOfDay < tr.fromTimeHour * 60 + tr.fromTimeMins) {
				cal.add(Calendar.DAY_OF_YEAR, -1);
			}
			final SimpleDateFormat df1 = new SimpleDateFormat("yyyy年M月d日 HH:mm");
			// A door return has no store, so the message names the fixed 8:00–20:00 range, which
			// matches TimeRange's default for a null store. Accepting writes the new time and
			// continues; cancelling ends the chain.
			if (!returnCar) { 
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setMessage(
					backMall.getName() + "的营业时间为" + backMall.getFromTime() + "到" + backMall.getToTime() + ", 是否需要将还车时间修改为" + df1.format(cal.getTime()) + "?")
					.setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							backtv.setText(df.format(cal.getTime()));
							resetBackTimeLogin(backtimetext);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
			}
			else {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setMessage(
						"上门取车的营业时间为8:00到20:00, 是否需要将还车时间修改为" + df1.format(cal.getTime()) + "?")
						.setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								backtv.setText(df.format(cal.getTime()));
								resetBackTimeLogin(backtimetext);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
				
			}
		}
	}
	
	/**
	 * Same hours check as resetBackTime. It is reached from there or from a car chosen on the list
	 * screen. A return inside the hours, or an accepted adjustment, leads to getBookRule.
	 */
	private void resetBackTimeLogin(final TextView backtv) {
		Utils.println("enter resetBackTime");
		if (backmall == null && !returnCar) {
			return;
		}
		final String btstr = backtv.getText().toString();
		final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date;
		TimeRange tr;
		try {
			date = df.parse(btstr);
			tr = new TimeRange(backMall);
		} catch (Exception e) {
			Utils.println("throw out resetBackTime");
			return;
		}

		Utils.println("let us begin resetBackTime :"
				+ String.valueOf(tr.fromTimeHour) + String.valueOf(tr.fromTimeMins) + ":"
				+ String.valueOf(tr.toTimeHour) + String.valueOf(tr.toTimeMins));

		final Calendar cal = ZuCheApp.getCalendar();
		cal.setTime(date);

		int h = cal.get(Calendar.HOUR_OF_DAY);
		int m = cal.get(Calendar.MINUTE);

		int minOfDay = h * 60 + m;

		Utils.println(String.valueOf(minOfDay) + ":" + tr.fromTimeHour * 60 + tr.fromTimeMins + ":"
				+ tr.toTimeHour * 60 + tr.toTimeMins);

		if (minOfDay >= tr.fromTimeHour * 60 + tr.fromTimeMins && minOfDay <= tr.toTimeHour * 60 + tr.toTimeMins) {
			getBookRule();
		} else {
			cal.set(Calendar.HOUR_OF_DAY, tr.toTimeHour);
			cal.set(Calendar.MINUTE, tr.toTimeMins);
			if (minOfDay < tr.fromTimeHour * 60 + tr.fromTimeMins) {
				System.out.println("6========");
				cal.add(Calendar.DAY_OF_YEAR, -1);
			}
			final SimpleDateFormat df1 = new SimpleDateFormat("yyyy年M月d日 HH:mm");
			if (!returnCar) { 
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setMessage(
					backMall.getName() + "的营业时间为" + backMall.getFromTime() + "到" + backMall.getToTime() + ", 是否需要将还车时间修改为" + df1.format(cal.getTime()) + "?")
					.setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							backtv.setText(df.format(cal.getTime()));
							getBookRule();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
			}
			else {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setMessage(
						"上门取车的营业时间为8:00到20:00, 是否需要将还车时间修改为" + df1.format(cal.getTime()) + "?")
						.setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								backtv.setText(df.format(cal.getTime()));
								getBookRule();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
				
			}
		}
	}

	/**
	 * Store hours parsed from H:mm strings into hour and minute fields; a null store means
	 * 8:00–20:00.
	 */
	private class TimeRange {
		public int fromTimeHour;
		public int fromTimeMins;
		public int toTimeHour;
		public int toTimeMins;

		public TimeRange(Store mall) throws Exception {
			String fromTime;
			String toTime;
			if (mall != null) {
				fromTime = mall.getFromTime();
				toTime = mall.getToTime();
			} else {
				fromTime = "8:00";
				toTime = "20:00";
			}
			System.out.println(fromTime + "======" + toTime);

			String[] fromTimeArray = fromTime.split(":");
			String[] toTimeArray = toTime.split(":");

			// Anything without exactly one colon throws, and so does a non-numeric part through
			// parseInt. Callers turn the exception into a tip or a silent stop.
			if (fromTimeArray.length != 2 || toTimeArray.length != 2) {
				throw new Exception("wrong time");
			}

			fromTimeHour = Integer.parseInt(fromTimeArray[0]);
			fromTimeMins = Integer.parseInt(fromTimeArray[1]);
			toTimeHour = Integer.parseInt(toTimeArray[0]);
			toTimeMins = Integer.parseInt(toTimeArray[1]);

			// Hours must be 0 to 24, minutes 0 to 59, and opening must not be later than closing;
			// 20:00 to 8:00 is refused.
			if (fromTimeHour < 0 || fromTimeHour > 24 || toTimeHour < 0 || toTimeHour > 24 || fromTimeMins < 0
					|| fromTimeMins >= 60 || toTimeMins < 0 || toTimeMins >= 60
					|| (fromTimeHour * 60 + fromTimeMins) > (toTimeHour * 60 + toTimeMins)) {
				throw new Exception("wrong time");
			}

			// 24:00 is stored as 23:30. Example: "9:00" and "24:00" give from 9:00 and to 23:30.
			if (toTimeHour == 24) {
				toTimeHour = 23;
				toTimeMins = 30;
			}
		}
	}

	/**
	 * Sends the current selections, both times and the parsed car list (getSelectCarDetails) to
	 * ActivitySelectCarDetails, after copying the typed addresses into the statics.
	 */
	private void selectCar() {
		bundle = new Bundle();
		in = new Intent(getContext(), ActivitySelectCarDetails.class);
		if (takeCar) {
			takeCarText = takeCarAddr.getText().toString();
		}
		if (returnCar) {
			returnCarText = returnCarAddr.getText().toString();
		}
		bundle.putSerializable("getMyReserveMallEntity", getMall);
		bundle.putSerializable("getAddServiceEntity", getAddServiceEntity);
		bundle.putSerializable("getOtherFreeEntity", getOtherFreeEntity);
		bundle.putSerializable("backMyReserveMallEntity", backMall);
		bundle.putSerializable("selectCarDetails", selectCarDetails);
		bundle.putSerializable("getCity", getCity);
		bundle.putSerializable("backCity", backCity);
		bundle.putString("getTime", givetimetext.getText().toString());
		bundle.putString("backTime", backtimetext.getText().toString());
		bundle.putSerializable("getSelectCarDetails", getSelectCarDetails);
		in.putExtras(bundle);
		startActivity(in);
	}

	/**
	 * Parses the district reply. stateValues becomes a ResponseResult, and only the code ACK
	 * counts as success. A non-ACK reply posts LOAD_DISTRICT_FAILED with the server description or
	 * a fallback text. Any exception ends interpretation without posting a message.
	 */
	private class GetDistrictData implements XMLInterpret {
		@Override
		public void interpret(String xml) {
			isOutTime3 = false;
			try {
				String json = XMLParser.getResponseJSON(xml, "GetCityDistrictResult");
				LogUtil.i(TAG, "json : " + json);
				boolean isResult = false;
				ResponseResult result = null;
				if (json != null && !"".equals(json)) {
					JSONObject obj = new JSONObject(json);
					String stateValues = obj.getJSONObject("stateValues").toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);
					Gson gson = new Gson();
					result = gson.fromJson(stateValues, ResponseResult.class);
					LogUtil.i(TAG, "code : " + result.getCode());
					if (result != null && ("ACK").equals(result.getCode())) {
						LogUtil.i(TAG, "isResult = true");
						isResult = true;
						// A list that is empty text or the literal "null" is skipped, leaving
						// cityDistrictEntity from any earlier reply while DONE is still posted.
						if (!TextUtils.isEmpty(obj.getString("cityDistrictList")) && !obj.getString("cityDistrictList").equals("null")) {
							JSONArray data = obj.getJSONArray("cityDistrictList");
							ArrayList<District> districtList = new ArrayList<District>();
							for (int i = 0; i < data.length(); i++) {
								JSONObject item = data.optJSONObject(i);
								gson = new Gson();
								District district = gson.fromJson(item.toString(), District.class);
								districtList.add(district);
							}
							cityDistrictEntity = new GetCityDistrictEntity();
							cityDistrictEntity.setList(districtList);
						}
					}
				}
				if (isResult) {
					mHandler.sendEmptyMessage(LOAD_DISTRICT_DONE);
				} else {
					if (result != null) {
						Message msg = new Message();
						msg.obj = result.getDescription() != null
								? result.getDescription() : "加载失败！";
						msg.what = LOAD_DISTRICT_FAILED;
						mHandler.sendMessage(msg);
					}
				}

			} catch (Exception e) {
			}
		}

		/**
		 * Progress uses the car-loading what codes, with isOutTime3 as this request's marker.
		 */
		@Override
		public void launchProgress() {
			isOutTime3 = true;
			mHandler.sendEmptyMessage(LOAD_CAR_START);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(LOAD_CAR_END);
		}
	}

	/**
	 * Same reply pattern for the self-drive city list. The parsed list is cached in Utils, and
	 * citytype selects the pickup or return screen.
	 */
	private class CityList implements XMLInterpret {
		boolean citytype;
		public CityList(boolean citytype){
			this.citytype = citytype;
		}
		@Override
		public void interpret(String xml) {
			isOutTime3 = false;
			try {
				String json = XMLParser.getResponseJSON(xml,
						"GetSelfDriveCitiesResult");
				LogUtil.i(TAG, "json : " + json);
				boolean isResult = false;
				ResponseResult result = null;
				if (json != null && !"".equals(json)) {
					JSONObject obj = new JSONObject(json);
					String stateValues = obj.getJSONObject("stateValues")
							.toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);
					Gson gson = new Gson();
					result = gson.fromJson(stateValues, ResponseResult.class);
					LogUtil.i(TAG, "code : " + result.getCode());
					if (result != null && ("ACK").equals(result.getCode())) {
						LogUtil.i(TAG, "isResult = true");
						isResult = true;
						if (!TextUtils.isEmpty(obj.getString("cityLst"))&&!obj.getString("cityLst").equals("null")) {
							JSONArray data = obj.getJSONArray("cityLst");
							ArrayList<City> getMyReserveCityEntity = new ArrayList<City>();
							for (int i = 0; i < data.length(); i++) {
								JSONObject item = data.optJSONObject(i);
								gson = new Gson();
								City city = gson.fromJson(item.toString(),
										City.class);
								getMyReserveCityEntity.add(city);
							}
							cityListEntity = new CityListEntity();
							cityListEntity.setLs(getMyReserveCityEntity);
						}
					}
				}
				if (isResult) {
					Utils.setCityListEntity(cityListEntity);
					if(citytype)
						mHandler.sendEmptyMessage(GET_CITY);
					else
						mHandler.sendEmptyMessage(BACK_CITY);
				} else {
					if (result != null) {
						// An ERR code has its description replaced by a network-failure text
						// before the failure message is posted.
						if(result.getCode().equals("ERR")){
							result.setDescription("网络连接失败");
						}
						Message msg = new Message();
						msg.obj = result.getDescription() != null
								? result.getDescription() : "加载失败！";
						msg.what = LOAD_CITY_FAILED;
						mHandler.sendMessage(msg);
					}
				}

			} catch (Exception e) {
			}
		}

		@Override
		public void launchProgress() {
			isOutTime3 = true;
			mHandler.sendEmptyMessage(LOAD_CAR_START);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(LOAD_CAR_END);
		}
	}

	/**
	 * Stores the raw text of the time element; nothing is parsed here and no what code is posted.
	 */
	private class QuerySystemTime implements XMLInterpret {
		@Override
		public void interpret(String xml) {
			mSystemTime = XMLParser.getResponseJSON(xml, "GetSystemTimeResult");
			LogUtil.i(TAG, "mSystemTime : " + mSystemTime);
		}

		@Override
		public void launchProgress() {
		}

		@Override
		public void cancelProgress() {
		}
	}

	/**
	 * On ACK, appends every rule to mBookRuleList, which getBookRule cleared, and posts DONE. On
	 * non-ACK it posts FAILED with the description, which may be null. Both messages lead to
	 * checkRule.
	 */
	private class QueryBookRules implements XMLInterpret {
		@Override
		public void interpret(String xml) {
			isOutTime1 = false;
			try {
				String json = XMLParser.getResponseJSON(xml, "out");
				LogUtil.i(TAG, "json : " + json);
				boolean isResult = false;
				ResponseResult result = null;
				if (json != null && !"".equals(json)) {
					JSONObject obj = new JSONObject(json);
					String stateValues = obj.getJSONObject("stateValues").toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);
					Gson gson = new Gson();
					result = gson.fromJson(stateValues, ResponseResult.class);
					LogUtil.i(TAG, "code : " + result.getCode());
					if (result != null && ("ACK").equals(result.getCode())) {
						LogUtil.i(TAG, "isResult = true");
						isResult = true;
						if (!TextUtils.isEmpty(obj.getString("ruleList")) && !obj.getString("ruleList").equals("null")) {
							JSONArray data = obj.getJSONArray("ruleList");
							for (int i = 0; i < data.length(); i++) {
								JSONObject item = data.optJSONObject(i);
								gson = new Gson();
								BookRule rule = gson.fromJson(item.toString(), BookRule.class);
								mBookRuleList.add(rule);
							}
						}
					}
				}
				if (isResult) {
					mHandler.sendEmptyMessage(GET_BOOK_RULE_DONE);
				} else {
					if (result != null) {
						Message msg = new Message();
						msg.obj = result.getDescription();
						msg.what = GET_BOOK_RULE_FAILED;
						mHandler.sendMessage(msg);
					}
				}

			} catch (Exception e) {
			}
		}

		@Override
		public void launchProgress() {
			isOutTime1 = true;
			mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
		}
	}

	/**
	 * Reads the pricing extras of an ACK reply, then appends each model to mCarData and wraps the
	 * list in getSelectCarDetails for the list screen.
	 */
	private class QueryCarList implements XMLInterpret {
		@Override
		public void interpret(String xml) {
			isOutTime2 = false;
			try {
				String json = XMLParser.getResponseJSON(xml, "ModePriceResult");
				LogUtil.i(TAG, "json : " + json);
				boolean isResult = false;
				ResponseResult result = null;
				if (json != null && !"".equals(json)) {
					JSONObject obj = new JSONObject(json);
					String stateValues = obj.getJSONObject("stateValues").toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);
					Gson gson = new Gson();
					result = gson.fromJson(stateValues, ResponseResult.class);
					LogUtil.i(TAG, "code : " + result.getCode());
					if (result != null && ("ACK").equals(result.getCode())) {
						LogUtil.i(TAG, "isResult = true");
						isResult = true;
						// A null field gets a default: "0" for specialCarDesc, empty text for the
						// others.
						if (obj.isNull("dayDes")) {
							mDayDes = "";
						} else {
							mDayDes = obj.getString("dayDes");
						}
						if (obj.isNull("hasActivity")) {
							hasActivity = "";
						} else {
							hasActivity =  obj.getString("hasActivity");
						}
						if (obj.isNull("specialCarDesc")) {
							specialCarDesc = "0";
						} else {
							specialCarDesc =  obj.getString("specialCarDesc");
						}
						if (obj.isNull("specialCarDescSecond")) {
							specialCarDescSecond = "";
						} else {
							specialCarDescSecond =  obj.getString("specialCarDescSecond");
						}
						LogUtil.i(TAG, "mDayDes : " + mDayDes);
						LogUtil.i(TAG, "hasActivity : " + hasActivity);
						LogUtil.i(TAG, "specialCarDesc : " + specialCarDesc);
						LogUtil.i(TAG, "specialCarDescSecond : " + specialCarDescSecond);
						if (!TextUtils.isEmpty(obj.getString("modeList")) && !obj.getString("modeList").equals("null")) {
							JSONArray data = obj.getJSONArray("modeList");
							getSelectCarDetails = new GetSelectCarDetails();
							for (int i = 0; i < data.length(); i++) {
								JSONObject item = data.optJSONObject(i);
								LogUtil.i(TAG, "item: " + item.toString());
								gson = new Gson();
								Car car = gson.fromJson(item.toString(), Car.class);
								mCarData.add(car);
							}

							// Two range codes are replaced by display labels; any other dayDes is
							// kept as sent. The mapping runs only when the model list is present.
							if (mDayDes.equals("7-27")) {
								mDayDes = "周租套餐";
							} else if (mDayDes.equals("28-30")) {
								mDayDes = "月租套餐";
							}
							
							getSelectCarDetails.setOrderTypeDes(mDayDes);
							getSelectCarDetails.setHasActivity(hasActivity);
							getSelectCarDetails.setSpecialCarDesc(specialCarDesc);
							getSelectCarDetails.setSpecialCarDescSecond(specialCarDescSecond);
							getSelectCarDetails.setSelectCarDetails(mCarData);
						}
						LogUtil.i(TAG, "mData.size(): " + mCarData.size());
					}
				}
				// LOAD_CAR_DONE follows any ACK, even one with no models; toSelectCarUI handles
				// the empty case.
				if (isResult) {
					mHandler.sendEmptyMessage(LOAD_CAR_DONE);
				} else {
					if (result != null) {
						Message msg = new Message();
						msg.obj = result.getDescription() != null
								? result.getDescription() : "加载失败！";
						msg.what = LOAD_CAR_FAILED;
						mHandler.sendMessage(msg);
					}
				}

			} catch (Exception e) {
			}
		}

		@Override
		public void launchProgress() {
			isOutTime2 = true;
			mHandler.sendEmptyMessage(LOAD_CITY_START);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(LOAD_CITY_END);
		}
	}
	
	
	
	/**
	 * Overwrites the static day limits from a non-empty reply, with no ACK check and no message
	 * posted.
	 */
	private class QueryMaxFormGoTime implements XMLInterpret {
		@Override
		public void interpret(String xml) {
			isOutTime1 = false;
			try {
				String json = XMLParser.getResponseJSON(xml, "getMaxLimitTimeResult");
				LogUtil.i(TAG, "json : " + json);
				boolean isResult = false;
				if (json != null && !"".equals(json)) {
					isResult = true;
					JSONObject obj = new JSONObject(json);
					// maxFromDay is parsed first, so a bad maxRentDay still leaves the new
					// maxFromDay in place.
					maxFromDay = Integer.parseInt(obj.getString("maxFromDay").toString());
					maxRentDay = Integer.parseInt(obj.getString("maxRentDay").toString());
				}

			} catch (Exception e) {
			}
		}

		@Override
		public void launchProgress() {
		}

		@Override
		public void cancelProgress() {
		}
	}
	
	/**
	 * Parses the preferential activities for the chosen car and times.
	 */
	private class GetActivity implements XMLInterpret {

		@Override
		public void interpret(String xml) {
			isOutTime1 = false;

			try {
				String json = XMLParser.getResponseJSON(xml, "GetPreferenceActivityResult");
				LogUtil.i(TAG, "json : " + json);
				boolean isResult = false;
				ResponseResult result = null;
				if (json != null && !"".equals(json)) {
					JSONObject obj = new JSONObject(json);
					String stateValues = obj.getJSONObject("stateValues").toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);
					Gson gson = new Gson();
					result = gson.fromJson(stateValues, ResponseResult.class);
					LogUtil.i(TAG, "code : " + result.getCode());
					if (result != null && ("ACK").equals(result.getCode())) {
						LogUtil.i(TAG, "isResult = true");
						isResult = true;
						// A new entity is built on every ACK, so GET_ACTIVITY_DONE always sends a
						// non-null one. Its list stays unset when the reply has no activities.
						getOtherFreeEntity = new GetOtherFreeEntity();
						if (!TextUtils.isEmpty(obj.getString("preferenceActivityList")) && !obj.getString("preferenceActivityList").equals("null")) {
							JSONArray data = obj.getJSONArray("preferenceActivityList");
							mPreList = new ArrayList<PreferentialActivity>();
							for (int i = 0; i < data.length(); i++) {
								JSONObject item = data.optJSONObject(i);
								gson = new Gson();
								PreferentialActivity pre = gson.fromJson(item.toString(), PreferentialActivity.class);
								mPreList.add(pre);
							}
							getOtherFreeEntity.setLs(mPreList);
						}
					}
				}
				if (isResult) {
					mHandler.sendEmptyMessage(GET_ACTIVITY_DONE);
				} else {
					if (result != null) {
						Message msg = new Message();
						msg.obj = result.getDescription() != null
								? result.getDescription() : "加载失败！";
						msg.what = GET_ACTIVITY_FAILED;
						mHandler.sendMessage(msg);
					}
				}

			} catch (Exception e) {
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
	 * Collects the additional services of an ACK reply into getAddServiceEntity; LOAD_SERVICE_DONE
	 * then continues with getPreferenceActivity.
	 */
	class GetServices implements XMLInterpret {

		@Override
		public void interpret(String xml) {
			isOutTime1 = false;

			try {
				String json = XMLParser.getResponseJSON(xml, "GetAdditionalServicesResult");
				LogUtil.i(TAG, "json : " + json);
				boolean isResult = false;
				ResponseResult result = null;
				if (json != null && !"".equals(json)) {
					JSONObject obj = new JSONObject(json);
					String stateValues = obj.getJSONObject("stateValues").toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);
					Gson gson = new Gson();
					result = gson.fromJson(stateValues, ResponseResult.class);
					LogUtil.i(TAG, "code : " + result.getCode());
					if (result != null && ("ACK").equals(result.getCode())) {
						LogUtil.i(TAG, "isResult = true");
						isResult = true;
						if (!TextUtils.isEmpty(obj.getString("additionalServiceList")) && !obj.getString("additionalServiceList").equals("null")) {
							JSONArray data = obj.getJSONArray("additionalServiceList");
							getAddServiceEntity = new GetAddServiceEntity();
							mAdditionalServices = new ArrayList<AdditionalService>();
							for (int i = 0; i < data.length(); i++) {
								JSONObject item = data.optJSONObject(i);
								gson = new Gson();
								AdditionalService service = gson.fromJson(item.toString(), AdditionalService.class);
								// The entry named as the basic insurance fee is left out of the
								// list.
								if(!service.getServiceName().equals("基本保险费")){
									mAdditionalServices.add(service);
								}
							}
							getAddServiceEntity.setLs(mAdditionalServices);
						}
					}
				}
				if (isResult) {
					mHandler.sendEmptyMessage(LOAD_SERVICE_DONE);
				} else {
					if (result != null) {
						Message msg = new Message();
						msg.obj = result.getDescription() != null
								? result.getDescription() : "加载失败！";
						msg.what = LOAD_SERVICE_FAILED;
						mHandler.sendMessage(msg);
					}
				}

			} catch (Exception e) {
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

}
