package com.ixratia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

/**
 * The tab host of MainUI (android:id/tabhost); its tab bar is hidden, the composer buttons switch
 * the tabs.
 */
public class CustomTabHost extends TabHost {

	public CustomTabHost(Context context) {
		super(context);
	}

	public CustomTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
