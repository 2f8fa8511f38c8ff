/*
 * Provides a two-wheel picker: one wheel lists dayCount consecutive days from a start calendar,
 * and the other lists the 24 hours in minuteStep slots. The chosen day and time are merged into
 * one Date, which notifyListener passes to a DateSelectListener. Callers set dayCount, showTime
 * and the start date first, then may call setDate or selectCalendar to compute wheel indices.
 * Those indices are applied only when the view is built, so the order of calls matters. Both
 * adapters compute each row's Date lazily, cache it by index and expose it through getItemDate.
 */
package com.ixratia.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.application.ZuCheApp;
import com.ixratia.third.spinnerwheel.AbstractWheel;
import com.ixratia.third.spinnerwheel.AbstractWheelTextAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @category 基于SpinnerWheel实现的日期时间选择控件
 */
@SuppressLint("ValidFragment")
public class DateSpinnerWheelFragment extends Fragment {

	private View rootView;
	com.ixratia.base.DateSelectListener listener;

	Context context;

	private Calendar startDate; // 起始（当前）日期
	private Calendar startTime; // 起始（当前）时间（可为空）

	// 控件配置字段
	private int initialOffset = 0;
	private int minuteStep = 15;
	private int dayCount = 30;
	/**
	 * Computed once when the object is built, from the initial step: 1440 / 15 = 96 slots, 00:00
	 * through 23:45.
	 */
	private int slotCount = (24 * 60) / minuteStep;

	public String title = "";
	private boolean showTime = true;

	/**
	 * -1 means no matching row was found or no selection was requested, and applySelection then
	 * leaves the wheel where it is.
	 */
	private int dateIndex = -1;
	private int timeIndex = -1;

	AbstractWheel timeWheel;
	AbstractWheel dateWheel;

	private ZuCheApp app;
	TimeWheelAdapter timeAdapter;

	public DateSpinnerWheelFragment(Context context, String title) {
		this.context = context;
		this.title = title;
		this.app = (ZuCheApp) context.getApplicationContext();
	}

	public DateSpinnerWheelFragment() {
	}

	public void setListener(com.ixratia.base.DateSelectListener listener) {
		this.listener = listener;
	}

	public void setDayCount(int dayCount) {
		this.dayCount = dayCount;
	}

	public void setShowTime(boolean bShow) {
		this.showTime = bShow;
	}

	/**
	 * 设置起始（当前）日期字段
	 */
	public void setStartDate(Calendar startDate) {
		// Set this before setDate. A null start falls back to app.getCalendar().
		this.startDate = startDate;
	}

	/**
	 * When no start date is set this needs app, which exists only after the two-argument
	 * constructor or onCreateView has run.
	 */
	public void setDate(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		this.selectCalendar(c);
	}

	/**
	 * @description 根据传入的时间，去确定选择项
	 * @param c
	 *            要选中的时间Calendar实例
	 */
	public void selectCalendar(Calendar c) {
		findDateIndex(c);
		findTimeIndex(c);
	}

	/**
	 * @description 查找要选择的日期
	 * @param c
	 *            要选中的时间Calendar实例
	 * @return void
	 */
	private void findDateIndex(Calendar c) {
		// Matches on day of year alone: with a start of March 1 and c on March 3, i = 2 is stored,
		// while a day beyond dayCount leaves -1.
		Calendar dummyDate = startDate == null ? app.getCalendar() : startDate;
		int currentDate = -1;
		for (int i = 0; i < dayCount; i++) {
			Calendar clone = (Calendar) dummyDate.clone();
			clone.add(Calendar.DAY_OF_YEAR, i);
			int day = clone.get(Calendar.DAY_OF_YEAR);
			if (day == c.get(Calendar.DAY_OF_YEAR)) {

				currentDate = i;
				break;
			}
		}

		dateIndex = currentDate;
	}

