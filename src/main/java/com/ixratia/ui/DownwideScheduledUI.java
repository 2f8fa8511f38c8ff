/*
 * Shows one car offer loaded from the server by the id in the "content" extra, lets the user pick
 * a pickup time and a return store, and submits an order. onCreate calls getData, and the reply
 * arrives in interpret. Each network callback stores what it parsed in fields and reports through
 * mHandler, which does all the view work. Booking runs in a fixed order: login and profile checks
 * in onClick or onActivityResult, then getBookRule, then checkRule on its reply, then submitOrder,
 * which first checks a 30-minute lead time. mBeginTime and mEndTime, set by initTimeText or by the
 * calendar result, feed both the rule query and the order.
 */
package com.ixratia.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.bean.AddSelfDriveOrder;
import com.ixratia.bean.BookRule;
import com.ixratia.bean.DownwideCarDetails;
import com.ixratia.bean.GetBookRules;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.User;
import com.ixratia.bean.getWindDriving;
import com.ixratia.common.Constants;
import com.ixratia.db.UserInfoSharedPreferences;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own XMLInterpret for the detail query. The order and rule queries use the inner
 * AddOrder and QueryBookRules callbacks, so each reply is read under its own result key and has
 * its own progress messages.
 */
public class DownwideScheduledUI extends BaseUI implements View.OnClickListener, XMLInterpret {

	private static final String TAG = "DownwideScheduledUI";

	private ScrollView mScrollView;
	private ProgressBar mProgressBar;
	private Button mBookNow;
	private TextView mTakeCityName; // 取车城市
	private TextView mTakeStoreName; // 取车门店
	private TextView mReturnCityName;// 还车城市
	private TextView mReturnStoreName; // 还车门店
	private RelativeLayout mTakeTimeLayout; // 取车还车时间的布局
	private TextView mTakeCarMonth; // 取车月份
	private TextView mTakeCarDay; // 取车日期
	private TextView mTakeCarHour; // 取车时间：小时
	private TextView mReturnCarMonth; // 还车月份
	private TextView mReturnCarDay; // 还车日期
	private TextView mReturnCarHour; // 还车时间：小时
	private TextView mLeaseTerm; // 租期
	private TextView mLimitLease; // 限制租赁
	private TextView mCarName; // 车型名称
	private TextView mNormalPrice; // 正常价
	private TextView mFavorablePrice; // 优惠价
	private TextView mLimitedMileage; // 限制里程
	private TextView mRoadToll; // 过路费和油费

	private ImageButton mBackButton; // 返回
	private ImageButton mCallHotline; // 客服热线

	/**
	 * Cleared in onResume, so the store and calendar screens can be opened again once this screen
	 * is back in front; the book button and the login flow do not use it.
	 */
	private boolean isPause; // 跳转时该值为true，防止用户多次点击导致多次跳转

	private String mWindId; // 车型id
	private DownwideCarDetails mDetails; // 服务器返回的车型详情
	/**
	 * Return store sent with the rule query and the order. initView sets it from the details and
	 * the store chooser's result replaces it. When it is empty, both requests fall back to the
	 * details' own return store id.
	 */
	private String mToStoreId;

	/**
	 * Earliest and latest pickup days taken from the details' xstart and xend, passed to the
	 * calendar popup as minDate and maxDate. initTimeText may move mStartDate forward to the
	 * getCalendar time.
	 */
	private Calendar mStartDate, mEndDate;
	private Context mContext;

	private LoadingDialog mLoadingDialog;

	/**
	 * Pickup and return instants in milliseconds, formatted as "yyyy-MM-dd HH:mm" for both
	 * requests. mEndTime is kept at mBeginTime plus the lease-day count.
	 */
	private long mBeginTime, mEndTime;

	private String mToStoreName;

	private UserInfoSharedPreferences mUSP;

	/**
	 * Rules from the last rule query. getBookRule clears it before each query, QueryBookRules
	 * appends to it, and checkRule reads it.
	 */
	private ArrayList<BookRule> mBookRuleList;

	/**
	 * confNo from a successful order reply, passed on to the success screen.
	 */
	private String mOrderNumber;

	/**
	 * Message codes for mHandler; the detail query's progress uses the literal codes 11 and 22
	 * instead.
	 */
	private static final int QUERY_FAILED = 0;
	private static final int QUERY_SUCCESS = 1;
	private static final int START_TIME = 1;
	private static final int COMMIT_START = 2;
	private static final int COMMIT_END = 3;
	private static final int COMMIT_SUCCESS = 4;
	private static final int COMMIT_FAILED = 5;
	private static final int GET_BOOK_RULE_START = 6;
	private static final int GET_BOOK_RULE_END = 7;
	private static final int GET_BOOK_RULE_DONE = 8;
	private static final int GET_BOOK_RULE_FAILED = 9;

