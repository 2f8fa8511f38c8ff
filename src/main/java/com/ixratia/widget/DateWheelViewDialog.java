/*
 * Shows a year, month and day wheel picker in a full-screen dialog and reports the choice through
 * ConfirmAction. initData fills the year wheel from the caller's list and then builds the month
 * and day wheels. Moving the year wheel rebuilds both lower wheels, and moving the month wheel
 * rebuilds the day wheel. The starting indices also act as an upper limit for the starting year
 * and month.
 */
package com.ixratia.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.itotem.view.wheelview.OnWheelChangedListener;
import com.itotem.view.wheelview.WheelView;
import com.ixratia.R;
import com.ixratia.bean.WheelInfo;
import com.ixratia.util.LogUtil;

import java.util.ArrayList;

public class DateWheelViewDialog extends Dialog implements View.OnClickListener{
	private Activity mContext;
	private ViewGroup mRootView; 
	private WheelView mWheelView1, mWheelView2, mWheelView3;
	private Button mCancelBtn, mOkBtn;
	
	private WheelDistrictAdapter mAdapter1, mAdapter2, mAdapter3;
	private ArrayList<String> mYearList, mMonthList, mDayList;
	
	private ConfirmAction mAction;
	
	/**
	 * Limits taken from initData: mMaxYear is a year index, while mMaxMonth and mMaxDay are
	 * one-based counts, so initData(list, 3, 4, 9) caps year index 3 at months 1–5 and that fifth
	 * month at days 1–10.
	 */
	private int mMaxYear, mMaxMonth, mMaxDay;
	private int mYearIdx, mMonthIdx, mDayIdx;
	/**
	 * True while initData positions the wheels, so change callbacks raised then do not reset the
	 * month and day indices that initData just set.
	 */
	private boolean mIniting;
	
	public DateWheelViewDialog(Activity context) {
		super(context, R.style.dialog_menu); 
		this.mContext = context;
		setContentView(R.layout.date_dialog_wheelview);
        setProperty();

		mRootView = (ViewGroup)findViewById(R.id.layout_root);
		mRootView.setOnClickListener(this);
		
		mWheelView1 = (WheelView)findViewById(R.id.wheelView_view1); 
		// The listener fields are assigned by their initializers before this constructor body
		// runs, so they are not null here.
		mWheelView1.addChangingListener(wheelChanged1);
		
		mWheelView2 = (WheelView)findViewById(R.id.wheelView_view2);  
		mWheelView2.addChangingListener(wheelChanged2);
		
		mWheelView3 = (WheelView)findViewById(R.id.wheelView_view3);  

		mCancelBtn = (Button)findViewById(R.id.wheel_button_cancel);
		mCancelBtn.setOnClickListener(this);
		mOkBtn = (Button)findViewById(R.id.wheel_button_ok);
		mOkBtn.setOnClickListener(this);
		
		mYearList = new ArrayList<String>();
		mMonthList = new ArrayList<String>();
		mDayList = new ArrayList<String>();
	}
	
	private void setProperty() {  
		Window window = getWindow(); 
		WindowManager.LayoutParams  p = window.getAttributes();  
		Display d = getWindow().getWindowManager().getDefaultDisplay(); 
		p.height = d.getHeight();  
		p.width = d.getWidth();   
		window.setAttributes(p);  
	}
	
