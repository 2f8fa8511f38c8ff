/*
 * Shows an order-status web page inside the screen. onCreate sets the layout, and initVariable
 * looks up the shared menu buttons. initContent then loads a fixed page into the WebView with
 * JavaScript enabled, and BaseUI's init runs last.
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

/**
 * View order state via web.
 */
public class ActivitySzzc_order_state extends BaseUI implements WebViewUrlConst {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_order_state);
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
        // This lookup needs setContentView to have run first, since the WebView lives in that
        // layout.
        WebView web = (WebView) findViewById(R.id.web);
        if("http://www.carhire.example/html/appinfo/new4.html" != null
        		&& !"http://www.carhire.example/html/appinfo/new4.html".equals("")){
        	web.loadUrl("http://www.carhire.example/html/appinfo/new4.html");
		    web.getSettings().setJavaScriptEnabled(true);
	        // 链接在WebView内打开
	        web.setWebViewClient(new WebViewClient() {  
	            @Override  
	            public boolean shouldOverrideUrlLoading (WebView view, String url)  {
	                view.loadUrl(url);  
	                return true;
	            }
	        });
	    }
	}

	@Override
	protected Context getContext() {
		// Returns the activity itself for code that needs a Context.
		return this;
	}

	protected Activity getActivity() {
		return this;
	}
}
