/*
 * Member centre screen, built as a TabActivity with two tabs that each host a full activity: my
 * orders and account management. A SwitchButton selects the tab, and its handler also recolours
 * the two text labels. The last created instance is kept in a static field so other screens can
 * reach it.
 */
package com.ixratia.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.ui.order.MyOrdersUI;
import com.ixratia.widget.ExitApplicationDlg;
import com.ixratia.widget.SwitchButton;

/**
 * 会员中心个人中心
 *
 */
public class PersonalCenterUI extends TabActivity implements
		View.OnClickListener, SwitchButton.OnSwitchListener {

	static final String TAG = "PersonalCenterUI";

	/**
	 * Set in onCreate and never cleared, so getInstance returns the most recently created screen,
	 * or null before any exists.
	 */
	private static PersonalCenterUI mPersonalCenter;

	private TabHost mTabHost;

	private ImageButton mCallHotLine;

	private SwitchButton mSwitchBtn;      // 切换按钮
	
	private TextView mMyOrders;			  // 我的订单
	
	private TextView mAccountManager;     // 账户管理
	
	/**
	 * Used both as the tab tag and as the indicator text.
	 */
	private static final String MY_ORDERS = "0";  

	private static final String ACCOUNT_MANAGER = "1";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_personal_center);
		mPersonalCenter = this;

		// 初始化视图控件
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mCallHotLine = (ImageButton) findViewById(R.id.call_hotline);
		mSwitchBtn = (SwitchButton) findViewById(R.id.switch_btn);
		mSwitchBtn.setImageResource(R.drawable.personal_switch);
		mSwitchBtn.setOnSwitchListener(this);
		mMyOrders =(TextView) findViewById(R.id.left);
		mAccountManager = (TextView) findViewById(R.id.right);
		// 初始化tab,并设置其内容
		mTabHost.addTab(createStoreMapTab());
		mTabHost.addTab(createStoreListTab());

		// 默认显示的Tab
		mTabHost.setCurrentTab(0);

		mCallHotLine.setOnClickListener(this);

	}

	/**
	 * 创建我的订单tab
	 * 
	 * @return
	 */
	private TabHost.TabSpec createStoreMapTab() {

		// 将tab1的内容设置为我的订单页面
		TabHost.TabSpec myOrdersSpec = mTabHost.newTabSpec(MY_ORDERS);
		Intent myOrdersIntent = new Intent(this, MyOrdersUI.class);
		myOrdersSpec.setIndicator(MY_ORDERS).setContent(
				myOrdersIntent);
		return myOrdersSpec;
	}

	/**
	 * 创建账户tab
	 * 
	 * @return
	 */
	private TabHost.TabSpec createStoreListTab() {
		// 将tab2的内容设置为账户管理页面
		TabHost.TabSpec accountManagerSpec = mTabHost.newTabSpec(ACCOUNT_MANAGER);
		Intent accountManagerIntent = new Intent(this,
				AccountManagerUI.class);
		accountManagerSpec.setIndicator(ACCOUNT_MANAGER).setContent(
				accountManagerIntent);
		return accountManagerSpec;
	}
	
	/** 设置tab文字颜色
	 * @param currIndex
	 */
	private void setTextColorAndBg(int currIndex){
		// The selected label turns black and the other white. An index other than 0 or 1 leaves
		// both white.
		mMyOrders.setTextColor(currIndex == 0 ? getResources().getColor(
				R.color.color_black) : getResources().getColor(
				R.color.color_white));
		mAccountManager.setTextColor(currIndex == 1 ? getResources().getColor(
				R.color.color_black) : getResources().getColor(
				R.color.color_white));
	}

	public static PersonalCenterUI getInstance() {
		return mPersonalCenter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.call_hotline:
			Uri uri = Uri.parse("tel:4001234567");
			Intent it = new Intent(Intent.ACTION_CALL, uri);
			startActivity(it);
			break;

		}
	}

	/* 捕获返回事件 */
	@Override
	public void onBackPressed() {
		// Back opens the exit dialog instead of finishing this screen.
		ExitApplicationDlg.show(this);
	}

	public void switchLoginTab() {
		// Asks the main screen to show its logged-in tab.
		MainUI.getInstance().setLoginSucTab(true);
	}

	@Override
	public void onSwitched(boolean isSwitchOn) {
		// Switch off selects tab 0 and switch on selects tab 1. Nothing changes when that tab is
		// already current, so the colours are only updated on a real change.
		if(!isSwitchOn){
			if(mTabHost.getCurrentTab()==1){
				setTextColorAndBg(0);
				mTabHost.setCurrentTab(0);
			}
		}else{
			if(mTabHost.getCurrentTab()==0){
				setTextColorAndBg(1);
				mTabHost.setCurrentTab(1);
			}
		}
	}

}
