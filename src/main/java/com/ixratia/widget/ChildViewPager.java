/*
 * Lets a ViewPager's swiping be switched off: while setTouchLocked(true) holds, it neither
 * intercepts nor handles touches, so no page change starts from a drag. The scrollTo and
 * setCurrentItem overrides only delegate.
 */
package com.ixratia.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChildViewPager extends ViewPager {

	private boolean touchLocked = false;
	
	public ChildViewPager(Context context) {
		super(context);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTouchLocked(boolean touchLocked) {
		this.touchLocked = touchLocked;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false declines the gesture.
		if (this.touchLocked) {
			return false;
		}
		
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (this.touchLocked) {
			return false;
		}
		
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}
}
