/*
 * Home screen fragment: it wires the menu tiles to their target activities, shows a paged banner
 * carousel and can pop up rating or notice dialogs. initView starts the banner request.
 * showBanners receives the list, builds the pager adapter and, for two or more pages, queues
 * message 711 on the shared handler to drive auto-scroll. onPause removes that message; onResume
 * queues it again, or retries the banner request if nothing has been shown yet. On each resume a
 * logged-in user triggers an order-number query; otherwise the one-time rating check runs.
 */
package com.ixratia.activity.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.activity.account.ActivityLogin;
import com.ixratia.activity.freeride.ActivityFreeMain;
import com.ixratia.activity.myself.ActivityMySelfHome;
import com.ixratia.activity.navi.ActivityNaviRouteAmap;
import com.ixratia.activity.other.ActivityWeb;
import com.ixratia.activity.shortlease.ShortleaseMainActivity;
import com.ixratia.activity.shortlease.SpecialPriceSetMainActivity;
import com.ixratia.activity.store.ActivityStoreList;
import com.ixratia.activity.store.ActivityStoreMapGaoDe;
import com.ixratia.application.ZuCheApp;
import com.ixratia.request.BannerRequest;
import com.ixratia.request.OrderNumRequest;
import com.ixratia.fragment.WidgetPilotLamp;
import com.ixratia.fragment.ZCChildViewPager;
import com.ixratia.model.Banner;
import com.ixratia.model.Notice;
import com.ixratia.share.ActivityShared;
import com.ixratia.utils.AppInstallChecker;
import com.ixratia.utils.DialogHelper;
import com.ixratia.utils.NetworkUtil;
import com.ixratia.utils.PreferenceUtil;

import java.util.ArrayList;

public class FragmentMain extends Fragment implements View.OnClickListener {
	private ZuCheApp app;
	private PagerAdapter bannerAdapter;
	ZCChildViewPager pager;
	int pageCount = 0;
	WidgetPilotLamp pilotLamp;
	private ArrayList<Banner> banners;
	/**
	 * Set only when more than one banner is shown; onResume reads it to decide whether auto-scroll
	 * should be queued again.
	 */
	private boolean autoScroll = false;
	/**
	 * Guards loadBanners: a request starts only while this is false, and loadBanners sets it to
	 * true before starting one.
	 */
	boolean loadingBanners = false;
	/**
	 * Set in onAttach and again in onActivityCreated; every request, dialog and intent built here
	 * uses it.
	 */
	Context context;
	NoticeDialog noticeDialog;
 private View rootView;
	/**
	 * Checked before either dialog is built; both the evaluate and notice dialogs are skipped
	 * while it is false.
	 */
	private boolean canShowDialog = true;
	private String packageDesc = "";

