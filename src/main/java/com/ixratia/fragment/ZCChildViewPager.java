/*
 * A ViewPager that, while swipeLocked is set, takes every touch for itself and turns a short press
 * into a page-tap callback. swipeLocked starts true and nothing in the class changes it, so the
 * locked path is the one that runs.
 */
package com.ixratia.fragment;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ZCChildViewPager extends ViewPager{

    public ZCChildViewPager(Context context) {
	this(context, null);
    }

    public ZCChildViewPager(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    PointF downPoint = new PointF();
    PointF lastPoint = new PointF();

    private boolean swipeLocked = true;

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        if(!swipeLocked){
            return super.onTouchEvent(ev);
        }else{
            // lastPoint is refreshed on every event before the action checks, so on ACTION_UP it
            // holds the release position.
            lastPoint.x = ev.getX();
            lastPoint.y = ev.getY();
                    
            if(ev.getAction() == MotionEvent.ACTION_DOWN){
                downPoint.x = ev.getX();
                downPoint.y = ev.getY();
                // Asking the parent not to intercept on down and on move keeps an enclosing
                // scrolling view from taking the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if(ev.getAction() == MotionEvent.ACTION_MOVE){
                getParent().requestDisallowInterceptTouchEvent(true);
            }
                
            if(ev.getAction() == MotionEvent.ACTION_UP){
                float disX = downPoint.x - lastPoint.x;
                float disY = downPoint.y - lastPoint.y;
            
                    // A release within 5 pixels of the press on both axes counts as a tap and is
                    // consumed without reaching ViewPager. Pressing at (100,200) and releasing at
                    // (103,198) gives -3 and 2, so the listener gets the current page and the
                    // press point.
                    if(Math.abs(disX) <= 5 && Math.abs(disY) <= 5){
                        if (tapListener != null) {
			    int currentItem = getCurrentItem();
			    tapListener.onPageTap(currentItem, downPoint);
                        }	
                        return true;
                    }
                }

                return super.onTouchEvent(ev);
        }
        
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.ViewPager#onInterceptTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
	if(!swipeLocked){
	    return super.onInterceptTouchEvent(event);
	}else{
	    // Intercepting everything while locked sends all touches to onTouchEvent above instead of
	    // to the page's children.
	    return true;
	}
    }

    private OnPageTapListener tapListener = null;

    public void setTapListener(OnPageTapListener listener) {
	tapListener = listener;
    }

    public interface OnPageTapListener {
	void onPageTap(int index, PointF point);
    }
}