	/**
	 * Each launchProgress sets its flag and each interpret clears it. A flag still set when the
	 * end message is handled therefore means no reply was parsed, and a failure toast shows.
	 * isOutTime is shared by the detail query and the order; isOutTime1 belongs to the rule query.
	 */
	private boolean isOutTime, isOutTime1;

	/**
	 * Created on the thread that builds the activity, so the view updates requested by the network
	 * callbacks run on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case QUERY_FAILED:
				mScrollView.setVisibility(View.INVISIBLE);
				// msg.obj is always a String here: the server description or a fixed failure text.
				ToastUtil.shortToast(mContext, msg.obj.toString(), null);
				break;
			case QUERY_SUCCESS:
				mScrollView.setVisibility(View.VISIBLE);

				// Safe only because interpret sets mDetails before sending QUERY_SUCCESS.
				initView();

				break;
			// A failed rule query also reaches checkRule. The list was cleared in getBookRule and
			// is filled only on ACK, so it is empty and checkRule goes on to submitOrder.
			case GET_BOOK_RULE_DONE:
			case GET_BOOK_RULE_FAILED:
				checkRule();
				break;
			case COMMIT_START:
				if (!mLoadingDialog.isShowing()) {
					mLoadingDialog.show();
				}
				break;
			case COMMIT_END:
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}

				if (isOutTime) {
					ToastUtil.shortToast(mContext, "提交失败！", null);
				}
				break;
			case COMMIT_SUCCESS:
				// Sets app-wide refresh flags, then opens the success screen with request code
				// 3333; an OK result from it closes this screen too, in onActivityResult.
				ZuCheApp.setToRefresh(true);
				ZuCheApp.setRefreshDownwideSuccess(false);
				Intent intent = new Intent(mContext,
						DownwideOrderSubmitSuccessUI.class);
				intent.putExtra("content", mOrderNumber);
				startActivityForResult(intent, 3333);
				break;
			case COMMIT_FAILED:
				ToastUtil
						.shortToast(mContext, msg.obj.toString(), null);
				break;

			case GET_BOOK_RULE_START:
				if (!mLoadingDialog.isShowing()) {
					mLoadingDialog.show();
				}
				break;
			case GET_BOOK_RULE_END:
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}

				if (isOutTime1) {
					ToastUtil.shortToast(mContext, "加载失败！", null);
				}
				break;

			// Detail query started: the spinner shows and the content stays hidden until
			// QUERY_SUCCESS.
			case 11:
				mProgressBar.setVisibility(View.VISIBLE);
				mScrollView.setVisibility(View.INVISIBLE);
				break;
			case 22:
				mProgressBar.setVisibility(View.INVISIBLE);
				// Only the detail query sends 22, but isOutTime is also the flag the order
				// callback uses.
				if (isOutTime) {
					ToastUtil.shortToast(mContext, "加载失败！", null);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_downwide_scheduled);

		// Offer id sent by getData.
		mWindId = getIntent().getStringExtra("content");

		mContext = this;
		mBackButton = (ImageButton) findViewById(R.id.back);
		mCallHotline = (ImageButton) findViewById(R.id.call_hotline);
		mScrollView = (ScrollView) findViewById(R.id.scrollView);
		mTakeCityName = (TextView) findViewById(R.id.take_city_text);
		mTakeStoreName = (TextView) findViewById(R.id.take_store_text);
		mReturnCityName = (TextView) findViewById(R.id.return_city_text);
		mReturnStoreName = (TextView) findViewById(R.id.return_store_text);
		mTakeTimeLayout = (RelativeLayout) findViewById(R.id.take_time_layout);
		mTakeCarMonth = (TextView) findViewById(R.id.take_month_text);
		mTakeCarDay = (TextView) findViewById(R.id.take_day_text);
		mTakeCarHour = (TextView) findViewById(R.id.take_hour_text);
		mReturnCarMonth = (TextView) findViewById(R.id.return_month_text);
		mReturnCarDay = (TextView) findViewById(R.id.return_day_text);
		mReturnCarHour = (TextView) findViewById(R.id.return_hour_text);
		mLeaseTerm = (TextView) findViewById(R.id.lease_text);
		mLimitLease = (TextView) findViewById(R.id.limited_lease_text);
		mCarName = (TextView) findViewById(R.id.car_type_text);
		mNormalPrice = (TextView) findViewById(R.id.pre_rents_text);
		mFavorablePrice = (TextView) findViewById(R.id.pre_sum_text);
		mLimitedMileage = (TextView) findViewById(R.id.limit_mileage_text);
		mRoadToll = (TextView) findViewById(R.id.fuel_road_text);
		mBookNow = (Button) findViewById(R.id.BOOK_NOW_button);
		mProgressBar = (ProgressBar) findViewById(R.id.loading_progress);

		mBackButton.setOnClickListener(this);
		mCallHotline.setOnClickListener(this);
		mReturnStoreName.setOnClickListener(this);
		mTakeTimeLayout.setOnClickListener(this);
		mBookNow.setOnClickListener(this);

		// One dialog serves both the order and the rule query.
		mLoadingDialog = new LoadingDialog(this);
		mUSP = UserInfoSharedPreferences.getInstance(mContext);

		mBookRuleList = new ArrayList<BookRule>();

		// Views stay empty until the detail reply leads to initView.
		getData();
	}

	/**
	 * Called only from QUERY_SUCCESS. It fills the text views, seeds mToStoreId with the offer's
	 * return store, then lets initTimeText compute the default times.
	 */
	private void initView() {
		/****** 设置取车 还车的时间、日期以及租期等显示的信息 *******/
		mTakeCityName.setText(mDetails.getFromCityName()); // 取车城市
		mTakeStoreName.setText(mDetails.getFromStoreName()); // 取车门店

		mReturnCityName.setText(mDetails.getToCityName()); // 还车城市
		mReturnStoreName.setText(mDetails.getToStoreName()); // 还车门店

		mLeaseTerm.setText(String.format(
				getResources().getString(R.string.interval_time),
				mDetails.getXstart(), mDetails.getXend())); // 租期
		mLimitLease.setText(mDetails.getXleaseday()
				+ getResources().getString(R.string.tian)); // 限制租赁

		/****** 设置车型名称、日租金费用以及总共费用等显示的信息 *******/
		mCarName.setText(mDetails.getName()); // 车型名称

		mNormalPrice.setText(mDetails.getXprice()
				+ getResources().getString(R.string.yuan));

		mFavorablePrice.setText(mDetails.getPrice()
				+ getResources().getString(R.string.yuan));

		mLimitedMileage.setText(mDetails.getXlimitkilometre()
				+ getResources().getString(R.string.mileage)); // 限制里程

		mRoadToll.setText(mDetails.getOtherpriceName()); // 过路费和油费

		mToStoreId = mDetails.getToStoreId();

		initTimeText();
	}

