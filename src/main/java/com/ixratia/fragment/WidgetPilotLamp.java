/*
 * Draws a row of indicator dots as ImageViews in a horizontal LinearLayout and highlights one of
 * them. setCount rebuilds the dots without painting them, setDotDrawables paints every dot with
 * the normal resource, and setSelectedIndex paints one dot with the selected resource. They are
 * meant to run in that order, because calling setDotDrawables again clears the highlight.
 */
package com.ixratia.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class WidgetPilotLamp extends LinearLayout {

    private int itemCount = 0;
    private int selectedRes = android.R.color.black;
    private int normalRes = android.R.color.white;
    private int selectedIndex = 0;
    private Context context;

    public WidgetPilotLamp(Context context) {
	super(context);
	this.context = context;
    }

    public WidgetPilotLamp(Context context, AttributeSet attrs) {
	super(context, attrs);
	this.context = context;
    }

    public void setCount(int count, int spaceLeft, int spaceRight) {
	itemCount = count;
	setOrientation(HORIZONTAL);
	ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	params.leftMargin = spaceLeft;
	params.rightMargin = spaceRight;
	removeAllViews();
	for (int i = 0; i < itemCount; i++) {
	    // Each dot gets its own LayoutParams copy of the shared margins.
	    this.addView(new ImageView(context), new LinearLayout.LayoutParams(
		    params));
	}
    }

    public void setDotDrawables(int selectedRes, int normalRes) {
	this.normalRes = normalRes;
	this.selectedRes = selectedRes;
	int count = getChildCount();
	for (int i = 0; i < count; i++) {
	    getChildAt(i).setBackgroundResource(this.normalRes);
	}
    }

    public void setSelectedIndex(int index) {

	// The bounds come from the count given to setCount, not from the current child count.
	if (index < 0 || index >= itemCount) {
	    return;
	}
	int count = getChildCount();
	for (int i = 0; i < count; i++) {
	    if (i == index) {
		getChildAt(i).setBackgroundResource(selectedRes);
	    } else {
		getChildAt(i).setBackgroundResource(normalRes);
	    }
	}

	selectedIndex = index;
    }

}
