/*
 * Turns the drawer handle's arrow up when the route steps drawer closes; the open listener turns
 * it down again.
 */
package com.ixratia.activity.navi;

import android.widget.SlidingDrawer;

import com.ixratia.R;

/**
 * 路线步骤抽屉关闭：换抽屉头部的箭头
 */
class RouteDetailDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
	private ActivityNaviRouteDetailGaoDe activity;

	RouteDetailDrawerCloseListener(ActivityNaviRouteDetailGaoDe activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawerClosed() {
		activity.drawerIcon.setImageResource(R.drawable.choose_up);
	}
}
