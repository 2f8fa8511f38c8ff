/*
 * Either shows the page named by the web_url extra or, when that extra is missing or empty, treats
 * the launching intent's data URI as a custom jump link. For a jump link it URL-decodes the whole
 * URI as UTF-8, hands the result to CmsRouter and finishes at once. Page mode titles the screen
 * with the rules string and sets up a WebView with JavaScript, DOM storage and multiple-window
 * support, keeping followed links inside it.
 */
package com.ixratia.activity.myself;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.utils.CmsRouter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 快易联认证条例
 */
public class ActivityQuickLinkWeb extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_layout);
        initServices();
    }

    private void initServices() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("web_url");
        // Deep-link mode returns early, so none of the layout's views are configured.
        if (TextUtils.isEmpty(url)) {
            handleDeepLink();
            return;
        }
        String title = getString(R.string.myself_quicklink_rules);
        if (!TextUtils.isEmpty(title)) {
            showTitle(title);
        }

        WebView webView = (WebView) findViewById(R.id.web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(false);
        // Window and dialog requests from the page go to the WebChromeClient, and the default one
        // declines to create new windows.
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }


    private void handleDeepLink() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            try {
                // The whole URI string is decoded, so encoded parts inside it reach the router in
                // readable form.
                String data = URLDecoder.decode(uri.toString(), "utf-8");
                //解析自定义跳转协议
                CmsRouter.getInstance(context).open(data);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Finishes in every deep-link case, including a null URI or a decoding failure, so no
        // empty page stays on screen.
        finish();
    }
}
