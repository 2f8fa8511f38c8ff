/*
 * Hosts the app's main tabs and a pop-out composer menu whose buttons switch tabs. Each tab's
 * content is an activity started from an Intent, and the menu buttons pick tabs by index, so the
 * order of addTab calls fixes those indices: 0 scheduled, 1 car, 2 station, 3 personal, 4 more, 5
 * login. A static reference set in onCreate lets child screens such as LoginUI switch tabs through
 * getInstance. mPreIndex records the last non-personal tab so that leaving the login tab can
 * return to it.
 */
package com.ixratia.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost.TabSpec;

import com.ixratia.R;
import com.ixratia.db.UserInfoSharedPreferences;
import com.ixratia.widget.CustomTabHost;
import com.ixratia.widget.animation.InOutAnimations;
import com.umeng.analytics.MobclickAgent;

public class MainUI extends TabActivity implements OnClickListener {
	static final String TAG = "MainUI";
	private CustomTabHost mTabHost;
	/**
	 * Set in onCreate and read by getInstance; it is null until the first MainUI has been created.
	 */
	private static MainUI sMainUI;
	private RelativeLayout mComposerView;
	private ImageView mComposerBg;
	private ImageButton mEditBtn;
	private ImageButton mCarBtn;
	private ImageButton mStationBtn;
	private ImageButton mPersonalBtn;
	private ImageButton mMoreBtn;
	private RelativeLayout mShowHideBtn;
	private ImageView mShowHideIcon;
	/**
	 * Whether the composer menu is open; toggleComposerButton flips it after every animation.
	 */
	private boolean isShow;
	/**
	 * Only the edit, car, station and more buttons update it; the personal button does not, so it
	 * keeps pointing at the tab shown before login.
	 */
	private int mPreIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sMainUI = this;
		setContentView(R.layout.layout_main);
		mComposerView = (RelativeLayout) findViewById(R.id.composer_btn);
		mComposerView.setOnClickListener(this);
		mComposerBg = (ImageView) findViewById(R.id.composer_bg);
		mEditBtn = (ImageButton) findViewById(R.id.edit_btn);
		mEditBtn.setOnClickListener(this);
		mCarBtn = (ImageButton) findViewById(R.id.car_btn);
		mCarBtn.setOnClickListener(this);
		mStationBtn = (ImageButton) findViewById(R.id.station_btn);
		mStationBtn.setOnClickListener(this);
		mPersonalBtn = (ImageButton) findViewById(R.id.personal_btn);
		mPersonalBtn.setOnClickListener(this);
		mMoreBtn = (ImageButton) findViewById(R.id.more_btn);
		mMoreBtn.setOnClickListener(this);
		mShowHideBtn = (RelativeLayout) findViewById(R.id.show_hide_btn);
		mShowHideBtn.setOnClickListener(this);
		mShowHideIcon = (ImageView) findViewById(R.id.show_hide_icon);

		// Called before the tabs are built.
		InOutAnimations.initOffset(this);

