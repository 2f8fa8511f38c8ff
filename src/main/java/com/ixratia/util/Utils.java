/*
 * Process-wide static state and helper methods shared across screens. Static fields hold the login
 * flag and current User, the last location and city objects, the chosen start and end calendars,
 * picker indices and the rental day count; setters and the date pickers write them and any screen
 * can read them. Every picker method writes its chosen text to the static datetime as well as to
 * the given TextView, so datetime holds whatever was picked last through any of them. Other
 * helpers format numbers and dates, convert between px and dp, check input formats and show simple
 * dialogs.
 */
package com.ixratia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.bean.CityListEntity;
import com.ixratia.bean.User;
import com.ixratia.common.LbsEntity;
import com.ixratia.constant.AppConstant;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Title: Utils 
 * 实用方法库，提供一些工具功能.
 * 
 */
public class Utils implements AppConstant {
	
	/**
	 * No method in this class assigns these four lists, so they stay null until set from outside.
	 */
	public static List<String> carBrandId;
	public static List<String> carBrandName;
	public static List<String> carLevelId;
	public static List<String> carLevelName;

	public final static boolean isDebug = false;
	public static boolean isLoginHome = true;
	
	public static boolean isActivity=true;
	public static String isActivityState="2";
	private static boolean isLogin = false;

	/**
	 * Starts as an empty User and is only ever replaced by a new User on logout, so getUserEntity
	 * never returns null.
	 */
	private static User userEntity = new User();
	private static LbsEntity lbs = new LbsEntity();
	
	/**
	 * Unlike userEntity, this starts null and setCityListEntity may store null as well, so callers
	 * of getCityListEntity must handle null.
	 */
	private static CityListEntity cityListEntity=null;
	
	public static String cityDj="";
	
	/**
	 * Last text written by any of the date or time pickers below, in yyyy-MM-dd or yyyy-MM-dd
	 * HH:mm form.
	 */
	public static String datetime = "";
	/**
	 * Stored picker selections; setDateTimePickerStart and setDateTimePickerEnd reuse and mutate
	 * these same objects when reopened.
	 */
	public static Calendar calendarStart = null;
	public static Calendar calendarEnd = null;
	
	/**
	 * Set by isDateFormat to the accepted string, or to null when it rejects one.
	 */
	public static String givetimetext = null;
	
	public static int hourIndexFrom = 0;
	public static int dayIndexFrom = 0;
	
	public static int hourIndexTo = 0;
	public static int dayIndexTo = 0;
	
	/** 当前租车天数 **/
	public static int daysCount = 0;
	
	/**
	 * 获取 项目中的 .properties 属性文件
	 * @return the properties
	 */
	public static Properties getConfigProperties(){
		Properties props = new Properties();
		// The file is read from the classpath root; an IOException is only printed, so the
		// returned Properties may be empty or partly loaded.
		InputStream in = Utils.class.getResourceAsStream("/netconfig.properties");
		try {
			props.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return props;
	}
	
	/**
	 * 获得Android版本
	 * 
	 * @return android版本
	 */
	public static double getAndroidVersion() {
		double androidVersion = 3.0;
		try {
			// Build.VERSION.SDK is the API level as a string; if it cannot be parsed, 3.0 is
			// returned, and the failure stays silent because println does nothing.
			androidVersion = Double.parseDouble(Build.VERSION.SDK);
		} catch (Exception e) {
			println(e.getMessage());
		}
		return androidVersion;
	}
	
	/**
	 * 调试输出，发布版本中不做任何处理
	 * @param _text Object
	 */
	public static void println(Object _text) {
	}
	
	/**
	 * 判断用户是否已经登陆,用户登陆成功后设置为 true
	 * @return
	 */
	public static boolean isLogin(){
		return isLogin;
	}

	/**
	 * 登陆~退出成功后
	 * @param newstatus
	 */
	public static void setIsLogin(boolean newstatus){
		isLogin = newstatus;
	}
	
	public static void logOutUserEntity(){
		// Clears the flag and swaps in a new empty User so none of the previous account's fields
		// remain reachable through getUserEntity.
		setIsLogin(false);
		userEntity = new User();
	}
	
	/**
	 * 获得全局User实体
	 * @return
	 */
	public static User getUserEntity() {
		return userEntity;
	}

	/**
	 * 获得最后定位的地址信息
	 */
	public static LbsEntity getLbs() {
		return lbs;
	}

	public static void setCityListEntity(CityListEntity cityListEntity) {
		Utils.cityListEntity = cityListEntity;
	}

	/**
	 * 获得最后定位的城市对象
	 */
	public static CityListEntity getCityListEntity() {
		return cityListEntity;
	}

	public static int getCurrentMonth(){
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so adding 1 yields 1 for January through 12 for December.
		return (c.get(Calendar.MONTH)+1);
	}

	/**
	 * 选择日期
	 * 
	 * @param tv
	 */
	public static void DataDialog(Context context, final TextView tv) {

		// The dialog opens on today, and this same Calendar is updated in the listener before it
		// is formatted.
		final Calendar c = Calendar.getInstance();

		DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				c.set(Calendar.YEAR, year);
				c.set(Calendar.MONTH, month);
				c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				datetime = df.format(c.getTime());
				tv.setText(datetime);
			}
		};

