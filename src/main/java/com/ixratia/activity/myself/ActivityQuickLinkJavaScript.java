/*
 * Shows the quick link service rules in a JavaScript-enabled WebView that keeps followed links
 * inside itself, and closes when a message reaches the handler registered under 1026.
 */
package com.ixratia.activity.myself;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.MySelfHomeEntry;
import com.ixratia.application.ActivityHelper;

/**
 * 快易联认证条例
 */
public class ActivityQuickLinkJavaScript extends BaseFragmentActivity {
    MySelfHomeEntry entry;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myself_quicklink_javascript);
        showTitleRes(R.string.myself_quicklink_rules);
        // Another screen can close this one by messaging the handler under 1026.
        ActivityHelper.registerHandler(1026, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                finish();
            }
        });
        entry = (MySelfHomeEntry) getIntent().getSerializableExtra("MySelfHomeEntry");
        webView = (WebView) findViewById(R.id.web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("http://m.carrental.example/html5/quickpay/appservice.html");
        // Reloading the link in this view and returning true keeps navigation here instead of
        // handing it to an external browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }
}