		mTabHost = (CustomTabHost) findViewById(android.R.id.tabhost);
		mTabHost.addTab(createEditTab());
		mTabHost.addTab(createCarTab());
		mTabHost.addTab(createStationTab());
		mTabHost.addTab(createPersonalTab());
		mTabHost.addTab(createMoreTab());
		// Index 5 is the login tab, reached from the personal button when no member is signed in
		// and left through setPreTab or setLoginSucTab.
		mTabHost.addTab(createLoginTab());
		mTabHost.addTab(createMoreTab());
		mTabHost.addTab(createMoreTab());
		mTabHost.addTab(createMoreTab());
		mTabHost.addTab(createMoreTab());
		// Before any tab button is pressed, leaving the login tab returns to tab 0.
		mPreIndex = 0;
	}

	public static MainUI getInstance() {
		return sMainUI;
	}

	private TabSpec createEditTab() {
		TabSpec tabSpec = mTabHost.newTabSpec("0");
		Intent intent = new Intent(this, ScheduledUI.class);
		tabSpec.setIndicator("0").setContent(intent);
		return tabSpec;
	}

	private TabSpec createCarTab() {
		TabSpec tabSpec = mTabHost.newTabSpec("1");
		Intent intent = new Intent(this, DownwideCarUI.class);
		tabSpec.setIndicator("1").setContent(intent);
		return tabSpec;
	}

	private TabSpec createStationTab() {
		TabSpec tabSpec = mTabHost.newTabSpec("2");
		Intent intent = new Intent(this, GasStationUI.class);
		tabSpec.setIndicator("2").setContent(intent);
		return tabSpec;
	}
	
	private TabSpec createPersonalTab() {
		TabSpec tabSpec = mTabHost.newTabSpec("3");
		Intent intent = new Intent(this, PersonalCenterUI.class);
		tabSpec.setIndicator("3").setContent(intent);
		return tabSpec;
	}

	private TabSpec createMoreTab() {
		TabSpec tabSpec = mTabHost.newTabSpec("4");
		Intent intent = new Intent(this, MoreUI.class);
		tabSpec.setIndicator("4").setContent(intent);
		return tabSpec;
	}
	
	private TabSpec createLoginTab() {
		TabSpec tabSpec = mTabHost.newTabSpec("5");
		Intent intent = new Intent(this, LoginUI.class);
		// The extra makes LoginUI switch tabs through this class instead of finishing itself.
		intent.putExtra("type", 1);
		tabSpec.setIndicator("5").setContent(intent);
		return tabSpec;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.composer_btn:
		case R.id.show_hide_btn:
			toggleComposerButton();
			break;
		case R.id.edit_btn:
			// Tapping the button of the tab already shown does nothing, and the menu stays as it
			// is.
			if(mTabHost.getCurrentTab() != 0){
				mPreIndex = 0;
				mTabHost.setCurrentTab(0);
				toggleComposerButton();
			}
			break;
		case R.id.car_btn:
			if(mTabHost.getCurrentTab() != 1){
				mPreIndex = 1;
				mTabHost.setCurrentTab(1);
				toggleComposerButton();
			}
			break;
		case R.id.station_btn:
			if(mTabHost.getCurrentTab() != 2){
				mPreIndex = 2;
				mTabHost.setCurrentTab(2);
				toggleComposerButton();
			}
			break;
		case R.id.personal_btn:
			if(mTabHost.getCurrentTab() != 3){
				String memberId = UserInfoSharedPreferences.getInstance(this).getMemberId();
				// A stored member id of "0" means not signed in. Example: on tab 2, tapping
				// personal while signed out shows tab 5 and leaves mPreIndex at 2, so cancel in
				// LoginUI goes back to tab 2.
				if(memberId.equals("0")){
					mTabHost.setCurrentTab(5);
				} else{
					mTabHost.setCurrentTab(3);
				}
				toggleComposerButton();
			}
			break;
		case R.id.more_btn:
			if(mTabHost.getCurrentTab() != 4){
				mPreIndex = 4;
				mTabHost.setCurrentTab(4);
				toggleComposerButton();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * LoginUI calls this with false after a login or registration, which opens the personal tab
	 * (3); true opens the login tab (5).
	 */
	public void setLoginSucTab(boolean isLogin){
		if(isLogin){
			mTabHost.setCurrentTab(5);
		} else{
			mTabHost.setCurrentTab(3);
		}
	}
	
	/**
	 * Called by LoginUI on cancel or back to leave the login tab.
	 */
	public void setPreTab(){
		mTabHost.setCurrentTab(mPreIndex);
	}

	/**
	 * Opening slides the menu in over 300 ms and turns the icon from 0 to 225 degrees; closing
	 * does the reverse. The background is shown or hidden when the rotation starts, not when it
	 * ends.
	 */
	private void toggleComposerButton() {
		if (!isShow) {
			InOutAnimations.startAnimationsIn(mComposerView, 300);
			Animation animation = InOutAnimations.getRotateAnimation(0, 225,
					300);
			animation.setAnimationListener(new AnimationListener() {
				public void onAnimationStart(Animation arg0) {
					mComposerBg.setVisibility(View.VISIBLE);
				}

				public void onAnimationRepeat(Animation arg0) {
				}

				public void onAnimationEnd(Animation arg0) {
				}
			});

			mShowHideIcon.startAnimation(animation);
		} else {
			InOutAnimations.startAnimationsOut(mComposerView, 300);
			Animation animation = InOutAnimations.getRotateAnimation(225, 0,
					300);
			animation.setAnimationListener(new AnimationListener() {
				public void onAnimationStart(Animation arg0) {
					mComposerBg.setVisibility(View.GONE);
				}

				public void onAnimationRepeat(Animation arg0) {
				}

				public void onAnimationEnd(Animation arg0) {
				}
			});

			mShowHideIcon.startAnimation(animation);
		}

		isShow = !isShow;

	}

	@Override
	public void onResume() {
		super.onResume();
		// Session reporting to MobclickAgent is paired: one call on every resume and one on every
		// pause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
