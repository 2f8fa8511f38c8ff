/*
 * Handles the car type load. It hides the loading view before any result and builds the type list
 * from the loader on success; a failure shows a toast through the base class.
 */
package com.ixratia.activity.shortlease;

import com.ixratia.loader.CarTypeLoader;
import com.ixratia.request.XmlNode;

class CarTypeLoadCallback extends FilterLoadCallback {
	private FilterCarFragment fragment;
	private CarTypeLoader loader;

	CarTypeLoadCallback(FilterCarFragment fragment, CarTypeLoader loader) {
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
		fragment.setupTypeList(loader);
	}
}
