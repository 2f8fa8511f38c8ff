/*
 * Splash screen and first-run guide. onCreate initializes the multi-window SDK (continuing if it
 * reports the device unsupported), starts ServiceBackground, then lets initServices choose a path.
 * For a version newer than the stored one, it resets the week and first-check-time preferences and
 * the is_show_evaluate flag, stores the version and schedules SplashTimerTask. Otherwise it shows
 * the splash view, sends a StartupRequest and schedules SplashDelayTask. The guide pairs a
 * touch-locked title pager with the content pager, with the content pager's onPageSelected moving
 * the title pager and the dot indicator.
 */
package com.ixratia.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.multiwindow.SMultiWindow;
import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.request.StartupRequest;
import com.ixratia.fragment.WidgetPilotLamp;
import com.ixratia.services.ServiceBackground;
import com.ixratia.utils.PreferenceUtil;
import com.ixratia.widget.ChildViewPager;
import com.webtrends.mobile.analytics.bl;

import java.util.Timer;

/**
 * 闪屏页
 */
public class ActivitySplash extends BaseFragmentActivity implements OnPageChangeListener {

	/**
	 * On the non-first-run path this view is shown while viewPagerLayout, which holds the guide,
	 * is hidden.
	 */
	View aboutWebView;
	View viewPagerLayout;

	/** 当前版本号 */
	private String versionName = "";

	/** 开始页面指示灯 */
	private WidgetPilotLamp pilotLamp;

	/** 引导内容 */
	private ViewPager guideViewPager;

	/** 引导标题 */
	private ChildViewPager titleViewPager;

	/** 当前页面索引 */
	int currentPage = -1;

	/** 内容图片 */
	private int[] contentImages = new int[] {
			R.drawable.s_1, R.drawable.s_2, R.drawable.s_3, R.drawable.s_4 };
	/** 标题图片 */
	private int[] titleImages = new int[] {
			R.drawable.s_1_title, R.drawable.s_2_title, R.drawable.s_3_title, R.drawable.s_4_title };

	SMultiWindow multiWindow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		bl.a(this);


		multiWindow = new SMultiWindow();
		// If the SDK throws SsdkUnsupportedException, the trace is printed and startup continues.
		try {
			multiWindow.initialize(context);
		} catch (SsdkUnsupportedException e) {
			e.printStackTrace();
		}

		startBackgroundService();

		setContentView(R.layout.activity_splash_layout);