	@Override
	protected void onResume() {
		super.onResume();

		LogUtil.i(TAG, "onResume");
		isPause = false;

		// Another part of the app sets this flag when a booking flow is done. It is cleared first
		// so it acts only once, and this screen then closes with RESULT_OK.
		if (ZuCheApp.isDownwideBookDone()) {
			ZuCheApp.setDownwideBookDone(false);
			Intent intent = new Intent();
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * 初始化时间
	 * */
	private void initStartEndTime() {
		// xstart and xend must be "yyyy-MM-dd". Fewer than three parts throws
		// ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
		String[] start = mDetails.getXstart().split("-");
		String[] end = mDetails.getXend().split("-");

		LogUtil.i(TAG, "year: " + start[0]);
		LogUtil.i(TAG, "month: " + start[1]);
		LogUtil.i(TAG, "day: " + start[2]);

		LogUtil.i(TAG, "year: " + end[0]);
		LogUtil.i(TAG, "month: " + end[1]);
		LogUtil.i(TAG, "day: " + end[2]);

		// Only year, month and day are set, so the time of day comes from the calendar
		// ZuCheApp.getCalendar returns. Calendar months are zero-based, hence the minus one: "05"
		// becomes 4.
		mStartDate = ZuCheApp.getCalendar();
		mStartDate.set(Calendar.YEAR, Integer.parseInt(start[0]));
		mStartDate.set(Calendar.MONTH, Integer.parseInt(start[1]) - 1);
		mStartDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(start[2]));

		mEndDate = ZuCheApp.getCalendar();
		mEndDate.set(Calendar.YEAR, Integer.parseInt(end[0]));
		mEndDate.set(Calendar.MONTH, Integer.parseInt(end[1]) - 1);
		mEndDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(end[2]));
	}

