/*
 * Loads a URL from the launch bundle into a JavaScript-enabled WebView and lets the page call
 * native code. One object is exposed to scripts under the name flyouting. Its show and show1
 * methods post work to a Handler, and both then open the enterprise reservation screen; show1 also
 * passes a start and end time. A JavaScript alert from the page opens the same screen and is
 * confirmed at once.
 */
package com.ixratia.ui.enterprise_reserve;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.ixratia.R;
import com.ixratia.ui.BaseUI;

/**
 * JAVASCRIPT 返回接口
 */

public class ActivityJavaScript extends BaseUI {
    WebView webView;
    /**
     * Bridge methods run on a WebView background thread, so toasts, activity starts and loadUrl
     * are posted through this Handler, which belongs to the thread that creates the activity.
     */
    Handler handler = new Handler();
    Handler mHandler = new Handler();
    Object oj;

    @Override
    protected Context getContext()
    {
        return this;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activityjavascript);
        webView = (WebView)findViewById(R.id.web);
        WebSettings webSetings = webView.getSettings();
        // 设置支持Javascript
        webSetings.setJavaScriptEnabled(true);
        
        init(); 
        // The URL comes from bundle under the key url. The cast throws ClassCastException if the
        // stored value is not a String.
        String url = (String)bundle.getSerializable("url");
        webView.loadUrl(url);
        oj = new Object()
        {
            @JavascriptInterface
            public void show(final String city){
                handler.post(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), city,
                                Toast.LENGTH_LONG).show();
                        Intent in = new Intent(getContext(), ActivityEnterpriseReserve.class);
                        getContext().startActivity(in);
                        // After the reservation screen starts, this calls the page's own show()
                        // function through a javascript: URL.
                        webView.loadUrl("javascript:show()");
                    }
                });
            }
            @JavascriptInterface
            public void show1(final String startTime,final String endTime)
            {
                handler.post(new Runnable() {
                    public void run() {
                        Intent in = new Intent(getContext(), ActivityEnterpriseReserve.class);
                        Bundle bundle= new Bundle();
                        // Sets the isTime flag and carries the two strings from the page as
                        // startTime and endTime.
                        bundle.putBoolean("isTime",true);
                        bundle.putSerializable("startTime", startTime);
                        bundle.putSerializable("endTime", endTime);
                        in.putExtras(bundle);
                        getContext().startActivity(in);
                    }
                });
                    
            }
        };
        
        class MyWebChromeClient extends WebChromeClient
        {
            // 页面弹框时跳转到企业预订页面
            public boolean onJsAlert(WebView view,String url, String message, JsResult result)
            {
                Intent in = new Intent(getContext(), ActivityEnterpriseReserve.class);
                getContext().startActivity(in);
                // Adds oj again under the same name; an object added this way reaches the page
                // only after its next load.
                webView.addJavascriptInterface(oj, "flyouting");
                // confirm() ends the alert for the page, and returning true stops WebView from
                // showing its own dialog.
                result.confirm();
                return true;
               
            }
        }

        webView.setWebChromeClient(new MyWebChromeClient());
        webView.addJavascriptInterface(oj,
                "flyouting");
    }
}
