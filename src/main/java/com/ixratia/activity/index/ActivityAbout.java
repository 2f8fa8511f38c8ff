/*
 * Shows the about screen. It inflates a layout holding a WebView, loads a fixed page address into
 * it and sets the title from a string resource.
 */
package com.ixratia.activity.index;

import android.os.Bundle;
import android.webkit.WebView;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;

public class ActivityAbout extends BaseFragmentActivity {

	private String aboutUrl = "http://events.example/html/appinfo/aboutus.html";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_about_layout);

		WebView aboutWeb = (WebView) findViewById(R.id.index_about_web);
		aboutWeb.loadUrl(aboutUrl);

		showTitleRes(R.string.index_about);
	}

}
