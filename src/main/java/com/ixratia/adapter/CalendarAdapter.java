/*
 * Supplies a 42-cell month grid, six rows of seven days, for the month that contains the Calendar
 * passed in. The constructor moves that Calendar back to the first cell of the grid. It then
 * copies 42 consecutive dates into mTitles, stepping the same Calendar object forward a day at a
 * time, so the caller's object ends 42 days after the first cell. getView shows each day number
 * and picks its background and colour from the range set by setSelectedDate, from today's date and
 * from the min and max limits.
 */
package com.ixratia.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarAdapter extends BaseAdapter {
	private Calendar mCalStartDate = ZuCheApp.getCalendar();
	/**
	 * Built from ZuCheApp.getCalendar, so today follows the app's clock offset rather than the raw
	 * device time.
	 */
	private Calendar mCalToday =ZuCheApp.getCalendar();
	private Calendar mCalMinDate;
	private Calendar mCalMaxDate;
	private Activity mContext;
	private Resources mResources;
	ArrayList<Date> mTitles;

	private Calendar mBeginCalSelected; 
	private Calendar mEndCalSelected;

	public CalendarAdapter(Activity context, Calendar beginDate, Calendar minCal, Calendar maxCal) {
		
		mCalStartDate = beginDate;
		mCalMinDate = minCal;
		mCalMaxDate = maxCal;
		mContext = context;
		mResources = mContext.getResources();
		
		mTitles = getDates();
	}
	
	public void setSelectedDate(Calendar beginCal, Calendar endCal ) {
		mBeginCalSelected = beginCal;
		mEndCalSelected = endCal;
	}
	
	private ArrayList<Date> getDates() {
		UpdateStartDateForMonth();
		ArrayList<Date> alArrayList = new ArrayList<Date>();
		for (int i = 1; i <= 42; i++) {
			alArrayList.add(mCalStartDate.getTime());
			
			mCalStartDate.add(Calendar.DAY_OF_MONTH, 1);
		}
		return alArrayList;

	}

	/**
	 * Moves to day 1 of the month, then back to the Monday on or before it, then one more day.
	 * Example: if day 1 is a Wednesday, iDay is 4 - 2 = 2, so the grid starts on the Sunday three
	 * days earlier. If day 1 is a Sunday, the difference is -1, iDay becomes 6, and the grid
	 * begins on the Sunday a full week before.
	 */
	private void UpdateStartDateForMonth() {
		mCalStartDate.set(Calendar.DATE, 1);

		int iDay = 0;
		int iFirstDayOfWeek = Calendar.MONDAY;
		int iStartDay = iFirstDayOfWeek;
		if (iStartDay == Calendar.MONDAY) {
			iDay = mCalStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
			if (iDay < 0)
				iDay = 6;
		}
		if (iStartDay == Calendar.SUNDAY) {
			iDay = mCalStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			if (iDay < 0)
				iDay = 6;
		}
		mCalStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
		mCalStartDate.add(Calendar.DAY_OF_MONTH, -1);

	}

	@Override
	public int getCount() {
		return  mTitles.size();
	}

	@Override
	public Object getItem(int position) {
		return mTitles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_canlendar_day, null);
			holder.textView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Gives each cell a distinct id; for example, position 10 becomes 5010.
		convertView.setId(position + 5000);
		
		Date itemDate = (Date) getItem(position);
		holder.textView.setTag(itemDate);
		Calendar calCalendar = ZuCheApp.getCalendar();
		calCalendar.setTime(itemDate);
		
		int iDay = itemDate.getDate();
		holder.textView.setText(String.valueOf(iDay));
        
        // A begin date with no end date highlights only that one day; with both set, every date
        // passing both TimeUtil checks against begin and end is highlighted.
        if ( null != mBeginCalSelected && 
        		null == mEndCalSelected && equalsDate( mBeginCalSelected.getTime(), itemDate ) ) {
        	holder.textView.setBackgroundResource( R.drawable.canlendar_select_btn ); 
        	holder.textView.setTextColor( mResources.getColor( R.color.color_white ) );
        } 
        else if (null != mBeginCalSelected && 
        		null != mEndCalSelected && TimeUtil.beginLimitData(itemDate, mBeginCalSelected.getTime()) && TimeUtil.endLimitData(itemDate, mEndCalSelected.getTime() )) {
        	holder.textView.setBackgroundResource( R.drawable.canlendar_select_btn ); 
        	holder.textView.setTextColor( mResources.getColor( R.color.color_white ) );
        }
        else if ( equalsDate( mCalToday.getTime(), itemDate )
        		 && TimeUtil.beginLimitData( mCalToday.getTime(), mCalMinDate.getTime()) ) {
        	holder.textView.setBackgroundResource(R.drawable.canlendar_today_btn);
        	holder.textView.setTextColor( mResources.getColor( R.color.calendar_default ) );
        } 
        else {
        	// Clears any background left on a recycled cell; dates within the min and max limits
        	// get the default colour, the rest gray.
        	holder.textView.setBackgroundResource( 0 );
        	if ( TimeUtil.beginLimitData( itemDate, mCalMinDate.getTime() ) 
        			&& TimeUtil.endLimitData( itemDate, mCalMaxDate.getTime()) )
        		holder.textView.setTextColor( mResources.getColor( R.color.calendar_default ) );
        	else
        		holder.textView.setTextColor( mResources.getColor( R.color.calendar_gray ) );
        }

		return convertView;
	}

	class ViewHolder {
		TextView textView;
	}
	
	/**
	 * Compares year, month and day only, so two times within the same day match.
	 */
	private boolean equalsDate( Date date1, Date date2 )
	{
		return ( date1.getYear() == date2.getYear() ) && ( date1.getMonth() == date2.getMonth() ) && ( date1.getDate() == date2.getDate() );
	}	
}