	@Override
	public void onPause() {
		super.onPause();
		// Drops the pending auto-scroll message so the pager does not keep advancing while the
		// fragment is paused.
		if (handler.hasMessages(711)) {
			handler.removeMessages(711);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// banners is created in initView, so it is non-null here; an empty list means nothing has
		// been shown yet, so loading is tried again.
		if (banners.isEmpty()) {
			loadBanners();
		} else {
			// The hasMessages check keeps at most one 711 message pending, and the 5000 ms delay
			// matches the one used in showBanners.
			if (autoScroll && !handler.hasMessages(711)) {
				Message scrollMsg = handler.obtainMessage(711);
				handler.sendMessageDelayed(scrollMsg, 5000);
			}
		}

		// Logged-in users get the order-number query; only logged-out users reach checkEvaluate
		// from here.
		if (((ZuCheApp) context.getApplicationContext()).isLogin()) {
			queryOrderNum();
		} else {
			checkEvaluate();
		}
	}

	private void queryOrderNum() {
		OrderNumRequest orderNumRequest = new OrderNumRequest(context);
		// Sends the last order number saved under the order_num preference, or an empty string
		// when none is stored.
		orderNumRequest.setOrderNum(PreferenceUtil.getString("order_num", ""));
		orderNumRequest.execute(new OrderNumCallback(this, orderNumRequest));
	}

	@Override
	public void onDestroy() {
		// Posts a plain Message, with what equal to 0, to the handler before the fragment is torn
		// down.
		handler.sendMessage(new Message());
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		app = ZuCheApp.getInstance();
		// Inflated with a null parent, so the container's layout params are not applied to the
		// root view.
		rootView = inflater.inflate(R.layout.activity_content_new_layout, null);
		initView();
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreateView, so context is already set when initView starts the
		// banner request with it.
		this.context = activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = this.getActivity();
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	} 
	private void initView(){
		rootView.findViewById(R.id.index_left_menu_btn).setOnClickListener(this);
		rootView.findViewById(R.id.index_long_lease).setOnClickListener(this);
		rootView.findViewById(R.id.index_short_driver).setOnClickListener(this);
		rootView.findViewById(R.id.index_short_lease).setOnClickListener(this);
		rootView.findViewById(R.id.index_freeride).setOnClickListener(this);
		rootView.findViewById(R.id.index_navi).setOnClickListener(this);
		rootView.findViewById(R.id.index_query_store).setOnClickListener(this);
		rootView.findViewById(R.id.index_myself).setOnClickListener(this);
		rootView.findViewById(R.id.index_nearly_store).setOnClickListener(this);
		rootView.findViewById(R.id.index_add_friends).setOnClickListener(this);
		rootView.findViewById(R.id.index_hot_line).setOnClickListener(this);
		TextView descriptText = (TextView) rootView
				.findViewById(R.id.text_descript);
		descriptText.setTextColor(getResources().getColor(R.color.index_red));
		// The text comes from the packageDesc key of the app config map; a null or empty value
		// falls back to a built-in default text.
		packageDesc = (String) ZuCheApp.getConfigMap().get("packageDesc");
		descriptText.setText(packageDesc != null && !packageDesc.equals("")
				? packageDesc : "超值优惠低至6折");
		pager = (ZCChildViewPager) rootView.findViewById(R.id.main_pager);
		// The list must exist before loadBanners and onResume read it; showBanners later replaces
		// it with the loaded list.
		banners = new ArrayList<Banner>();
		loadBanners();
	} 
	// 加载图片
		private void loadBanners() {
			// Prevents duplicate banner requests when initView and onResume both call this before
			// a result arrives.
			if (!loadingBanners) {
				loadingBanners = true;
				BannerRequest bannerRequest = new BannerRequest(context);
				bannerRequest
						.execute(new BannerCallback(this, bannerRequest));
			}
		}

		void showBanners(ArrayList<Banner> bannerList) {
			banners = bannerList;
			// An empty list shows a static background instead of pages, and no dots or auto-scroll
			// are set up.
			if (bannerList.isEmpty()) {
				pager.setBackgroundResource(R.drawable.home_swift);
			} else {
				int size = bannerList.size();
				pageCount = size;
				// 显示小点
				pilotLamp = (WidgetPilotLamp) rootView.findViewById(R.id.main_pilot);
				// The dot count equals the banner count, and the first dot starts selected to
				// match page 0.
				pilotLamp.setCount(size, 7, 7);
				pilotLamp.setDotDrawables(
						R.drawable.index_pilot_lamp_point_yellow,
						R.drawable.index_pilot_lamp_point_gray);
				pilotLamp.setSelectedIndex(0);

				bannerAdapter = new BannerPagerAdapter(this, bannerList, size);
				
				pager.setAdapter(bannerAdapter);
				pager.setOnPageChangeListener(new BannerPageChangeListener(this));

				pager.setTapListener(new BannerTapListener(this, bannerList));
				// With one banner the dots are hidden and nothing is scheduled; with two or more,
				// autoScroll is set and the first 711 message is queued 5000 ms out. For example,
				// 3 banners give 3 dots and a scrolling pager.
				if (size == 1) {
					pilotLamp.setVisibility(View.GONE);
				} else {
					autoScroll = true;
					Message scrollMsg = handler.obtainMessage(711);
					handler.sendMessageDelayed(scrollMsg, 5000);
				}
			}
		}

		/**
		 * Created during field initialization, so it exists before any lifecycle method touches
		 * it; the handler is given this fragment.
		 */
		Handler handler = new FragmentMainHandler(this);
		
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1100 returns from the login screen started by openMySelf, so a successful login
		// re-runs that path; a 1101 result opens the share screen.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1100) {
				openMySelf();
			} else if (requestCode == 1101) {
				shareHome();
			}
		}
	}

	private void openMySelf() {
		ZuCheApp application = (ZuCheApp) context.getApplicationContext();
		// When logged out, login is started for result 1100; onActivityResult then calls this
		// again, and the login check runs afresh.
		if (application.isLogin()) {
			startActivity(new Intent(context, ActivityMySelfHome.class));
		} else {
			startActivityForResult(new Intent(context, ActivityLogin.class),
					1100);
		}
	}

	private void shareHome() {
		Intent share = new Intent(context, ActivityShared.class);
		share.putExtra("shareType", "homeshare");
		startActivity(share);
	}

	final void checkEvaluate() {
		// Runs only with a network connection. It shows the dialog when the time since
		// first_checktime exceeds one_week_time and is_show_evaluate is false, then sets that flag
		// so the dialog appears once. With both times unset (0), checkTime is the current time in
		// milliseconds, which exceeds 0, so the dialog shows.
		if (NetworkUtil.isNetworkAvailable(context)) {
			long currentTime = System.currentTimeMillis();
			long saveTime = PreferenceUtil.getLong("first_checktime", 0);
			long checkTime = currentTime - saveTime;
			boolean isShowEvaluate = PreferenceUtil.getBoolean(
					"is_show_evaluate", false);
			long overWeekTime = PreferenceUtil.getLong("one_week_time", 0);
			if ((checkTime > overWeekTime) && !isShowEvaluate) {
				showEvaluateDialog();
				PreferenceUtil.putBoolean("is_show_evaluate", true);
			}
		}
	}

	public void showEvaluateDialog() {
		if (canShowDialog) {
			EvaluateDialog evaluateDialog = new EvaluateDialog(context,
					R.style.evaluate_success_dialog);
			evaluateDialog
					.setSubmitListener(new EvaluateSubmitListener(this, evaluateDialog));

			evaluateDialog.show();
		}
	}

	Notice notice = null;
	
	void showNotice(Notice notice) {
		// The parameter shadows the notice field; only the argument is shown, and nothing is done
		// for null.
		if (canShowDialog && (notice != null)) {
			noticeDialog = new NoticeDialog(context,
					R.style.evaluate_success_dialog, notice);
			noticeDialog
					.setConfirmListener(new NoticeConfirmListener(this));
			noticeDialog.setOnDismissListener(new NoticeDismissListener(this));
			if (noticeDialog.isShowing()) {
				noticeDialog.dismiss();
			} else {
				noticeDialog.show();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Clicks are acted on only when AppInstallChecker.isFastClick() returns true; otherwise
		// the tap is ignored.
		if (AppInstallChecker.isFastClick()) {
			Intent intent;
			switch (v.getId()) {
			case R.id.index_left_menu_btn:
				if (context instanceof ActivityIndex) {
					((ActivityIndex) context).toggleMenu();
				}
				break;
			case R.id.index_long_lease:
					startActivity(new Intent(getActivity(), SpecialPriceSetMainActivity.class));
				break;
			case R.id.index_short_driver:
				// Launches the separate app when it is installed and app.isPilotEnabled() is true;
				// otherwise a web page opens in ActivityWeb in a new task.
				if (AppInstallChecker.isAppInstalled(context,
						"com.ixratia.ucar.pilot") && app.isPilotEnabled()) {
					AppInstallChecker.launchApp(context,
							"com.ixratia.ucar.pilot");
				} else {
					Intent website = new Intent(context, ActivityWeb.class);
					website.putExtra("web_url",
							"http://promo.example/html5/2015/zcdown.html?cid=200310");
					website.putExtra("web_title",
							context.getString(R.string.driving_rent_title2));
					website.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(website);
					// Each tile branch reports its own fixed number through
					// DialogHelper.trackClick.
					DialogHelper.trackClick(12);
				}
				
				break;
			case R.id.index_short_lease:
				intent = new Intent(context, ShortleaseMainActivity.class);
				// CLEAR_TOP removes any activities above an existing ShortleaseMainActivity
				// instance in the task.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				DialogHelper.trackClick(9);
				break;
			case R.id.index_freeride:
				startActivity(new Intent(context, ActivityFreeMain.class));
				DialogHelper.trackClick(11);
				break;
			case R.id.index_navi:
				startActivity(new Intent(context, ActivityNaviRouteAmap.class));
				DialogHelper.trackClick(14);
				break;
			case R.id.index_query_store:
				intent = new Intent(context, ActivityStoreList.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				DialogHelper.trackClick(13);
				break;
			case R.id.index_myself:
				openMySelf();
				DialogHelper.trackClick(6);
				break;
			case R.id.index_nearly_store:
				intent = new Intent(context, ActivityStoreMapGaoDe.class);
				// The nearly flag tells the store map it was opened from the nearby-store tile.
				intent.putExtra("nearly", true);
				startActivity(intent);
				DialogHelper.trackClick(5);
				break;
			case R.id.index_add_friends:
				shareHome();
				DialogHelper.trackClick(7);
				break;
			case R.id.index_hot_line:
				Intent call = new Intent();
				// ACTION_DIAL only fills in the dialer, so the call still has to be confirmed by
				// the user.
				call.setAction(Intent.ACTION_DIAL);
				call.setData(Uri.parse("tel:4000000000"));
				startActivity(call);
				DialogHelper.trackClick(8);
				break;
			default:
				break;
			}
		}
	}
}