	/**
	 * 初始化取车还车时间的显示
	 */
	private void initTimeText() {
		initStartEndTime();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		Calendar beginCal = ZuCheApp.getCalendar();

		LogUtil.i(TAG, "initTimeText beginCal: " + sdf.format(beginCal.getTime()));
		LogUtil.i(TAG, "initTimeText mStartDate: " + sdf.format(mStartDate.getTime()));
		/**
		 * 判断当前时间和用户设的时间的大小
		 * */
		if (sdf.format(beginCal.getTime()).compareTo(sdf.format(mStartDate.getTime())) < 0) {
			LogUtil.i(TAG, "initTimeText compareTo < 0");
			beginCal.setTimeInMillis(mStartDate.getTimeInMillis());
			beginCal.set(Calendar.HOUR_OF_DAY, 10);
			beginCal.set(Calendar.MINUTE, 0);
			beginCal.set(Calendar.SECOND, 0);
		} else {
			LogUtil.i(TAG, "initTimeText compareTo >= 0");
			// The offer has already started, so the earliest day moves to the getCalendar time.
			// mStartDate is copied before beginCal is changed, which lets the next check read the
			// original hour.
			mStartDate.setTime(beginCal.getTime());
			beginCal.set(Calendar.HOUR_OF_DAY, 10);
			beginCal.set(Calendar.MINUTE, 0);
			beginCal.set(Calendar.SECOND, 0);
			// Pickup is 10:00 on the same day before 08:00 and 10:00 on the next day from 08:00
			// on. For example, 07:30 gives the same day at 10:00, and 09:15 gives the next day at
			// 10:00.
			if (mStartDate.get(Calendar.HOUR_OF_DAY) >= 8) {
				
				LogUtil.i(TAG, "initTimeText HOUR_OF_DAY >= 8");
				beginCal.add(Calendar.DAY_OF_YEAR, 1);
			}
		}

		SimpleDateFormat monthSF = new SimpleDateFormat("yyyy-MM");

		mTakeCarMonth.setText(monthSF.format(beginCal.getTime()));
		mTakeCarDay.setText(beginCal.get(Calendar.DAY_OF_MONTH)
				+ getString(R.string.day));
		mTakeCarHour.setText(checkAMPM(beginCal.getTimeInMillis()));

		mBeginTime = beginCal.getTimeInMillis();

		// Return is pickup plus xleaseday whole days at the same clock time: pickup on day D at
		// 10:00 with xleaseday "3" gives day D+3 at 10:00. xleaseday must be an integer string.
		Calendar endCal = ZuCheApp.getCalendar();
		endCal.setTime(beginCal.getTime());
		endCal.add(Calendar.DAY_OF_YEAR, Integer.parseInt(mDetails.getXleaseday()));

		// Return fields take their own color; they change only through the pickup choice.
		mReturnCarMonth.setTextColor(getResources().getColor(R.color.return_time_color));
		mReturnCarDay.setTextColor(getResources().getColor(R.color.return_time_color));
		mReturnCarHour.setTextColor(getResources().getColor(R.color.return_time_color));

		mReturnCarMonth.setText(monthSF.format(endCal.getTime()));
		mReturnCarDay.setText(endCal.get(Calendar.DAY_OF_MONTH)
				+ getString(R.string.day));
		mReturnCarHour.setText(checkAMPM(endCal.getTimeInMillis()));

		mEndTime = endCal.getTimeInMillis();

		SimpleDateFormat timeSF = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		LogUtil.i(TAG, "fromTime: "
				+ timeSF.format(beginCal.getTime()));
		LogUtil.i(TAG, "toTime: "
				+ timeSF.format(endCal.getTime()));
	}
	
	/**
	 * Redraws both time blocks for a pickup at millis and recomputes mEndTime from the lease days.
	 * mBeginTime is not set here, so the caller assigns it first, as onActivityResult does.
	 */
	private void setTiemText(long millis) {
		Calendar cal = ZuCheApp.getCalendar();
		cal.setTimeInMillis(millis);

		SimpleDateFormat monthSF = new SimpleDateFormat("yyyy-MM");
		SimpleDateFormat sdfAll = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		mTakeCarMonth.setText(monthSF.format(cal.getTime()));
		mTakeCarDay.setText(cal.get(Calendar.DAY_OF_MONTH)
				+ getString(R.string.day));
		mTakeCarHour.setText(checkAMPM(cal.getTimeInMillis()));

		cal.add(Calendar.DAY_OF_YEAR, Integer.parseInt(mDetails.getXleaseday()));
		mEndTime = cal.getTimeInMillis();

		mReturnCarMonth.setText(monthSF.format(cal.getTime()));
		mReturnCarDay.setText(cal.get(Calendar.DAY_OF_MONTH)
				+ getString(R.string.day));
		mReturnCarHour.setText(checkAMPM(cal.getTimeInMillis()));

		LogUtil.i(TAG, "beginTime: " + sdfAll.format(mBeginTime));
		LogUtil.i(TAG, "endTime: " + sdfAll.format(mEndTime));
	}

