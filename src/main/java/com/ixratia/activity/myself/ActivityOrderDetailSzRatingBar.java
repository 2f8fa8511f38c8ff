/*
 * Draws a row of five star images that holds an integer rating and reports changes to a listener.
 * The star drawables are loaded once into static fields and shared by every instance. When editing
 * is allowed, touching a star sets the rating to that star's position through setRating, which
 * repaints the row and calls the listener with the view given in setRatingListener.
 */
package com.ixratia.activity.myself;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixratia.R;

public class ActivityOrderDetailSzRatingBar extends LinearLayout implements View.OnTouchListener {
    private static Drawable defaultStarDrawable;
    private static Drawable selectedStarDrawable;
    private static Drawable selectedStarAltDrawable;
    
    private int rating = 0;
    private ImageView starOne;
    private ImageView starTwo;
    private ImageView starThree;
    private ImageView starFour;
    private ImageView starFive;
    private TextView totalResultText;
    
    private View parentView;
    private ActivitySzRatingBar.OnRatingChangeListener ratingListener = null;
    private boolean editable;
    
    public ActivityOrderDetailSzRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        float density = context.getResources().getDisplayMetrics().density;
        // Screens with a density above 1.5 get the alternate layout; both layouts must contain the
        // five star ids and total_result, or the lookups below return null.
        if (density > 1.5) {
            inflater.inflate(R.layout.order_rating_bar_h, this); 
        } else {
            inflater.inflate(R.layout.order_rating_bar, this);
        }
        starOne = (ImageView)findViewById(R.id.rating_one);
        starTwo = (ImageView)findViewById(R.id.rating_two);
        starThree = (ImageView)findViewById(R.id.rating_three);
        starFour = (ImageView)findViewById(R.id.rating_four);
        starFive = (ImageView)findViewById(R.id.rating_five);
        totalResultText = (TextView)findViewById(R.id.total_result);
        
        // Loaded before any setRating call, because setRating paints with these drawables.
        loadStarDrawables();
        
        starOne.setOnTouchListener(this);
        starTwo.setOnTouchListener(this);
        starThree.setOnTouchListener(this);
        starFour.setOnTouchListener(this);
        starFive.setOnTouchListener(this);
    }
    
    /**
     * Until this is called the bar is not editable and notifies nobody; the listener receives the
     * view passed here, not necessarily this bar.
     */
    public void setRatingListener(View view, ActivitySzRatingBar.OnRatingChangeListener listener, boolean editable) {
        this.parentView = view;
        this.ratingListener = listener;
        this.editable = editable;
    }
    
    /**
     * Each drawable is loaded only on first need; both selected variants come from the same
     * resource.
     */
    private void loadStarDrawables() {
        if (defaultStarDrawable == null) {
            defaultStarDrawable = getResources().getDrawable(R.drawable.star_default);
        }
        if (selectedStarDrawable == null) {
            selectedStarDrawable = getResources().getDrawable(R.drawable.star_select);
        }
        if (selectedStarAltDrawable == null) {
            selectedStarAltDrawable = getResources().getDrawable(R.drawable.star_select);
        }
    }
    
    /**
     * Only ratings 1 to 5 repaint the stars and notify the listener; any other value is still
     * stored in rating but leaves the stars as they were and stays silent. Ratings 1 and 2 use the
     * alternate selected drawable and 3 to 5 the main one, so 3 fills stars one to three.
     */
    public void setRating(int rating) {
        boolean valid = false;
        this.rating = rating;
        
        switch (rating) {
            case 1: {
                starOne.setBackgroundDrawable(selectedStarAltDrawable);
                starTwo.setBackgroundDrawable(defaultStarDrawable);
                starThree.setBackgroundDrawable(defaultStarDrawable);
                starFour.setBackgroundDrawable(defaultStarDrawable);
                starFive.setBackgroundDrawable(defaultStarDrawable);
                valid = true;
                break;
            }
            case 2: {
                starOne.setBackgroundDrawable(selectedStarAltDrawable);
                starTwo.setBackgroundDrawable(selectedStarAltDrawable);
                starThree.setBackgroundDrawable(defaultStarDrawable);
                starFour.setBackgroundDrawable(defaultStarDrawable);
                starFive.setBackgroundDrawable(defaultStarDrawable);
                valid = true;
                break;
            }
            case 3: {
                starOne.setBackgroundDrawable(selectedStarDrawable);
                starTwo.setBackgroundDrawable(selectedStarDrawable);
                starThree.setBackgroundDrawable(selectedStarDrawable);
                starFour.setBackgroundDrawable(defaultStarDrawable);
                starFive.setBackgroundDrawable(defaultStarDrawable);
                valid = true;
                break;
            }
            case 4: {
                starOne.setBackgroundDrawable(selectedStarDrawable);
                starTwo.setBackgroundDrawable(selectedStarDrawable);
                starThree.setBackgroundDrawable(selectedStarDrawable);
                starFour.setBackgroundDrawable(selectedStarDrawable);
                starFive.setBackgroundDrawable(defaultStarDrawable);
                valid = true;
                break;
            }
            case 5: {
                starOne.setBackgroundDrawable(selectedStarDrawable);
                starTwo.setBackgroundDrawable(selectedStarDrawable);
                starThree.setBackgroundDrawable(selectedStarDrawable);
                starFour.setBackgroundDrawable(selectedStarDrawable);
                starFive.setBackgroundDrawable(selectedStarDrawable);
                valid = true;
                break;
            }
        }
        
        if (valid && ratingListener != null && parentView != null) {
            ratingListener.onChanged(parentView, rating);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (editable) {
            boolean valid = false;
            switch (view.getId()) {
            case R.id.rating_one:
                rating = 1;
                valid = true;
                break;
            case R.id.rating_two:
                rating = 2;
                valid = true;
                break;
            case R.id.rating_three:
                rating = 3;
                valid = true;
                break;
            case R.id.rating_four:
                rating = 4;
                valid = true;
                break;
            case R.id.rating_five:
                rating = 5;
                valid = true;
                break;
            }
            if (valid) {
                setRating(rating);
            }
        }
        return false;
    }
    
}
