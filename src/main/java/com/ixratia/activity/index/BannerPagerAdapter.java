/*
 * Serves one ImageView per banner page, created when the pager asks for it and removed when the
 * pager destroys it. Each page view is also the key object the pager tracks.
 */
package com.ixratia.activity.index;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixratia.R;
import com.ixratia.model.Banner;
import com.ixratia.util.ImageLoader;

import java.util.ArrayList;

/**
 * 首页广告图，每页一张
 */
class BannerPagerAdapter extends PagerAdapter {
	private FragmentMain fragment;
	private ArrayList<Banner> banners;
	/**
	 * The page count is given separately from the list. Each position indexes banners directly, so
	 * count must not exceed banners.size() or get(position) throws.
	 */
	private int count;

	BannerPagerAdapter(FragmentMain fragment, ArrayList<Banner> banners, int count) {
		this.fragment = fragment;
		this.banners = banners;
		this.count = count;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the page view itself as the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(fragment.context);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		// The background drawable is what shows until displayImage sets the image content.
		image.setBackgroundResource(R.drawable.home_swift);
		image.setContentDescription(banners.get(position).title);
		ImageLoader.getInstance(fragment.context).displayImage(banners.get(position).imageUrl, image);
		// The pager only shows views placed in the container, so the view is added here before it
		// is returned.
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
