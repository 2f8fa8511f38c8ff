/*
 * Lets the user pick a year and a month on two wheels and reports the combined result as a Date to
 * a DateSelectListener. setupWheels builds a year adapter and a month adapter, each counting
 * forward from a base calendar, and hands both adapters and both wheels to the complete-click
 * listener. Each adapter caches the Date it computes for an index the first time that row is
 * drawn. combineYearMonth then joins the year from one Date with the month from another. The
 * fragment can be built with a context and label or with no arguments, in which case the activity
 * and the fragment tag fill them in.
 */
package com.ixratia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.base.DateSelectListener;
import com.ixratia.third.spinnerwheel.AbstractWheel;
import com.ixratia.third.spinnerwheel.AbstractWheelTextAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class YearSpinnerWheelFragment extends Fragment {
    private Calendar baseCalendar;
    private View rootView;
    DateSelectListener selectionListener;

    private int yearCount = 10;
    private int monthCount = 12;
    private boolean showTime = true;
    Context context;
    public String label = "";

    static void notifySelection(YearSpinnerWheelFragment fragment, Date date) {
	fragment.dispatchSelection(date);
    }

    public YearSpinnerWheelFragment(Context applicationContext, String label) {
	this.context = applicationContext;
	this.label = label;
    }

    public YearSpinnerWheelFragment() {
    }

    public void setSelectionListener(DateSelectListener l) {
	this.selectionListener = l;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
	    final ViewGroup container, final Bundle savedInstanceState) {
	// The no-argument constructor leaves context null, so the context is taken here from the
	// attached activity and the label from this fragment's tag.
	if (this.context == null) {
	    this.context = getActivity();
	    this.label = getTag();
	}
	this.rootView = inflater.inflate(
		R.layout.fragment_date_spinner_wheel_layout, null);

	this.setupWheels();

	return this.rootView;
    }

    private void dispatchSelection(Date date) {
	if (selectionListener != null) {
	    selectionListener.onDateSelected(date);
	}
    }

    private void setupWheels() {
	AbstractWheel spinner = (AbstractWheel) this.rootView
		.findViewById(R.id.date);
	YearWheelAdapter adapter = new YearWheelAdapter(this.context);
	spinner.setViewAdapter(adapter);
	spinner.setCurrentItem(0);
	spinner.setVisibleItems(5);

	// Hiding the month wheel does not skip its setup below, so the complete listener still
	// receives a month adapter.
	if (!showTime) {
	    this.rootView.findViewById(R.id.time).setVisibility(View.GONE);
	}

	AbstractWheel timeSpinner = (AbstractWheel) this.rootView
		.findViewById(R.id.time);
	MonthWheelAdapter timeAdapter = new MonthWheelAdapter(this.context);
	timeSpinner.setViewAdapter(timeAdapter);
	timeSpinner.setCurrentItem(40);
	timeSpinner.setVisibleItems(5);
	timeSpinner.setCyclic(true);

	this.rootView.findViewById(R.id.cancel).setOnClickListener(new YearWheelCancelClickListener(this));
	this.rootView.findViewById(R.id.complete).setOnClickListener(new YearWheelCompleteClickListener(this, adapter, spinner, timeAdapter, timeSpinner));
	this.rootView.findViewById(R.id.mark_layout).setOnClickListener(new YearWheelOutsideClickListener(this));
    }

    /**
     * Keeps the year of date and the month of time and sets the day to 1. Hour, minute and second
     * come from the current clock, because combined starts as the present instant. For example, a
     * year-wheel Date in year Y and a month-wheel Date in March give the first of March in year Y.
     */
    final Date combineYearMonth(final Date date, final Date time) {
	Calendar dateOfYear = Calendar.getInstance(Locale.getDefault());
	Calendar dateOfMonth = Calendar.getInstance(Locale.getDefault());
	Calendar combined = Calendar.getInstance(Locale.getDefault());

	dateOfYear.setTime(date);
	dateOfMonth.setTime(time);
	combined.set(dateOfYear.get(Calendar.YEAR),
		dateOfMonth.get(Calendar.MONTH), 1);

	return combined.getTime();
    }

    class YearWheelAdapter extends AbstractWheelTextAdapter {
	private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy年");
	private Calendar baseCalendar;
	private SparseArray<Date> dateCache;

	protected YearWheelAdapter(Context context) {
	    super(context, R.layout.time_picker_custom_time, R.id.time_value);
	    // With no base calendar on the fragment, the wheel starts from the current year, and index
	    // 0 is that base year.
	    this.baseCalendar = YearSpinnerWheelFragment.this.baseCalendar == null ? Calendar
		    .getInstance() : YearSpinnerWheelFragment.this.baseCalendar;
	    dateCache = new SparseArray<Date>(
		    YearSpinnerWheelFragment.this.yearCount);
	}

	@Override
	public int getItemsCount() {
	    return YearSpinnerWheelFragment.this.yearCount;
	}

	@Override
	protected CharSequence getItemText(int index) {
	    return "";
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
	    View view = super.getItem(index, cachedView, parent);
	    TextView text = (TextView) view.findViewById(R.id.time_value);
	    Date date;
	    // Row i is the base year plus i years, so index 3 shows three years after the base. The
	    // result is cached, so later redraws and getDate reuse the same Date.
	    if (dateCache.indexOfKey(index) >= 0) {
		date = dateCache.get(index);
	    } else {
		Calendar calendar = (Calendar) baseCalendar.clone();
		calendar.add(Calendar.YEAR, index);
		date = calendar.getTime();
		dateCache.put(index, date);
	    }
	    text.setText(yearFormat.format(date));
	    return view;
	}

	/**
	 * Returns the current time for an index whose row has not been drawn yet, since only getItem
	 * fills the cache.
	 */
	public Date getDate(int year) {
	    return dateCache.indexOfKey(year) >= 0 ? dateCache.get(year)
		    : new Date();
	}
    }

    class MonthWheelAdapter extends AbstractWheelTextAdapter {
	private SimpleDateFormat monthFormat = new SimpleDateFormat("MM月");
	private Calendar baseCalendar;
	private SparseArray<Date> dateCache;

	protected MonthWheelAdapter(Context context) {
	    super(context, R.layout.time_picker_custom_time, R.id.time_value);
	    this.baseCalendar = YearSpinnerWheelFragment.this.baseCalendar == null ? Calendar
		    .getInstance() : YearSpinnerWheelFragment.this.baseCalendar;
	    dateCache = new SparseArray<Date>(
		    YearSpinnerWheelFragment.this.monthCount);
	}

	@Override
	public int getItemsCount() {
	    return YearSpinnerWheelFragment.this.monthCount;
	}

	@Override
	protected CharSequence getItemText(int index) {
	    return "";
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
	    View view = super.getItem(index, cachedView, parent);
	    TextView text = (TextView) view.findViewById(R.id.time_value);
	    Date date;
	    // Row i is i months after the base month, so twelve rows run through each month once, with
	    // the year rolling over past December. Only the month matters to combineYearMonth.
	    if (dateCache.indexOfKey(index) >= 0) {
		date = dateCache.get(index);
	    } else {
		Calendar calendar = (Calendar) baseCalendar.clone();
		calendar.add(Calendar.MONTH, index);
		date = calendar.getTime();
		dateCache.put(index, date);
	    }
	    text.setText(monthFormat.format(date));
	    return view;
	}

	public Date getDate(int month) {
	    return dateCache.indexOfKey(month) >= 0 ? dateCache.get(month)
		    : new Date();
	}
    }
}
