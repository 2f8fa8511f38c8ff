/*
 * Collects the details of a car service order (pick-up time, boarding site, drop-off site, an
 * optional hour length and a note) and forwards them to ActivityOrderInformation. onCreate runs
 * init, then initVariable reads the ServicePrice, carType and city name from the bundle field and
 * binds the views, then initContent wires listeners and fills the spinner. The two site rows open
 * ActivitySiteSelection for results 10014 and 10015, and those results fill the address fields.
 * The time row opens a ZucheTimeDialog that rejects times inside the service's minimum response
 * window. Next validates, then goes to the order screen, or to ActivityLogin first (10013) when
 * not logged in.
 */
package com.ixratia.ui.other_services.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.adapter.TimeLengthAdapter;
import com.ixratia.bean.ServicePrice;
import com.ixratia.bean.getAddressResult;
import com.ixratia.ui.ActivityLogin;
import com.ixratia.ui.BaseUI;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.Utils;
import com.ixratia.util.ZucheTimeDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActivityCarInformation extends BaseUI implements
		View.OnClickListener {
	static final String TAG = "ActivityCarInformation";
	private ServicePrice servicePrice;
	/**
	 * Passed to Utils.setDaysCount each time the pick-up time picker opens.
	 */
	static public int maxFromDay = 30;
	static public int maxRentDay = 89;
	private LinearLayout givetime;
	private LinearLayout get_on_carlayout;
	private LinearLayout get_off_carlayout;
	private LinearLayout time_length_layout;
	private EditText supplement;
	private TextView givetimetext;
	private TextView backtimeview;
	private TextView next;
	private TextView get_on_car;
	private TextView get_off_car;
	private Spinner time_length=null;
	private List<String> time_list=null;
	/**
	 * Boarding site chosen in ActivitySiteSelection (request 10014); it stays null until a result
	 * arrives, and checkCarInformation refuses to continue while it is null.
	 */
	private getAddressResult goAddress_Result;
	/**
	 * Drop-off site from request 10015, with the same null rule as goAddress_Result.
	 */
	private getAddressResult getAddress_Result;
	private String carType;
	private String cityNameChinese;
	private TimeLengthAdapter timeLengthAdapter;
	/** 日期与时间组件 */
	final Calendar cal = ZuCheApp.getCalendar();
	/** 最近一次格式化的日期时间 */
	String datetime = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_otherservices_carinformation);
		// initVariable reads from the bundle field straight away, so bundle must be non-null once
		// init has returned.
		init();
		initVariable();
		initContent();
	}

	protected void initVariable() {
		servicePrice = (ServicePrice) bundle.getSerializable("ServicePrice");
		carType=bundle.getString("carType");
		cityNameChinese=bundle.getString("cityNameChinese");
		
		givetime = (LinearLayout) findViewById(R.id.givetime);
		get_on_carlayout = (LinearLayout) findViewById(R.id.get_on_carlayout);
		get_off_carlayout = (LinearLayout) findViewById(R.id.get_off_carlayout);
		time_length_layout=(LinearLayout) findViewById(R.id.time_length_layout);

		// Only carType "1" shows the hour-length spinner, yet its selected position is forwarded
		// for every type. A missing carType extra would throw here.
		if(carType.equals("1")){
			time_length_layout.setVisibility(View.VISIBLE);
		}else{
			time_length_layout.setVisibility(View.GONE);
		}
		givetimetext = (TextView) findViewById(R.id.givetimetext);
		backtimeview = (TextView) findViewById(R.id.backtimeview);
		next = (TextView) findViewById(R.id.next);
		get_on_car = (TextView) findViewById(R.id.get_on_car);
		get_off_car = (TextView) findViewById(R.id.get_off_car);
		supplement = (EditText) findViewById(R.id.supplement);
		time_length = (Spinner) findViewById(R.id.time_length);
	

	}

	protected void initContent() {
		givetime.setOnClickListener(this);
		next.setOnClickListener(this);
		supplement.setOnClickListener(this);
		get_on_carlayout.setOnClickListener(this);
		get_off_carlayout.setOnClickListener(this);
		
		//时间长度列表
		time_list=new ArrayList<String>();
		// Positions 0 to 11 map to 1 to 12 hours, and the position (not the text) is sent on as
		// "index", so the order of these entries matters.
		time_list.add("1小时");
		time_list.add("2小时");
		time_list.add("3小时");
		time_list.add("4小时");
		time_list.add("5小时");
		time_list.add("6小时");
		time_list.add("7小时");
		time_list.add("8小时");
		time_list.add("9小时");
		time_list.add("10小时");
		time_list.add("11小时");
		time_list.add("12小时");
		
		timeLengthAdapter=new TimeLengthAdapter(ActivityCarInformation.this,android.R.layout.simple_spinner_item,time_list);
		timeLengthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);	
		time_length.setAdapter(timeLengthAdapter);
		time_length.setPrompt("请选择");
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:{
			if(checkCarInformation()){
				if (Utils.isLogin()) {
					in = new Intent(getContext(), ActivityOrderInformation.class);
					// The bundle this activity received is extended and passed on, so any keys the
					// caller or the site-selection clicks stored in it travel along too.
					bundle.putSerializable("ServicePrice", servicePrice);
					bundle.putSerializable("goAddress_Result", goAddress_Result);
					bundle.putSerializable("getAddress_Result", getAddress_Result);
					bundle.putString("carType", carType);
					bundle.putString("getTime", givetimetext.getText().toString());
					bundle.putInt("index", time_length.getSelectedItemPosition());
					bundle.putString("supplement", supplement.getText().toString());
					bundle.putString("cityNameChinese", cityNameChinese);
					in.putExtras(bundle);
					startActivity(in);
				} else {
					in = new Intent(getContext(), ActivityLogin.class);
					// The login screen gets an empty bundle. The order state stays in this
					// activity's fields and is forwarded once request 10013 returns RESULT_OK.
					Bundle b = new Bundle();
					in.putExtras(b);
					startActivityForResult(in, 10013);
				}
			}
		}
			break;
		case R.id.givetime:
			// 显示时间选择窗口
			Utils.givetimetext=null;
			Utils.setDaysCount(maxFromDay);
			// isSetTime is true, so the dialog picks date and time. backtimeview receives the
			// chosen moment plus 2 days.
			setDateTimePickerIoslike(getContext(), givetimetext, backtimeview, true, cal, 2);
			break;
		case R.id.get_on_carlayout:
			// 用车地点
			in = new Intent(getContext(),ActivitySiteSelection.class);
			if(this.bundle!=null){
				bundle.putString("cityNameChinese", cityNameChinese);
				bundle.putString("siteSelection", "上车地点");
				bundle.putString("cityNameSiteSelection", cityNameChinese);
				// cityType "1" marks a boarding-site request, and "2" below marks a drop-off
				// request. Both write into the shared bundle before it is attached to the intent.
				bundle.putString("cityType", "1");
			}
			in.putExtras(bundle);
			startActivityForResult(in, 10014);

			break;
		case R.id.get_off_carlayout:
			// 还车地点
			in = new Intent(getContext(), ActivitySiteSelection.class);
			if(this.bundle!=null){
				bundle.putString("cityNameChinese", cityNameChinese);
				bundle.putString("siteSelection", "下车地点");
				bundle.putString("cityNameSiteSelection", cityNameChinese);
				bundle.putString("cityType", "2");
			}
			in.putExtras(bundle);
			startActivityForResult(in, 10015);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		LogUtil.i(TAG, "onActivityResult");
		switch (requestCode) {
		case 10013:
			if(resultCode==RESULT_OK){
				in = new Intent(getContext(), ActivityOrderInformation.class);
				bundle.putSerializable("ServicePrice", servicePrice);
				bundle.putSerializable("goAddress_Result", goAddress_Result);
				bundle.putSerializable("getAddress_Result", getAddress_Result);
				bundle.putString("carType", carType);
				bundle.putString("getTime", givetimetext.getText().toString());
				bundle.putInt("index", time_length.getSelectedItemPosition());
				bundle.putString("supplement", supplement.getText().toString());
				bundle.putString("cityNameChinese", cityNameChinese);
				in.putExtras(bundle);
				startActivity(in);
			}
			break;
		case 10014:
			if(resultCode==RESULT_OK){
				// Both site results come back under the key "getAddressResult". The boarding
				// site's full address is copied into supplement, which replaces any note typed
				// earlier.
				goAddress_Result=(getAddressResult) data.getExtras().getSerializable(
					"getAddressResult");
				// 取车地点
				get_on_car.setText(goAddress_Result.getName());
				supplement.setText(goAddress_Result.getAddress());
				Utils.textBlack(get_on_car);
			}
			break;
		case 10015:
			if(resultCode==RESULT_OK){
				// For the drop-off site only the name is shown; supplement is left untouched.
				getAddress_Result=(getAddressResult) data.getExtras().getSerializable(
					"getAddressResult");
				// 下车地点
				get_off_car.setText(getAddress_Result.getName());
				Utils.textBlack(get_off_car);
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * Checks the time first, then the boarding site, then the drop-off site. Only the first
	 * failure shows a toast and takes focus, and true is returned only when all three pass.
	 */
	private boolean checkCarInformation() {
		boolean isOK = false;
		if (!Utils.isDateFormat(givetimetext.getText().toString())) {
			ToastUtil.shortToast(this, "请选择用车时间", null);
			givetimetext.requestFocus();
		} else if (goAddress_Result == null) {
			ToastUtil.shortToast(this, "请选择上车地点", null);
			get_on_car.requestFocus();
		} else if (getAddress_Result == null) {
			ToastUtil.shortToast(this, "请选择下车地点", null);
			get_off_car.requestFocus();
		} else {
			isOK = true;
		}
		return isOK;
	}
	
	/**
	 * 可选时间范围
	 */
	private class TimeRange {
		public int fromTimeHour;
		public int fromTimeMins;
		public int toTimeHour;
		public int toTimeMins;

		/**
		 * With the fixed "00:00" and "24:00" every check passes: 0*60+0 = 0 is not above 24*60+0 =
		 * 1440. The exception path in setDateTimePickerIoslike is reached only if these constants
		 * change.
		 */
		public TimeRange() throws Exception {

			String fromTime = "00:00";
			String toTime = "24:00";

			String fromTimeArray[] = fromTime.split(":");
			String toTimeArray[] = toTime.split(":");

			if (fromTimeArray.length != 2 || toTimeArray.length != 2) {
				throw new Exception("wrong time");
			}

			fromTimeHour = Integer.parseInt(fromTimeArray[0]);
			fromTimeMins = Integer.parseInt(fromTimeArray[1]);
			toTimeHour = Integer.parseInt(toTimeArray[0]);
			toTimeMins = Integer.parseInt(toTimeArray[1]);

			if (fromTimeHour < 0 || fromTimeHour > 24 || toTimeHour < 0 || toTimeHour > 24) {
				throw new Exception("wrong time");
			}

			if (fromTimeMins < 0 || fromTimeMins >= 60 || toTimeMins < 0 || toTimeMins >= 60) {
				throw new Exception("wrong time");
			}

			if (fromTimeHour * 60 + fromTimeMins > toTimeHour * 60 + toTimeMins) {
				throw new Exception("wrong time");
			}
			// 24:00 is accepted by the range checks above but is passed to the dialog as 23:30,
			// the last selectable end time.
			if (toTimeHour == 24) {
				toTimeHour = 23;
				toTimeMins = 30;
			}
		}
	}
	
	/***
	 * <br>
	 * [功能简述]时间选择对话框
	 * <br>
	 * [功能详细描述]时间选择对话框
	 * @param context  上下文
	 * @param tv       文本框
	 * @param tv2  要修改的文本框
	 * @param isSetTime 是否设置时间
	 * @param c 设定的时间
	 * @param min tv2 相对所选时间增加的天数
	 */
	public void setDateTimePickerIoslike(Context context, final TextView tv,final TextView tv2,
			final boolean isSetTime, final Calendar c,final int min) {
		// Captured when the dialog opens and used only by the date-only branch. The time branch
		// takes a fresh "now" at the moment of selection instead.
		final Calendar origCal = ZuCheApp.getCalendar();
		ZucheTimeDialog.OnZucheTimeSetListener listener = new ZucheTimeDialog.OnZucheTimeSetListener() {

			@Override
			public void OnZucheTimeSet(int year, int monthOfYear, int dayOfMonth, int hour, int mins) {
				// A separate calendar holds the pick, so a rejected selection leaves c and both
				// text views unchanged.
				Calendar c2 = ZuCheApp.getCalendar();
				c2.set(Calendar.YEAR, year);
				c2.set(Calendar.MONTH, monthOfYear); // 月是从0至11
				c2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				c2.set(Calendar.HOUR_OF_DAY, hour); // 24小时值。
				c2.set(Calendar.MINUTE, mins);

				if (isSetTime) { // 设置时间
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					Calendar now = ZuCheApp.getCalendar();
					// Seconds from now until the picked moment; this is negative for a past time.
					long minus = (c2.getTime().getTime()-now.getTime().getTime())/1000;
					// Minimum lead time in seconds is (min_response_time + 1) hours. For "2" that
					// is 3*3600 = 10800, so a pick 2h30m ahead (9000 s) is rejected and the toast
					// asks for 3 hours. A non-numeric value throws NumberFormatException.
					int min_time=(Integer.parseInt(servicePrice.getMin_response_time())+1)*3600;
					// The fixed-width "yyyy-MM-dd HH:mm" strings compare in time order, so this is
					// a minute-level "not in the past" test alongside the lead-time test.
					if (df.format(c2.getTime()).compareTo(df.format(now.getTime())) >= 0&&minus>=min_time) {
						c.set(Calendar.YEAR, year);
						c.set(Calendar.MONTH, monthOfYear); // 月是从0至11
						c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						c.set(Calendar.HOUR_OF_DAY, hour); // 24小时值。
						c.set(Calendar.MINUTE, mins);

						SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

						datetime = df1.format(c.getTime());
						tv.setText(datetime);
						Utils.textBlack(tv);			
						
						// c2 now serves as the return time, moved forward by min days. With min =
						// 2, a pick on day 10 at 09:00 shows day 12 at 09:00 in tv2.
						c2.add(Calendar.DAY_OF_MONTH, min);
						datetime = df1.format(c2.getTime());
						tv2.setText(datetime);
						Utils.textBlack(tv2);	
						
						// Copies the dialog's static hour and day indexes into Utils once a pick
						// is accepted.
						Utils.setHourIndexFrom(ZucheTimeDialog.timeHourIndex);	
						Utils.setDayIndexFrom(ZucheTimeDialog.timeDayIndex);	
						
					} else {
						Utils.println(df.format(c2.getTime())+":"+df.format(now.getTime()));
						Toast.makeText(getContext(), "请在用车前"+(Integer.parseInt(servicePrice.getMin_response_time())+1)+"个小时完成订车", Toast.LENGTH_LONG).show();
					}
				} else { // 设置日期
					// In the date-only branch, today counts as valid because only the day strings
					// are compared against origCal.
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					if (df.format(c2.getTime()).compareTo(df.format(origCal.getTime())) >= 0) {
						c.set(Calendar.YEAR, year);
						c.set(Calendar.MONTH, monthOfYear); // 月是从0至11
						c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

						SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");

						datetime = df1.format(c.getTime());
						tv.setText(datetime);
						Utils.textBlack(tv);	
	
					} else {
						Toast.makeText(getContext(), "已过期", Toast.LENGTH_LONG).show();
					}
				}
			}
		};

		TimeRange tr;

		try {
			tr = new TimeRange();
		} catch (Exception e) {
			Utils.showTipDialog(getContext(), "提示", "时间错误，请重试！");
			return;
		}


		// The dialog offers 00:00 to 23:30 in one-minute steps, and passing true makes it show
		// time as well as date.
		ZucheTimeDialog zucheTimeDialog = new ZucheTimeDialog(context, // 上下文
				listener, // 监听
				tr.fromTimeHour, tr.fromTimeMins, // 时分 24小时值
				tr.toTimeHour, tr.toTimeMins, // 时分 24小时值
				true, // true则为显示时间，否则显示日期
				1 // 每多少分钟为一档
		);

		zucheTimeDialog.show();
	}
	
}
