/*
 * Opens the web screen for a tapped services row, passing URLS[position] as web_url and
 * titles[position] as web_title. The row order of the list must match the order of URLS.
 */
package com.ixratia.activity.index;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixratia.activity.other.ActivityWeb;

/**
 * 服务说明：打开第 i 项的网页（顺序同 index_left_menu_help_center_servers）
 */
class HelpServicesItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Holds seven entries. Any position of 7 or more would throw ArrayIndexOutOfBoundsException,
	 * so the services list must not have more rows than this array.
	 */
	private static final String[] URLS = {
			"http://events.example/html/appinfo/service1.html",
			"http://events.example/html/appinfo/service2.html",
			"http://events.example/html/appinfo/service3.html",
			"http://events.example/html/appinfo/service4.html",
			"http://events.example/html/appinfo/service5.html",
			"http://events.example/html/appinfo/service6.html",
			"http://events.example/html/appinfo/service8.html" };

	private ActivityHelpServices activity;
	private String[] titles;

	HelpServicesItemClickListener(ActivityHelpServices activity, String[] titles) {
		this.activity = activity;
		this.titles = titles;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ActivityWeb.class);
		intent.putExtra("web_url", URLS[position]);
		intent.putExtra("web_title", titles[position]);
		activity.startActivity(intent);
	}
}
