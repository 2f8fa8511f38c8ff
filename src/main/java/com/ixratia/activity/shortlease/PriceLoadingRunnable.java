/*
 * FilterLoadingRunnable for the price filter page; it toggles the loading view it is given.
 */
package com.ixratia.activity.shortlease;

import android.widget.FrameLayout;

class PriceLoadingRunnable extends FilterLoadingRunnable {

	PriceLoadingRunnable(FilterCarPriceFragment fragment, FrameLayout loadingView, boolean show) {
		super(loadingView, show);
	}
}
