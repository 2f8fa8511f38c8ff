/*
 * Shows a status-dependent quick link page. The serialized MySelfHomeEntry passed in the intent
 * decides the title, the right title-bar action and the web page shown below it. With no entry, it
 * submits an empty one first and refreshes the views only once that request succeeds. A message to
 * the handler registered under 1026 resubmits whatever entry is current. Tapping the right label
 * closes or opens the account, reports a pending audit, or, for any other status, leads to the
 * rules page; a user who is not logged in goes through ActivityAddMessage first, and the flow
 * continues when that returns RESULT_OK.
 */
package com.ixratia.activity.myself;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.activity.account.ActivityAddMessage;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.MySelfHomeEntry;
import com.ixratia.request.HttpListener;
import com.ixratia.request.QuickLinkStatusRequest;
import com.ixratia.request.QuickLinkSubmitRequest;
import com.ixratia.request.XmlNode;
import com.ixratia.application.ActivityHelper;

/**
 * 快易联主页
 */
public class ActivityQuickLinkHome extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Right title-bar label; both its text and what a tap on it does follow entry.status.
     */
    private TextView rightButtonView;
    private TextView titleView;
    /**
     * When null or empty, updateViews loads the fixed membership page instead of this address.
     */
    private String url;
    /**
     * Current account data, read by updateViews, onClick and the 1026 handler; replaced with an
     * empty MySelfHomeEntry when the intent carries none.
     */
    MySelfHomeEntry entry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myself_quicklinkhome);
        initServices();
    }

    protected void initServices() {
        titleView = (TextView) findViewById(R.id.base_title_);
        rightButtonView = (TextView) findViewById(R.id.base_title_right);
        // The handler reads the entry field when the message arrives, not when it is registered,
        // so it resubmits the entry assigned just below.
        ActivityHelper.registerHandler(1026, new Handler() {

            @Override
            public void handleMessage(Message msg) {
                applyEntry(entry);
            }
        });
        // The key must match the extra name used by senders, including openJavaScriptPage in this
        // class.
        entry = (MySelfHomeEntry) getIntent().getSerializableExtra("MySelfHomeEntry");
        if (entry == null) {
            entry = new MySelfHomeEntry();
            // Views are set up only after this submit succeeds, so on failure the title, button
            // and web page stay unset and only a toast appears.
            applyEntry(entry);
        } else {
            updateViews();
        }
    }

    protected void updateViews() {
        // Status mapping: 2 gives the close title and action, 3 the open pair, 1 the open title
        // with an audit label, and any other value the apply pair.
        if (entry.status == 2) {
            titleView.setText(R.string.myself_quicklink_close);
            rightButtonView.setText(R.string.myself_quicklink_closenow);
        } else if (entry.status == 3) {
            titleView.setText(R.string.myself_quicklink_open);
            rightButtonView.setText(R.string.myself_quicklink_opennow);
        } else if (entry.status == 1) {
            titleView.setText(R.string.myself_quicklink_open);
            rightButtonView.setText(R.string.myself_quicklink_audit);
        } else {
            titleView.setText(R.string.myself_quicklink_apply);
            rightButtonView.setText(R.string.myself_quicklink_applynow);
        }
        rightButtonView.setOnClickListener(this);
        WebView webView = (WebView) findViewById(R.id.web);

        // Both branches configure the WebView the same way and differ only in the URL; the client
        // reloads each followed link in this view and returns true, so navigation never leaves the
        // app.
        if (url == null || url.equals("")) {
            webView.loadUrl("http://m.carrental.example/html5/quickpay/appvip.html");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
        } else {
            webView.loadUrl(url);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_title_right:
                // Must mirror the mapping in updateViews so the action matches the label the user
                // tapped.
                if (entry.status == 2) {
                    closeAccount();
                } else if (entry.status == 3) {
                    openAccount();
                } else if (entry.status == 1) {
                    showToast(getString(R.string.myself_quicklink_opening));
                } else {
                    if (app.isLogin()) {
                        openJavaScriptPage();
                    } else {
                        // Request code 2000 is checked in onActivityResult, which resumes into the
                        // rules page only when this screen returns RESULT_OK.
                        startActivityForResult(new Intent(context, ActivityAddMessage.class), 2000);
                    }
                }
                break;

        }
    }


    private void applyEntry(MySelfHomeEntry entry) {
        // Success refreshes every view through updateViews; failure only shows the server message
        // and leaves the current views as they are.
        QuickLinkSubmitRequest request = new QuickLinkSubmitRequest(context, entry, false);
        request.send(new HttpListener() {

            @Override
            public void beforeHandleResult() {
            }

            @Override
            public void onHandleSuccess(XmlNode xml) {
                updateViews();
            }


            @Override
            public void onHandleFailure(String message) {
                showToast(message);
            }
        });

    }


    /**
     * Sends the close action; on success it reports RESULT_OK and finishes, and on failure it
     * stays open and shows the message.
     */
    private void closeAccount() {
        QuickLinkStatusRequest request = new QuickLinkStatusRequest(context);
        request.setAction("close");
        request.send(new HttpListener() {

            @Override
            public void beforeHandleResult() {
            }

            @Override
            public void onHandleSuccess(XmlNode xml) {
                setResult(RESULT_OK);
                finish();
            }


            @Override
            public void onHandleFailure(String message) {
                showToast(message);
            }
        });
    }


    /**
     * Same flow as closeAccount with the open action.
     */
    private void openAccount() {
        QuickLinkStatusRequest request = new QuickLinkStatusRequest(context);
        request.setAction("open");
        request.send(new HttpListener() {

            @Override
            public void beforeHandleResult() {
            }

            @Override
            public void onHandleSuccess(XmlNode xml) {
                setResult(RESULT_OK);
                finish();
            }


            @Override
            public void onHandleFailure(String message) {
                showToast(message);
            }
        });
    }


    /**
     * Passes the entry on under the same extra key that this screen reads in initServices.
     */
    private void openJavaScriptPage() {
        Intent intent = new Intent(context, ActivityQuickLinkJavaScript.class);
        intent.putExtra("MySelfHomeEntry", entry);
        startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            openJavaScriptPage();
        }
    }

    /**
     * Back always reports RESULT_OK to the caller, whether or not the status changed.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

}
