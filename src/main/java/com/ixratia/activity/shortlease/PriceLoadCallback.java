/*
 * Fills the filter price list from the loader on success; failure handling comes from
 * FilterLoadCallback.
 */
package com.ixratia.activity.shortlease;

import com.ixratia.loader.CarPriceLoader;
import com.ixratia.request.XmlNode;

class PriceLoadCallback extends FilterLoadCallback {
	private FilterCarPriceFragment fragment;
	private CarPriceLoader loader;

	PriceLoadCallback(FilterCarPriceFragment fragment, CarPriceLoader loader) {
		super(fragment.context);
		this.fragment = fragment;
		this.loader = loader;
	}

	@Override
	public void beforeHandleResult() {
		// Hides the loading layer ahead of the success handling.
		fragment.showLoading(false);
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		fragment.setupPriceList(loader);
	}
}
