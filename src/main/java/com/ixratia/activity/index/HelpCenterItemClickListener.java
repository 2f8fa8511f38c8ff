/*
 * Routes taps on help-center rows. Positions below URLS.length open the in-app web screen with the
 * matching URL as web_url. Any later position opens the services list instead. Every target also
 * gets the row's title as web_title.
 */
package com.ixratia.activity.index;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixratia.activity.other.ActivityWeb;

/**
 * 帮助中心：新手指南、订单状态、热门问题打开对应网页，服务说明打开服务列表
 */
class HelpCenterItemClickListener implements AdapterView.OnItemClickListener {
	private static final String[] URLS = {
			"http://events.example/html/appinfo/webview.html",
			"http://events.example/html/appinfo/new4.html",
			"http://events.example/html/appinfo/question.html" };

	private ActivityHelpCenter activity;
	private String[] titles;

	HelpCenterItemClickListener(ActivityHelpCenter activity, String[] titles) {
		this.activity = activity;
		this.titles = titles;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent;
		// Positions 0 to 2 index URLS. Position 3 and beyond get no URL, so the titles array must
		// still cover every row position.
		if (position < URLS.length) {
			intent = new Intent(activity, ActivityWeb.class);
			intent.putExtra("web_url", URLS[position]);
		} else {
			intent = new Intent(activity, ActivityHelpServices.class);
		}
		// web_title is set on both kinds of intent, so either screen can show the tapped row's
		// title.
		intent.putExtra("web_title", titles[position]);
		activity.startActivity(intent);
	}
}
