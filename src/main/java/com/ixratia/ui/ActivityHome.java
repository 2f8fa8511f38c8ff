/*
 * Home screen: after loading its layout it binds the four bottom-menu buttons held in BaseUI
 * fields and eight service tiles, then gives every tile a click listener that starts that tile's
 * screen. onCreate fixes the order of these steps, because each one needs the one before it.
 */
package com.ixratia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ixratia.R;
import com.ixratia.ui.enterprise_reserve.ActivityEnterpriseHome;
import com.ixratia.ui.gps.Gps;
import com.ixratia.ui.long_services.ActivityLongServices;
import com.ixratia.ui.more.ActivityTips;
import com.ixratia.ui.other_services.ActivityOtherServicesHome;
import com.ixratia.ui.store.ActivityStore;

/**
 * 首页
 * 
 * Each tile opens its service; the bottom menu (orders, my account, telephone, more) is
 * BaseUI's.
 */
public class ActivityHome extends BaseUI {

	private LinearLayout zijia; // 自驾预订
	private LinearLayout enterprilayout; // 企业预订
	private LinearLayout gpslayout; // GPS导航
	private LinearLayout longrent; // 长租服务
	private LinearLayout storelayout; // 门店查询
	private LinearLayout tips; // 服务提示
	private LinearLayout taxi; // 专车接送
	private LinearLayout suggestlayout; // 意见反馈

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_homepage_new_layout);
		// Must follow setContentView, since findViewById returns null until the layout is
		// inflated.
		initVariable();
		// Runs after initVariable because open() calls setOnClickListener on the tile fields,
		// which are still null before they are bound.
		initContent();
		// Inherited from BaseUI; it runs only after both the menu buttons and the tiles are bound.
		init();
	}

	protected void initVariable() {
		orderMenu = (ImageButton) findViewById(R.id.menu_order);
		myChinaMenu = (ImageButton) findViewById(R.id.menu_mysz);
		telMenu = (ImageButton) findViewById(R.id.menu_tel);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);

		zijia = (LinearLayout) findViewById(R.id.zijia);
		enterprilayout = (LinearLayout) findViewById(R.id.enterprilayout);
		gpslayout = (LinearLayout) findViewById(R.id.gpslayout);
		longrent = (LinearLayout) findViewById(R.id.longrent_button1);
		storelayout = (LinearLayout) findViewById(R.id.storelayout);
		tips = (LinearLayout) findViewById(R.id.tips);
		taxi = (LinearLayout) findViewById(R.id.taxi);
		suggestlayout = (LinearLayout) findViewById(R.id.suggestlayout);
	}

	protected void initContent() {
		open(zijia, ScheduledUI.class);
		open(enterprilayout, ActivityEnterpriseHome.class);
		open(gpslayout, Gps.class);
		open(longrent, ActivityLongServices.class);
		open(storelayout, ActivityStore.class);
		open(tips, ActivityTips.class);
		open(taxi, ActivityOtherServicesHome.class);
		open(suggestlayout, ActivitySuggest.class);
	}

	/**
	 * The listener captures the target class. Each click builds a fresh Intent from getContext()
	 * into BaseUI's in field and starts a new instance of that screen.
	 */
	private void open(View tile, final Class<?> screen) {
		tile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				in = new Intent(getContext(), screen);
				startActivity(in);
			}
		});
	}
}
