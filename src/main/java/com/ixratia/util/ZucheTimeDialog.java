/*
 * Builds a date-and-time picker dialog with a day wheel and a time-of-day wheel whose items are
 * quarter-hour slots for type 1 and half-hour slots otherwise, bounded by a business start and end
 * time. The constructor inflates the layout, stores the business hours, then builds both wheels.
 * Default selections come from indices saved in Utils, else from fixed rules. For type 0, moving
 * the day wheel onto or off today rebuilds the time wheel so today begins two slots after the
 * current one while the same clock time stays selected where possible. Pressing confirm turns both
 * selections into year, month, day, hour and minute for the listener and stores the raw indices in
 * static fields.
 */
package com.ixratia.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.ui.other_services.plane.ActivityPickUpInformation;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.DayArrayAdapter;
import kankan.wheel.widget.adapters.HourArrayAdapter;

/**
 * Serves as its own confirm-button listener through onClick and as the day wheel's change listener
 * through onChanged.
 */
public class ZucheTimeDialog extends AlertDialog implements DialogInterface.OnClickListener, OnWheelChangedListener {
    /**
     * Receives the picked values, once per confirm, from onClick.
     */
    private final OnZucheTimeSetListener mZucheTimeCallBack;
    protected int mYear;
    protected int mMonthOfYear;
    protected int mDayOfMonth;
    protected int mHour;
    protected int mMins;
    protected int mBusinessStartHour;
    protected int mBusinessEndHour;
    protected int mBusinessStartMins;
    protected int mBusinessEndMins;
    protected WheelView dayView;
    protected DayArrayAdapter dayAdapter;
    protected WheelView hourView;
    protected HourArrayAdapter hourAdapter;
    /**
     * Chooses which saved pair of Utils indices, From or To, seeds the default selection of both
     * wheels.
     */
    protected boolean fromTo = false;
    /**
     * Written by each confirmed dialog in onClick, so they hold the indices of the most recent
     * confirmation across all instances.
     */
    public static int timeHourIndex = 0;
    public static int timeDayIndex = 0;
    private final View mDialogView;
    /**
     * 0 counts time slots in half-hours and 1 in quarter-hours; it is also handed to
     * HourArrayAdapter.
     */
    protected int type;

    public ZucheTimeDialog(Context context, OnZucheTimeSetListener callBack, int startHour, int startMins,
            int endHour, int endMins, boolean fromTo, int type) {
        super(context);
        mDialogView = inflateView(context);
        mZucheTimeCallBack = callBack;
        this.mBusinessStartHour = startHour;
        this.mBusinessEndHour = endHour;
        this.mBusinessStartMins = startMins;
        this.mBusinessEndMins = endMins;
        this.fromTo = fromTo;
        this.type = type;
        // mDialogView, the business hours and type must all be assigned before this call, because
        // initWheel reads the hours and the wheel builders look their views up in mDialogView.
        initWheel(context, mDialogView); // init time wheel
    }

    /**
     * Installs the inflated layout as the dialog content, adds a confirm button handled by onClick
     * and a cancel button with no listener, which only dismisses the dialog.
     */
    protected View inflateView(Context context) {
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final int layoutResId = R.layout.zuche_time_dialog;
        final View dialogView = inflater.inflate(layoutResId, null);
        this.setView(dialogView);

        this.setButton("确定", this);
        this.setButton2("取消", (DialogInterface.OnClickListener) null);

        return dialogView;
    }

    protected void initWheel(Context context, View dialogView) {
        final Calendar calendar = ZuCheApp.getCalendar();

        int cur_hour = calendar.get(Calendar.HOUR_OF_DAY);
        int cur_mins = calendar.get(Calendar.MINUTE);
        int cur_start = 0;
        // Slots are counted from midnight: h:m becomes h*2 + m/30 in half-hours or h*4 + m/15 in
        // quarter-hours, with integer division rounding down, so 20:45 is slot 41 or 83.
        int cur_end = mBusinessEndHour * 2 + mBusinessEndMins / 30;
        if (type == 0) {
            // The earliest slot offered today is two after the current one, e.g. at 20:40 it is 41
            // + 2 = 43; with the business end at 21:00 (slot 42) that is past the end, so the
            // calendar below moves ahead one day and the day wheel starts from tomorrow.
            cur_start = cur_hour * 2 + cur_mins / 30 + 2;
            cur_end = mBusinessEndHour * 2 + mBusinessEndMins / 30;
        }
        if (type == 1) {
            cur_start = cur_hour * 4 + cur_mins / 15 + 2;
            cur_end = mBusinessEndHour * 4 + mBusinessEndMins / 15;
        }
        if (cur_start > cur_end) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        // the start counts in the same slots as the end (quarter-hours for type 1)
        cur_start = type == 1 ? mBusinessStartHour * 4 + mBusinessStartMins / 15 : mBusinessStartHour * 2 + mBusinessStartMins / 30;

        // 如果存在给定时间，则把日期设为给定时间
        if (Utils.givetimetext != null)
        {
            // 通过给定的字符串创建时间
            calendar.set(Calendar.YEAR, Integer.parseInt(getTimeList(Utils.givetimetext)[0]));
            // A given time replaces the date the day wheel starts from; elements 0, 1 and 2 of
            // getTimeList are year, month and day, and Calendar.MONTH counts from 0, hence the
            // minus one.
            calendar.set(Calendar.MONTH, Integer.parseInt(getTimeList(Utils.givetimetext)[1]) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(getTimeList(Utils.givetimetext)[2]));
        }
        // The time wheel always gets the full business range here; it is narrowed to today's
        // remaining slots only in onChanged.
        initDayWheel(calendar);
        Utils.println("cur_start-------" + cur_start + "cur_end" + cur_end);
        initHourWheel(cur_start, cur_end);
        // onChanged counts half-hour slots, so it serves only the half-hour wheel (type 0).
        if (type == 0) {
            dayView.addChangingListener(this);
        }
    }

