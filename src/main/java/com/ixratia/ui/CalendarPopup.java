/*
 * Runs a popup screen for picking a rental begin or end date and time, and returns the choice to
 * the caller as a result. onCreate reads the bounds and current selection from intent extras and
 * seeds the seek bar and the shown month. CreateGirdView rebuilds three month grids (previous,
 * current, next) inside a ViewFlipper. Taps select a day, while swipes or the arrow buttons flip
 * months; each animation end rebuilds the grids around the new month. The seek bar drives the
 * time-of-day shown in the magnifier. OK checks the date and that time against today, the opening
 * hours and the begin date, then returns epoch millis as "BeginDate" or "EndDate".
 */
package com.ixratia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.adapter.CalendarAdapter;
import com.ixratia.adapter.TitleAdapter;
import com.ixratia.util.LogUtil;
import com.ixratia.util.TimeUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.widget.CustomCircleView;
import com.ixratia.widget.CustomImageView;
import com.ixratia.widget.CustomMagnifier;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * One activity is its own touch, click and seek bar listener. mCalStartDate, the month counters
 * and the isLeft/isRight/isAnim flags are shared by every path that flips or rebuilds the grids.
 */
public class CalendarPopup extends BaseUI implements View.OnTouchListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener{
    /**
     * A fling counts as a month swipe only if horizontal travel exceeds this many pixels, the x
     * velocity exceeds SWIPE_THRESHOLD_VELOCITY, and vertical drift stays within
     * SWIPE_MAX_OFF_PATH.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    /**
     * onSingleTapUp finds a tapped day cell by the view id equal to its grid position plus this
     * offset.
     */
    public static final int POS_POSITION = 5000;
	
	private TextView mTitleView;
	private Button mLeftBtn;
	private Button mRightBtn;
	private Button mCancelBtn;
	private Button mOkBtn;
	private GridView mPreView;
	private GridView mCurView;
	private GridView mNextView;
	private ViewFlipper mViewFlipper;
	private GridView mTitleGrid;
	private SeekBar mSeekBar;
	private CustomImageView mCustomImageView;
	private CustomCircleView mCircleView;
	private CustomMagnifier mCustomMagnifier;
	
	private Animation mSlideLeftIn;
	private Animation mSlideLeftOut;
	private Animation mSlideRightIn;
	private Animation mSlideRightOut;
	
	private CalendarAdapter mCurAdapter;
	private CalendarAdapter mPreAdapter;
	private CalendarAdapter mNextAdapter;
	private GestureDetector mGesture;
	/**
	 * isLeft and isRight record whether the previous or next month may be shown, and are
	 * recomputed on every CreateGirdView call. isAnim blocks a new flip until the running
	 * animation ends and the rebuild clears it.
	 */
	private boolean isLeft;
	private boolean isRight;
	private boolean isAnim;
	/**
	 * Set just before the seek bar is first positioned, so the first progress callback calls
	 * initTime on the magnifier instead of setTime.
	 */
	private boolean isCreate;
	private SimpleDateFormat mSDF = new SimpleDateFormat("yyyy年  MM月");
	private Context mContext;
	/**
	 * Anchor for the displayed month. The grids are built from it, and the flip methods rewrite
	 * its day, month and year from the month counters.
	 */
	private Calendar mCalStartDate = ZuCheApp.getCalendar();	
	/**
	 * Min and max bound the days that can be selected and which arrows are enabled; begin and end
	 * hold the current selection.
	 */
	private Calendar mCalMinData = ZuCheApp.getCalendar();
	private Calendar mCalMaxData = ZuCheApp.getCalendar();
	private Calendar mCalBeginSelected = ZuCheApp.getCalendar();    
	private Calendar mCalEndSelected = ZuCheApp.getCalendar();
	
	public static final int BEGIN_TYPE = 1;
	public static final int END_TYPE = 2;
	private int mType;
	private String mMinTime;
	private String mMaxTime;
	/**
	 * Positions of mMinTime and mMaxTime in the time_data array. They stay 0 when the extra is
	 * absent or not found, and onProgressChanged treats 0 as no bound.
	 */
	private int mMinTimeIdx;
	private int mMaxTimeIdx;
	
