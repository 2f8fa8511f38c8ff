/*
 * Shows the order-state web page in this layout's WebView under the shared bottom menu bar. The
 * sequence is the same as the note screen: layout, menu buttons, page load, then the inherited
 * init.
 */
package com.ixratia.ui.order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.ixratia.R;
import com.ixratia.constant.WebViewUrlConst;
import com.ixratia.ui.BaseUI;

public class ActivitySzzc_order_state extends BaseUI implements WebViewUrlConst {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_order_state);
		// The menu fields are bound here, before init runs, so init sees them already set.
		initVariable();// 初始化变量
		initContent() ;//初始化内容
		init() ;


	}



	/**
	 *
	 * @Title: initVariable
	 * @Description: 初始化变量
	 */
	protected void initVariable() {

		myChinaMenu = (ImageButton) findViewById(R.id.menu_mysz) ;
		telMenu = (ImageButton) findViewById(R.id.menu_tel) ;
		homeMenu = (ImageButton) findViewById(R.id.menu_home) ;
		moreMenu = (ImageButton) findViewById(R.id.menu_more) ;
	}

	/**
	 * 初始化内容
	 *
	 * */
	protected void initContent() {
		WebView web = (WebView)findViewById(R.id.web);
		String url;
		url =  "http://www.shop.example/html/appinfo/new4.html";
		if(url != null && !url.equals("")){
			web.loadUrl(url) ;
	        // 获得WebView的设置
	        WebSettings webSettings = web.getSettings();
	        // 允许JS
	        webSettings.setJavaScriptEnabled(true) ;
			// Returning true after view.loadUrl makes every followed link open in this WebView
			// rather than being passed to another app.
			web.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			}) ;
		}

	}

    /**
     * Returns this activity, for BaseUI code that needs an Activity or Context.
     */
    protected Activity getActivity() {
        return this;
    }


    @Override
    protected Context getContext() {
        return this;
    }



}