		initServices();
	}

	/**
	 * 初始化服务
	 */
	private void initServices() {

		aboutWebView = findViewById(R.id.index_about_web);
		viewPagerLayout = findViewById(R.id.layout_view_pager);

		if (isNewVersion()) {
			// One week in milliseconds: 7*24*60*60*1000 = 604,800,000, stored as a long.
			PreferenceUtil.putLong("one_week_time", 7 * 24 * 60 * 60 * 1000L);
			PreferenceUtil.putLong("first_checktime", System.currentTimeMillis());
			PreferenceUtil.putBoolean("is_show_evaluate", false);
			SplashTimerTask splashTimerTask = new SplashTimerTask(this);
			// java.util.Timer runs the task on its own background thread after 1300 ms, not on the
			// UI thread.
			new Timer().schedule(splashTimerTask, 1300L);
			// versionName was filled by isNewVersion above, so that call must come first. Storing
			// the version means this path runs only once per newer version.
			PreferenceUtil.putString("version_name", versionName);
		} else {
			initSessionAndDelay();
		}
	}

	/**
	 * 是否为新版本
	 */
	private boolean isNewVersion() {
		boolean isNewVersion = false;

		try {
			// versionName is filled as a side effect for initServices to store. A failure anywhere
			// in this block is caught and leaves the result false.
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

			String oldVersion = PreferenceUtil.getString("version_name", "");
			// Versions are compared as integers with the dots removed. For example, "2.1.0"
			// becomes 210, which is greater than a stored "2.0.9" (209), so the version counts as
			// new.
			if (Integer.parseInt(versionName.replace(".", "")) > (oldVersion != "" ? Integer.parseInt(oldVersion.replace(".", "")) : 0)) {
				isNewVersion = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return isNewVersion;
	}

	/**
	 * 初始化会话管理并等待
	 */
	private void initSessionAndDelay() {

		// An empty stored uuid marks this as the first start for the startup request.
		String uuid = PreferenceUtil.getString("key_uuid", "");

		aboutWebView.setVisibility(View.VISIBLE);
		viewPagerLayout.setVisibility(View.GONE);

		StartupRequest sessionStartup = new StartupRequest(context);
		sessionStartup.setFirstStart(TextUtils.isEmpty(uuid));
		sessionStartup.setDeviceId(getDeviceImei());
		sessionStartup.setDeviceModel(getDeviceModel());

		sessionStartup.request(new StartupCallback(this));

		SplashDelayTask splashDelayTask = new SplashDelayTask(this);
		// Uses the same 1300 ms delay as the first-run path. The startup request and the timer run
		// independently of each other.
		new Timer().schedule(splashDelayTask, 1300L);
	}

	/**
	 * 开启后台服务
	 */
	private void startBackgroundService() {
		Intent intent = new Intent(context, ServiceBackground.class);
		startService(intent);
	}

	final void delayedNavigate() {
		// Hands SplashNavigateRunnable to the handler instead of running it on the calling thread.
		handler.post(new SplashNavigateRunnable(this));
	}


	@Override
	public void onBackPressed() {
	}

	final void openIndexActivity() {
		Intent intent = new Intent(context, ActivityIndex.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Forwards a "cms_url" extra so that ActivityIndex can route it.
		String cmsUrl = getIntent().getStringExtra("cms_url");
		if (!TextUtils.isEmpty(cmsUrl)) {
			intent.putExtra("cms_url", cmsUrl);
		}
		startActivity(intent);
		// finish removes the splash screen, so Back from the home screen does not return to it.
		finish();
	}

	final void initGuidePages() {
		guideViewPager = (ViewPager) findViewById(R.id.view_pager);
		titleViewPager = (ChildViewPager) findViewById(R.id.view_pager_title);
		// The title pager ignores touch and moves only when onPageSelected mirrors the content
		// pager.
		titleViewPager.setTouchLocked(true);

		SplashPagerAdapter titleAdapter = new SplashPagerAdapter(true, titleImages);
		titleViewPager.setAdapter(titleAdapter);
		SplashPagerAdapter contentAdapter = new SplashPagerAdapter(false, contentImages);
		guideViewPager.setAdapter(contentAdapter);
		pilotLamp = (WidgetPilotLamp) findViewById(R.id.pager_pilot);
		pilotLamp.setCount(contentImages.length, 10, 10);
		pilotLamp.setDotDrawables(R.drawable.index_pilot_lamp_point_white, R.drawable.index_pilot_lamp_point_gray);
		pilotLamp.setSelectedIndex(0);
		guideViewPager.setOnPageChangeListener(this);

	}

	/**
	 * 自定义适配器
	 */
	class SplashPagerAdapter extends PagerAdapter {
		/**
		 * Title mode uses a different layout and attaches no click listener. Content pages each
		 * get a SplashImageClickListener holding their position.
		 */
		private boolean isTitleMode = false;
		int[] imageResIds;

		public SplashPagerAdapter(boolean isTitleMode, int[] imageResIds) {
			this.isTitleMode = isTitleMode;
			this.imageResIds = imageResIds;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0.equals(arg1);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View rootView;
			if (isTitleMode) {
				rootView = LayoutInflater.from(context).inflate(R.layout.splash_content_index_img_layout, null);
				final ImageView img = (ImageView) rootView.findViewById(R.id.img);
				img.setImageResource(imageResIds[position]);
			} else {
				rootView = LayoutInflater.from(context).inflate(R.layout.content_index_img_layout, null);
				final ImageView img = (ImageView) rootView.findViewById(R.id.img);
				img.setImageResource(imageResIds[position]);
				img.setOnClickListener(new SplashImageClickListener(this, position));
			}
			container.addView(rootView);
			return rootView;
		}

		@Override
		public int getCount() {
			return imageResIds.length;
		}
	}

	/**
	 * 页面切换监听
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	/**
	 * 页面切换监听
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * 页面切换
	 */
	@Override
	public void onPageSelected(int index) {
		// Keeps the title pager and the dot indicator on the content pager's index. Both image
		// arrays hold four entries, so the index is in range for each.
		titleViewPager.setCurrentItem(index);
		pilotLamp.setSelectedIndex(index);
	}
}