	private Calendar mCalToday = ZuCheApp.getCalendar();
	/**
	 * Month (0–11) and year of the displayed page, kept apart from mCalStartDate because
	 * UpdateStartDateForMonth moves that calendar back to the start of a week.
	 */
	private int mMonthViewCurrentMonth = 0;
	private int mMonthViewCurrentYear = 0;
	private int mFirstDayOfWeek = Calendar.MONDAY;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView( R.layout.layout_calendar_popup );
		
		mTitleView = (TextView) findViewById( R.id.title );
	    mLeftBtn = (Button) findViewById( R.id.left_btn );
	    mLeftBtn.setOnClickListener( this );
	    mRightBtn = (Button) findViewById( R.id.right_btn );
	    mRightBtn.setOnClickListener( this );
	    mCancelBtn = (Button) findViewById( R.id.cancel_btn );
	    mCancelBtn.setOnClickListener( this );
	    mOkBtn = (Button) findViewById( R.id.ok_btn );
	    mOkBtn.setOnClickListener( this );
	    mTitleGrid = (GridView) findViewById(R.id.title_area);
	    String[] data = getResources().getStringArray(R.array.title_data);
	    TitleAdapter titleAdapter = new TitleAdapter(this, data);
	    mTitleGrid.setAdapter(titleAdapter);
	    
	    mViewFlipper = (ViewFlipper) findViewById( R.id.viewFlipper );
	    mViewFlipper.setOnTouchListener(this);
	    mCircleView = (CustomCircleView) findViewById(R.id.circle);
	    mSeekBar = (SeekBar) findViewById(R.id.seekbar);
	    mSeekBar.setOnSeekBarChangeListener(this);
	    mCustomMagnifier = (CustomMagnifier)findViewById(R.id.time_magnifier);
	    mCustomImageView = (CustomImageView) findViewById(R.id.time_scale);
	    // The time scale is linked to the magnifier and the circle view so they can be updated
	    // together.
	    mCustomImageView.setCustomMagnifier(mCustomMagnifier);
	    mCustomImageView.setCustomCircleView(mCircleView);
	    mSlideLeftIn = AnimationUtils. loadAnimation( this , R.anim.slide_left_in);
	    mSlideLeftOut = AnimationUtils. loadAnimation( this , R.anim.slide_left_out);
	    mSlideRightIn = AnimationUtils. loadAnimation( this , R.anim.slide_right_in );
	    mSlideRightOut = AnimationUtils. loadAnimation( this , R.anim.slide_right_out );
	    // All four slide animations share one listener, so the end of any flip in either direction
	    // rebuilds the grids.
	    mSlideLeftIn.setAnimationListener( mAnimationListener );
	    mSlideLeftOut.setAnimationListener( mAnimationListener );
	    mSlideRightIn.setAnimationListener( mAnimationListener );
	    mSlideRightOut.setAnimationListener( mAnimationListener );
	    
	    mGesture = new GestureDetector( this, new GestureListener());
	    // type defaults to BEGIN_TYPE. The date extras default to the initial instant of
	    // mCalStartDate, and the time extras stay null when absent.
	    mType = getIntent().getIntExtra("type", BEGIN_TYPE);
	    long minDate = getIntent().getLongExtra("minDate", mCalStartDate.getTimeInMillis());
	    long maxDate = getIntent().getLongExtra("maxDate", mCalStartDate.getTimeInMillis());
	    String minTime = getIntent().getStringExtra("minTime");
	    String maxTime = getIntent().getStringExtra("maxTime");
	    long beginTime = getIntent().getLongExtra("beginTime", mCalStartDate.getTimeInMillis());
	    long endTime = getIntent().getLongExtra("endTime", mCalStartDate.getTimeInMillis());

	    mMinTime = (minTime);
	    mMaxTime = (maxTime);
	    mCalMinData.setTimeInMillis(minDate);
	    mCalMaxData.setTimeInMillis(maxDate);	    
	    mCalBeginSelected.setTimeInMillis(beginTime);
	    mCalEndSelected.setTimeInMillis(endTime);