    /**
     * Splits at the space, then the date part at '-' and the time part at ':', and joins the
     * pieces, so "a-b-c d:e:f" gives [a, b, c, d, e, f]; any exception, such as no space making
     * index 1 out of range, is printed and null is returned.
     */
    protected String[] getTimeList(String gtext) {
        try {
            // 分割空格得到时间
            String[] Tlist1 = gtext.split("\\ ");
            // 分割-得到年月日
            String[] Tlist2 = Tlist1[0].split("\\-");
            // 分割:得到时分秒
            String[] Tlist3 = Tlist1[1].split("\\:");
            String[] Tlist = new String[Tlist2.length + Tlist3.length];
            for (int j = 0; j < Tlist2.length; j++) {
                Tlist[j] = Tlist2[j];
            }
            for (int j = 0; j < Tlist3.length; j++) {
                Tlist[j + Tlist2.length] = Tlist3[j];
            }
            return Tlist;
        } catch (Exception mException) {
            mException.printStackTrace();
        }
        return null;
    }

    /**
     * The wheel and adapter are kept in fields because onClick and onChanged read them later.
     */
    protected void initDayWheel(Calendar calendar) {
        final WheelView dayView = (WheelView) mDialogView
                .findViewById(R.id.day);
        final DayArrayAdapter dayAdapter = new DayArrayAdapter(getContext(),
                calendar);
        dayView.setViewAdapter(dayAdapter);
        this.dayAdapter = dayAdapter;
        this.dayView = dayView;
        // let dial default content is selected time
        if (fromTo) {
            // A saved index of 0 counts as unset, so a first-day choice is not restored; the
            // pick-up fallback then selects the first day only before 08:00 and the second day
            // otherwise.
            if (Utils.dayIndexFrom != 0) {
                dayView.setCurrentItem(Utils.dayIndexFrom);
            } else if (ZuCheApp.getCalendar().get(Calendar.HOUR_OF_DAY) < 8) {

                dayView.setCurrentItem(0);
            } else {

                dayView.setCurrentItem(1);
            }

        } else {
            if (Utils.dayIndexTo != 0) {
                dayView.setCurrentItem(Utils.dayIndexTo);
            } else {
                dayView.setCurrentItem(0);
            }

        }

    }

    /**
     * Runs once from initWheel and again from onChanged; each call creates a new adapter for the
     * slots from cur_start to cur_end and reapplies the default selection, which onChanged then
     * overrides.
     */
    protected void initHourWheel(int cur_start, int cur_end) {
        final WheelView hourView = (WheelView) mDialogView
                .findViewById(R.id.hourmins);
        // The static flag hides the time wheel for one build only and is cleared at once, so later
        // builds, including rebuilds from onChanged in the same dialog, show it again.
        if (ActivityPickUpInformation.hourWheel) {
            hourView.setVisibility(View.GONE);
            ActivityPickUpInformation.hourWheel = false;
        } else {
            hourView.setVisibility(View.VISIBLE);
        }
        final HourArrayAdapter hourAdapter = new HourArrayAdapter(getContext(),
                cur_start, cur_end, type);
        hourView.setViewAdapter(hourAdapter);
        this.hourAdapter = hourAdapter;
        this.hourView = hourView;
        // let dial default content is selected time

        if (fromTo) {
            // from pick up
            if (Utils.hourIndexFrom != 0) {// 指定时间
                // A saved index of 0 again counts as unset; otherwise the default depends only on
                // the adapter's item count: 25 or 27 select item 4, 26 item 3, 48 item 20, any
                // other count item 0.
                hourView.setCurrentItem(Utils.hourIndexFrom);
            } else if (hourAdapter.getItemsCount() == 27) {
                hourView.setCurrentItem(4);
            } else if (hourAdapter.getItemsCount() == 25) {
                hourView.setCurrentItem(4);
            } else if (hourAdapter.getItemsCount() == 26) {
                hourView.setCurrentItem(3);
            } else if (hourAdapter.getItemsCount() == 48) {
                hourView.setCurrentItem(20);
            } else {
                hourView.setCurrentItem(0);
            }

        } else {
            // from return to car
            if (Utils.hourIndexTo != 0) {
                // Same rules as the pick-up branch, reading Utils.hourIndexTo instead.
                hourView.setCurrentItem(Utils.hourIndexTo);
            } else if (hourAdapter.getItemsCount() == 27) {
                hourView.setCurrentItem(4);
            } else if (hourAdapter.getItemsCount() == 25) {
                hourView.setCurrentItem(4);
            } else if (hourAdapter.getItemsCount() == 26) {
                hourView.setCurrentItem(3);
            } else if (hourAdapter.getItemsCount() == 48) {
                hourView.setCurrentItem(20);
            } else {
                hourView.setCurrentItem(0);
            }
        }
    }