	/**
	 * 将时间格式化，且判断是上午还是下午
	 * */
	private String checkAMPM(long click) {
		SimpleDateFormat hour12SF = new SimpleDateFormat("hh:mm");
		SimpleDateFormat hour24SF = new SimpleDateFormat("HH:mm");

		GregorianCalendar gc = new GregorianCalendar();
		gc.setTimeInMillis(click);

		// AM_PM 1 means afternoon. Afternoon uses the 12-hour pattern and morning the 24-hour one,
		// which gives the same digits for hours 0 to 11. Examples: 14:30 gives "P.M 02:30", 12:00
		// gives "P.M 12:00", and 00:10 gives "A.M 00:10".
		if (gc.get(GregorianCalendar.AM_PM) == 1) {
			return "P.M " + hour12SF.format(gc.getTime());
		}
		return "A.M " + hour24SF.format(gc.getTime());
	}

	/**
	 * 请求数据
	 * */
	private void getData() {
		// The activity itself is the callback, so the reply goes to interpret and progress to
		// launchProgress and cancelProgress.
		getWindDriving mData = new getWindDriving();
		mData.setWindId(mWindId);
		NetworkManager.getInstance(this).asyncPostRequest(
				"http://api.carrental.example/CARSDK/services/rental1",
				XMLParser.getRequestXMLData(mData), this);
	}

	private void submitOrder() {
		// Reached only through checkRule. When the lead time fails, checkTime shows its own toast
		// and nothing is sent.
		if (checkTime()) { // 需提前30分钟预订

			SimpleDateFormat sdfAll = new SimpleDateFormat("yyyy-MM-dd HH:mm");

			AddSelfDriveOrder addOrder = new AddSelfDriveOrder();
			addOrder.setCarType(mDetails.getModeId());
			// Customer fields come from the stored profile, whose name, gender and id card were
			// checked before getBookRule started this flow.
			addOrder.setEmail(mUSP.getUserInfo().getEmailaddress());
			addOrder.setFromCity(mDetails.getFromCityName());
			addOrder.setFromDate(sdfAll.format(mBeginTime));
			addOrder.setFromStore(mDetails.getFromStoreId());
			addOrder.setIdCardNo(mUSP.getUserInfo().getIdentitycard());
			addOrder.setIdCardType(mUSP.getUserInfo().getCardtype());
			addOrder.setIsVehicleLevel("0");
			addOrder.setMemberId(mUSP.getUserInfo().getMemberId());
			addOrder.setMobile(mUSP.getUserInfo().getMobile());
			addOrder.setOrderType("0");
			addOrder.setToCity(mDetails.getToCityName());
			addOrder.setToDate(sdfAll.format(mEndTime));
			addOrder.setToStore(TextUtils.isEmpty(mToStoreId) ? mDetails.getToStoreId()
					: mToStoreId);
			addOrder.setUserName(mUSP.getUserInfo().getName());
			addOrder.setVehicleLevel("0");
			addOrder.setConvenienceId(mDetails.getId());

			NetworkManager.getInstance(this).asyncPostRequest(
					"http://api.carrental.example/CARSDK/services/rental1",
					XMLParser.getRequestData("Order", addOrder), new AddOrder());
		}
	}

	private void getBookRule() {
		// Cleared first so rules from an earlier attempt cannot block or delay this one.
		mBookRuleList.clear();

		SimpleDateFormat sdfAll = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		GetBookRules rules = new GetBookRules();
		rules.setFromTime(sdfAll.format(mBeginTime));
		rules.setFromCityCode(mDetails.getFromCityId());
		rules.setFromStore(mDetails.getFromStoreId());
		rules.setModeCode(mDetails.getModeId());
		rules.setToTime(sdfAll.format(mEndTime));
		rules.setToCityCode(mDetails.getToCityId());
		// Same return-store fallback as the order, so the rules match the store that will be
		// booked.
		rules.setToStore(TextUtils.isEmpty(mToStoreId) ? mDetails.getToStoreId()
				: mToStoreId);
		rules.setMemberId(mUSP.getMemberId());

		NetworkManager.getInstance(this).asyncPostRequest(
				"http://api.carrental.example/CARSDK/services/rental1",
				XMLParser.getRequestData("queryString", rules),
				new QueryBookRules());
	}

