/*
 * Turns the drawer handle's arrow down when the route steps drawer opens; the close listener turns
 * it up again.
 */
package com.ixratia.activity.navi;

import android.widget.SlidingDrawer;

import com.ixratia.R;

/**
 * 路线步骤抽屉打开：换抽屉头部的箭头
 */
class RouteDetailDrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
	private ActivityNaviRouteDetailGaoDe activity;

	RouteDetailDrawerOpenListener(ActivityNaviRouteDetailGaoDe activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawerOpened() {
		activity.drawerIcon.setImageResource(R.drawable.choose_down);
	}
}
