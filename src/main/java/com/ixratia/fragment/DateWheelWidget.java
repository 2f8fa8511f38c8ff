/*
 * A fragment that lets the user pick a day and a time slot on two wheels and passes the combined
 * Date to a DateSelectListener. Setup fills dateList with one millisecond timestamp per day and
 * timeList with slots across one base day. This happens first through initDays, from the
 * constructor or onAttach, and again whenever setDateRange or setStartAndDays rebuild both lists
 * and timeRange. onCreateView binds adapters that hold those same list objects and restores
 * dateIndex and timeIndex from syncSelection. On the first day, slot validity depends on the base
 * time, selectedMillis, leadMinutes and timeRange; on other days only timeRange counts.
 */
package com.ixratia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.application.ZuCheApp;
import com.ixratia.base.DateSelectListener;
import com.ixratia.third.spinnerwheel.AbstractWheel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Lint's check against non-default fragment constructors is suppressed because of the two-argument
 * constructor; a fragment recreated by the system goes through the no-argument one, and onAttach
 * fills in the missing state.
 */
@SuppressLint("ValidFragment")
public class DateWheelWidget extends Fragment {
    private View rootView;
    private TextView titleText;
    /**
     * Read only in bindViews, so setTitle has to be called before onCreateView for the text to
     * show.
     */
    private String title;

    /**
     * This constructor leaves app, dateList and timeList unset; onAttach sets them up.
     */
    public DateWheelWidget() {
    }

    /**
     * The lists exist as soon as this constructor returns, so setDateRange or setStartAndDays may
     * be called before attachment; with the no-argument constructor they exist only after
     * onAttach.
     */
    public DateWheelWidget(Context context,String subtitle) {
        this.subtitle = subtitle;
        this.context = context;
        app = (ZuCheApp)context.getApplicationContext();
        maxDays = app.dateRangeDays;
        init();
    }

    /**
     * Creates fresh lists and fills them for maxDays days from the base time, using the full
     * 00:00-24:00 range.
     */
    private void init() {
        timeList = new ArrayList<Long>();
        dateList = new ArrayList<Long>();
        initDays(maxDays);
    }

    public void setTitle(String title) {
        this.title = title;
    }
    private Calendar baseCalendar; // 基准时间，未设置时取应用当前时间
    /**
     * The lists built during construction or onAttach already used the application calendar, so a
     * base set later affects only later rebuilds and validity checks.
     */
    public void setBaseCalendar(Calendar baseCalendar){
        this.baseCalendar = baseCalendar;
    }

    /**
     * Returns a clone, so callers can add to or set fields on the result without moving the stored
     * base or the application calendar.
     */
    private Calendar getBaseCalendar(){
        if (baseCalendar != null){
            return (Calendar) baseCalendar.clone();
        }
        return (Calendar)app.getCalendar().clone() ;
    }
    /**
     * Consulted only in isSelectable for the first day, where it pushes the earliest valid slot
     * further out.
     */
    public void setLeadMinutes(int leadMinutes){
        this.leadMinutes = leadMinutes ;
    }

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    /**
     * app == null identifies a fragment made with the no-argument constructor, so the lists are
     * built exactly once; in that case subtitle keeps its empty default.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (app == null) {
            context = activity;
            app = (ZuCheApp) activity.getApplicationContext();
            maxDays = app.dateRangeDays;
            init();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not resolved against
        // container.
        rootView = inflater.inflate(R.layout.fragment_date_spinner_wheel_layout, null);
        this.bindViews();

        return rootView;
    }

    /**
     * Without a listener, the complete button only closes the fragment.
     */
    private void notifyListener(Date date) {
        if (listener == null) {
            return;
        }
        this.listener.onDateSelected(date);
    }

