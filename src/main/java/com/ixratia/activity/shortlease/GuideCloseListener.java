/*
 * Click handler that hides the first-run guide layer on either booking page.
 */
package com.ixratia.activity.shortlease;

import android.view.View;

/**
 * 关闭首次进入时的引导层
 */
class GuideCloseListener implements View.OnClickListener {
	private View guideLayout;

	GuideCloseListener(ShortleaseMainActivity activity) {
		// The guide view is read only here, so it must already be set when the listener is built.
		guideLayout = activity.mGuideLayout;
	}

	GuideCloseListener(SpecialPriceSetMainActivity activity) {
		guideLayout = activity.guideLayout;
	}

	@Override
	public void onClick(View v) {
		guideLayout.setVisibility(View.GONE);
	}
}