	@Override
	public void onClick(View v) {
		LogUtil.i(TAG, "onClick");
		Intent intent;
		switch (v.getId()) {
		case R.id.BOOK_NOW_button:
			// A member id of "0" leads to LoginUI. A profile missing name, gender or id card leads
			// to SupplementaryInfoUI. Otherwise the rule query starts. Both screens come back to
			// getBookRule through onActivityResult.
			User user = mUSP.getUserInfo();
			if (UserInfoSharedPreferences.getInstance(mContext).getMemberId().equals("0")) {
				intent = new Intent(mContext, LoginUI.class);
				startActivityForResult(intent,Constants.FROM_LOGIN);

			} else {
				if (TextUtils.isEmpty(user.getName())
						|| TextUtils.isEmpty(user.getGender())
						|| TextUtils.isEmpty(user.getIdentitycard())) {
					intent = new Intent(this, SupplementaryInfoUI.class);
					startActivityForResult(intent, Constants.FROM_SUPPLEMENTARY);
					
				} else {
					getBookRule();
				}
			}
			break;
		case R.id.return_store_text:
			// The guard keeps repeated taps from opening several choosers before onResume clears
			// it.
			if (!isPause) {
				isPause = true;
				LogUtil.i(TAG, "set isPause true");
				intent = new Intent(this, ChooseCityStore.class);
				intent.putExtra("content", "2");
				// ChooseCityStore gets "2" and the return city id; its StoreId and StoreName come
				// back under FROM_CHOOSE_RETURN_STORE.
				intent.putExtra("CityId", mDetails.getToCityId());
				startActivityForResult(intent, Constants.FROM_CHOOSE_RETURN_STORE);
			}
			break;
		case R.id.take_time_layout:
			if (!isPause) {
				isPause = true;
				LogUtil.i(TAG, "set isPause true");
		    	intent = new Intent(mContext, CalendarPopup.class);
				intent.putExtra("type", 1);
				// The popup gets the allowed day range and the current pickup time as both
				// beginTime and endTime, and answers with BeginDate under request code 1.
				intent.putExtra("minDate", mStartDate.getTimeInMillis());
				intent.putExtra("maxDate", mEndDate.getTimeInMillis());
				intent.putExtra("beginTime", mBeginTime);
				intent.putExtra("endTime", mBeginTime);

				// Store hours are read as "start-end", and an end of "24:00" is passed as "23:35".
				// Without hours, no minTime or maxTime extra is sent.
				if (!TextUtils.isEmpty(mDetails.getFromStoreWorkTime())) {
					String[] time1 = mDetails.getFromStoreWorkTime().split("-");
					LogUtil.i(TAG, "beginIntent MIN_TIME: " + time1[0]);
					LogUtil.i(TAG, "beginIntent MAX_TIME: " + time1[1]);
					intent.putExtra("minTime", time1[0]);
					intent.putExtra(
							"maxTime",
							time1[1].equals("24:00") ? "23:35"
									: time1[1]);
				}
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.back:
			finish();
			break;
		case R.id.call_hotline:
			Uri uri = Uri.parse("tel:" + "4000000000");
			// ACTION_CALL places the call directly, which Android allows only with the CALL_PHONE
			// permission.
			Intent it = new Intent(Intent.ACTION_CALL, uri);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	/**
	 * Rejects a pickup less than 30 minutes after the getCalendar time; only seconds are cleared,
	 * not milliseconds. Example with the time at 09:45: pickup 10:00 minus 30 is 09:30, not after
	 * 09:45, and 10:00 is not before it, so the 30-minute toast shows. Pickup 09:40 gives the
	 * past-time toast. With the time at 09:20, pickup 10:00 passes.
	 */
	private boolean checkTime() {
		Calendar curCal = ZuCheApp.getCalendar();
		Calendar selCal = ZuCheApp.getCalendar();
		selCal.setTimeInMillis(mBeginTime);

		// 去除秒
		curCal.set(Calendar.SECOND, 0);

		selCal.add(Calendar.MINUTE, -30);
		if (selCal.getTime().getTime() <= curCal.getTime().getTime()) {
			// Adding the 30 minutes back restores the pickup time for the second comparison.
			selCal.add(Calendar.MINUTE, 30);
			if (selCal.getTime().getTime() >= curCal.getTime().getTime()) {
				ToastUtil.shortToast(
						mContext,
						"请提前30分钟预订，以便我们为您及时安排车辆。", null);
			} else {
				ToastUtil.shortToast(
						mContext,
						"您选择的时间小于当前时间，请重新选择。", null);
			}
			return false;
		}

		return true;
	}

	/**
	 * Callback for the order request. It shares isOutTime with the detail query and the loading
	 * dialog with the rule query.
	 */
	private class AddOrder implements XMLInterpret {

		@Override
		public void interpret(String rawData) {
			// Cleared on any reply, even a failed one, so COMMIT_END then shows no timeout toast.
			isOutTime = false;
			try {
				String result = XMLParser.getResponseJSON(rawData,
						"AddSelfDriveOrderResult");
				LogUtil.i(TAG, "json : " + result);
				boolean status = false;
				ResponseResult ret = null;
				// An empty or missing result leaves ret null and sends no message.
				if (result != null && !"".equals(result)) {
					JSONObject jsonObject = new JSONObject(result);
					// State
					String stateValues = jsonObject.getJSONObject("stateValues")
							.toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);
					Gson gson = new Gson();
					ret = gson.fromJson(stateValues, ResponseResult.class);
					LogUtil.i(TAG, "code : " + ret.getCode());
					// Only the code "ACK" counts as success, and confNo is then kept for the
					// success screen.
					if (ret != null && "ACK".equals(ret.getCode())) {
						LogUtil.i(TAG, "isResult = true");
						status = true;
						mOrderNumber = jsonObject.getString("confNo");
					}
				}

				if (status) {
					mHandler.sendEmptyMessage(COMMIT_SUCCESS);
				} else {
					// A non-ACK reply shows the server description, or a fixed text when there is
					// none.
					if (ret != null) {
						Message msg1 = new Message();
						msg1.obj = ret.getDescription() != null
								? ret.getDescription() : "提交失败！";
						msg1.what = COMMIT_FAILED;
						mHandler.sendMessage(msg1);
					}
				}
			} catch (Exception e) {
				// Any parse error, such as a reply without stateValues or confNo, ends as a
				// failure toast.
				mHandler.sendMessage(mHandler.obtainMessage(COMMIT_FAILED, "提交失败！"));
			}
		}

		@Override
		public void launchProgress() {
			// Set before the reply so that COMMIT_END can tell whether one arrived.
			isOutTime = true;
			mHandler.sendEmptyMessage(COMMIT_START);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(COMMIT_END);
		}

	}

	/**
	 * Only the first rule is read. With no rules the order is submitted. "LIM" shows its text and
	 * stops the order. "INF" shows its text and submits once the toast is dismissed. Any other
	 * type does nothing.
	 */
	private void checkRule() {
		if (mBookRuleList.size() == 0) {
			submitOrder();
		} else {
			BookRule rule = mBookRuleList.get(0);
			if (rule.getRuletype().equals("LIM")) {
				ToastUtil.shortToast(mContext,
						rule.getRulecontent(), null);
			} else if (rule.getRuletype().equals("INF")) {
				ToastUtil.shortToast(mContext,
						rule.getRulecontent(), new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								submitOrder();
							}
						});
			}
		}
	}

