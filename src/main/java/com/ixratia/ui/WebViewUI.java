/*
 * Shows a web page in an embedded WebView, taking the address from the intent's content extra and
 * the heading from its title extra. A progress bar is hidden once loading completes. The back
 * button closes the screen, and the hotline button places a phone call.
 */
package com.ixratia.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.util.LogUtil;

/**
 * 内嵌网页界面
 */
public class WebViewUI extends BaseUI implements View.OnClickListener {
    private static final String TAG = "WebViewUI";

    private ImageButton mBackButton;
    private ImageButton mCallHotline;
    private TextView mTitle;
    private WebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview);
        findViews();
        addListener();

        // 100 is the progress WebChromeClient reports for a finished load. The bar is only ever
        // hidden here and never shown again, so later navigations inside the page load without it.
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.i(TAG, "onProgressChanged");
                if (100 == newProgress) {
                    LogUtil.i(TAG, "100 == newProgress");
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }

        });
        // These settings are applied before loadUrl, so the first page already uses them.
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.loadUrl(getIntent().getStringExtra("content"));
        mTitle.setText(getIntent().getStringExtra("title"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;

        case R.id.call_hotline:
            // ACTION_CALL dials at once without the dialer's confirmation, which Android allows
            // only with the CALL_PHONE permission.
            Uri uri = Uri.parse("tel:4001234567");
            Intent it = new Intent(Intent.ACTION_CALL, uri);
            startActivity(it);
            break;
        }
    }

    /**
     * 初始化控件
     */
    private void findViews() {
        mBackButton = (ImageButton) findViewById(R.id.back);
        mCallHotline = (ImageButton) findViewById(R.id.call_hotline);
        mTitle = (TextView) findViewById(R.id.title);
        mWebView = (WebView) findViewById(R.id.webView);
        mProgressBar = (ProgressBar) findViewById(R.id.loading_progress);
    }

    /**
     * 添加监听器
     */
    private void addListener() {
        mBackButton.setOnClickListener(this);
        mCallHotline.setOnClickListener(this);
    }
}
