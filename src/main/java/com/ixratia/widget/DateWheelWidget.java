/*
 * Shows a date wheel and an optional time wheel over lists of epoch-millisecond values, and greys
 * out or steps away from times that cannot be chosen. onAttach stores the context and app, then
 * onCreateView inflates the layout and initViews wires both adapters, the button and scroll
 * listeners and the starting items. The validity checks share serviceHoursStr, customTime,
 * selectedCalendar and the date wheel's current item, so the date wheel and its adapter must exist
 * before the time adapter receives data. Clicks and scrolling are handled by separate listener
 * classes that each receive this fragment.
 */
package com.ixratia.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.application.ZuCheApp;
import com.ixratia.base.DateSelectListener;
import com.ixratia.third.spinnerwheel.AbstractWheel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 滑轮，日期、时间选择器
 */
@SuppressLint("ValidFragment")
public class DateWheelWidget extends Fragment {

    /**
     * Epoch-millisecond values shown by the date wheel; only index 0 can count as today in
     * isValidTime.
     */
    private ArrayList<Long> dateValues;
    /**
     * Epoch-millisecond values for the time wheel; only their hour and minute matter to the
     * validity checks.
     */
    ArrayList<Long> timeValues;
    private String title;
    String subtitle = "";
    /**
     * When non-null, getCurrentCalendar returns this object itself, so the c.add call in
     * checkTimeValid moves it whenever customTime is -1.
     */
    private Calendar selectedCalendar;

    private ZuCheApp app;

    AbstractWheel dateWheel;
    AbstractWheel timeWheel;

    Context context;
    DateAdapter dateAdapter;
    TimeAdapter timeAdapter;

    /**
     * In checkTimeValid, when at least this many minutes remain in the hour, the earliest time
     * today is set to minute minuteGap of the current hour plus minuteStep.
     */
    public int minuteGap = 30;
    /**
     * Lead time in minutes added in both branches of checkTimeValid.
     */
    private int minuteStep = 30;

    public int slotMinutes = 30;
    public boolean showTime = true; // 显示时间
    /**
     * Applied with setCurrentItem in initViews; a negative timeIndex skips adjustTimeSelection.
     */
    private int dateIndex = 0; // 初始选中的日期
    private int timeIndex = 0; // 初始选中的时间
    private int maxDays = 89;

    /**
     * Format "HH:mm-HH:mm", split at the first dash. A span of 24 hours or more, as with this
     * default where lenient parsing reads 24:00 as the next midnight, is treated as the whole day.
     */
    private String serviceHoursStr = "00:00-24:00";

    private View rootView;

    public int dayOffset = 0;

    public int hourOffset = 0;

    private TextView titleText;

    /**
     * Fixed "now" in epoch milliseconds for the today checks; -1 means unset, and
     * getCurrentCalendar is used instead.
     */
    private long customTime = -1;

    /**
     * app is set in onAttach, so this fails if called before the fragment is attached.
     */
    private Calendar getCurrentCalendar() {
        return selectedCalendar != null ? selectedCalendar : (Calendar) app.getCalendar().clone();
    }

