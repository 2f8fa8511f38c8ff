/*
 * Supplies a wheel of consecutive days starting from a given calendar date, where item i is that
 * date plus i days. getItem renders each day with its weekday and a month-day label. The
 * getSelected methods turn a wheel index back into year, month, day or day of year with the same
 * offset arithmetic.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Day adapter
 */
public class DayArrayAdapter extends AbstractWheelTextAdapter {
	
	/**
	 * Read once from Utils when the adapter is created; the wheel shows daysCount+1 items, offsets
	 * 0 through daysCount.
	 */
	private final int daysCount = Utils.getDaysCount();
	Calendar calendar;
	
	
	/**
	 * Constructor
	 */
	public DayArrayAdapter(Context context, Calendar calendar) {
		super(context, R.layout.time2_day, 0);
		
		this.calendar = calendar;
		
		setItemTextResource(R.id.time2_monthday);
	}
	
	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		// Cloning keeps the base calendar unchanged; the caller's Calendar object is stored by
		// reference, so changing it elsewhere changes every item.
		Calendar currentCalendar = (Calendar) this.calendar.clone();
		currentCalendar.add(Calendar.DAY_OF_YEAR, index);
		
		View view = super.getItem(index, cachedView, parent);
		
		TextView weekday = (TextView) view.findViewById(R.id.time2_weekday);
		SimpleDateFormat sdf = new SimpleDateFormat("EEE");
		weekday.setText(sdf.format(currentCalendar.getTime()));
		
		
		Calendar today = Calendar.getInstance();
		int doy = today.get(Calendar.DAY_OF_YEAR);
		TextView monthday = (TextView) view.findViewById(R.id.time2_monthday);
		// Only the first item can read as today, and the check compares day of year alone.
		if(index == 0 && currentCalendar.get(Calendar.DAY_OF_YEAR) == doy) {
			monthday.setText("今天");
			monthday.setTextColor(0xFF0000F0);
		} else {
			sdf = new SimpleDateFormat("MM月dd日");
			monthday.setText(sdf.format(currentCalendar.getTime()));
			monthday.setTextColor(0xFF111111);
		}
		
		return view;
	}
	
	@Override
	public int getItemsCount() {
		return daysCount+1;
	}
	
	@Override
	protected CharSequence getItemText(int index) {
		return "";
	}



	public int getItemDayOfYear(int index) {
		Calendar currentCalendar = (Calendar) this.calendar.clone();
		currentCalendar.add(Calendar.DAY_OF_YEAR, index);
		return currentCalendar.get(Calendar.DAY_OF_YEAR);
	}
	
	public int getSelectedYear(int index) {
		Calendar currentCalendar = (Calendar) this.calendar.clone();
		currentCalendar.add(Calendar.DAY_OF_YEAR, index);
		return currentCalendar.get(Calendar.YEAR);
	}

	public int getSelectedMonth(int index) {
		Calendar currentCalendar = (Calendar) this.calendar.clone();
		currentCalendar.add(Calendar.DAY_OF_YEAR, index);
		// Calendar.MONTH is zero-based: a base of 31 December with index 1 gives the next year,
		// month 0, day 1.
		return currentCalendar.get(Calendar.MONTH);
	}

	public int getSelectedDay(int index) {
		Calendar currentCalendar = (Calendar) this.calendar.clone();
		currentCalendar.add(Calendar.DAY_OF_YEAR, index);
		return currentCalendar.get(Calendar.DATE);
	}
}