	private OnWheelChangedListener wheelChanged1 = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// A new year resets month and day to the first entry, because the old index may not
			// exist under the new year's limits.
			if(newValue != oldValue && !mIniting) {
				mYearIdx = newValue;
				mMonthIdx = 0;
				mDayIdx = 0;
				initMonth();
				initDay();
			}
		}
	};
	
	private OnWheelChangedListener wheelChanged2 = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if(newValue != oldValue && !mIniting) {
				mMonthIdx = newValue;
				mDayIdx = 0;
				initDay();
			}
		}
	};
	
	public void initData(ArrayList<String> yearList, int yearIndex, int monthIndex, int dayIndex) {
		LogUtil.i("devuser","yearIdx: "+yearIndex+",monthIdx: "+monthIndex+",dayIdx: "+dayIndex);
		mIniting = true;
		mYearIdx = yearIndex;
		mMonthIdx = monthIndex;
		mDayIdx = dayIndex;
		mYearList = yearList;
		mMaxYear = yearIndex;
		mMaxMonth = monthIndex + 1;
		mMaxDay = dayIndex + 1;
		mAdapter1 = new WheelDistrictAdapter(mContext, mYearList);
		mWheelView1.setViewAdapter(mAdapter1);
		// An out-of-range start index falls back to the first year; initMonth and initDay apply
		// the same fallback to their wheels.
		if(mYearIdx < mYearList.size()) {
			mWheelView1.setCurrentItem(mYearIdx);
		} else {
			mYearIdx = 0;
			mWheelView1.setCurrentItem(0);
		}
		
		initMonth();
		initDay();
		mIniting = false;
	}
	
	private void initMonth() {
		mMonthList.clear();
		
		int maxMonth = 12;
		if(mYearIdx == mMaxYear) {
			maxMonth = mMaxMonth;
		}
		for(int j=1; j<=maxMonth; j++) {
			mMonthList.add(String.valueOf(j));
		}
		
		mAdapter2 = new WheelDistrictAdapter(mContext, mMonthList);
		mWheelView2.setViewAdapter(mAdapter2);
		if(mMonthIdx < mMonthList.size()) {
			mWheelView2.setCurrentItem(mMonthIdx);
		} else {
			mMonthIdx = 0;
			mWheelView2.setCurrentItem(0);
		}
	}
	
	private void initDay() {
		int[] days = new int[] {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
		// February (index 1) gets 29 days in Gregorian leap years, so "2000" and "2024" give 29
		// and "1900" gives 28; the year strings must parse as integers.
		if(mMonthIdx == 1 && Integer.valueOf(mYearList.get(mYearIdx)) % 4 == 0 && (Integer.valueOf(mYearList.get(mYearIdx)) % 100 != 0 || Integer.valueOf(mYearList.get(mYearIdx)) % 400 == 0)) {
			days[1] = 29;
		}
		mDayList.clear();
		int maxDay = days[mMonthIdx];
		// Only the capped month of the capped year is shortened; every other month shows its full
		// length.
		if(mYearIdx == mMaxYear && (mMonthIdx + 1) == mMaxMonth) {
			maxDay = mMaxDay;
		}
		for(int j=1; j<=maxDay; j++) {
			mDayList.add(String.valueOf(j));
		}
		
		mAdapter3 = new WheelDistrictAdapter(mContext, mDayList);
		mWheelView3.setViewAdapter(mAdapter3);
		if(mDayIdx < mDayList.size()) {
			mWheelView3.setCurrentItem(mDayIdx);
		} else {
			mDayIdx = 0;
			mWheelView3.setCurrentItem(0);
		}
	}
	
	/**
	 * Reports the stored indices without reading the wheels; each WheelInfo pairs the shown text
	 * with its index.
	 */
	public void getData() {
		if(mAction != null) {
			WheelInfo m1 = new WheelInfo();
			m1.setName(mYearList.get(mYearIdx));
			m1.setIndex(mYearIdx);
			
			WheelInfo m2 = new WheelInfo();
			m2.setName(mMonthList.get(mMonthIdx));
			m2.setIndex(mMonthIdx);
			
			WheelInfo m3 = new WheelInfo();
			m3.setName(mDayList.get(mDayIdx));
			m3.setIndex(mDayIdx);
			
			mAction.doAction(m1, m2, m3);
		}
	}

	@Override
	public void onClick(View v) {
		if(mOkBtn == v) {
			if(mAction != null) {
				// Reading the wheels here is what picks up the day, since the day wheel has no
				// change listener.
				mYearIdx = mWheelView1.getCurrentItem();
				mMonthIdx = mWheelView2.getCurrentItem();
				mDayIdx = mWheelView3.getCurrentItem();
				
				WheelInfo m1 = new WheelInfo();
				m1.setName(mYearList.get(mYearIdx));
				m1.setIndex(mYearIdx);
				
				WheelInfo m2 = new WheelInfo();
				m2.setName(mMonthList.get(mMonthIdx));
				m2.setIndex(mMonthIdx);
				
				WheelInfo m3 = new WheelInfo();
				m3.setName(mDayList.get(mDayIdx));
				m3.setIndex(mDayIdx);
				
				mAction.doAction(m1, m2, m3);
			}
			dismiss();
		} else if(mCancelBtn == v) {
			dismiss();
		} else if(mRootView == v) {
			dismiss();
		}
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	public void setConfirmAction(ConfirmAction action) {
		this.mAction = action;
	}
	
	public interface ConfirmAction {
		public void doAction(WheelInfo m1, WheelInfo m2, WheelInfo m3);
	}
}
