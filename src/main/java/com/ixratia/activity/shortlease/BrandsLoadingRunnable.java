/*
 * Shows or hides the brand filter's loading view; only the view and the show flag reach the base
 * class.
 */
package com.ixratia.activity.shortlease;

import android.widget.FrameLayout;

class BrandsLoadingRunnable extends FilterLoadingRunnable {

	BrandsLoadingRunnable(FilterCarBrandsFragment fragment, FrameLayout loadingView, boolean show) {
		super(loadingView, show);
	}
}
