/*
 * Shows a fixed informational web page inside the screen with JavaScript enabled and binds the
 * four bottom menu buttons from the layout. Links tapped in the page load in the same WebView
 * rather than leaving the app.
 */
package com.ixratia.ui.myreserve;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.ixratia.R;
import com.ixratia.constant.WebViewUrlConst;
import com.ixratia.ui.BaseUI;

public class ActivityKnow extends BaseUI implements WebViewUrlConst {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_myreserve_know_layout);
		initVariable();
		init();
	}

	protected void initVariable() {

		orderMenu = (ImageButton) this.findViewById(R.id.menu_order);
		myChinaMenu = (ImageButton) this.findViewById(R.id.menu_mysz);
		telMenu = (ImageButton) this.findViewById(R.id.menu_tel);
		moreMenu = (ImageButton) this.findViewById(R.id.menu_more);
		// The layout must supply this WebView; the page request starts as soon as the menu buttons
		// are bound.
		WebView web = (WebView) this.findViewById(R.id.web);
		if ("http://www.rental.example/html/appinfo/new1.html" != null
				&& !"http://www.rental.example/html/appinfo/new1.html".equals("")) {
			web.loadUrl("http://www.rental.example/html/appinfo/new1.html");
			web.getSettings().setJavaScriptEnabled(true);
			// Loading the URL here and returning true means the WebView does not also process the
			// navigation itself.
			web.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// 在当前view 内打开新的网页,否则系统会调用浏览器
					view.loadUrl(url);
					return true;
				}
			});
		}

	}

	/**
	 * Nothing to wire here; the page's own content and links drive all interaction.
	 */
	protected void initContent() {

	}

	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}

}
