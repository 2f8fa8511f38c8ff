/*
 * Displays the about page: a fixed web address is loaded into the WebView with JavaScript enabled,
 * and MyWebViewClient keeps followed links inside that view. onCreate looks up the four
 * bottom-menu buttons held by BaseUI, sets up the page, and only then calls BaseUI's init().
 */
package com.ixratia.ui.more;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.ixratia.R;
import com.ixratia.constant.WebViewUrlConst;
import com.ixratia.ui.BaseUI;

public class ActivityAbout extends BaseUI implements WebViewUrlConst {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_more_about_layout);
		initVariable();
		initContent();

		init();

	}

	protected void initVariable() {
		orderMenu = (ImageButton) findViewById(R.id.menu_order);
		myChinaMenu = (ImageButton) findViewById(R.id.menu_mysz);
		telMenu = (ImageButton) findViewById(R.id.menu_tel);
		homeMenu = (ImageButton) findViewById(R.id.menu_home);
	}

	protected void initContent() {

		WebView web = (WebView) findViewById(R.id.web);
		if ("http://www.rental.example/html/appinfo/aboutus.html" != null
				&& !"http://www.rental.example/html/appinfo/aboutus.html".equals("")) {

			web.loadUrl("http://www.rental.example/html/appinfo/aboutus.html");
			web.getSettings().setJavaScriptEnabled(true);
			web.setWebViewClient(new MyWebViewClient());

		}

	}

	/**
	 * Loading the requested URL in the same view and returning true keeps link navigation inside
	 * this screen instead of handing it to another app.
	 */
	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * Both accessors return this activity, for the BaseUI code and helpers that ask for an
	 * Activity or a Context.
	 */
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}

}