    // 日期选择监听器
    DateSelectListener dateSelectListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        // The application object must be a ZuCheApp or this cast throws ClassCastException.
        app = (ZuCheApp) activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root
        // view.
        rootView = inflater.inflate(R.layout.fragment_date_spinner_wheel_layout, null);
        initViews();
        return rootView;
    }

    void notifyDateSelected(Date date) {
        if (dateSelectListener != null) {
            dateSelectListener.onDateSelected(date);
        }
    }

    /**
     * For today a time must fall between a rounded-up earliest time and the service end; for any
     * other day it only has to fall within service hours.
     */
    private boolean checkTimeValid(long time, boolean isToday) {
        Calendar wheelTime = Calendar.getInstance();
        wheelTime.setTime(new Date(time));
        if (isToday) {
            // Reference "now": customTime when set, otherwise getCurrentCalendar.
            Calendar c = customTime != -1 ? Calendar.getInstance() : getCurrentCalendar();
            if (customTime != -1)
                c.setTime(new Date(customTime));
            int currentMin = c.get(Calendar.MINUTE);
            int currentDay = c.get(Calendar.DAY_OF_YEAR);
            // Example with both settings at 30: at 10:10 the gap is 50, which is at least 30, so
            // 30 − 10 + 30 = 50 minutes are added, giving 11:00; at 10:00 the gap is 60 and only
            // 30 is added, giving 10:30.
            int gap = 60 - currentMin;
            if (gap >= minuteGap) {
                c.add(Calendar.MINUTE, gap == 60 ? minuteStep : (minuteGap - currentMin + minuteStep));
            } else {
                // At 10:40 the gap is 20, so 30 + 20 = 50 minutes are added, giving 11:30.
                c.add(Calendar.MINUTE, minuteStep + gap);
            }
            // If rounding crossed midnight, no time today is valid.
            return c.get(Calendar.DAY_OF_YEAR) == currentDay && isTimeInRange(c, wheelTime);
        } else {
            return isInServiceHours(wheelTime);
        }
    }

    /**
     * The lower bound is the computed earliest time from, not the service start. The upper bound
     * is the service end, or 23:60 for a whole-day span, so 23:59 still passes. Both bounds are
     * inclusive: from 11:00 rejects 10:30 and accepts 11:00.
     */
    private boolean isTimeInRange(Calendar from, Calendar need) {
        try {
            boolean res = false;
            int dashIndex = serviceHoursStr.indexOf("-");
            String fromTime = serviceHoursStr.substring(0, dashIndex);
            String endTime = serviceHoursStr.substring(dashIndex + 1, serviceHoursStr.length());
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");
            Date dFromTime = df.parse(fromTime);
            Date dEndTime = df.parse(endTime);
            Calendar cFromTime = Calendar.getInstance();
            cFromTime.setTime(dFromTime);
            Calendar cEndTime = Calendar.getInstance();
            cEndTime.setTime(dEndTime);
            int fromHour = from.get(Calendar.HOUR_OF_DAY);
            int fromMin = from.get(Calendar.MINUTE);
            int endHour;
            int endMin;
            long literalTime = cEndTime.getTimeInMillis() - cFromTime.getTimeInMillis();
            if (literalTime >= 24 * 60 * 60 * 1000) {
                endHour = 23;
                endMin = 60;
            } else {
                endHour = cEndTime.get(Calendar.HOUR_OF_DAY);
                endMin = cEndTime.get(Calendar.MINUTE);
            }
            int needHour = need.get(Calendar.HOUR_OF_DAY);
            int needMin = need.get(Calendar.MINUTE);
            if (needHour < fromHour || (needHour == fromHour && needMin < fromMin)
                    || needHour > endHour || needHour == endHour && needMin > endMin) {
                return res;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 判断给定的时间是否在服务时间内
     */
    private boolean isInServiceHours(Calendar calendar) {

        // Example with "08:00-20:00": 07:30 fails, 20:00 passes and 20:30 fails. A whole-day span
        // is narrowed to 00:00–23:30, so 23:45 fails. A parse failure returns true.
        boolean res = false;
        try {
            int dashIndex = serviceHoursStr.indexOf("-");
            String fromTime = serviceHoursStr.substring(0, dashIndex);
            String endTime = serviceHoursStr.substring(dashIndex + 1, serviceHoursStr.length());
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");
            Date dFromTime = df.parse(fromTime);
            Date dEndTime = df.parse(endTime);
            Calendar cFromTime = Calendar.getInstance();
            cFromTime.setTime(dFromTime);
            Calendar cEndTime = Calendar.getInstance();
            cEndTime.setTime(dEndTime);
            int fromHour;
            int fromMin;
            int endHour;
            int endMin;
            long literalTime = cEndTime.getTimeInMillis() - cFromTime.getTimeInMillis();
            if (literalTime >= 24 * 60 * 60 * 1000) {
                endHour = 23;
                endMin = 30;
                fromHour = 0;
                fromMin = 0;
            } else {
                fromHour = cFromTime.get(Calendar.HOUR_OF_DAY);
                fromMin = cFromTime.get(Calendar.MINUTE);
                endHour = cEndTime.get(Calendar.HOUR_OF_DAY);
                endMin = cEndTime.get(Calendar.MINUTE);
            }
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int min = calendar.get(Calendar.MINUTE);
            if (hour < fromHour || (hour == fromHour && min < fromMin)) {
                calendar.getTime().toLocaleString();
                return res;
            }

            if (hour > endHour || (hour == endHour && min > endMin)) {
                calendar.getTime().toLocaleString();
                return res;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        calendar.getTime().toLocaleString();
        return true;
    }

    /**
     * 获取日期和时间信息,根据标记返回日期或日期和时间信息
     */
    Date mergeDateTime(Date date, Date time) {
        // The calendar day and milliseconds come from date, and hour, minute and second from time.
        // With showTime false, date is returned with its own time of day.
        Calendar calDate = Calendar.getInstance();
        calDate.setTime(date);
        Calendar calTime = Calendar.getInstance();
        calTime.setTime(time);
        if (showTime) {
            calDate.set(Calendar.HOUR_OF_DAY, calTime.get(Calendar.HOUR_OF_DAY));
            calDate.set(Calendar.MINUTE, calTime.get(Calendar.MINUTE));
            calDate.set(Calendar.SECOND, calTime.get(Calendar.SECOND));
        }
        return calDate.getTime();
    }

    /**
     * 初始化界面内容，按钮响应事件等
     */
    private void initViews() {
        // The date adapter is wired before the time adapter because TimeAdapter.setTimes calls
        // isValidTime, which reads dateWheel and dateAdapter.
        titleText = (TextView) rootView.findViewById(R.id.title_text);
        titleText.setText(this.title);
        dateWheel = (AbstractWheel) rootView.findViewById(R.id.date);
        dateAdapter = new DateAdapter(context);
        dateAdapter.setDates(dateValues);
        dateWheel.setViewAdapter(dateAdapter);
        dateWheel.setVisibleItems(5);

        if (!showTime) {
            // Only hidden; the time wheel is still configured below, so adjustTimeSelection can
            // read it.
            rootView.findViewById(R.id.time).setVisibility(View.GONE);
        }
        timeWheel = (AbstractWheel) rootView.findViewById(R.id.time);
        timeAdapter = new TimeAdapter(context);
        // selectedIndex is computed against the date wheel's item at this moment, before dateIndex
        // is applied further down.
        timeAdapter.setTimes(timeValues);
        timeWheel.setViewAdapter(timeAdapter);
        timeWheel.setVisibleItems(5);
        rootView.findViewById(R.id.cancel).setOnClickListener(new DateWheelCancelClickListener(this));

        rootView.findViewById(R.id.complete).setOnClickListener(new DateWheelCompleteClickListener(this));

        rootView.findViewById(R.id.mark_layout).setOnClickListener(new DateWheelMarkClickListener(this));
        // 日期滑动监听
        dateWheel.addScrollingListener(new DateWheelDateListener(this));

        // 时间滑动监听
        timeWheel.addScrollingListener(new DateWheelTimeListener(this));

        dateWheel.setCurrentItem(dateIndex);

        timeWheel.setCurrentItem(timeIndex);

        // Moves off the starting time if it is invalid for the starting date.
        if (timeIndex >= 0) {
            // 设定默认时间(或选择今天的某个时间)
            adjustTimeSelection();
        }
    }

    // 调整时间选择区域
    final void adjustTimeSelection() {
        // If the current time item is invalid for the current date, the wheel animates to
        // selectedIndex. That is the first valid index found by setTimes, or 0 if none was found.
        Date date = timeAdapter.getTime(timeWheel.getCurrentItem());
        if (!isValidTime(date.getTime())) {
            int selectedIndex = timeAdapter.getSelectedIndex();
            timeWheel.setCurrentItem(selectedIndex, true);
        }
    }

    /**
     * Compares year and day of year with getCurrentCalendar and ignores customTime.
     */
    private boolean isTodayIndex(int i) {
        Date date = dateAdapter.getDate(i);
        Calendar selectedCal = Calendar.getInstance();
        selectedCal.setTime(date);
        Calendar c = getCurrentCalendar();
        return selectedCal.get(Calendar.YEAR) == c.get(Calendar.YEAR)
                && selectedCal.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 检查选中的时间是否有效
     */
    private boolean isValidTime(long time) {
        // Only index 0 can be today. When customTime is set, that date must match both
        // getCurrentCalendar and customTime; otherwise only the service-hours check applies.
        int dateIndex = dateWheel.getCurrentItem();
        boolean isToday = false;
        if (dateIndex == 0 && isTodayIndex(dateIndex)) {
            Calendar selectedDate = Calendar.getInstance();
            selectedDate.setTime(dateAdapter.getDate(dateIndex));
            int selectedDay = selectedDate.get(Calendar.DAY_OF_YEAR);
            int selectedYear = selectedDate.get(Calendar.YEAR);
            Calendar today = customTime != -1 ? Calendar.getInstance() : getCurrentCalendar();
            if (customTime != -1)
                today.setTime(new Date(customTime));
            int currentDay = today.get(Calendar.DAY_OF_YEAR);
            int currentYear = today.get(Calendar.YEAR);
            isToday = selectedYear == currentYear && selectedDay == currentDay;
        }
        return checkTimeValid(time, isToday);
    }

    /**
     * 日期数据适配器
     */
    class DateAdapter extends com.ixratia.third.spinnerwheel.AbstractWheelTextAdapter {
        /**
         * Month, day of month, then the locale's short weekday name.
         */
        private SimpleDateFormat dateFromat = new SimpleDateFormat("M月d日 E");
        private ArrayList<Long> dates = new ArrayList<Long>();

        protected DateAdapter(Context context) {
            super(context, R.layout.time_picker_custom_time, R.id.time_value);
        }

        public void setDates(ArrayList<Long> ds) {
            // Keeps the caller's list itself. A null list fails later in getItemsCount() and when drawing.
            dates = ds;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            TextView textView = (TextView) view.findViewById(R.id.time_value);
            // The index comes from the wheel; an index outside the list throws
            // IndexOutOfBoundsException.
            long value = dates.get(index);
            Date date = new Date(value);
            textView.setText(dateFromat.format(date));
            return view;
        }

        @Override
        public int getItemsCount() {
            return dates.size();
        }

        public Date getDate(int index) {
            long value = dates.get(index);
            return new Date(value);
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Returns empty text because getItem writes its own label.
            return "";
        }

    }

    /**
     * 时间 数据适配器
     *
     */
    class TimeAdapter extends com.ixratia.third.spinnerwheel.AbstractWheelTextAdapter {
        private SimpleDateFormat timeFromat = new SimpleDateFormat("HH:mm");
        private int selectedIndex = 0;
        private ArrayList<Long> times = new ArrayList<Long>();

        protected TimeAdapter(Context context) {
            super(context, R.layout.time_picker_custom_time, R.id.time_value);
        }

        public void setTimes(ArrayList<Long> t) {
            // A null list is stored first, then throws NullPointerException at size().
            times = t;
            int count = t.size();
            for (int i = 0; i < count; i++) {
                long v = t.get(i);
                // Keeps the first valid time; if none is valid, selectedIndex keeps its previous
                // value, which starts at 0.
                if (isValidTime(v)) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            TextView textView = (TextView) view.findViewById(R.id.time_value);
            long value = times.get(index);
            // Validity is checked each time an item is drawn, against the date wheel's current
            // item, so colours follow the selected date when items are redrawn.
            if (!isValidTime(value)) {
                // 如果不是可提供服务的时间
                textView.setTextColor(context.getResources().getColor(
                        R.color.shortlease_edit_default_text));
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.shortlease_car_title));
            }
            Date date = new Date(value);
            String time = timeFromat.format(date);
            textView.setText(time);
            return view;
        }

        @Override
        public int getItemsCount() {
            return times.size();
        }

        public Date getTime(int index) {
            long value = times.get(index);
            return new Date(value);
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return "";
        }

    }

}
