/*
 * Handles the brand list load. It hides the brand fragment's loading view before any result and
 * fills the list from the loader on success; a failure shows a toast through the base class.
 */
package com.ixratia.activity.shortlease;

import com.ixratia.loader.CarBrandsLoader;
import com.ixratia.request.XmlNode;

class BrandsLoadCallback extends FilterLoadCallback {
	private FilterCarBrandsFragment fragment;
	private CarBrandsLoader loader;

	BrandsLoadCallback(FilterCarBrandsFragment fragment, CarBrandsLoader loader) {
		super(fragment.context);
		this.fragment = fragment;
		this.loader = loader;
	}

	@Override
	public void beforeHandleResult() {
		fragment.showLoading(false);
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		fragment.setupBrandList(loader);
	}
}
