/*
 * A five-icon rating control. A touch on an icon sets a rating from 1 to 5, shades the icons up to
 * that one and shows a matching text label. setCallback supplies the parent view, the listener and
 * whether touches count; until it is called interactive is false and touches are ignored.
 * setRating redraws and notifies, whether it is called from a touch or from code. The icon
 * drawables are static and shared by every instance.
 */
package com.ixratia.activity.myself;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixratia.R;

public class ActivitySzRatingBar extends LinearLayout implements OnTouchListener {
	
	private ImageView ratingOne;
	private ImageView ratingTwo;
	private ImageView ratingThree;
	private ImageView ratingFour;
	private ImageView ratingFive;
	private View parentView;
	private TextView totalResult;
	
	/**
	 * getRating returns 0 until a valid or invalid rating is set.
	 */
	private int rating = 0;
	
	private boolean interactive;
	
	/**
	 * Stays null until setCallback; while null, rating changes notify no one.
	 */
	private OnRatingChangeListener listener = null;
	
	/**
	 * Class-wide cache, filled from the resources of the first instance built.
	 */
	private static Drawable ratingDefault;
	private static Drawable ratingLow;
	private static Drawable ratingHigh;
	
	public ActivitySzRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		float density = context.getResources().getDisplayMetrics().density;
		// Densities above 1.5, such as 2.0, select the _h layout; 1.5 and below select the plain
		// one.
		if (density > 1.5)
			layoutInflater.inflate(R.layout.sz_rating_bar_h, this);
		else
			layoutInflater.inflate(R.layout.sz_rating_bar, this);
		
		// Both layouts must define these ids, or the casts and listener calls below fail.
		ratingOne = (ImageView) findViewById(R.id.rating_one);
		ratingTwo = (ImageView) findViewById(R.id.rating_two);
		ratingThree = (ImageView) findViewById(R.id.rating_three);
		ratingFour = (ImageView) findViewById(R.id.rating_four);
		ratingFive = (ImageView) findViewById(R.id.rating_five);
		totalResult = (TextView)findViewById(R.id.total_result);
		
		// Loaded before setRating can assign the icon drawables.
		loadDrawables();

		ratingOne.setOnTouchListener(this);
		ratingTwo.setOnTouchListener(this);
		ratingThree.setOnTouchListener(this);
		ratingFour.setOnTouchListener(this);
		ratingFive.setOnTouchListener(this);
	}
	/**
	 * The parent view is handed back unchanged in onChanged, so one listener can tell several bars
	 * apart.
	 */
	public void setCallback(View parentView,  OnRatingChangeListener listener, boolean interactive) {
		this.parentView = parentView;
		this.listener = listener;
		this.interactive = interactive;
	}
	
	private void loadDrawables() {
		Resources resource = getResources();
		
		// Each null check means only the first construction reads the resource.
		if (ActivitySzRatingBar.ratingDefault == null)
			ActivitySzRatingBar.ratingDefault = resource.getDrawable(R.drawable.rating_default);
		
		if (ActivitySzRatingBar.ratingHigh == null)
			ActivitySzRatingBar.ratingHigh = resource.getDrawable(R.drawable.rating_high);
		
		if (ActivitySzRatingBar.ratingLow == null)
			ActivitySzRatingBar.ratingLow = resource.getDrawable(R.drawable.rating_high);
	}
	
	public int getRating() {
		return rating;
	}

	/**
	 * The rating is stored even when out of range, but only 1 to 5 redraw and notify. For example,
	 * setRating(4) shades four icons, leaves the fifth default, shows "满意" and calls
	 * onChanged(parentView, 4); setRating(7) stores 7 and changes nothing on screen.
	 */
	public void setRating(int rating) {
		boolean ratingChanged = true;
		this.rating = rating;
		
		// Ratings 1 and 2 use ratingLow and 3 to 5 use ratingHigh; icons past the rating keep
		// ratingDefault.
		switch (rating) {
		case 1:
			ratingOne.setBackgroundDrawable(ratingLow);
			ratingTwo.setBackgroundDrawable(ratingDefault);
			ratingThree.setBackgroundDrawable(ratingDefault);
			ratingFour.setBackgroundDrawable(ratingDefault);
			ratingFive.setBackgroundDrawable(ratingDefault);
			totalResult.setText("很不好");
			break;
		case 2:
			ratingOne.setBackgroundDrawable(ratingLow);
			ratingTwo.setBackgroundDrawable(ratingLow);
			ratingThree.setBackgroundDrawable(ratingDefault);
			ratingFour.setBackgroundDrawable(ratingDefault);
			ratingFive.setBackgroundDrawable(ratingDefault);
			totalResult.setText("不好");
			break;
		case 3:
			ratingOne.setBackgroundDrawable(ratingHigh);
			ratingTwo.setBackgroundDrawable(ratingHigh);
			ratingThree.setBackgroundDrawable(ratingHigh);
			ratingFour.setBackgroundDrawable(ratingDefault);
			ratingFive.setBackgroundDrawable(ratingDefault);
			totalResult.setText("一般");
			break;
		case 4:
			ratingOne.setBackgroundDrawable(ratingHigh);
			ratingTwo.setBackgroundDrawable(ratingHigh);
			ratingThree.setBackgroundDrawable(ratingHigh);
			ratingFour.setBackgroundDrawable(ratingHigh);
			ratingFive.setBackgroundDrawable(ratingDefault);
			totalResult.setText("满意");
			break;
		case 5:
			ratingOne.setBackgroundDrawable(ratingHigh);
			ratingTwo.setBackgroundDrawable(ratingHigh);
			ratingThree.setBackgroundDrawable(ratingHigh);
			ratingFour.setBackgroundDrawable(ratingHigh);
			ratingFive.setBackgroundDrawable(ratingHigh);
			totalResult.setText("很满意");
			break;
		default:
			ratingChanged = false;
			break;
		}
		
		// Both the listener and the parent view must be set for a notification.
		if (ratingChanged && listener != null && parentView != null)
			listener.onChanged(parentView, rating);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// This local shadows the field, which is why the field is written below through
		// this.rating.
		int rating = 0;
		boolean ratingChanged = true;
		
		// A bar that is not interactive ignores every touch.
		if (interactive) {
			switch (v.getId()) {
			case R.id.rating_one:
				rating = 1;
				break;
			case R.id.rating_two:
				rating = 2;
				break;
			case R.id.rating_three:
				rating = 3;
				break;
			case R.id.rating_four:
				rating = 4;
				break;
			case R.id.rating_five:
				rating = 5;
				break;			
			default:
				ratingChanged = false;
				break;
			}
			
			if (ratingChanged) {
				this.rating = rating;
				setRating(this.rating);
			}
		}
		// Returning false leaves the event unconsumed. The event's action is not checked, so every
		// down, move or up event on an icon reapplies the rating and notifies again.
		return false;
	}
	
	public interface OnRatingChangeListener {
		void onChanged(View parentView, int rating);
	}

}
