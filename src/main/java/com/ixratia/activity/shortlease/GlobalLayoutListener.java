/*
 * Waits for the map view's first real layout, then puts both markers at its pixel center once.
 */
package com.ixratia.activity.shortlease;

import android.view.ViewTreeObserver;

/**
 * 地图布局完成后把图标放在地图中心
 */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private ChoicePositionFromMapActivity activity;

	GlobalLayoutListener(ChoicePositionFromMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		// Width 0 means the view is not measured yet, so the listener stays registered for the
		// next pass.
		if (activity.mapView.getWidth() == 0) {
			return;
		}
		activity.mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		// Integer halves, e.g. 1081x1920 gives 540, 960.
		int x = activity.mapView.getWidth() / 2;
		int y = activity.mapView.getHeight() / 2;
		activity.centerMarker.setPositionByPixels(x, y);
		activity.animatedMarker.setPositionByPixels(x, y);
	}
}
