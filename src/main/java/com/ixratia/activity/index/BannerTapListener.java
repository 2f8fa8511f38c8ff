/*
 * Opens the url of the tapped banner through CmsRouter. The index looks up the list captured at
 * construction, and the tap point is ignored.
 */
package com.ixratia.activity.index;

import android.graphics.PointF;

import com.ixratia.fragment.ZCChildViewPager;
import com.ixratia.model.Banner;
import com.ixratia.utils.CmsRouter;

import java.util.ArrayList;

/**
 * 点击广告图打开它的链接
 */
class BannerTapListener implements ZCChildViewPager.OnPageTapListener {
	private FragmentMain fragment;
	private ArrayList<Banner> banners;

	BannerTapListener(FragmentMain fragment, ArrayList<Banner> banners) {
		this.fragment = fragment;
		this.banners = banners;
	}

	@Override
	public void onPageTap(int index, PointF point) {
		CmsRouter.getInstance(fragment.context).open(banners.get(index).url);
	}
}