	/**
	 * @description 查找要选择的时间
	 * @param c
	 *            要选中的时间Calendar实例
	 * @return void
	 */
	private void findTimeIndex(Calendar c) {
		Calendar dummyTime = startTime == null ? app.getCalendar() : startTime;
		// The base calendar is reset to midnight in place, then stepped by minuteStep. 09:30
		// matches at i = 9 * 4 + 2 = 38, while 09:20 falls between slots and leaves -1.
		dummyTime.set(Calendar.HOUR_OF_DAY, 0);
		dummyTime.set(Calendar.MINUTE, 0);
		dummyTime.set(Calendar.SECOND, 0);
		int currentTime = -1;
		for (int i = 0; i < slotCount; i++) {
			Calendar clone = (Calendar) dummyTime.clone();
			clone.add(Calendar.MINUTE, minuteStep * i);
			int minute = clone.get(Calendar.MINUTE);
			int hour = clone.get(Calendar.HOUR_OF_DAY);
			if (minute == c.get(Calendar.MINUTE)
					&& hour == c.get(Calendar.HOUR_OF_DAY)) {

				currentTime = i;
				break;
			}
		}

		timeIndex = currentTime;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_date_spinner_wheel_layout,
				null);
		// The empty constructor leaves context and app null, so both are taken from the host
		// activity here, before initViews uses them.
		if (context == null) {
			context = getActivity();
			app = (ZuCheApp) context.getApplicationContext();
		}
		initViews();
		return rootView;
	}

	void notifyListener(Date time) {
		if (listener != null) {
			listener.onDateSelected(time);
		}
	}

	/**
	 * @description 定义并初始化控件
	 * @return void
	 */
	private void initViews() {
		dateWheel = (AbstractWheel) rootView.findViewById(R.id.date);
		DateWheelAdapter dateWheelAdapter = new DateWheelAdapter(context);
		dateWheel.setViewAdapter(dateWheelAdapter);
		dateWheel.setVisibleItems(5);

		// Even when hidden, the time wheel is still given an adapter below, so later code that
		// references timeWheel finds it set up.
		if (showTime == false) {
			rootView.findViewById(R.id.time).setVisibility(View.GONE);
		}

		timeWheel = (AbstractWheel) rootView.findViewById(R.id.time);
		timeAdapter = new TimeWheelAdapter(context);
		timeWheel.setViewAdapter(timeAdapter);
		timeWheel.setVisibleItems(5);
		// Cyclic, so scrolling past 23:45 wraps around to 00:00.
		timeWheel.setCyclic(true);

		rootView.findViewById(R.id.cancel).setOnClickListener(
				new DateCancelClickListener(this));

		rootView.findViewById(R.id.complete).setOnClickListener(
				new DateCompleteClickListener(this, dateWheelAdapter));

		rootView.findViewById(R.id.mark_layout).setOnClickListener(
				new DateMarkClickListener(this));

		dateWheel.addScrollingListener(new DateWheelListener(this));

		// Indices from selectCalendar are applied only after both wheels have their adapters.
		applySelection();
	}

	/**
	 * @description 将传入的时间转到控件中
	 * @return void
	 */
	private void applySelection() {
		if (dateIndex != -1) {
			dateWheel.setCurrentItem(dateIndex);
		}
		if (timeIndex != -1 && showTime) {
			timeWheel.setCurrentItem(timeIndex);
		}
	}

	/**
	 * @description 根据选中的日期和时间拼接新的Date
	 * @param date
	 *            日期
	 * @param time
	 *            时间
	 * @return Date 拼接后的时间
	 */
	final Date mergeDateTime(Date date, Date time) {
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		cal.setTime(date);
		Calendar newCal = Calendar.getInstance(Locale.getDefault());
		newCal.setTime(time);
		// Takes year, month and day from date and hour, minute and second from time. A date row on
		// the 3rd and a time of 14:15 give the 3rd at 14:15:00. Without showTime, date is returned
		// with its own time of day.
		if (showTime) {
			cal.set(Calendar.HOUR_OF_DAY, newCal.get(Calendar.HOUR_OF_DAY));
			cal.set(Calendar.MINUTE, newCal.get(Calendar.MINUTE));
			cal.set(Calendar.SECOND, newCal.get(Calendar.SECOND));
		}
		return cal.getTime();
	}

	class TimeWheelAdapter extends AbstractWheelTextAdapter {

		private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		/**
		 * Field initializers run before the constructor body, so baseTime is chosen here and then
		 * zeroed to midnight there when no start time is set.
		 */
		private Calendar baseTime = startTime == null ? app.getCalendar()
				: startTime;
		private SparseArray<Date> timeCache;

		protected TimeWheelAdapter(Context context) {
			super(context, R.layout.time_picker_custom_time,
					R.id.time_value);
			timeCache = new SparseArray<Date>(dayCount);
			if (startTime == null) {
				baseTime.set(Calendar.HOUR_OF_DAY, 0);
				baseTime.set(Calendar.MINUTE, 0);
				baseTime.set(Calendar.SECOND, 0);
			}
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			View view = super.getItem(index, convertView, parent);
			TextView timeView = (TextView) view
					.findViewById(R.id.time_value);
			Date itemDate = null;
			// Each row is computed once per index and then cached. Index 38 with a 15-minute step
			// gives base plus 570 minutes, shown as 09:30.
			if (timeCache.indexOfKey(index) >= 0) {
				itemDate = timeCache.get(index);
			} else {
				Calendar clone = (Calendar) baseTime.clone();
				clone.add(Calendar.MINUTE, minuteStep * index);
				itemDate = clone.getTime();
				timeCache.put(index, itemDate);
			}
			timeView.setText(timeFormat.format(itemDate));
			return view;
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Returns empty text because getItem sets the row text itself.
			return "";
		}

		@Override
		public int getItemsCount() {
			return slotCount;
		}

		public Date getItemDate(int index) {
			// Rows that were never rendered are not in the cache, so this falls back to the
			// current moment.
			return timeCache.indexOfKey(index) >= 0 ? timeCache.get(index)
					: new Date();
		}
	}

	class DateWheelAdapter extends AbstractWheelTextAdapter {

		private SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日 E");
		/**
		 * Unlike the time adapter, this base keeps its time of day, so every row Date carries the
		 * start's hour and minute.
		 */
		private Calendar baseDate = startDate == null ? app.getCalendar()
				: startDate;
		private SparseArray<Date> dateCache;

		protected DateWheelAdapter(Context context) {
			super(context, R.layout.time_picker_custom_time,
					R.id.time_value);
			dateCache = new SparseArray<Date>(dayCount);
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			View view = super.getItem(index, convertView, parent);
			TextView timeView = (TextView) view
					.findViewById(R.id.time_value);
			Date itemDate = null;
			if (dateCache.indexOfKey(index) >= 0) {
				itemDate = dateCache.get(index);
			} else {
				Calendar clone = (Calendar) baseDate.clone();
				// Row n is the start plus n days, labelled as month, day and weekday, with weekday
				// names from the default locale.
				clone.add(Calendar.DAY_OF_YEAR, index);
				itemDate = clone.getTime();
				dateCache.put(index, itemDate);
			}
			timeView.setText(dateFormat.format(itemDate));
			return view;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return "";
		}

		@Override
		public int getItemsCount() {
			return dayCount;
		}

		public Date getItemDate(int index) {
			// Uses the same fallback as the time adapter: an index that was not yet rendered
			// yields the current moment.
			return dateCache.indexOfKey(index) >= 0 ? dateCache.get(index)
					: new Date();
		}
	}

}