	    // HH:mm matches the entries of time_data, so a selected time such as 09:30 maps to that
	    // entry's index as seek bar progress. With no match the index stays 0.
	    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
	    String[] timeData = getResources().getStringArray(R.array.time_data);   
	    for(int i = 0; i < timeData.length; i++)
	    {
	    	if(timeData[i].equals(mMinTime))
	    	{
	    		mMinTimeIdx = i;
	    		break;
	    	}
	    }
	    
	    for(int i = 0; i < timeData.length; i++)
	    {
	    	if(timeData[i].equals(mMaxTime))
	    	{
	    		mMaxTimeIdx = i;
	    		break;
	    	}
	    }
	    
	    // Must be set before setProgress, because a progress change fires onProgressChanged at
	    // once.
	    isCreate = true;
	    //初始到seekBar进度和选择日期
	    if(mType == BEGIN_TYPE)
	    {
	    	String time = sdf.format(mCalBeginSelected.getTime());
	    	LogUtil.e("Quill","===Begin Time===" + time);
	    	int mBeginTimeIdx = 0;
		    for(int i = 0; i < timeData.length; i++)
		    {
		    	if(timeData[i].equals(time))
		    	{
		    		mBeginTimeIdx = i;
		    		break;
		    	}    	
		    }		    		    
		    mSeekBar.setProgress(mBeginTimeIdx);
		    mCalToday.setTimeInMillis(System.currentTimeMillis());
			mCalToday.setFirstDayOfWeek(mFirstDayOfWeek);	   
			//若选择的时间等于零，那么初始化为当前时间
			if(mCalBeginSelected.getTimeInMillis() == 0)
			{
				mCalStartDate.setTimeInMillis(System.currentTimeMillis());
				mCalStartDate.setFirstDayOfWeek(mFirstDayOfWeek);	
			}
			else
			{	//否则是设置选择日期
				mCalStartDate.setTimeInMillis(mCalBeginSelected.getTimeInMillis());
				mCalStartDate.setFirstDayOfWeek(mFirstDayOfWeek);	
			}
		}else
		{
			String time = sdf.format(mCalEndSelected.getTime());
			LogUtil.e("Quill","===End Time===" + time);
	    	int mEndTimeIdx = 0;
		    for(int i = 0; i < timeData.length; i++)
		    {
		    	if(timeData[i].equals(time))
		    	{
		    		mEndTimeIdx = i;
		    		break;
		    	}    	
		    }	

			 mSeekBar.setProgress(mEndTimeIdx);
			 
			 mCalToday.setTimeInMillis(System.currentTimeMillis());
			 mCalToday.setFirstDayOfWeek(mFirstDayOfWeek);	   
				//若选择的时间等于零，那么初始化为当前时间
				if(mCalEndSelected.getTimeInMillis() == 0)
				{
					mCalStartDate.setTimeInMillis(System.currentTimeMillis());
					mCalStartDate.setFirstDayOfWeek(mFirstDayOfWeek);	
				}
				else
				{	//否则是设置选择日期
					mCalStartDate.setTimeInMillis(mCalEndSelected.getTimeInMillis());
					mCalStartDate.setFirstDayOfWeek(mFirstDayOfWeek);	
				} 
			 		    
		}
	    