	/**
	 * Callback for the rule query; it fills mBookRuleList and then triggers checkRule through the
	 * handler.
	 */
	private class QueryBookRules implements XMLInterpret {

		@Override
		public void interpret(String rawData) {
			isOutTime1 = false;
			try {
				boolean isResult = false;

				// The rule reply's payload sits under "out".
				String json = XMLParser.getResponseJSON(rawData, "out");
				LogUtil.i(TAG, "json : " + json);

				ResponseResult ret = null;

				if (json != null && !"".equals(json)) {
					JSONObject jsonObject = new JSONObject(json);
					// State
					String stateValues = jsonObject.getJSONObject("stateValues")
							.toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);
					Gson gson = new Gson();
					ret = gson.fromJson(stateValues, ResponseResult.class);
					LogUtil.i(TAG, "code : " + ret.getCode());
					if (ret != null && "ACK".equals(ret.getCode())) {
						LogUtil.i(TAG, "isResult = true");
						isResult = true;

						// getString returns "null" for a JSON null, so both checks come before the
						// array is read. A missing ruleList key throws and ends in the catch.
						if (!TextUtils
								.isEmpty(jsonObject.getString("ruleList"))
								&& !jsonObject.getString("ruleList").equals(
										"null")) {
							JSONArray jsonArray = jsonObject
									.getJSONArray("ruleList");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject son = jsonArray.optJSONObject(i);
								Gson gson2 = new Gson();
								BookRule rule = gson2.fromJson(
										son.toString(), BookRule.class);
								mBookRuleList.add(rule);
							}
						}
					}
				}

