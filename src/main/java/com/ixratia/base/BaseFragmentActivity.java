/*
 * Base activity that other screens extend for shared setup, title text, toasts, a network error
 * dialog, a loading overlay and bottom-sheet style fragments. onCreate sets context, app and
 * fragmentManager, then creates the handler and system services; most helpers post their work
 * through that handler, so it must exist before they are called. Fragments are built by tag in
 * createFragment, shown through showFragmentDelayed or showFragment into base_extra_layout by
 * default, and removed with hideFragment. onPause and onResume keep the resumed flag and forward
 * lifecycle events to the Umeng analytics and JPush SDKs.
 */
package com.ixratia.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixratia.R;
import com.ixratia.activity.drive.FragmentDrivingCarLong;
import com.ixratia.activity.drive.FragmentGetTime;
import com.ixratia.activity.drive.FragmentSetOffCar;
import com.ixratia.activity.image.DeleteShureFragment;
import com.ixratia.activity.shortlease.CarPriceFragment;
import com.ixratia.activity.shortlease.FilterFragment;
import com.ixratia.application.ZuCheApp;
import com.ixratia.request.GlobalState;
import com.ixratia.fragment.BankSpinnerWheelFragment;
import com.ixratia.fragment.DataEmptyFragment;
import com.ixratia.fragment.DateSpinnerWheelFragment;
import com.ixratia.fragment.FlightSpinnerAirportFragment;
import com.ixratia.fragment.SimpleTextSpinnerWheelFragment;
import com.ixratia.fragment.YearSpinnerWheelFragment;
import com.ixratia.widget.InputKeyboardCoverRLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

