/*
 * Shows a web page named in the launching intent inside an in-app web view, with an optional share
 * button. When no page address is given, it forwards the intent's data URI to the app's router and
 * closes instead. onCreate inflates the layout, then calls initServices, which reads each extra
 * once. The share entry read there is kept in a field so onClick can pass it on later. Downloads
 * the page starts are handed to an outside viewer only when a given package is not installed.
 */
package com.ixratia.activity.other;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.widget.ImageView;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.StoreShareEntry;
import com.ixratia.share.ActivityShared;
import com.ixratia.utils.AppInstallChecker;
import com.ixratia.utils.CmsRouter;
import com.ixratia.widget.ProgressWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ActivityWeb extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView shareView;
    /**
     * Null unless the launching intent carried a "StoreShareEntry" serializable extra; it decides
     * the share button's visibility and is forwarded as is when the button is tapped.
     */
    private StoreShareEntry shareEntry;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_web_layout);
        initServices();
    }

    private void initServices() {

        shareView = (ImageView) findViewById(R.id.web_shareId);
        shareView.setOnClickListener(this);
        Intent it = getIntent();
        if (it != null) {
            shareEntry = (StoreShareEntry) it.getSerializableExtra("StoreShareEntry");
        }
        // The button is hidden when there is no entry, since onClick would otherwise send a null
        // entry to the share screen.
        if (shareEntry != null) {
            shareView.setVisibility(View.VISIBLE);
        } else {
            shareView.setVisibility(View.GONE);
        }

        String url = getIntent().getStringExtra("web_url");
        // An empty or absent "web_url" means the activity was opened from a link;
        // handleExternalUri routes it and finishes, so none of the web view setup below runs on
        // that path.
        if (TextUtils.isEmpty(url)) {
            handleExternalUri();
        } else {
            String website_title = getIntent().getStringExtra("web_title");
            if (!TextUtils.isEmpty(website_title)) {
                showTitle(website_title);
            }

            String website_content = getIntent().getStringExtra("web_marketing_share");

            // When both extras are present, this second showTitle call runs last, so the marketing
            // text replaces the plain title.
            if (!TextUtils.isEmpty(website_content)) {
                showTitle(website_content);
            }

            final ProgressWebView webView = (ProgressWebView) findViewById(R.id.web);
            final WebSettings webSettings = webView.getSettings();
            webView.setDownloadListener(new WebDownloadListener());
            webSettings.setUseWideViewPort(false);// 不使用宽视口
            webSettings.setBuiltInZoomControls(false);// 不使用内置缩放控件

            // 优先使用缓存
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webSettings.setSupportMultipleWindows(true);
            webSettings.setAppCacheMaxSize(1024 * 1024 * 8);// 设置缓冲大小，我设的是8M
            String appCaceDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
            // The app cache lives under the app's private cache directory and is capped at 1024 *
            // 1024 * 8 = 8,388,608 bytes.
            webSettings.setAppCachePath(appCaceDir);
            webSettings.setAllowFileAccess(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setGeolocationEnabled(true);
            webSettings.setDomStorageEnabled(true);
            // The client is attached before loadUrl so it handles the very first navigation too.
            webView.setWebViewClient(new ActivityWebViewClient(this));
            webView.loadUrl(url);

        }
    }

    private void handleExternalUri() {
        Uri uri = getIntent().getData();
        if(uri != null){
            try {
                // The whole URI string is percent-decoded as UTF-8 before routing, e.g. "%2F"
                // becomes "/"; a malformed escape raises IllegalArgumentException, which is caught
                // below so the activity still closes.
                String sad = URLDecoder.decode(uri.toString(),"utf-8");
                CmsRouter.getInstance(context).open(sad);
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // Runs whether there was no data, routing succeeded, or decoding failed, so this path
        // never leaves an empty screen open.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.web_shareId:
                Intent shareIntent = new Intent(ActivityWeb.this, ActivityShared.class);
                shareIntent.putExtra("shareType", "focusshare");
                shareIntent.putExtra("StoreShareEntry", shareEntry);
                startActivity(shareIntent);
                break;
        }
    }

    private class WebDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Only when the given package is missing is the download URL opened through an
            // ACTION_VIEW intent; otherwise the download request is dropped here.
            boolean isInstalled = AppInstallChecker.isAppInstalled(context, "com.ixratia.ucar.pilot");
            if (!isInstalled) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }

    }
}
