/*
 * Application-wide singleton that opens http or https links in ActivityWeb, passing the URL as the
 * web_url extra; other links and null are dropped.
 */
package com.ixratia.utils;

import android.content.Context;
import android.content.Intent;

import com.ixratia.activity.other.ActivityWeb;

/**
 * 打开运营（CMS）下发的链接：网页链接在内置浏览器中打开，其他链接不处理。
 */
public class CmsRouter {

	private static CmsRouter instance;
	private Context context;

	private CmsRouter(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized CmsRouter getInstance(Context context) {
		if (instance == null) {
			instance = new CmsRouter(context);
		}
		return instance;
	}

	public void open(String url) {
		// The prefix test is case-sensitive, so an upper-case scheme is ignored.
		if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
			Intent intent = new Intent(context, ActivityWeb.class);
			// Required because context is the application context, not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("web_url", url);
			context.startActivity(intent);
		}
	}
}
