/*
 * Shows one service-rule detail: the title and web address come from the title and URL keys of the
 * bundle field, which is not declared in this class. The title goes to the header and the address
 * is loaded into a WebView that keeps link navigation in place. Unlike its sibling screens,
 * onCreate calls init() before initContent.
 */
package com.ixratia.ui.more;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.ui.BaseUI;

/**
 * 
 * 服务条款详情
 * 
 * 
 */
public class ActivityServiceRuleDetail extends BaseUI {

	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_more_rule_detail);

		initVariable();
		init();
		initContent();

	}

	protected void initVariable() {
		orderMenu = (ImageButton) findViewById(R.id.menu_order);
		myChinaMenu = (ImageButton) findViewById(R.id.menu_mysz);
		telMenu = (ImageButton) findViewById(R.id.menu_tel);
		homeMenu = (ImageButton) findViewById(R.id.menu_home);
		title = (TextView) findViewById(R.id.title);
	}

	protected void initContent() {
		try {
			// If bundle is null, this call throws NullPointerException, which the catch below
			// turns into closing the screen.
			String titleStr = bundle.getString("title");
			String Url = bundle.getString("URL");
			title.setText(titleStr);

			WebView web = (WebView) findViewById(R.id.web);
			// A null or empty URL still leaves the title set but loads no page, so the web area
			// stays blank.
			if (Url != null && !Url.equals("")) {

				web.loadUrl(Url);
				web.getSettings().setJavaScriptEnabled(true);
				web.setWebViewClient(new WebViewClient() {

					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						view.loadUrl(url);
						return true;
					}
				});

			}
		} catch (Exception e) {
			// Any failure while reading the extras or setting up the page closes this screen
			// instead of leaving it half built.
			finish();
		}
	}

	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}

}
