/*
 * Full-screen image viewer. onCreate binds the close and delete buttons, then initData reads the
 * "is_edit" flag and the "image_urls" list from the launching Intent, and builds the ViewPager
 * only when that list is non-empty. ZCPagerAdapter inflates one page per URL, shows a placeholder
 * and hands each ImageView to ImageLoader. PageChangeListener rewrites the "n/total" title on each
 * swipe. The delete button does not delete anything itself: it opens the "sure_delete" fragment
 * through switchFragment with a DeleteClickCallback built on this activity.
 */
package com.ixratia.activity.image;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixratia.R;
import com.ixratia.util.ImageLoader;
import com.ixratia.application.ZuCheApp;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.utils.BitmapUtils;

import java.util.ArrayList;

/**
 * 图片浏览页面
 */
public class ActivityImagePage extends BaseFragmentActivity implements OnClickListener {

	/**
	 * Replaced in initData by the Intent's list. The adapter is then given that same list object,
	 * so the title total and the page count come from one list.
	 */
	ArrayList<String> imageUrls = new ArrayList<String>();

	/**
	 * Start page taken from the "image_index" extra. -1 means the extra was absent, and the pager
	 * stays on page 0.
	 */
	int imageIndex = 0;

	/** 广播管理器 */
	LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(ZuCheApp.getInstance());

	ViewPager viewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pictures);
		initServices();
		initData();
	}
	
	/**
	 * 初始化服务
	 */
	private void initServices() {
		findViewById(R.id.delete_image).setOnClickListener(this);
		findViewById(R.id.close_btn).setOnClickListener(this);
	}

	/**
	 * 页面改变监听
	 * 
	 */
	class PageChangeListener implements OnPageChangeListener {

		public PageChangeListener() {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// Uses the activity's list size, which is the list the adapter counts, so the total
			// matches getCount.
			showPageIndex(index, imageUrls.size());
		}

	}

	/**
	 * 显示页面指示
	 */
	private void showPageIndex(int pageIndex, int pageCount) {
		// Converts the zero-based pager index to one-based text. For example, index 2 of 5 pages
		// shows "3/5".
		showTitle((pageIndex + 1) + "/" + pageCount);
	}

	/**
	 * 初始化图片
	 */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.image_pager);

		pagerAdapter = new ZCPagerAdapter(context);
		pagerAdapter.setImageUrls(imageUrls);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		// This jump must come after setAdapter, because a ViewPager without an adapter ignores
		// setCurrentItem. Moving to any page other than 0 fires onPageSelected, which overwrites
		// the initial "1/N" title.
		imageIndex = getIntent().getIntExtra("image_index", -1);
		if (imageIndex != -1) {
			viewPager.setCurrentItem(imageIndex);
		}
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		// The delete button shows only when the caller passes "is_edit" as true. Otherwise it is
		// GONE and takes no layout space.
		boolean isOwnerImage = getIntent().getBooleanExtra("is_edit", false);
		if (isOwnerImage) {
			findViewById(R.id.delete_image).setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.delete_image).setVisibility(View.GONE);
		}
		imageUrls = getIntent().getStringArrayListExtra("image_urls");
		// With a null or empty list, no pager or adapter is created and the title is never set.
		if (imageUrls != null && imageUrls.size() > 0) {
			// Shown by hand because the pager does not fire onPageSelected for its first page.
			showTitle("1/" + imageUrls.size());
			initViewPager();
		}
	}

	/** 自定义适配器 */
	ZCPagerAdapter pagerAdapter;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_btn:
			finish();
			break;
		case R.id.delete_image:
			DeleteClickCallback callback = new DeleteClickCallback(ActivityImagePage.this);
			switchFragment(true, "sure_delete", null, callback);
			break;
		default:
			break;
		}
	}


	/**
	 * One page per URL. Each page's root view serves as its own key object, which is what
	 * isViewFromObject checks.
	 */
	public class ZCPagerAdapter extends PagerAdapter {

		/**
		 * The empty initial list keeps getCount valid until setImageUrls swaps in the activity's
		 * list.
		 */
		private ArrayList<String> imageUrls = new ArrayList<String>();

		private Context context;

		public ZCPagerAdapter(Context context) {
			this.context = context;
		}

		public void setImageUrls(ArrayList<String> imageUrls) {
			this.imageUrls = imageUrls;
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0.equals(arg1);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same root view that instantiateItem added to the container.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View rootView = LayoutInflater.from(context).inflate(R.layout.image_load_layout, null);
			final ImageView img = (ImageView) rootView.findViewById(R.id.img);
			// The placeholder bitmap is set first so the page is not blank while ImageLoader
			// fetches the real image for this position.
			img.setImageBitmap(BitmapUtils.readBitmap(ActivityImagePage.this.context, R.drawable.default_pj_icon));
			// Each page gets its own touch listener, bound to that page's ImageView.
			ImageTouchListener imgTouchListener = new ImageTouchListener(img);
			img.setOnTouchListener(imgTouchListener);

			ImageLoadCallback iTask = new ImageLoadCallback(this, img);
			ImageLoader.getInstance(ActivityImagePage.this.context).displayImage(imageUrls.get(position), img, iTask);

			container.addView(rootView);

			return rootView;
		}

	}
}