				if (isResult) {
					mHandler.sendEmptyMessage(GET_BOOK_RULE_DONE);
				} else {
					if (ret != null) {
						Message msg1 = new Message();
						msg1.obj = ret.getDescription();
						msg1.what = GET_BOOK_RULE_FAILED;
						mHandler.sendMessage(msg1);
					} 
				}
			} catch (Exception e) {
				// A parse error is reported through COMMIT_FAILED with the load-failed text, so
				// checkRule does not run and no order is sent.
				mHandler.sendMessage(mHandler.obtainMessage(COMMIT_FAILED, "加载失败！"));
			}
		}

		@Override
		public void launchProgress() {
			isOutTime1 = true;
			mHandler.sendEmptyMessage(GET_BOOK_RULE_START);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(GET_BOOK_RULE_END);
		}

	}

	/**
	 * Reply to getData. On ACK the "convenience" object becomes mDetails before QUERY_SUCCESS is
	 * sent, so initView finds it set.
	 */
	@Override
	public void interpret(String rawData) {
		isOutTime = false;
		try {

			String json = XMLParser.getResponseJSON(rawData,
					"getWindDrivingResult");
			LogUtil.i(TAG, "json : " + json);

			boolean isResult = false;
			ResponseResult ret = null;

			if (json != null && !"".equals(json)) {
				JSONObject jsonObject = new JSONObject(json);
				// State
				String stateValues = jsonObject.getJSONObject("stateValues")
						.toString();
				LogUtil.i(TAG, "stateValues : " + stateValues);
				Gson gson = new Gson();
				ret = gson.fromJson(stateValues, ResponseResult.class);
				LogUtil.i(TAG, "code : " + ret.getCode());
				if (ret != null && "ACK".equals(ret.getCode())) {
					LogUtil.i(TAG, "isResult = true");
					isResult = true;

					JSONObject son = jsonObject
							.getJSONObject("convenience");
					Gson gson2 = new Gson();
					mDetails = gson2.fromJson(
							son.toString(), DownwideCarDetails.class);
				}
			}

			if (isResult) {
				mHandler.sendEmptyMessage(QUERY_SUCCESS);
			} else {
				// A non-ACK reply shows the description or a fixed text; an empty reply sends
				// nothing, and the content stays hidden.
				if (ret != null) {
					Message msg1 = new Message();
					msg1.obj = ret.getDescription() != null
							? ret.getDescription() : "加载失败！";
					msg1.what = QUERY_FAILED;
					mHandler.sendMessage(msg1);
				} 
			}
		} catch (Exception e) {
			mHandler.sendMessage(mHandler.obtainMessage(QUERY_FAILED, "加载失败！"));
		}
	}

	@Override
	public void launchProgress() {
		// Shares isOutTime with the order callback; message 11 shows the spinner.
		isOutTime = true;
		mHandler.sendEmptyMessage(11);
	}

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(22);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1: {
			if (resultCode == Activity.RESULT_OK) {
				// Request code 1 is the calendar popup. When BeginDate is absent, the getCalendar
				// time is used.
				mBeginTime = data.getLongExtra("BeginDate", ZuCheApp.getCalendar()
						.getTimeInMillis());

				Calendar calendar = ZuCheApp.getCalendar();
				calendar.setTimeInMillis(mBeginTime);
				SimpleDateFormat sdfAll = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				LogUtil.e("Robin", "BeginDate=======" + sdfAll.format(calendar.getTime()));
				setTiemText(mBeginTime);
			}
			break;
		}
		case Constants.FROM_CHOOSE_RETURN_STORE:
			// Only the stored id and the visible name change; the times stay as they were.
			if (Activity.RESULT_OK == resultCode) {
				mToStoreId = data.getStringExtra("StoreId");
				mToStoreName = data.getStringExtra("StoreName");
				mReturnStoreName.setText(mToStoreName);
			}
			break;

			case Constants.FROM_LOGIN :
				// After login, the same profile check as the book button runs.
				if (Activity.RESULT_OK == resultCode) {
					// 登录成功
					User user = mUSP.getUserInfo();
					if (TextUtils.isEmpty(user.getName())
							|| TextUtils.isEmpty(user.getGender())
							|| TextUtils.isEmpty(user.getIdentitycard())) {
						Intent intent1 = new Intent(this, SupplementaryInfoUI.class);
						startActivityForResult(intent1, Constants.FROM_SUPPLEMENTARY);

					} else {
						getBookRule();
					}
								
				}
				break;
			case Constants.FROM_SUPPLEMENTARY :
				if (Activity.RESULT_OK == resultCode) {
					getBookRule();
				}
				break;
			// 3333 is the success screen; its OK result closes this screen with OK as well.
			case 3333 :
				if (Activity.RESULT_OK == resultCode) {
					Intent intent1 = new Intent();
					setResult(Activity.RESULT_OK, intent1);
					finish();
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
