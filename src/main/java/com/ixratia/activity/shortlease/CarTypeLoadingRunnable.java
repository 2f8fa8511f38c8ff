/*
 * Shows or hides the car type filter's loading view through the base runnable.
 */
package com.ixratia.activity.shortlease;

import android.widget.FrameLayout;

class CarTypeLoadingRunnable extends FilterLoadingRunnable {

	CarTypeLoadingRunnable(FilterCarFragment fragment, FrameLayout loadingView, boolean show) {
		super(loadingView, show);
	}
}
