/*
 * Collects the pickup details for an airport car service in one of two modes: by flight number
 * with a flight date, or by arrival time with an airport of the chosen city. The static flags
 * number and time choose the mode; the two tab buttons flip them, and the next button checks the
 * input for the active mode. If the user is not logged in, it opens the login screen and resumes
 * in onActivityResult. Both web requests answer through XMLInterpret callbacks, which post message
 * codes to mHandler; mHandler shows or dismisses the loading dialog, reports failures and starts
 * the next screen. Results travel on in the inherited bundle.
 */
package com.ixratia.ui.other_services.plane;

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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.ServicePrice;
import com.ixratia.bean.getAirportByCity;
import com.ixratia.bean.getAirportByCityResult;
import com.ixratia.bean.getFlitInfo;
import com.ixratia.bean.getFlitInfoResult;
import com.ixratia.common.Constants;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.ActivityLogin;
import com.ixratia.ui.BaseUI;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.Utils;
import com.ixratia.util.ZucheTimeDialog;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接送信息填写页
 */
public class ActivityPickUpInformation extends BaseUI implements
		View.OnClickListener, XMLInterpret {

	static final String TAG = "ActivityPickUpInformation";
	/**
	 * Mode flags kept as opposites by the tab buttons: number mode (flight number and date) is on
	 * by default. Being static, they keep their values across instances of this screen.
	 */
	public static boolean number = true;
	public static boolean time = false;
	/**
	 * Passed to Utils.setDaysCount before either picker opens.
	 */
	public static int maxFromDay = 30;
	public static int maxRentDay = 89;
	public static boolean hourWheel = false;
	private TextView next;
	private LinearLayout givetime;
	private TextView givetimetext;
	private TextView backtimeview;
	private TextView givenembertimetext;
	private LinearLayout plane_datetime;
	private EditText plane_number;
	private Spinner airport;

	private LinearLayout get_on_numberlayout;
	private LinearLayout get_to_timelayout;
	private ImageButton get_on_number_button;
	private ImageButton get_to_time_button;
	// 城市名
	private String cityName;
	private String carType;
	private String cityNameChinese;
	// 报价
	private ServicePrice servicePrice;
	private ArrayList<getFlitInfoResult> getFlitInfoData;
	private ArrayList<getAirportByCityResult> getAirportByCityData;
	private ArrayList<String> airport_list = null;
	private Context mContext;
	private LoadingDialog mLoading;
	/**
	 * Set true in launchProgress and cleared at the start of interpret. If the flag is still set
	 * when the dismiss message is handled, no flight response was interpreted and a load-failure
	 * toast is shown.
	 */
	private boolean isOutTime;
	/**
	 * Same role as isOutTime, but for the airport request made through getAirport_ByCity.
	 */
	private boolean isOutTime1;
	/**
	 * Message codes for mHandler. They share one switch with Constants.DIALOG_SHOW and
	 * DIALOG_DISMISS, so they must not equal those values. getAirport_ByCity sends 5 and 6 as
	 * literals, which must stay equal to AIRPORT_DIALOG_SHOW and AIRPORT_DIALOG_DISMISS.
	 */
	private static final int PLANENUMBER_DONE = 1;
	private static final int PLANENUMBER_FAILED = 2;
	private static final int AIRPORT_DONE = 3;
	private static final int AIRPORT_FAILED = 4;
	private static final int AIRPORT_DIALOG_SHOW = 5;
	private static final int AIRPORT_DIALOG_DISMISS = 6;

	private AirportAdapter airportAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_otherservices_pickupinformation);

		init();
		// initVariable must run before initContent, because initContent attaches listeners to the
		// views that initVariable looks up.
		initVariable();
		initContent();
	}

	/**
	 * Reads the city, quote, car type and Chinese city name from the incoming extras, then finds
	 * the views. It creates empty result lists so later size checks never meet null.
	 */
	protected void initVariable() {
		mContext = this;
		cityName = bundle.getString("cityName");
		servicePrice = (ServicePrice) bundle.getSerializable("ServicePrice");
		carType = bundle.getString("carType");
		cityNameChinese = bundle.getString("cityNameChinese");

		get_on_numberlayout = (LinearLayout) findViewById(R.id.get_on_numberlayout);
		get_to_timelayout = (LinearLayout) findViewById(R.id.get_to_timelayout);

		givetime = (LinearLayout) findViewById(R.id.givetime);
		plane_datetime = (LinearLayout) findViewById(R.id.plane_datetime);
		get_on_number_button = (ImageButton) findViewById(R.id.get_on_number_button);
		get_to_time_button = (ImageButton) findViewById(R.id.get_to_time_button);
		airport = (Spinner) findViewById(R.id.airport);
		plane_number = (EditText) findViewById(R.id.plane_number);

		givenembertimetext = (TextView) findViewById(R.id.givenembertimetext);
		next = (TextView) findViewById(R.id.next);
		givetimetext = (TextView) findViewById(R.id.givetimetext);
		backtimeview = (TextView) findViewById(R.id.backtimeview);

		getFlitInfoData = new ArrayList<getFlitInfoResult>();
		getAirportByCityData = new ArrayList<getAirportByCityResult>();

		mLoading = new LoadingDialog(this);
	}

	protected void initContent() {

		get_on_numberlayout.setOnClickListener(this);
		get_to_timelayout.setOnClickListener(this);
		get_on_number_button.setOnClickListener(this);
		get_to_time_button.setOnClickListener(this);
		givetime.setOnClickListener(this);
		plane_datetime.setOnClickListener(this);
		next.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The two checks below are independent, but the tab buttons always set number and time to
		// opposite values, so only one branch runs per tap.
		case R.id.next:

			if (number) {
				if (checkPlaneNumber()) {
					// When not logged in, the login screen is opened with request code 10019, and
					// onActivityResult repeats getFlitInfo on success. A logged-in user gets the
					// request right away.
					if (Utils.isLogin()) {
						getFlitInfo();
					} else {
						in = new Intent(getContext(), ActivityLogin.class);
						Bundle b = new Bundle();
						in.putExtras(b);
						startActivityForResult(in, 10019);
					}
				}
			}

			if (time) {
				if (checkPlaneAirport()) {
					// Forwards the quote, car type, arrival time, the airport names, the spinner
					// position and the full airport results. Position i in airport_list matches
					// entry i of getAirportByCityData. Login first goes through request code
					// 10016, which forwards the same data.
					if (Utils.isLogin()) {
						in = new Intent(getContext(),
								ActivityPlaneAirportOrderInformation.class);
						bundle.putSerializable("ServicePrice", servicePrice);
						bundle.putString("carType", carType);
						bundle.putString("getTime",
								givetimetext.getText().toString());
						bundle.putString("cityNameChinese", cityNameChinese);
						bundle.putStringArrayList("airport_list", airport_list);
						bundle.putInt("index",
								airport.getSelectedItemPosition());
						bundle.putSerializable("getAirportByCityData",
								getAirportByCityData);
						in.putExtras(bundle);
						startActivity(in);
					} else {
						in = new Intent(getContext(), ActivityLogin.class);
						Bundle b = new Bundle();
						in.putExtras(b);
						startActivityForResult(in, 10016);
					}
				}
			}

			break;
		case R.id.givetime:
			// Arrival-time picker in date-and-time mode. With min set to 2, backtimeview shows the
			// accepted time plus two days.
			Utils.setDaysCount(maxFromDay);
			setDateTimePickerIoslike(getContext(), givetimetext, backtimeview,
					true, cal, 2);
			break;

		case R.id.get_on_number_button:
			number = true;
			time = false;
			get_on_numberlayout.setVisibility(View.VISIBLE);
			get_to_timelayout.setVisibility(View.GONE);
			get_on_number_button
					.setBackgroundResource(R.drawable.szzc_v1_get_on_number_down);
			get_to_time_button
					.setBackgroundResource(R.drawable.szzc_v1_get_to_time__up);
			break;
		case R.id.get_to_time_button:
			number = false;
			time = true;
			// Airports are fetched only while the list is empty, so an empty answer is retried on
			// the next tap of this tab.
			if (getAirportByCityData.size() == 0) {
				getAirportByCity();
			}
			get_on_numberlayout.setVisibility(View.GONE);
			get_to_timelayout.setVisibility(View.VISIBLE);
			get_on_number_button
					.setBackgroundResource(R.drawable.szzc_v1_get_on_number_up);
			get_to_time_button
					.setBackgroundResource(R.drawable.szzc_v1_get_to_time__down);
			break;

		case R.id.plane_datetime:

			// Flight-date picker in date-only mode; only the day is checked against today.
			Utils.setDaysCount(maxFromDay);
			hourWheel = true;
			try {
				setDateTimePickerIoslike(getContext(), givenembertimetext,
						backtimeview, false, cal, 2);

			} catch (Exception e) {

				System.out.println(e.toString());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Passes only when at least one airport was loaded and the arrival-time text is accepted by
	 * Utils.isDateFormat. Each failure shows a toast and returns false.
	 */
	private boolean checkPlaneAirport() {
		boolean flag = false;

		// 判断机场
		if (getAirportByCityData == null || getAirportByCityData.size() == 0) {
			ToastUtil.shortToast(this, "未获取到该城市机场信息!", null);
			return flag;
		}

		// 判断时间
		if (!Utils.isDateFormat(givetimetext.getText().toString())) {
			ToastUtil.shortToast(this, "请选择到达时间", null);
			plane_number.requestFocus();
			return flag;
		}

		return true;
	}

	/**
	 * The flight number is checked untrimmed for length. For example, "CA12" (4 characters) is
	 * rejected and "CA123" passes. The flight date must also be accepted by Utils.isDateFormat.
	 */
	private boolean checkPlaneNumber() {
		boolean flag = false;
		// 判断航班号
		if (plane_number.getText().toString().equals("")) {
			ToastUtil.shortToast(this, "请输入航班号", null);
			plane_number.requestFocus();
			return flag;
		} else if (plane_number.getText().toString().length() < 5) {
			ToastUtil.shortToast(this, "请输入正确航班号", null);
			plane_number.requestFocus();
			return flag;
		}

		// 判断时间
		if (!Utils.isDateFormat(givenembertimetext.getText().toString())) {
			ToastUtil.shortToast(this, "请选择航班日期", null);
			givenembertimetext.requestFocus();
			return flag;
		}

		return true;
	}

	/**
	 * Shared calendar that both pickers write an accepted choice into. The date-only picker sets
	 * only year, month and day, leaving the hour and minute from any earlier pick.
	 */
	final Calendar cal = ZuCheApp.getCalendar();

	String datetime = "";

	/**
	 * Builds a listener that checks the chosen value, then shows ZucheTimeDialog limited to the
	 * hour range from TimeRange. The text views and c change only when the check passes; otherwise
	 * a toast explains why. origCal is read when the dialog opens and is the "today" used by
	 * date-only mode.
	 */
	public void setDateTimePickerIoslike(Context context, final TextView tv,
			final TextView tv2, final boolean isSetTime, final Calendar c,
			final int min) {
		final Calendar origCal = ZuCheApp.getCalendar();

		final ZucheTimeDialog.OnZucheTimeSetListener listener = new ZucheTimeDialog.OnZucheTimeSetListener() {

			@Override
			public void OnZucheTimeSet(int year, int monthOfYear,
					int dayOfMonth, int hour, int mins) {

				Calendar c2 = ZuCheApp.getCalendar();
				c2.set(Calendar.YEAR, year);
				c2.set(Calendar.MONTH, monthOfYear);
				c2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				c2.set(Calendar.HOUR_OF_DAY, hour);
				c2.set(Calendar.MINUTE, mins);

				if (isSetTime) {

					SimpleDateFormat df = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					Calendar now = ZuCheApp.getCalendar();
					// Seconds from now to the chosen moment; the value is negative for a past
					// choice.
					long minus = (c2.getTime().getTime() - now.getTime()
							.getTime()) / 1000;
					// Lead time in seconds is (min_response_time + 1) hours. For example, "2"
					// gives 3 × 3600 = 10800. A choice 2.5 hours ahead gives minus = 9000, which
					// is rejected, and the toast asks to book 3 hours ahead.
					int min_time = (Integer.parseInt(servicePrice
							.getMin_response_time()) + 1) * 3600;
					// Zero-padded "yyyy-MM-dd HH:mm" strings sort the same as the times they show,
					// so the string comparison rejects earlier minutes. The seconds check adds the
					// required lead time.
					if (df.format(c2.getTime())
							.compareTo(df.format(now.getTime())) >= 0
							&& minus >= min_time) {

						c.set(Calendar.YEAR, year);
						c.set(Calendar.MONTH, monthOfYear);
						c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						c.set(Calendar.HOUR_OF_DAY, hour);
						c.set(Calendar.MINUTE, mins);
						SimpleDateFormat df1 = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm");
						datetime = df1.format(c.getTime());
						tv.setText(datetime);
						Utils.textBlack(tv);

						// c2 already holds the chosen time, so adding min days gives the second
						// display value. For example, a 09:30 choice shows 09:30 two days later in
						// tv2.
						c2.add(Calendar.DATE, min);
						datetime = df1.format(c2.getTime());
						tv2.setText(datetime);
						// Copies ZucheTimeDialog's static wheel indices into Utils after an
						// accepted choice.
						Utils.setHourIndexFrom(ZucheTimeDialog.timeHourIndex);
						Utils.setDayIndexFrom(ZucheTimeDialog.timeDayIndex);

					} else {
						Utils.println(df.format(c2.getTime()) + ":"
								+ df.format(now.getTime()));
						Toast.makeText(
								getContext(),
								"请在用车前"
										+ (Integer.parseInt(servicePrice
												.getMin_response_time()) + 1)
										+ "个小时完成订车", Toast.LENGTH_LONG)
								.show();
					}
				} else {
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

					// Compares whole days, so a day equal to the one the picker was opened on is
					// accepted and earlier days show "已过期".
					if (df.format(c2.getTime()).compareTo(
							df.format(origCal.getTime())) >= 0) {

						c.set(Calendar.YEAR, year);
						c.set(Calendar.MONTH, monthOfYear);
						c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

						SimpleDateFormat df1 = new SimpleDateFormat(
								"yyyy-MM-dd");
						datetime = df1.format(c.getTime());
						tv.setText(datetime);
						Utils.textBlack(tv);
					} else {

						Toast.makeText(getContext(), "已过期", Toast.LENGTH_LONG)
								.show();
					}
				}

			}
		};

		TimeRange tr;

		// If the hour range cannot be built, a tip dialog is shown and no picker opens.
		try {
			tr = new TimeRange();
		} catch (Exception e) {
			Utils.showTipDialog(getContext(), "提示", "时间错误，请重试！");
			return;
		}

		ZucheTimeDialog zucheTimeDialog = new ZucheTimeDialog(context, listener,
				tr.fromTimeHour, tr.fromTimeMins, tr.toTimeHour,
				tr.toTimeMins, true, 1);
		zucheTimeDialog.show();
	}

	/**
	 * Turns the fixed window "00:00"–"24:00" into hour and minute bounds for the dialog. It checks
	 * the format, the ranges (hours 0–24, minutes 0–59) and that the start is not after the end.
	 * It then replaces an end of 24:00 with 23:30, so the dialog gets 00:00 to 23:30.
	 */
	private class TimeRange {
		public int fromTimeHour;
		public int toTimeHour;
		public int fromTimeMins;
		public int toTimeMins;

		public TimeRange() throws Exception {
			String fromTime = "00:00";
			String toTime = "24:00";
			System.out.println(fromTime + "======" + toTime);
			String[] fromTimeArray = fromTime.split(":");
			String[] toTimeArray = toTime.split(":");
			if (fromTimeArray.length != 2 || toTimeArray.length != 2) {
				throw new Exception("wrong time");
			}
			fromTimeHour = Integer.parseInt(fromTimeArray[0]);
			fromTimeMins = Integer.parseInt(fromTimeArray[1]);
			toTimeHour = Integer.parseInt(toTimeArray[0]);
			toTimeMins = Integer.parseInt(toTimeArray[1]);
			if (fromTimeHour < 0 || fromTimeHour > 24 || toTimeHour < 0
					|| toTimeHour > 24 || fromTimeMins < 0 || fromTimeMins >= 60
					|| toTimeMins < 0 || toTimeMins >= 60) {
				throw new Exception("wrong time");
			}
			if (fromTimeHour * 60 + fromTimeMins > toTimeHour * 60 + toTimeMins) {
				throw new Exception("wrong time");
			}
			if (toTimeHour == 24) {
				toTimeHour = 23;
				toTimeMins = 30;
			}
		}
	}

	/**
	 * Rebuilds the spinner from the current airport results, keeping their order, so the selected
	 * position indexes getAirportByCityData directly. No results give an empty spinner.
	 */
	private void spinner() {
		airport_list = new ArrayList<String>();
		if (getAirportByCityData != null && getAirportByCityData.size() > 0) {
			for (int i = 0; i < getAirportByCityData.size(); i++) {
				airport_list.add(getAirportByCityData.get(i).getName());
			}
		}
		airportAdapter = new AirportAdapter(this,
				android.R.layout.simple_spinner_item, airport_list);
		// 设置下拉列表的风格
		airportAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将adapter 添加到spinner中
		airport.setAdapter(airportAdapter);

		airport.setPrompt("请选择");
	}

	/**
	 * Sends the flight date and trimmed flight number asynchronously. This activity receives the
	 * answer as XMLInterpret, through interpret, launchProgress and cancelProgress.
	 */
	private void getFlitInfo() {
		getFlitInfo getFlit_Info = new getFlitInfo();
		getFlit_Info.setDate(givenembertimetext.getText().toString());
		getFlit_Info.setFlightNO(plane_number.getText().toString().trim());

		NetworkManager
				.getInstance(this)
				.asyncPostRequest(
						"http://sdk.carservice.example/CARSDK/services/service1",
						XMLParser.getRequestData("queryString",
								getFlit_Info), this);

	}

	@Override
	public void interpret(String xml) {
		// Cleared first so the dismiss message does not report a load failure once a response has
		// arrived.
		isOutTime = false;
		try {

			String json = XMLParser.getResponseJSON(xml,
					"getFlightNOResult");
			LogUtil.i(TAG, "json : " + json);
			boolean flag = false;
			ResponseResult result = null;
			// An empty response sets neither flag nor result, so no message is sent and the screen
			// stays as it is.
			if (json != null && !"".equals(json)) {

				JSONObject obj = new JSONObject(json);

				String stateValues = obj.getJSONObject("stateValues")
						.toString();
				LogUtil.i(TAG, "stateValues : " + stateValues);

				result = new Gson().fromJson(stateValues, ResponseResult.class);
				LogUtil.i(TAG, "code : " + result.getCode());
				// Only the code "ACK" counts as success. The list is then cleared and refilled,
				// and an absent-looking or "null" flightInfoList still counts as success with an
				// empty list.
				if (result != null
						&& "ACK".equals(result
								.getCode())) {
					LogUtil.i(TAG, "isResult = true");
					flag = true;
					getFlitInfoData.clear();
					// getString throws if the key is missing. The catch then sends
					// PLANENUMBER_FAILED even though the list was already cleared.
					if (!TextUtils.isEmpty(obj.getString("flightInfoList"))
							&& !obj.getString("flightInfoList").equals("null")) {
						JSONArray data = obj.getJSONArray("flightInfoList");
						for (int i = 0; i < data.length(); i++) {
							JSONObject item = data.optJSONObject(i);
							LogUtil.i(TAG, "item :" + item);
							getFlitInfoResult getFlitInfo_Result = new Gson()
									.fromJson(item.toString(),
											getFlitInfoResult.class);
							getFlitInfoData.add(getFlitInfo_Result);
						}

					}
				}
			}
			if (flag) {
				mHandler.sendEmptyMessage(PLANENUMBER_DONE);
			} else {
				// A non-ACK answer passes its description to the failure toast. An exception sends
				// no text, so the toast falls back to "加载失败！".
				if (result != null) {
					Message msg = new Message();
					msg.obj = result.getDescription();
					msg.what = PLANENUMBER_FAILED;
					mHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			mHandler.sendEmptyMessage(PLANENUMBER_FAILED);
		}

	}

	/**
	 * Runs the UI reaction to both requests. It is created with the no-argument constructor while
	 * the activity is built, so its messages run on that thread's looper and not inside the
	 * network callbacks.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case PLANENUMBER_DONE:
				in = new Intent(getContext(), ActivityPlaneNumberSite.class);
				bundle.putSerializable("getFlitInfoResult", getFlitInfoData);
				bundle.putString("cityName", cityName);
				in.putExtras(bundle);
				startActivityForResult(in, 10018);
				break;

			case PLANENUMBER_FAILED:
				// Clears the static Utils.givetimetext before showing the failure.
				Utils.givetimetext = null;
				ToastUtil.shortToast(getContext(),
						msg.obj != null ? msg.obj.toString() : "加载失败！", null);
				break;
			case AIRPORT_DONE:
				// With no airports, the user is told so in a dialog. The spinner is rebuilt either
				// way, so an earlier list is replaced by an empty one.
				if (getAirportByCityData == null
						|| getAirportByCityData.size() == 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ActivityPickUpInformation.this);
					builder.setMessage("未获取到该城市机场信息！");
					builder.setTitle("提示");
					builder.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									arg0.dismiss();
								}
							});
					builder.create().show();
				}
				spinner();
				break;
			case AIRPORT_FAILED:
				ToastUtil.shortToast(getContext(),
						msg.obj != null ? msg.obj.toString() : "加载失败！", null);
				break;
			case AIRPORT_DIALOG_SHOW:
				mLoading.show();
				break;
			case AIRPORT_DIALOG_DISMISS:
				if (mLoading.isShowing()) {
					mLoading.dismiss();
				}

				if (isOutTime1) {
					ToastUtil.shortToast(mContext, "加载失败！", null);
				}
				break;
			case Constants.DIALOG_SHOW:
				mLoading.show();
				break;
			case Constants.DIALOG_DISMISS:
				if (mLoading.isShowing()) {
					mLoading.dismiss();
				}

				if (isOutTime) {
					ToastUtil.shortToast(mContext, "加载失败！", null);
				}

				break;

			}
		}

	};

	@Override
	public void launchProgress() {
		// Must be set before the show message so that a later cancelProgress with no interpret in
		// between leads to the failure toast.
		isOutTime = true;
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
	}

	/****** 根据城市名获取机场 ******/

	private class getAirport_ByCity implements XMLInterpret {

		@Override
		public void interpret(String s) {
			isOutTime1 = false;
			try {

				String json = XMLParser.getResponseJSON(s,
						"getAirportByCityResult");
				LogUtil.i(TAG, "json : " + json);
				boolean flag = false;
				ResponseResult result = null;
				if (json != null && !"".equals(json)) {

					JSONObject obj = new JSONObject(json);

					String stateValues = obj.getJSONObject("stateValues").toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);

					result = new Gson().fromJson(stateValues, ResponseResult.class);
					LogUtil.i(TAG, "code : " + result.getCode());
					if (result != null
							&& "ACK".equals(result.getCode())) {
						LogUtil.i(TAG, "isResult = true");
						flag = true;
						// The old airport list is cleared only on an ACK answer. A failed request
						// keeps whatever was loaded before.
						getAirportByCityData.clear();
						if (!TextUtils.isEmpty(obj.getString("airPortList"))
								&& !obj.getString("airPortList").equals("null")) {
							JSONArray data = obj.getJSONArray("airPortList");
							for (int i = 0; i < data.length(); i++) {
								JSONObject item = data.optJSONObject(i);
								LogUtil.i(TAG, "item :" + item);
								getAirportByCityResult getAirportByCity_Result = new Gson()
										.fromJson(item.toString(), getAirportByCityResult.class);
								getAirportByCityData.add(getAirportByCity_Result);
							}

						}
					}
				}
				if (flag) {
					mHandler.sendEmptyMessage(AIRPORT_DONE);
				} else {
					if (result != null) {
						Message msg = new Message();
						msg.obj = result.getDescription();
						msg.what = AIRPORT_FAILED;
						mHandler.sendMessage(msg);
					}
				}

			} catch (Exception e) {
				mHandler.sendEmptyMessage(AIRPORT_FAILED);
			}
		}

		@Override
		public void launchProgress() {
			isOutTime1 = true;
			// 5 and 6 are AIRPORT_DIALOG_SHOW and AIRPORT_DIALOG_DISMISS.
			mHandler.sendEmptyMessage(5);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(6);
		}
	}

	/**
	 * Looks up the airports by the city short name from the incoming extras and sends the response
	 * to a new getAirport_ByCity callback.
	 */
	private void getAirportByCity() {
		getAirportByCity getAirportBy_City = new getAirportByCity();
		getAirportBy_City.setCityShortName(cityName);

		NetworkManager
				.getInstance(mContext)
				.asyncPostRequest(
						"http://sdk.carservice.example/CARSDK/services/service1",
						XMLParser.getRequestXMLData(getAirportBy_City),
						new getAirport_ByCity());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i(TAG, "onActivityResult");
		// Any result other than RESULT_OK is ignored for all three request codes.
		switch (requestCode) {
		// 接送首页登录
		case 10016:
			// After a successful login from time mode, this forwards the same data as the next
			// button does when the user is already logged in.
			if (resultCode == Activity.RESULT_OK) {
				in = new Intent(getContext(),
						ActivityPlaneAirportOrderInformation.class);
				bundle.putSerializable("ServicePrice", servicePrice);
				bundle.putString("carType", carType);
				bundle.putString("getTime", givetimetext.getText().toString());
				bundle.putString("cityNameChinese", cityNameChinese);
				bundle.putStringArrayList("airport_list", airport_list);
				bundle.putInt("index", airport.getSelectedItemPosition());
				bundle.putSerializable("getAirportByCityData",
						getAirportByCityData);
				in.putExtras(bundle);
				startActivity(in);
			}
			break;

		// 航班号 飞机场站
		case 10018:
			if (resultCode == Activity.RESULT_OK) {
				// Reads the flight the user chose on the selection screen. It then forwards that
				// flight with the quote, car type, arrival-time text, Chinese city name and
				// trimmed flight number.
				getFlitInfoResult _getFlitInfoResult = (getFlitInfoResult) data
						.getExtras()
						.getSerializable(
								"getFlitInfoResult");

				in = new Intent(getContext(),
						ActivityPlaneNumberOrderInformation.class);
				bundle.putSerializable("ServicePrice", servicePrice);
				bundle.putSerializable("getFlitInfoResult", _getFlitInfoResult);
				bundle.putString("carType", carType);
				bundle.putString("getTime", givetimetext.getText().toString());
				bundle.putString("cityNameChinese", cityNameChinese);
				bundle.putString("flight_number", plane_number.getText()
						.toString().trim());
				in.putExtras(bundle);
				startActivity(in);
			}
			break;

		// 登录后查询航班
		case 10019:
			if (resultCode == Activity.RESULT_OK) {
				// Login succeeded after next was tapped in number mode, so the flight lookup is
				// sent now.
				getFlitInfo();
			}
			break;
		}
	}

}