	    // The grids are built around the selected instant first. UpdateStartDateForMonth then
	    // snaps to day 1, syncs the counters and the title, and shifts back to the week's Monday.
	    CreateGirdView(false);
	    UpdateStartDateForMonth();
	}

	/**
	 * The date-only format plus " 00:00" reparsed with the minute format strips the time of day.
	 * For example, the shown month's day 1 at 15:20 becomes day 1 at 00:00, so the comparisons
	 * below are day against day. The parameter shadows the isCreate field, and when it is false
	 * all three adapters receive the begin/end selection.
	 */
	private void CreateGirdView(boolean isCreate)
	{		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdfAll = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		
		Calendar curStartCalendar = ZuCheApp.getCalendar();		
		curStartCalendar.setTime(mCalStartDate.getTime());
		curStartCalendar.set(curStartCalendar.DAY_OF_MONTH, 1);  	
		Calendar curEndCalendar = ZuCheApp.getCalendar(); 	
		
		String startDate = sdf.format(curStartCalendar.getTime()) + " 00:00";
		String curDate = sdf.format(mCalMinData.getTime()) + " 00:00";
		
		try{
			
			curStartCalendar.setTime(sdfAll.parse(startDate));
			curEndCalendar.setTime(sdfAll.parse(curDate));
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// Left is disabled when the min date is on or after day 1 of the shown month. For example,
		// a min of the 10th of the same month disables it, while a min in an earlier month enables
		// it.
		if(curEndCalendar.getTimeInMillis() >= curStartCalendar.getTimeInMillis())
		{
			mLeftBtn.setEnabled(false);
		
			isLeft = false;
		}
		else
		{
			mLeftBtn.setEnabled(true);		
			isLeft = true;
		}

		// Moves to the last day of the shown month. getActualMaximum gives 28–31 depending on the
		// month.
		curStartCalendar.setTime(mCalStartDate.getTime());
		curStartCalendar.set(curStartCalendar.DAY_OF_MONTH, 1);  

		int endDay = curStartCalendar.getActualMaximum(Calendar.DATE);
		curStartCalendar.set(curStartCalendar.DAY_OF_MONTH, endDay);

		startDate = sdf.format(curStartCalendar.getTime()) + " 00:00";
		curDate = sdf.format(mCalMaxData.getTime()) + " 00:00";
		
		try{
			
			// The names swap roles here: curStartCalendar now holds the max date and
			// curEndCalendar the month's last day. Right is disabled when the last day is on or
			// after the max, e.g. max on the 30th of a 30-day shown month.
			curStartCalendar.setTime(sdfAll.parse(curDate));
			curEndCalendar.setTime(sdfAll.parse(startDate));
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		if(curEndCalendar.getTimeInMillis() >= curStartCalendar.getTimeInMillis())
		{
			mRightBtn.setEnabled(false);		
			isRight = false;
		}
		else
		{
			mRightBtn.setEnabled(true);
			isRight = true;
		}
				
		// Each adapter gets its own copy of the start date. Previous and next are shifted by one
		// month, so a day-31 anchor can roll according to Calendar month arithmetic.
		Calendar preSelected = ZuCheApp.getCalendar();	
		Calendar curSelected = ZuCheApp.getCalendar();
		Calendar nextSelected = ZuCheApp.getCalendar();
		preSelected.setTime(mCalStartDate.getTime());
		curSelected.setTime(mCalStartDate.getTime());
		nextSelected.setTime(mCalStartDate.getTime());
		mPreView = (GridView)View.inflate(mContext, R.layout.item_canlendar_gridview, null);
		preSelected.add(Calendar.MONTH, -1);
		mPreAdapter = new CalendarAdapter(this,preSelected, mCalMinData, mCalMaxData);
		if(!isCreate)
			mPreAdapter.setSelectedDate(mCalBeginSelected, mCalEndSelected);
		mPreView.setAdapter(mPreAdapter);
		
		mCurView = (GridView)View.inflate(mContext, R.layout.item_canlendar_gridview, null);
		mCurAdapter = new CalendarAdapter(this,curSelected, mCalMinData, mCalMaxData);
		if(!isCreate)
			mCurAdapter.setSelectedDate(mCalBeginSelected, mCalEndSelected);
		mCurView.setAdapter(mCurAdapter);
		
		mNextView = (GridView)View.inflate(mContext, R.layout.item_canlendar_gridview, null);
		nextSelected.add(Calendar.MONTH, 1);
		mNextAdapter = new CalendarAdapter(this,nextSelected, mCalMinData, mCalMaxData);
		if(!isCreate)
			mNextAdapter.setSelectedDate(mCalBeginSelected, mCalEndSelected);
		mNextView.setAdapter(mNextAdapter);
		
		mPreView.setOnTouchListener(this);
		mCurView.setOnTouchListener(this);
		mNextView.setOnTouchListener(this);

		// Old pages are removed so each rebuild leaves exactly three children.
		if (mViewFlipper.getChildCount() != 0)
			mViewFlipper.removeAllViews();

		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Child order is current, next, previous. showNext moves from current to next, and
		// showPrevious wraps from index 0 to the last child, which is the previous month.
		mViewFlipper.addView(mCurView, param);
		mViewFlipper.addView(mNextView, param);
		mViewFlipper.addView(mPreView, param);

		mTitleView.setText(mSDF.format(mCalStartDate.getTime()));
		// Clears the flip lock; this is where the animation-end listener unblocks further swipes
		// and button flips.
		isAnim = false;

	}
	
	/**
	 * Rebuilding on animation end re-centers the flipper on the new month, so another flip in
	 * either direction still has a neighbour page.
	 */
	Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
      public void onAnimationEnd(Animation animation) {
    	  CreateGirdView(false);
      }

      public void onAnimationRepeat(Animation animation) {
      }

      public void onAnimationStart(Animation animation) {
      }
	};
	
	/**
	 * Every touch on the flipper and the grids goes through the gesture detector, whose result
	 * decides whether the event is consumed.
	 */
	public boolean onTouch(View v, MotionEvent event) {
        return mGesture.onTouchEvent(event);
    }
	
    // 显示上一个月
    private void setPrevViewItem() {
    	mViewFlipper.setInAnimation(mSlideRightIn);
    	mViewFlipper.setOutAnimation(mSlideRightOut);
        mViewFlipper.showPrevious();
  		mMonthViewCurrentMonth--;  //Current Month is Last Month.
        if (mMonthViewCurrentMonth == -1) {
        	mMonthViewCurrentMonth = 11;
        	mMonthViewCurrentYear--;
        }
        mCalStartDate.set(Calendar.DAY_OF_MONTH, 1);
        mCalStartDate.set(Calendar.MONTH, mMonthViewCurrentMonth);
        mCalStartDate.set(Calendar.YEAR, mMonthViewCurrentYear);
     }

    
    // 显示下一个月
    private void setNextViewItem() {
    	mViewFlipper.setInAnimation(mSlideLeftIn);
    	mViewFlipper.setOutAnimation(mSlideLeftOut);
        mViewFlipper.showNext();   
        mMonthViewCurrentMonth++; //Current Month is Next Month.
        if (mMonthViewCurrentMonth == 12) {
        	mMonthViewCurrentMonth = 0;
        	mMonthViewCurrentYear++;
        }
        mCalStartDate.set(Calendar.DAY_OF_MONTH, 1);
        mCalStartDate.set(Calendar.MONTH, mMonthViewCurrentMonth);
        mCalStartDate.set(Calendar.YEAR, mMonthViewCurrentYear);
    }

    /**
     * Interprets raw touches on the grids: a tap selects a day in the current grid, and a
     * horizontal fling turns the month.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        public boolean onSingleTapUp(MotionEvent e) {
        	// Only the current page is hit-tested. A position that maps to no cell gives a null
        	// view, and the tap does nothing.
        	int pos = mCurView.pointToPosition((int)e.getX(),(int)e.getY());
        	ViewGroup txtDay = (ViewGroup)mCurView.findViewById(pos + POS_POSITION);
        	if(txtDay != null)
        	{
                TextView name = (TextView) txtDay.findViewById(R.id.name);
                // The name TextView's tag carries the Date of the cell; cells without a tag cannot
                // be selected.
                if(name.getTag() != null)
                {
                	Date itemDate = (Date)name.getTag();
                	// The day is accepted only when both TimeUtil checks against the min and max
                	// dates pass.
                	if(TimeUtil.beginLimitData(itemDate, mCalMinData.getTime())
                		&& TimeUtil.endLimitData(itemDate, mCalMaxData.getTime()))
                	{
                    	// In begin mode only the begin date is highlighted (end passed as null);
                    	// in end mode both are passed so the adapters can show the range. All
                    	// three pages are refreshed so the neighbours agree after a flip.
                    	if(mType == BEGIN_TYPE)
                    	{
                    		mCalBeginSelected.setTime(itemDate);
                    		mCurAdapter.setSelectedDate(mCalBeginSelected, null);
                    		mCurAdapter.notifyDataSetChanged();
                    		mPreAdapter.setSelectedDate(mCalBeginSelected, null);
                    		mPreAdapter.notifyDataSetChanged();
                    		mNextAdapter.setSelectedDate(mCalBeginSelected, null);
                    		mNextAdapter.notifyDataSetChanged();
                    	}else
                    	{
                    		mCalEndSelected.setTime(itemDate);  
                    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    		Log.e("Quill","==mCalBeginSelected==" + sdf.format(mCalBeginSelected.getTime()));
                    		Log.e("Quill","==mCalEndSelected==" + sdf.format(mCalEndSelected.getTime()));
                    		mCurAdapter.setSelectedDate(mCalBeginSelected,mCalEndSelected);
                    		mCurAdapter.notifyDataSetChanged();
                    		mPreAdapter.setSelectedDate(mCalBeginSelected,mCalEndSelected);
                    		mPreAdapter.notifyDataSetChanged();
                    		mNextAdapter.setSelectedDate(mCalBeginSelected,mCalEndSelected);
                    		mNextAdapter.notifyDataSetChanged();
                    	}
                	}
                }
        	}
        	
            Log.i("TEST", "onSingleTapUp -  pos=" + pos);
            return false;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2,
                float velocityX, float velocityY) {

        	// A fling that drifts more than SWIPE_MAX_OFF_PATH vertically is not treated as a
        	// month swipe and is not consumed.
        	if (( Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)) {
                        return false;
        	}
        	boolean ret = false;
        	//从右往左
            if ((e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE) && (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)) { 
            	// A right-to-left swipe goes to the next month only when allowed and no flip is
            	// running. The fling is still reported as handled when blocked.
            	if(isRight  && !isAnim)
            	{
            		isAnim = true;
            		setNextViewItem();
            	}
            	ret = true;
            }//从左往右
            else if((e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) && (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)) { 
            	if(isLeft && !isAnim)
            	{
            		isAnim = true;
            		setPrevViewItem();
            	}
            	ret = true;
            }
            return ret;
        }
    }
    
	/**
	 * Snaps the anchor to day 1 and captures month, year and title before shifting it.
	 * iFirstDayOfWeek is fixed to MONDAY, so only the first branch runs. For example, if day 1 is
	 * a Wednesday (DAY_OF_WEEK 4), iDay is 2 and the anchor moves back two days to Monday; if it
	 * is a Sunday, 1−2 is negative, so iDay becomes 6.
	 */
	private void UpdateStartDateForMonth()
	{		
		mCalStartDate.set(Calendar.DATE, 1);		// 设置成当月第一天
		mMonthViewCurrentMonth = mCalStartDate.get(Calendar.MONTH);
		mMonthViewCurrentYear = mCalStartDate.get(Calendar.YEAR);
		
		mTitleView.setText(mSDF.format(mCalStartDate.getTime()));
		
		int iFirstDayOfWeek = Calendar.MONDAY;

		int iDay = 0;

		if (iFirstDayOfWeek == Calendar.MONDAY) {
			iDay = mCalStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
			if (iDay < 0)
				iDay = 6;
		}

		if (iFirstDayOfWeek == Calendar.SUNDAY) {
			iDay = mCalStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			if (iDay < 0)
				iDay = 6;
		}

		// Adding to DAY_OF_WEEK shifts by whole days, so the anchor can land in the previous
		// month; the counters captured above keep the real month.
		mCalStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
	}

	/**
	 * The arrow buttons use the same flip path as a fling, but check only isAnim. They rely on
	 * CreateGirdView disabling the button rather than on isLeft/isRight.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			if(!isAnim)
			{
				isAnim = true;
				setPrevViewItem();
			}
			break;
		case R.id.right_btn:
			if(!isAnim)
			{
				isAnim = true;
				setNextViewItem();
			}
			break;
		case R.id.cancel_btn:
			finish();
			break;
			
		// Each check that fails shows a toast and returns before setResult and finish, leaving the
		// popup open for correction.
		case R.id.ok_btn:
			Intent data = new Intent();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdfAll = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			if(mType == BEGIN_TYPE)
			{
				// Both dates are reformatted to yyyy-MM-dd and reparsed so the comparison ignores
				// time of day.
				Date curDate = ZuCheApp.getCalendar().getTime();
				Date selectDate = mCalBeginSelected.getTime();				
				String dateFormat1 = sdf.format(curDate);
				String dateFormat2 = sdf.format(selectDate);
				
				Calendar curCal = ZuCheApp.getCalendar();
				Calendar selCal = ZuCheApp.getCalendar();
				
				try{			
					
					curCal.setTime(sdf.parse(dateFormat1));
					selCal.setTime(sdf.parse(dateFormat2));						
				
					// A day after today only needs the opening-hours check. The magnifier time and
					// the min/max times are all placed on today's date, so only their time of day
					// is compared, with inclusive bounds.
					if(selCal.getTime().getTime() > curCal.getTime().getTime())
					{
						dateFormat2 += " " + mCustomMagnifier.getTime();
						
						if(!TextUtils.isEmpty(mMinTime) 
								&& !TextUtils.isEmpty(mMaxTime))
						{
							Calendar checkCal = ZuCheApp.getCalendar();
							checkCal.setTime(sdfAll.parse(dateFormat1 + " " + mCustomMagnifier.getTime()));
													
							Calendar minCal = ZuCheApp.getCalendar();
							minCal.setTime(sdfAll.parse(dateFormat1 + " " + mMinTime));
							
							Calendar maxCal = ZuCheApp.getCalendar();
							maxCal.setTime(sdfAll.parse(dateFormat1 + " " + mMaxTime));		
							
							if(checkCal.getTimeInMillis() >= minCal.getTimeInMillis()
								&& checkCal.getTimeInMillis() <= maxCal.getTimeInMillis())
							{
								data.putExtra("BeginDate", sdfAll.parse(dateFormat2).getTime());
							}
							else
							{
								ToastUtil.shortToast(mContext, "请在门店营业范围(" + mMinTime + "~" + mMaxTime + ")内预订。", null);
								return;
							}
						}
						else
						{
							data.putExtra("BeginDate", sdfAll.parse(dateFormat2).getTime());
						}
					}else
					{
						//判断当前时间是否大于选择的时间
						
						String dateFormat3 = sdfAll.format(curDate);
						// For today, the current time is truncated to the minute and compared with
						// the selected day plus the magnifier time.
						curCal.setTime(sdfAll.parse(dateFormat3));						
						
						selCal.setTime(sdfAll.parse(dateFormat2 + " " + mCustomMagnifier.getTime()));						
						
						if(selCal.getTime().getTime() < curCal.getTime().getTime())
						{
							if(selCal.getTime().getTime() == curCal.getTime().getTime())
							{
								ToastUtil.shortToast(mContext, "请提前30分钟预订，以便我们为您及时安排车辆。", null);
							}else
							{
								ToastUtil.shortToast(mContext, "您选择的时间小于当前时间，请重新选择。", null);
							}
							
							return;
						}else
						{
							// Requires at least 30 minutes lead. For example, at 10:00 the limit
							// is 10:30: 10:15 is rejected, and 10:30 passes because the test is
							// strictly greater.
							curCal.add(Calendar.MINUTE, 30);
							
							if(curCal.getTime().getTime() > selCal.getTime().getTime())
							{
								ToastUtil.shortToast(mContext, "请提前30分钟预订，以便我们为您及时安排车辆。", null);
								return;
							}else
							{
								dateFormat2 += " " + mCustomMagnifier.getTime();
								
								if(!TextUtils.isEmpty(mMinTime) 
										&& !TextUtils.isEmpty(mMaxTime))
								{
									Calendar checkCal = ZuCheApp.getCalendar();
									checkCal.setTime(sdfAll.parse(dateFormat1 + " " + mCustomMagnifier.getTime()));
															
									Calendar minCal = ZuCheApp.getCalendar();
									minCal.setTime(sdfAll.parse(dateFormat1 + " " + mMinTime));
									
									Calendar maxCal = ZuCheApp.getCalendar();
									maxCal.setTime(sdfAll.parse(dateFormat1 + " " + mMaxTime));		
									
									if(checkCal.getTimeInMillis() >= minCal.getTimeInMillis()
										&& checkCal.getTimeInMillis() <= maxCal.getTimeInMillis())
									{
										data.putExtra("BeginDate", sdfAll.parse(dateFormat2).getTime());
									}
									else
									{
										ToastUtil.shortToast(mContext, "请在门店营业范围(" + mMinTime + "~" + mMaxTime + ")内预订。", null);
										return;
									}
								}
								else
								{
									data.putExtra("BeginDate", sdfAll.parse(dateFormat2).getTime());
								}
							}
							
						}
					}
				}catch(Exception e)	
				{
					
				}
				// The intent carries BeginDate as epoch millis of the chosen day plus the
				// magnifier time.
				setResult(RESULT_OK, data);
			}
			else
			{
				// End mode takes the selected end day with the magnifier time and requires it to
				// be strictly later than the stored begin instant.
				Date beginDate = mCalBeginSelected.getTime();
				Date endDate = mCalEndSelected.getTime();

				String dateFormat1 = sdf.format(endDate);
				
				Calendar beginCal = ZuCheApp.getCalendar();
				Calendar endCal = ZuCheApp.getCalendar();
				
				// Today's date is used only as a common day for the opening-hours comparison, so
				// only the time of day decides it.
				String dateFormat3 = sdf.format(ZuCheApp.getCalendar().getTime());
				try {
					beginCal.setTime(beginDate);
					endCal.setTime(sdfAll.parse(dateFormat1 + " " + mCustomMagnifier.getTime()));
					
					Log.e("Quill", "endCal==" + dateFormat1 + " " + mCustomMagnifier.getTime());	
				
				
				if(endCal.getTime().getTime() > beginCal.getTime().getTime())
				{										
					if(!TextUtils.isEmpty(mMinTime) 
							&& !TextUtils.isEmpty(mMaxTime))
					{
						Calendar checkCal = ZuCheApp.getCalendar();
						checkCal.setTime(sdfAll.parse(dateFormat3 + " " + mCustomMagnifier.getTime()));
												
						Calendar minCal = ZuCheApp.getCalendar();
						minCal.setTime(sdfAll.parse(dateFormat3 + " " + mMinTime));
						
						Calendar maxCal = ZuCheApp.getCalendar();
						maxCal.setTime(sdfAll.parse(dateFormat3 + " " + mMaxTime));						
						
						if(checkCal.getTimeInMillis() >= minCal.getTimeInMillis()
								&& checkCal.getTimeInMillis() <= maxCal.getTimeInMillis())
						{
							// EndDate is returned as epoch millis of the end day plus the
							// magnifier time.
							data.putExtra("EndDate", endCal.getTimeInMillis());
						}
						else
						{
							ToastUtil.shortToast(mContext, "请在门店营业范围(" + mMinTime + "~" + mMaxTime + ")内预订。", null);
							return;
						}
					}
					else
					{
						data.putExtra("EndDate", endCal.getTimeInMillis());
					}					
				}else
				{
					ToastUtil.shortToast(mContext, "还车时间不能小于或等于取车时间。", null);
					return;
				}
				}catch(Exception e)
				{
					
				}
				setResult(RESULT_OK, data);
			}				
			finish();
			break;

		}
	}

	/**
	 * Clamps progress into the allowed slot range before updating the views. For example, with
	 * mMinTimeIdx 16, progress 10 becomes 16; with no max index, progress 48 or more is capped at
	 * 47.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		if(mMinTimeIdx != 0 && (progress <= mMinTimeIdx))
		{
			progress = mMinTimeIdx;
			mSeekBar.setProgress(mMinTimeIdx);
		} 
		else if(mMaxTimeIdx != 0 && (progress >= mMaxTimeIdx))
		{
			progress = mMaxTimeIdx;
			mSeekBar.setProgress(mMaxTimeIdx);
		}
		else if(mMaxTimeIdx == 0 && progress >= 48)
		{
			progress = 47;
			mSeekBar.setProgress(47);
		}
		
		// The circle moves by half the progress, e.g. progress 17 gives position 8.
		mCircleView.setPosition(progress/2);
		// The first callback after onCreate initializes the magnifier, and later ones update it.
		if(isCreate)
		{
			isCreate = false;
			mCustomMagnifier.initTime(progress);
		}else
		{
			mCustomMagnifier.setTime(progress);		
		}
	}

	/**
	 * Tracking start and stop need no handling; all work happens in onProgressChanged.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