    public interface OnZucheTimeSetListener {
        /**
         * The month is passed on exactly as DayArrayAdapter.getSelectedMonth returns it.
         */
        void OnZucheTimeSet(int year, int monthOfYear, int dayOfMonth, int hour, int mins);
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // Positions are mapped through the current adapters, which after onChanged may start at a
        // later slot, so the same position can stand for different times.
        final int hourIndex = hourView.getCurrentItem();
        timeHourIndex = hourIndex; // 给定时间的小时的索引值
        final int hour = hourAdapter.getSelectedHour(hourIndex);
        final int mins = hourAdapter.getSelectedMins(hourIndex);
        final int dayIndex = dayView.getCurrentItem();
        timeDayIndex = dayIndex;
        final int year = dayAdapter.getSelectedYear(dayIndex);
        final int month = dayAdapter.getSelectedMonth(dayIndex);
        final int day = dayAdapter.getSelectedDay(dayIndex);
        mZucheTimeCallBack.OnZucheTimeSet(year, month, day, hour, mins);
    }

    /**
     * Checks against a fresh Calendar.getInstance() and acts only when the wheel moves onto or off
     * item 0 while that item is today; other moves leave the time wheel as it is.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        final DayArrayAdapter adapter = (DayArrayAdapter) wheel
                .getViewAdapter();
        final int sel_day = adapter.getItemDayOfYear(newValue);
        final int old_day = adapter.getItemDayOfYear(oldValue);
        final Calendar calendar = Calendar.getInstance();
        if (newValue == 0) {
            // change to today
            if (sel_day == calendar.get(Calendar.DAY_OF_YEAR)) {
                final int cur_hour = calendar.get(Calendar.HOUR_OF_DAY);
                final int cur_mins = calendar.get(Calendar.MINUTE);
                int cur_start;
                cur_start = cur_hour * 2 + cur_mins / 30 + 2;
                if (cur_start > mBusinessEndHour * 2 + mBusinessEndMins
                        / 30) {
                    // With no slot left today the wheel is rebuilt with start 48 and end 47, a
                    // start past the end.
                    initHourWheel(48, 47);
                } else {
                    if (cur_start < mBusinessStartHour * 2
                            + mBusinessStartMins / 30) {
                        cur_start = mBusinessStartHour * 2
                                + mBusinessStartMins / 30;
                    }
                    // old_index is the absolute slot of the current selection, so the same clock
                    // time can be reselected: with business 08:00 to 20:00 (slots 16 to 40) and
                    // item 10 selected it is slot 26, and at 10:10 the new start is 20 + 0 + 2 =
                    // 22, so item 4 is selected.
                    final int old_index = hourAdapter.getStartIndex()
                            + hourView.getCurrentItem();
                    initHourWheel(
                            cur_start,
                            mBusinessEndHour * 2 + mBusinessEndMins / 30);
                    int new_index = old_index - cur_start;
                    // A selected time earlier than the new start falls back to the first item.
                    if (new_index < 0) {
                        new_index = 0;
                    }
                    hourView.setCurrentItem(new_index);
                }
            }
        } else {
            if (oldValue == 0) {
                if (old_day == calendar.get(Calendar.DAY_OF_YEAR)) {
                    // Leaving today restores the full business range and keeps the absolute slot,
                    // so item 4 of a wheel starting at slot 22 (slot 26) becomes item 10 of one
                    // starting at 16.
                    final int old_index = hourAdapter.getStartIndex()
                            + hourView.getCurrentItem();
                    initHourWheel(
                            mBusinessStartHour * 2 + mBusinessStartMins
                                    / 30,
                            mBusinessEndHour * 2 + mBusinessEndMins / 30);
                    int new_index = old_index - (mBusinessStartHour * 2
                            + mBusinessStartMins / 30);
                    if (new_index < 0) {
                        new_index = 0;
                    }
                    hourView.setCurrentItem(new_index);
                }
            }
        }
    }
}