		DatePickerDialog datePickerDialog = new DatePickerDialog(context, listener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show(); 
	}

	public static void showTipDialog(Context context, String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// AlertDialog buttons also dismiss the dialog on their own, which is what lets
				// showTipDialogRtn close with an empty listener.
				dialog.dismiss();
			}
		}); 
		
		builder.show();
	}

	public static void showTipDialogRtn(Activity context, String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		builder.show();
	}
	
	/**
	 * 拼接 JSON 请求参数
	 * @param MemberId
	 * @param fromDate
	 * @param toDate
	 * @param orderState
	 * @return
	 */
	public static String josn(String MemberId, String fromDate, String toDate, int orderState) {
		println("memberId=======" + MemberId);
		StringBuffer sb = new StringBuffer();
		// Values are appended as given and orderState is written as a quoted string: josn("7",
		// "a", "b", 2) yields {"MemberId":"7","fromDate":"a","toDate":"b","OrderState":"2"}.
		sb.append("{\"MemberId\":\"");
		sb.append(MemberId);
		sb.append("\",\"fromDate\":\"");
		sb.append(fromDate);
		sb.append("\",\"toDate\":\"");
		sb.append(toDate);
		sb.append("\",\"OrderState\":\"");
		sb.append(orderState);
		sb.append("\"}");
		return sb.toString();
	}
	
	public static void formatFont(final TextView... tvs){
		
		/* 此处添加字体代码 */
	}
	
	public static void formatFont(final TextView tv, boolean isBold){
		// Toggles synthetic bold on the view's Paint, leaving its typeface unchanged.
		tv.getPaint().setFakeBoldText(isBold);
	}
	
	public static void formatFont(final Activity activity, int... ids) {
		
		/* 此处添加字体代码 */
		
	}

	/**
	 * 获取当前时间
	 */
	public static String getToday() {
		Calendar c = ZuCheApp.getCalendar();
		StringBuffer sb = new StringBuffer();
		// Month and day are zero-padded to two digits, so month 3, day 5 gives year-03-05.
		sb.append(c.get(Calendar.YEAR)).append("-");
		int month = c.get(Calendar.MONTH) + 1;
		if (month < 10) {
			sb.append("0");
		}
		sb.append(month).append("-");
		
		int day = c.get(Calendar.DAY_OF_MONTH);
		if (day < 10) {
			sb.append("0");
		}
		sb.append(day);
		return sb.toString();
	}

	/**
	 * 获取一年前的日期
	 */
	public static String getLastYear() {
		Calendar c = ZuCheApp.getCalendar();
		// Only the year changes; month and day keep the values from ZuCheApp.getCalendar().
		c.set(Calendar.YEAR, c.get(Calendar.YEAR) - 1);

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		String lastyear = df.format(c.getTime());
		return lastyear;
	}

	public static void setDateTimePickerStart(Context context, final TextView tv, final boolean isSetTime) {

		Calendar c = null;
		// Reopening reuses the stored start calendar, so the dialog starts on the last chosen
		// date; with none stored it starts one year before the ZuCheApp calendar's date.
		if (getCalendarStart() != null) {
			c = getCalendarStart();
		} else {
			c = ZuCheApp.getCalendar();
			c.set(Calendar.YEAR, c.get(Calendar.YEAR) - 1);
		}

		final Calendar calendar = c;

		TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				calendar.set(Calendar.MINUTE, minute);
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				datetime = df.format(calendar.getTime());
				tv.setText(datetime);
			}
		};

		// The time dialog starts at 08:00 in 24-hour mode and is shown only after a date is picked
		// with isSetTime true.
		final TimePickerDialog timePickerDialog = new TimePickerDialog(context, timeListener, 8, 0, true);

		DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, month);
				calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				// With isSetTime, text is written only once a time is picked and setCalendarStart
				// is not called; the calendar is still mutated, which changes calendarStart
				// directly when it was the stored object.
				if (isSetTime) {
					timePickerDialog.show();
				} else {
					//保存用户已经选定的对象
					setCalendarStart(calendar);
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					datetime = df.format(calendar.getTime());
					tv.setText(datetime);
				}
			}
		};

		DatePickerDialog datePickerDialog = new DatePickerDialog(context, listener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show();
	}

	public static void setDateTimePickerEnd(Context context, final TextView tv, final boolean isSetTime) {

		Calendar c = null;
		if (getCalendarEnd() != null) {
			c = getCalendarEnd();
		} else {
			c = ZuCheApp.getCalendar();
			// Setting YEAR to its own value leaves the date as is, so the end picker defaults to
			// the ZuCheApp calendar's date while the start picker defaults one year earlier.
			c.set(Calendar.YEAR, c.get(Calendar.YEAR));
		}

		final Calendar calendar = c;

		TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				calendar.set(Calendar.MINUTE, minute);
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				datetime = df.format(calendar.getTime());
				tv.setText(datetime);
			}
		};

		final TimePickerDialog timePickerDialog = new TimePickerDialog(context, timeListener, 8, 0, true);

		DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, month);
				calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				if (isSetTime) {
					timePickerDialog.show();
				} else {
					// Stores the same Calendar object the listeners edit, so later picks through
					// this method change calendarEnd in place.
					setCalendarEnd(calendar);
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					datetime = df.format(calendar.getTime());
					tv.setText(datetime);
				}
			}
		};

		DatePickerDialog datePickerDialog = new DatePickerDialog(context, listener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show();
	}

	public static Calendar getCalendarEnd() {
		return calendarEnd;
	}

	public static void setCalendarEnd(Calendar calendarEnd) {
		Utils.calendarEnd = calendarEnd;
	}

	public static Calendar getCalendarStart() {
		return calendarStart;
	}

	public static void setCalendarStart(Calendar cal) {
		calendarStart = cal;
	}

	/**
	 * 支持单行文字变成黑色
	 * 
	 * @param textView
	 */
	public static void textBlack(TextView textView) {
		textView.setTextColor(Color.BLACK);
	}

	/**
	 * 支持单行文字变成灰色
	 * 
	 * @param textView
	 */
	public static void textGray(TextView textView) {
		textView.setTextColor(textView.getResources().getColor(R.color.gray));
	}

	/**
	 * 将数字字符串格式化为两位小数
	 * @param f
	 * @return
	 */
	public static String formatFloat2dot(String f) {
		DecimalFormat df = new DecimalFormat("0.00");
		StringBuffer sb = new StringBuffer();
		// Throws NumberFormatException for non-numeric text and NullPointerException for null;
		// "3.14159" gives "3.14" and "1" gives "1.00".
		sb.append(df.format(Double.parseDouble(f)));
		return sb.toString();
	}
	
	/**
	 * String 转 int
	 * @param f
	 * @return
	 */
	public static String formatString2int(String f) {
			String s = "";
		// Null gives an empty string; other input is rounded to a whole number with
		// DecimalFormat's default half-even rounding, so "12.6" gives "13" and "2.5" gives "2".
		if (f != null) {
			DecimalFormat df = new DecimalFormat("0");
			StringBuffer sb = new StringBuffer();
			sb.append(df.format(Double.parseDouble(f)));
			s = sb.toString();
		}
		return s;
	}
	
	/**
	 * 将 double 格式化为两位小数
	 * @param f
	 * @return
	 */
	public static String formatFloat2dot(double f) {
		DecimalFormat df = new DecimalFormat("0.00");
		StringBuffer sb = new StringBuffer();
		sb.append(df.format(f));
		return sb.toString();
	}

	/**
	 * 验证输入的邮件格式是否符合
	 * @param email
	 * @return 是否合法
	 */
	public static boolean emailCheck(String email){
		String reg = "^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";
		Pattern p = Pattern.compile(reg);
		Matcher m = p.matcher(email);
		return m.matches();
	}
	
	/**
	 * 将px值转换为dip或dp值，保证尺寸大小不变
	 * @param pxValue
	 * @return
	 */
	public static int px2dip(Context context, float pxValue) {  
		final float scale = context.getResources().getDisplayMetrics().density;  
	    // Adding 0.5 before the int cast rounds to nearest for positive values: 45 px at density
	    // 2.0 gives 22.5 + 0.5 = 23 dp.
	    return (int) (pxValue / scale + 0.5f);  
	}  
	
	/**
	 * 将dip或dp值转换为px值，保证尺寸大小不变
	 * @param dpValue
	 * @return
	 */
	public static int dip2px(Context context, float dpValue) {  
		final float scale = context.getResources().getDisplayMetrics().density;  
		// Same rounding in the other direction: 10 dp at density 1.5 gives 15 + 0.5 = 15.5, cast
		// to 15 px.
		return (int) (dpValue * scale + 0.5f);  
	} 
	
	/**
	 * 获取str的拼音中的第一个字母
	 * @param oriStr
	 * @return
	 */
	public static String getFirstLetter(String oriStr){
		String result = StringUtil.getFirstLetter(oriStr);
		// Trims whatever StringUtil.getFirstLetter returns.
		return result.trim().toString();
		
	}
	
	/**
	 * 验证字符串是否符合日期格式
	 * @param date
	 * @return
	 */
	public static boolean isDateFormat(String date){
		boolean result = false;
		try {
			// Only the text before the first hyphen is checked, and only that it parses as an int:
			// "12-ab" is accepted, "ab-12" is not; a null date also ends in the catch and returns
			// false.
			int time = Integer.parseInt(date.trim().split("-")[0]);
			println(time);
			givetimetext = date ;
			result = true;
		} catch (Exception e) {
			givetimetext = null ;
		}
		return result;
	}
	
	public static int getDaysCount() {
		return daysCount;
	}

	public static void setDaysCount(int daysCount) {
		Utils.daysCount = daysCount; // 租车天数
		
	}
	

	/**
	 * These index fields and daysCount are public, so direct writes and these setters reach the
	 * same value.
	 */
	public static int getHourIndexFrom() {
		return hourIndexFrom;
	}

	public static void setHourIndexFrom(int hourIndexFrom) {
		Utils.hourIndexFrom = hourIndexFrom;
	}

	public static int getDayIndexFrom() {
		return dayIndexFrom;
	}

	public static void setDayIndexFrom(int dayIndexFrom) {
		Utils.dayIndexFrom = dayIndexFrom;
	}

	public static int getHourIndexTo() {
		return hourIndexTo;
	}

	public static void setHourIndexTo(int hourIndexTo) {
		Utils.hourIndexTo = hourIndexTo;
	}

	public static int getDayIndexTo() {
		return dayIndexTo;
	}

	public static void setDayIndexTo(int dayIndexTo) {
		Utils.dayIndexTo = dayIndexTo;
	}

	/**
	 * The expiry years that the card screens offer: this year and the nine after it, as "2026年".
	 */
	public static String[] cardExpiryYears() {
		// For current year Y this yields Y年 through (Y+9)年, read afresh from the current time on
		// each call.
		int start = Calendar.getInstance().get(Calendar.YEAR);
		String[] years = new String[10];
		for (int i = 0; i < years.length; i++) {
			years[i] = (start + i) + "年";
		}
		return years;
	}

	
}