/**
 * 提供基础功能的
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements InputKeyboardCoverRLayout.OnKeyboardStateListener {
	public Context context;
	public ZuCheApp app;
	public FragmentManager fragmentManager;
	public InputKeyboardCoverRLayout keyboardCoverLayout;
	public InputMethodManager inputMethodManager;
	private TelephonyManager telephonyManager;
	/**
	 * Created in onCreate; subclasses may replace it with their own ActivityHandler subclass.
	 */
	public ActivityHandler handler = null;
	/**
	 * Cleared in onPause and set in onResume; showNetworkErrorDialog refuses to show while it is
	 * false.
	 */
	boolean resumed = true;

	/**
	 * Holds the activity only through a WeakReference, so queued messages do not keep a finished
	 * activity reachable.
	 */
	public class ActivityHandler extends Handler {
		private WeakReference<Activity> activityRef = null;

		public ActivityHandler(Activity activity) {
			activityRef = new WeakReference<Activity>(activity);
		}

		/**
		 * Base handling only checks that the activity still exists and otherwise does nothing;
		 * subclasses add real message handling.
		 */
		@Override
		public void handleMessage(Message msg) {
			if (activityRef.get() == null) {
				return;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before initServices, which calls context.getSystemService.
		context = this;
		app = ZuCheApp.getInstance();
		fragmentManager = getSupportFragmentManager();
		initServices();
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			// An empty Message has what 0 and no data; base handleMessage ignores it, so only a
			// subclass handler reacts.
			handler.sendMessage(new Message());
		}
		super.onDestroy();
	}

	// initialize common service.
	private void initServices() {
		// Handler's no-argument constructor binds to the looper of the calling thread, here the
		// main thread, so posted runnables touch views safely.
		handler = new ActivityHandler(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	/**
	 * The type argument of setTitleText is ignored; a layout without base_title changes nothing.
	 */
	public void showTitle(String title) {
		setTitleText(title, 0);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void showTitleRes(int resId) {
		try {
			// A bad resource id throws from getString; it is logged and the title stays unchanged.
			setTitleText(getString(resId), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setTitleText(String text, int type) {
		TextView titleText = (TextView) findViewById(R.id.base_title);

		if (titleText != null) {
			titleText.setText(text);
		}
	}

	public void showToast(String message) {
		// Posting through the handler lets background threads call this; it fails if called before
		// onCreate creates the handler.
		handler.post(new ToastRunnable(this, message));
	}

	public void showErrorToast(String txt) {
		handler.post(new ErrorToastRunnable(this, txt));
	}

	public void showNetworkErrorDialog() {
		// A dialog needs a live, visible window, so finishing or paused activities skip it.
		if (isFinishing()) {
			return;
		}

		if (!resumed) {
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.error_network_tip);
		builder.setPositiveButton(R.string.action_setting, new SettingsClickListener(this));
		builder.setNegativeButton(R.string.action_call, new CallClickListener(this));
		AlertDialog dlg = builder.create();
		dlg.setOnDismissListener(new DismissListener(this));
		// Flag is raised before show; resetting it is left to DismissListener.
		GlobalState.networkDialogShowing = true;
		dlg.show();
	}

	public void showLoading(boolean show) {
		FrameLayout loadingLayout = (FrameLayout) findViewById(R.id.base_loading);

		// Silently does nothing when the layout has no base_loading view.
		if (loadingLayout != null && handler != null) {
			handler.post(new LoadingRunnable(this, loadingLayout, show));
		}
	}

	public void showEmptyMessage(String message) {
		showEmptyFragment(message, true);
	}

	public void showEmptyFragment(String message, boolean closeable) {
		Bundle b = new Bundle();
		b.putString("msg", message);
		b.putBoolean("is_close", closeable);
		// Bundle keys msg and is_close carry the text and whether the fragment may be closed; -1
		// selects the default container.
		showFragment("empty_fragment", -1, new DataEmptyFragment(context, "empty_fragment", b));
	}

	public void showFragment(String tag, int id, Fragment fragment) {
		// createFragment returns null for an unknown tag, which ends here with no change.
		if (isFinishing() || fragment == null || TextUtils.isEmpty(tag)) {
			return;
		}

		FragmentTransaction trans = fragmentManager.beginTransaction();
		trans.setCustomAnimations(R.anim.bottom_in, R.anim.bottom_out);
		Fragment source = fragmentManager.findFragmentByTag(tag);

		// An existing fragment with the same tag is removed first, so one tag never appears twice.
		if (source != null) {
			trans.remove(source);
		}
		// Added to the back stack so Back removes the fragment again.
		trans.addToBackStack(null);
		// Any id <= 0 falls back to base_extra_layout, for example -1 from showEmptyFragment.
		id = id > 0 ? id : R.id.base_extra_layout;
		// commitAllowingStateLoss avoids the exception after state is saved, at the cost that this
		// change may be lost on restore.
		trans.replace(id, fragment, tag).commitAllowingStateLoss();
	}

	public void switchFragment(boolean show, String tag, Bundle b, DateSelectListener listener) {
		if (show) {
			// Showing is deferred through the handler, while hiding runs at once.
			showFragmentDelayed(tag, b, listener);
		} else {
			hideFragment(tag);
		}
	}

	public void switchFragment(Fragment fragment, String tag) {
		showFragment(tag, -1, fragment);
	}

	public void hideFragment(String tag) {
		if (isFinishing()) {
			return;
		}

		FragmentTransaction trans = fragmentManager.beginTransaction();
		// Animations are the reverse of showFragment's pair.
		trans.setCustomAnimations(R.anim.bottom_out, R.anim.bottom_in);

		Fragment source = fragmentManager.findFragmentByTag(tag);
		if (source != null) {
			trans.remove(source);
		}

		if (fragmentManager.getBackStackEntryCount() > 0) {
			// Pops the top back stack entry whatever fragment it holds, before the tagged removal
			// is committed.
			fragmentManager.popBackStackImmediate();
		}
		trans.commitAllowingStateLoss();
	}

	public void showFragmentDelayed(String tag, Bundle b, DateSelectListener listener) {
		if (handler != null) {
			handler.post(new FragmentRunnable(this, tag, b, listener));
		}
	}

	/**
	 * Maps a tag to a new fragment and attaches the listener where the type accepts one; an
	 * unknown tag returns null and a null tag throws.
	 */
	public Fragment createFragment(String tag, Bundle b, DateSelectListener listener) {
		Fragment f = null;
		if (tag.equals("date_spinner")) {
			f = new DateSpinnerWheelFragment(context, tag);
			if (listener != null) {
				((DateSpinnerWheelFragment) f).setListener(listener);
			}
		} else if (tag.equals("simple_time_spinner")) {
			f = new SimpleTextSpinnerWheelFragment(context);
			if (listener != null) {
				((SimpleTextSpinnerWheelFragment) f).setListener(listener);
			}
		} else if (tag.equals("car_price")) {
			f = new CarPriceFragment(context, tag, b);
		} else if (tag.equals("filter_fragment")) {
			f = new FilterFragment(context, tag, b);
			if (listener != null) {
				((FilterFragment) f).setListener(listener);
			}
		} else if (tag.equals("year_spinner")) {
			f = new YearSpinnerWheelFragment(context, tag);
			if (listener != null) {
				((YearSpinnerWheelFragment) f).setSelectionListener(listener);
			}
		} else if (tag.equals("bank_choose_spinner")) {
			f = new BankSpinnerWheelFragment(context, b);
			if (listener != null) {
				((BankSpinnerWheelFragment) f).setListener(listener);
			}
		} else if (tag.equals("choose_airport")) {
			f = new FlightSpinnerAirportFragment(context, b);
			if (listener != null) {
				((FlightSpinnerAirportFragment) f).setListener(listener);
			}
		} else if (tag.equals("fragment_get_time")) {
			f = new FragmentGetTime();
			// A null Bundle becomes an empty one here, while set_off_car passes b unchanged.
			f.setArguments(b != null ? b : new Bundle());
			((FragmentGetTime) f).setListener((FragmentGetTime.OnTimeChosenListener) listener);
		} else if (tag.equals("fragment_driving_car_long")) {
			f = new FragmentDrivingCarLong(context);
			((FragmentDrivingCarLong) f).setSelectionListener(listener);
		} else if (tag.equals("set_off_car")) {
			f = new FragmentSetOffCar();
			f.setArguments(b);
			((FragmentSetOffCar) f).setListener((FragmentSetOffCar.OnSetOffCarChosenListener) listener);
		} else if (tag.equals("no_data_fragment")) {
			f = new com.ixratia.activity.shortlease.DataEmptyFragment(context, tag, b);
		}  else if (tag.equals("sure_delete")) {
			f = new DeleteShureFragment();
			((DeleteShureFragment) f).setCallback(listener);
		}	
		return f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// An ACTION_UP reaching the activity itself, not consumed by a view, hides the soft
			// keyboard.
			inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onKeyboardStateChanged(boolean show) {
		// Both states reset the padding to zero; keyboardCoverLayout is never assigned in this
		// class, so a subclass must set it before the layout reports a change.
		if (show) {
			keyboardCoverLayout.setPadding(0, 0, 0, 0);
		} else {
			keyboardCoverLayout.setPadding(0, 0, 0, 0);
		}
	}

	public String getDeviceImei() {
		// getDeviceId needs the phone state permission and may return null.
		return telephonyManager.getDeviceId();
	}

	/**
	 * 登录令牌
	 */
	public String getToken() {
		return app.getToken();
	}

	public String getDeviceModel() {
		// Manufacturer and model joined by one space.
		return Build.MANUFACTURER + " " + Build.MODEL;
	}
}