    /**
     * Uses the default time zone; the found indexes reach the wheels only if this runs before
     * bindViews, which is the only place dateIndex and timeIndex are applied.
     */
    public void selectDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        this.syncSelection(cal);
    }

    /**
     * Matches the day by year and day-of-year against dateList and the time by hour and minute
     * against timeList, ignoring seconds. When nothing matches, the previous index is kept rather
     * than reset; for example, 14:45 with 30-minute slots leaves timeIndex unchanged.
     */
    public void syncSelection(Calendar cal) {
        {
            int index = -1;
            int day = cal.get(Calendar.DAY_OF_YEAR);
            int year = cal.get(Calendar.YEAR);
            {
                // find date index
                int i = 0, n = dateList.size();
                for (; i < n; ++i) {
                    Date item = new Date(dateList.get(i));
                    Calendar c2 = Calendar.getInstance();
                    c2.setTime(item);
                    int d2 = c2.get(Calendar.DAY_OF_YEAR);
                    int y2 = c2.get(Calendar.YEAR);
                    if (day == d2 && year == y2) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    dateIndex = index;
                }
            }
        }
        {
            // find time index
            int index = -1;
            int i = 0, n = timeList.size();
            for (; i < n; ++i) {
                Date date = new Date(timeList.get(i));
                Calendar cal0 = Calendar.getInstance();
                cal0.setTime(date);
                int hour0 = cal0.get(Calendar.HOUR_OF_DAY);
                int minute0 = cal0.get(Calendar.MINUTE);

                int hour1 = cal.get(Calendar.HOUR_OF_DAY);
                int minute1 = cal.get(Calendar.MINUTE);
                if (hour0 == hour1 && minute0 == minute1) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                timeIndex = index;
            }
        }
    }

    String subtitle = "";
    /**
     * 提前预定时间
     */
    private int leadMinutes = 30;

    /**
     * 每一条目时间间隔
     */
    public int slotMinutes = 30;

    public int spanMinutes = 30;

    /**
     * 是否需要显示时间选择
     */
    public boolean showTime = true;

    /**
     * 当前选择的item index
     */
    private int dateIndex = 0;
    /**
     * 当前时间index
     */
    private int timeIndex = 0;

    /**
     * 可选天数
     */
    private int maxDays = 89;

    /**
     * 可预订时间
     */
    private String timeRange = "00:00-24:00";
    /**
     * 开始日期向后偏移时
     */
    public int startOffsetHours = 0;

    /**
     * 开始日期向后偏移分
     */
    public int startOffsetMinutes = 0;

    /**
     * Stays -1 until buildDays finds its start inside timeRange; while it is -1, the first-day
     * checks use the base calendar instead.
     */
    private long selectedMillis = -1 ; // 当天可选的起始时间

    /**
     * 初始化日期范围
     *
     * @param start 起始日期
     * @param end   结束日期
     * @param time  时间范围
     * @param fmt   日期格式
     */
    public void setDateRange(String start, String end, String time, String fmt) {
        // An empty start means the base day. Because the start goes through parse(format(...)), a
        // date-only fmt drops the clock time, leaving midnight before the offsets are added. For
        // example, with yyyy-MM-dd, startOffsetHours 2 and now at 10:00, the start is 02:00, which
        // is before now, so now is passed on. A ParseException from start or end rebuilds the
        // default maxDays list instead.
        try {
            SimpleDateFormat dateFmt = new SimpleDateFormat(fmt);
            Date startDate = dateFmt.parse(TextUtils.isEmpty(start) ? dateFmt.format(getBaseCalendar().getTime()) : start);
            Calendar startCal = getBaseCalendar();
            startCal.setTime(startDate);
            if(startOffsetHours > 0 ){
                startCal.add(Calendar.HOUR_OF_DAY,startOffsetHours);
            }
            if(startOffsetMinutes > 0 ){
                startCal.add(Calendar.MINUTE,startOffsetMinutes);
            }
            Date startDateOffset = startCal.getTime();
            // An empty or malformed end throws ParseException and takes the fallback branch.
            Date endDate = dateFmt.parse(end);
            Date now = getBaseCalendar().getTime() ;
            applyRange( startDateOffset.after(now)?startDateOffset:now, endDate, time);
        } catch (ParseException e) {
            e.printStackTrace();
            initDays(maxDays);
        }
    }

    /**
     * 初始化日期范围
     *
     * @param start 起始日期
     * @param days  天数
     * @param time  时间范围
     * @param fmt   日期格式
     */
    public void setStartAndDays(String start, String time, int days, String fmt) {
        // Handles the start the same way as setDateRange, but the day count is given directly
        // instead of being derived from an end date.
        try {
            SimpleDateFormat dateFmt = new SimpleDateFormat(fmt);
            Date startDate = dateFmt.parse(TextUtils.isEmpty(start) ? dateFmt.format(getBaseCalendar().getTime()) : start);
            Calendar startCal = getBaseCalendar();
            startCal.setTime(startDate);
            if(startOffsetHours > 0 ){
                startCal.add(Calendar.HOUR_OF_DAY,startOffsetHours);
            }
            if(startOffsetMinutes > 0 ){
                startCal.add(Calendar.MINUTE,startOffsetMinutes);
            }
            Date startDateOffset = startCal.getTime();
            Date now = getBaseCalendar().getTime() ;
            buildDays( startDateOffset.after(now)?startDateOffset:now , time, days);
        } catch (ParseException e) {
            e.printStackTrace();
            initDays(maxDays);
        }
    }


    /**
     * The default range begins at the base time and allows the whole day, so every clock time
     * counts as within range.
     */
    private void initDays(int days) {
        buildDays(getBaseCalendar().getTime(), "00:00-24:00", days);
    }


    /**
     * The day count is the whole-day difference truncated toward zero, plus one. For a start at
     * 10:00 on the 1st and an end at 00:00 on the 3rd, 38 hours / 24 = 1, giving 2 days. An end
     * more than a day before the start gives zero or fewer days, and so an empty list.
     */
    private void applyRange(Date startDate, Date endDate, String time) {
        Date now = getBaseCalendar().getTime() ;
        if(!startDate.after(now)) {
            startDate = now ;
        }
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(startDate);
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(endDate);
        long s1 = startCal.getTimeInMillis();
        long e1 = endCal.getTimeInMillis();
        buildDays(startDate, time, (int) ((e1 - s1) / (24 * 3600 * 1000)) + 1);
    }

    /**
     * dateList is cleared and refilled in place because the date adapter keeps this same object.
     * Replacing 24:00 with 23:59 lets the HH:mm range checks parse an end time inside the same
     * day.
     */
    private void buildDays(Date startDate, String time, int days) {
        dateList.clear();
        timeRange = time.contains("24:00") ? time.replace("24:00", "23:59") : time;

        Calendar startCal = Calendar.getInstance();
        startCal.setTime(startDate);
        // A start at or before the base time is replaced by the base time itself.
        if (!startCal.after(getBaseCalendar())) {
            startCal = getBaseCalendar();
            startDate = startCal.getTime();
        }
        // If the start's clock time is past the end of timeRange, the list begins one day later
        // and selectedMillis keeps its previous value. For example, with 08:00-20:00 and a start
        // at 21:15, the first entry is 21:15 tomorrow. Otherwise the start becomes selectedMillis,
        // the reference for the first day's earliest slot.
        if (!isWithinTimeRange(startCal)) {
            startCal.add(Calendar.DAY_OF_YEAR, 1);
            startDate = startCal.getTime();
        } else {
            selectedMillis = startCal.getTimeInMillis() ;
        }

        // Parse failures in setDateRange and setStartAndDays later rebuild with this count.
        maxDays = days;
        // Each entry keeps the start's clock time; only the day advances.
        for (int i = 0; i < days; ++i) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(startDate);
            cal.add(Calendar.DAY_OF_YEAR, i);
            dateList.add(cal.getTimeInMillis());
        }
        // Slots always cover one whole base day regardless of timeRange; when the selection is
        // finished, only the chosen slot's clock time is used.
        buildTimeSlots(getBaseCalendar(), 24);
    }

    /**
     * Checks only the upper end: it returns false when now's clock time is later than the range
     * end, and a range of 24 hours or more uses 23:30 as that end. For 08:00-20:00, 20:00 passes
     * and 20:01 fails. A missing dash or an unparseable part lands in the catch and counts as
     * within range.
     */
    private boolean isWithinTimeRange(Calendar now) {
        try {
            int index = this.timeRange.indexOf("-");
            String start = this.timeRange.substring(0, index);
            String end = this.timeRange.substring(index + 1, this.timeRange.length());

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

            Date startTime = sdf.parse(start);
            Date endTime = sdf.parse(end);
            Calendar cal0 = Calendar.getInstance();
            cal0.setTime(startTime);

            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(endTime);

            long dx = cal1.getTimeInMillis() - cal0.getTimeInMillis();
            int hour1, minute1;
            if (dx >= 24 * 3600 * 1000) {
                hour1 = 23;
                minute1 = 30;
            } else {
                int hour0 = cal0.get(Calendar.HOUR_OF_DAY);
                int minute0 = cal0.get(Calendar.MINUTE);
                hour1 = cal1.get(Calendar.HOUR_OF_DAY);
                minute1 = cal1.get(Calendar.MINUTE);
            }

            int hour2 = now.get(Calendar.HOUR_OF_DAY);
            int minute2 = now.get(Calendar.MINUTE);

            if (hour2 > hour1 || hour2 == hour1 && minute2 > minute1) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Slots start at 00:00:00 of the base day and are spaced slotMinutes apart; timeList is
     * refilled in place because the time adapter holds the same list.
     */
    private void buildTimeSlots(Calendar startCal0, int hours) {
        timeList.clear();
        int hour = startCal0.get(Calendar.HOUR_OF_DAY);
        int minute = startCal0.get(Calendar.MINUTE);
        Calendar startCal = getBaseCalendar();
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.SECOND, 0);
        long start = startCal.getTimeInMillis();
        // With hours 24 and slotMinutes 30, this gives 24 * (60 / 30) = 48 slots, 00:00 through
        // 23:30. A slotMinutes above 60 makes the integer division zero and the list empty, and
        // zero throws ArithmeticException.
        int count = hours * (60 / slotMinutes);
        if (24 != hours) {
            ++count;
        }
        for (int i = 0; i < count; ++i) {
            // The arithmetic is in int; the largest value here, 47 * 30 * 60 * 1000 = 84,600,000,
            // stays well inside the int range.
            long time = start + i * slotMinutes * 60 * 1000;
            timeList.add(time);
        }
        String from = startCal.getTime().toLocaleString();
    }

    /**
     * Labels each day with month, day and weekday, or with the wheel_current_date string plus the
     * weekday when it matches today. Matching compares the formatted strings, which carry no year.
     * today comes from the application calendar when the adapter is created, not from
     * baseCalendar.
     */
    class DateAdapter extends com.ixratia.third.spinnerwheel.AbstractWheelTextAdapter {

        private SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日 E");
        private SimpleDateFormat weekFormat = new SimpleDateFormat("E");
        Calendar today = ZuCheApp.getInstance().getCalendar() ;
        Date todayDate =  today.getTime();

        private ArrayList<Long> dates = new ArrayList<Long>();

        protected DateAdapter(Context context) {
            super(context, R.layout.time_picker_custom_time, R.id.time_value);
        }

        /**
         * Keeps the caller's list object, so in-place rebuilds of dateList show up here.
         */
        public void setDates(ArrayList<Long> dates) {
            this.dates = dates;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);

            TextView time_value = (TextView) view.findViewById(R.id.time_value);

            long c1 = dates.get(index);
            Date date = new Date(c1);
            if(dateFormat.format(todayDate).equals(dateFormat.format(date))){
                time_value.setText(DateWheelWidget.this.getResources().getString(R.string.wheel_current_date)+weekFormat.format(date));
            }else{
                time_value.setText(dateFormat.format(date));
            }
            return view;
        }

        @Override
        public int getItemsCount() {
            return dates.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // The label is written in getItem, so this returns an empty string.
            return "";
        }

        public Date getDate(int i) {
            long c1 = dates.get(i);
            return new Date(c1);
        }
    }

    /**
     * Shows each slot as HH:mm, in black when isTimeValid accepts it for the date wheel's current
     * day and in base_gray otherwise; the colour is worked out again each time a row is fetched.
     */
    class TimeAdapter extends com.ixratia.third.spinnerwheel.AbstractWheelTextAdapter {

        private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        private int selectedIndex = 0;
        private ArrayList<Long> times = new ArrayList<Long>();

        protected TimeAdapter(Context context) {
            super(context, R.layout.time_picker_custom_time, R.id.time_value);
        }

        /**
         * Records the first slot that is valid for the date wheel's current item; if none is
         * valid, selectedIndex keeps its previous value, which is 0 at first. dateWheel and
         * dateAdapter must already be set, because isTimeValid reads them.
         */
        public void setTimes(ArrayList<Long> times) {
            this.times = times;
            int n = times.size();
            for (int i = 0; i < n; ++i) {
                long time = times.get(i);
                if (isTimeValid(time)) {
                    selectedIndex = i;
                    break;
                }
            }

        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);

            TextView time_value = (TextView) view.findViewById(R.id.time_value);

            long time = times.get(index);
            if (!isTimeValid(time)) {
                time_value.setTextColor(context.getResources().getColor(R.color.base_gray));
            } else {
                time_value.setTextColor(context.getResources().getColor(R.color.black));
            }
            Date date = new Date(time);
            time_value.setText(timeFormat.format(date));
            return view;
        }

        @Override
        public int getItemsCount() {
            return times.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return "";
        }

        public Date getDate(int i) {
            long c1 = times.get(i);
            return new Date(c1);
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }
    }

    /**
     * On the first day, the earliest allowed time is the reference time rounded up to the next
     * slot boundary plus leadMinutes; on other days the slot only has to lie inside timeRange.
     */
    private boolean isSelectable(long time, boolean today) {
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(new Date(time));

        if (today) {
            Calendar cal = null ;
            if(selectedMillis != -1){
                cal = Calendar.getInstance() ;
                cal.setTime(new Date(selectedMillis)) ;
            }else {
                cal = getBaseCalendar() ;
            }
            int refDay = cal.get(Calendar.DAY_OF_YEAR);
            int minutes0 = cal.get(Calendar.MINUTE);
            // Worked with slotMinutes 30 and leadMinutes 30: 10:00 gives minutes 60 and becomes
            // 10:30; 10:10 gives 50 and adds 30 - 10 + 30 = 50, reaching 11:00; 10:40 gives 20 and
            // adds 20 + 30 = 50, reaching 11:30.
            int minutes = 60 - minutes0;
            if (minutes >= slotMinutes) {
                if (minutes == 60) {
                    cal.add(Calendar.MINUTE, leadMinutes);
                } else {
                    cal.add(Calendar.MINUTE, slotMinutes - minutes0 + leadMinutes);
                }
            } else {
                cal.add(Calendar.MINUTE, minutes + leadMinutes);
            }
            // If rounding crosses midnight, for example 23:40 + 50 = 00:30, every slot of the
            // first day is rejected.
            if (cal.get(Calendar.DAY_OF_YEAR) != refDay) {
                return false;
            }
            return isTimeAllowed(cal, cal2);
        }

        return isWithinRange(cal2);
    }

    /**
     * Accepts cal2 when its hour and minute are at or after minCal's and at or before timeRange's
     * end. A range of 24 hours or more uses 23:60 as the end, which admits every minute of hour
     * 23. Parse failures are logged and treated as allowed.
     */
    private boolean isTimeAllowed(Calendar minCal, Calendar cal2) {

        try {
            int index = this.timeRange.indexOf("-");
            String start = this.timeRange.substring(0, index);
            String end = this.timeRange.substring(index + 1, this.timeRange.length());

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

            Date startTime = sdf.parse(start);
            Date endTime = sdf.parse(end);
            Calendar cal0 = Calendar.getInstance();
            cal0.setTime(startTime);

            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(endTime);

            int hour0, minute0, hour1, minute1;
            hour0 = minCal.get(Calendar.HOUR_OF_DAY);
            minute0 = minCal.get(Calendar.MINUTE);

            long dx = cal1.getTimeInMillis() - cal0.getTimeInMillis();
            if (dx >= 24 * 3600 * 1000) {
                hour1 = 23;
                minute1 = 60;
            } else {
                hour1 = cal1.get(Calendar.HOUR_OF_DAY);
                minute1 = cal1.get(Calendar.MINUTE);
            }

            int hour2 = cal2.get(Calendar.HOUR_OF_DAY);
            int minute2 = cal2.get(Calendar.MINUTE);

            if (hour2 < hour0 ||
                    hour2 == hour0 && minute2 < minute0 ||
                    hour2 > hour1 ||
                    hour2 == hour1 && minute2 > minute1) {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Checks now's clock time against both ends of timeRange, treating a range of 24 hours or more
     * as 00:00 to 23:30. For 09:00-18:00, 08:59 and 18:01 are rejected and 18:00 is accepted. As
     * in the other range checks, a parse failure counts as within range.
     */
    private boolean isWithinRange(Calendar now) {
        try {
            int index = this.timeRange.indexOf("-");
            String start = this.timeRange.substring(0, index);
            String end = this.timeRange.substring(index + 1, this.timeRange.length());

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

            Date startTime = sdf.parse(start);
            Date endTime = sdf.parse(end);
            Calendar cal0 = Calendar.getInstance();
            cal0.setTime(startTime);

            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(endTime);

            int hour0, minute0, hour1, minute1;
            long dx = cal1.getTimeInMillis() - cal0.getTimeInMillis();
            if (dx >= 24 * 3600 * 1000) {
                hour0 = 0;
                minute0 = 0;
                hour1 = 23;
                minute1 = 30;
            } else {
                hour0 = cal0.get(Calendar.HOUR_OF_DAY);
                minute0 = cal0.get(Calendar.MINUTE);
                hour1 = cal1.get(Calendar.HOUR_OF_DAY);
                minute1 = cal1.get(Calendar.MINUTE);
            }

            int hour2 = now.get(Calendar.HOUR_OF_DAY);
            int minute2 = now.get(Calendar.MINUTE);

            if (hour2 < hour0 || hour2 == hour0 && minute2 < minute0) {
                now.getTime().toLocaleString();
                return false;
            }
            if (hour2 > hour1 || hour2 == hour1 && minute2 > minute1) {
                now.getTime().toLocaleString();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        now.getTime().toLocaleString();
        return true;
    }

    /**
     * Keeps the day and milliseconds of date and copies the hour, minute and second from time only
     * when showTime is true. Otherwise the day entry's own clock time, which buildDays took from
     * its start, is returned.
     */
    private Date combineDateTime(Date date, Date time) {
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(date);
        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTime(time);

        if (showTime) {
            int hour = timeCalendar.get(Calendar.HOUR_OF_DAY);
            int minute = timeCalendar.get(Calendar.MINUTE);
            int second = timeCalendar.get(Calendar.SECOND);

            dateCalendar.set(Calendar.HOUR_OF_DAY, hour);
            dateCalendar.set(Calendar.MINUTE, minute);
            dateCalendar.set(Calendar.SECOND, second);
        }

        Date combined = dateCalendar.getTime();
        return combined;
    }

    /**
     * Must run after the lists exist. dateWheel and dateAdapter are assigned before
     * timeAdapter.setTimes because setTimes calls isTimeValid, which reads both.
     */
    private void bindViews() {
        titleText = (TextView) rootView.findViewById(R.id.title_text);
        titleText.setText(title);

        dateWheel = (AbstractWheel) rootView.findViewById(R.id.date);
        dateAdapter = new DateAdapter(context);
        dateAdapter.setDates(dateList);
        dateWheel.setViewAdapter(dateAdapter);
        dateWheel.setVisibleItems(5);

        // Hiding only removes the time wheel from view; it is still bound below and still read on
        // completion, where combineDateTime ignores it.
        if (!showTime) {
            View timeWheel = rootView.findViewById(R.id.time);
            timeWheel.setVisibility(View.GONE);
        }
        timeWheel = (AbstractWheel) rootView.findViewById(R.id.time);
        timeAdapter = new TimeAdapter(context);
        timeAdapter.setTimes(timeList);
        timeWheel.setViewAdapter(timeAdapter);
        timeWheel.setVisibleItems(5);

        rootView.findViewById(R.id.cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DateWheelWidget.this.getFragmentManager().popBackStack();
                    }

                });

        rootView.findViewById(R.id.complete).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener receives the combined date before the fragment pops itself
                        // off the back stack.
                        Date date = dateAdapter.getDate(dateWheel.getCurrentItem());
                        Date time = timeAdapter.getDate(timeWheel.getCurrentItem());
                        Date selectedDate = combineDateTime(date, time);
                        notifyListener(selectedDate);
                        DateWheelWidget.this.getFragmentManager().popBackStack();
                    }

                });
        rootView.findViewById(R.id.mark_layout).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DateWheelWidget.this.getFragmentManager().popBackStack();
                    }

                });
        dateWheel.addScrollingListener(new DateWheelListener(this));
        timeWheel.addScrollingListener(new TimeWheelListener(this));

        // Applies the indexes from syncSelection, or 0 for both if it never ran, and then replaces
        // an invalid restored slot with the first valid one.
        dateWheel.setCurrentItem(dateIndex);
        timeWheel.setCurrentItem(timeIndex);
        if (timeIndex >= 0) {
            selectFirstValidTime();
        }
    }

    /**
     * Leaves a valid current slot alone; otherwise it animates to selectedIndex, which setTimes
     * computed for the day selected at that moment.
     */
    final void selectFirstValidTime() {
        Date date = timeAdapter.getDate(timeWheel.getCurrentItem());
        if (!isTimeValid(date.getTime())) {
            int i2 = timeAdapter.getSelectedIndex();
            timeWheel.setCurrentItem(i2, true);
        }
    }

    /**
     * Compares year and day-of-year with the base calendar.
     */
    private boolean isToday(int index) {
        Date date = dateAdapter.getDate(index);
        Calendar cal0 = Calendar.getInstance();
        cal0.setTime(date);

        Calendar today = getBaseCalendar();
        int day0 = cal0.get(Calendar.DAY_OF_YEAR);
        int year0 = cal0.get(Calendar.YEAR);
        int day1 = today.get(Calendar.DAY_OF_YEAR);
        int year1 = today.get(Calendar.YEAR);
        return (day0 == day1 && year0 == year1);
    }

    /**
     * Only the first wheel entry can count as today, and only if it matches both the base day and
     * the day of selectedMillis, or the base day when that is -1. When buildDays shifted the list
     * to tomorrow, isToday fails and every slot is checked against timeRange alone.
     */
    private boolean isTimeValid(long time) {
        boolean today = false;
        int index = dateWheel.getCurrentItem();
        if (index == 0 && isToday(index)) {
            today = true;
            Calendar cal0 = Calendar.getInstance();

            Date date = dateAdapter.getDate(index);
            cal0.setTime(date);

            int day0 = cal0.get(Calendar.DAY_OF_YEAR);
            int year0 = cal0.get(Calendar.YEAR);

            Calendar today0 = null ;
            if(selectedMillis != -1){
                today0 = Calendar.getInstance() ;
                today0.setTime(new Date(selectedMillis)) ;
            }else {
                today0 = getBaseCalendar() ;
            }
            int day1 = today0.get(Calendar.DAY_OF_YEAR);
            int year1 = today0.get(Calendar.YEAR);
            today = (day0 == day1 && year0 == year1);
        }
        return isSelectable(time, today);
    }


    /**
     * Set by the constructor or onAttach; both adapters are built with it, and TimeAdapter takes
     * its text colours from it.
     */
    Context context;
    private ZuCheApp app;

    AbstractWheel timeWheel;
    AbstractWheel dateWheel;
    DateAdapter dateAdapter;
    TimeAdapter timeAdapter;
    /**
     * The same object the time adapter displays; buildTimeSlots refills it in place.
     */
    ArrayList<Long> timeList;
    private ArrayList<Long> dateList;
    DateSelectListener listener;
}
