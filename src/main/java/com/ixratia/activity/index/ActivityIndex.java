/*
 * Home screen with a left sliding menu. onCreate creates a Handler, restores or creates the main
 * fragment and places it and FragmentLeftMenu in their containers. It then checks for an app
 * update, routes any "cms_url" extra through CmsRouter and warns when no SD card is mounted.
 * isResumed, cleared in onPause and set in onResume, gates the update, exit and network dialogs so
 * none is built while the activity is paused. releaseResources shuts down shared loaders, the
 * location helper and the cache.
 */
package com.ixratia.activity.index;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixratia.R;
import com.ixratia.util.ImageLoader;
import com.ixratia.application.ZuCheApp;
import com.ixratia.request.GlobalState;
import com.ixratia.map.location.GaoDeLocationHelper;
import com.ixratia.model.UpdateInfo;
import com.ixratia.third.slidemenu.SlidingFragmentActivity;
import com.ixratia.third.slidemenu.SlidingMenu;
import com.ixratia.utils.CacheKeyUtil;
import com.ixratia.utils.CacheUtils;
import com.ixratia.utils.CmsRouter;
import com.umeng.analytics.MobclickAgent;

/**
 * 首页
 */
public class ActivityIndex extends SlidingFragmentActivity {

	private Handler handler;

	/**
	 * Starts as true so that the update dialog requested during onCreate, before the first
	 * onResume, can still show.
	 */
	private boolean isResumed = true;

	/** 滑动菜单 */
	private SlidingMenu slidingMenu;

	/** 主页fragment */
	private Fragment currentFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
		initContent(savedInstanceState);
		checkUpdate();
		handleCmsUrl(getIntent());
		if (!CacheKeyUtil.isSdCardMounted()) {
			Toast.makeText(this, R.string.navi_unmount_sd_card, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isResumed = false;
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new Intent reaching this existing instance still has its "cms_url" routed, not only
		// the launching Intent.
		handleCmsUrl(intent);
	}

	private void handleCmsUrl(Intent intent) {
		String cmsUrl = intent.getStringExtra("cms_url");
		if (!TextUtils.isEmpty(cmsUrl)) {
			CmsRouter.getInstance(this).open(cmsUrl);
		}
	}

	private void initContent(Bundle savedInstanceState) {
		// 主页布局内容
		if (savedInstanceState != null) {
			// Looks up a fragment stored under "mContent" in the saved state. When none is found,
			// a fresh FragmentMain is used.
			currentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		}
		if (currentFragment == null) {
			currentFragment = new FragmentMain();
		}
		setContentView(R.layout.activity_main_layout);
		// commitAllowingStateLoss lets the transaction run even if state was already saved, where
		// commit would throw.
		getSupportFragmentManager().beginTransaction().replace(R.id.activity_main_layout, currentFragment).commitAllowingStateLoss();

		// 滑动菜单
		setBehindContentView(R.layout.activity_main_left_layout);
		FragmentLeftMenu menuFragment = new FragmentLeftMenu();
		getSupportFragmentManager().beginTransaction().replace(R.id.activity_main_left_layout, menuFragment).commitAllowingStateLoss();
		slidingMenu = getSlidingMenu();
		slidingMenu.setMode(SlidingMenu.LEFT);
		// Sizes come from the screen width. For example, 720 px gives 720*33/72 = 330 px for the
		// menu width and 720*39/72 = 390 px for the offset; since 33+39 = 72, the two fill the
		// screen.
		slidingMenu.setBehindWidth(getLeftOffset());
		slidingMenu.setBehindOffset(getRightOffset());
		// Full-screen touch mode lets a drag anywhere on the content open the menu.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}

	/**
	 * 检查更新
	 */
	private void checkUpdate() {
		// 检查更新代码
		ZuCheApp zuCheApp = (ZuCheApp) getApplication();
		// The update info comes from the application object. Nothing is shown when it is null or
		// hasUpdate is false.
		UpdateInfo updateInfo = zuCheApp.updateInfo;
		if (updateInfo != null && updateInfo.hasUpdate) {
			showUpdateDialog(updateInfo);
		}
	}

	/**
	 * 显示升级提示
	 */
	private void showUpdateDialog(final UpdateInfo updateInfo) {

		if (isResumed) {
			AlertDialog.Builder builder = new AlertDialog.Builder(ActivityIndex.this);

			builder.setMessage(updateInfo.message);

			// 点击升级
			builder.setPositiveButton(R.string.action_update, new UpdatePositiveListener(this, updateInfo));

			// A forced update labels the negative button "quit" instead of "cancel". Both cases
			// use UpdateNegativeListener, which also receives the update info.
			int stringRes = updateInfo.isForce ? R.string.update_quit : R.string.action_cancel;
			builder.setNegativeButton(stringRes, new UpdateNegativeListener(this, updateInfo));

			builder.show();
		}
	}

	/**
	 * 获取滑动菜单偏移量
	 */
	private int getLeftOffset() {
		int width = getResources().getDisplayMetrics().widthPixels;
		// Multiplying before dividing keeps the fraction. Writing width*(33/72) would use integer
		// division and always give 0.
		return width * 33 / 72;
	}

	private int getRightOffset() {
		int width = getResources().getDisplayMetrics().widthPixels;
		return width * 39 / 72;
	}

	/**
	 * 控制菜单
	 */
	public void toggleMenu() {
		if (slidingMenu != null) {
			slidingMenu.toggle();
		}
	}

	/**
	 * Releases the shared image loader and location helper, runs the application's exit hook and
	 * clears CacheUtils.
	 */
	final void releaseResources() {//释放资源
		ImageLoader.getInstance(this).release();
		ZuCheApp.getInstance().onExit();
		GaoDeLocationHelper.getInstance(this).release();
		CacheUtils.clear();
	}

	private void showExitDialog() {
		if (isResumed) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.exit_title);
			builder.setMessage(R.string.exit_msg);
			builder.setPositiveButton(R.string.action_sure, new ExitPositiveListener(this));
			builder.setNegativeButton(R.string.action_cancel, new ExitNegativeListener(this));
			builder.show();
		}
	}

	/**
	 * 网络异常提示
	 */
	public void showNetworkErrorDialog() {

		if (isResumed) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.error_network_tip);
			builder.setPositiveButton(R.string.action_setting, new NetworkSettingListener(this));
			builder.setNegativeButton(R.string.action_call, new NetworkCallListener(this));
			// Built with create() instead of show() so the dismiss listener can be attached before
			// the dialog appears.
			final AlertDialog alert = builder.create();
			alert.setOnDismissListener(new NetworkDismissListener(this));

			// The dialog is marked as showing in GlobalState just before it is displayed.
			GlobalState.networkDialogShowing = true;

			alert.show();
		}
	}

	@Override
	public void onBackPressed() {
		// slidingMenu is set in onCreate, so it is not null here; isMenuShowing() decides between
		// the exit dialog and toggle().
		if (!slidingMenu.isMenuShowing()) {
			showExitDialog();
		} else {
			slidingMenu.toggle();
		}
	}
}
