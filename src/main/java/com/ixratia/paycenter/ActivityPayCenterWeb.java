/*
 * Loads a payment web page in a WebView. It reads the URL, order info, order id and fee from the
 * launching intent. When a fee is given it rebuilds the static orderInfo from it, then re-encodes
 * the single brace-delimited parameter in the URL. It configures the WebView and passes page
 * handling to PayWebViewClient. ActivityPayResult later reads the static orderInfo for the paid
 * amount and clears it.
 */
package com.ixratia.paycenter;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.OrderInfo2;
import com.ixratia.utils.UrlParamEncoder;

import java.net.URLEncoder;

/**
 * web页面支付界面
 *
 */

public class ActivityPayCenterWeb extends BaseFragmentActivity {

    /**
     * Static, so the result screen can still read it after this activity has gone. It is shared by
     * every instance and overwritten on each launch.
     */
    public static OrderInfo2 orderInfo = null;
    private String orderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_layout);
        // Any failure during setup, such as a missing web_url extra or an encoding error, is only
        // printed, and in that case loadUrl is never reached.
        try {
            initServices();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initServices() throws Exception {
        showTitleRes(R.string.pay_center_title);

        UrlParamEncoder encoder = new UrlParamEncoder();
        String url = getIntent().getStringExtra("web_url");
        orderInfo = (OrderInfo2) getIntent().getSerializableExtra("order_info");

        //增加orderId  和金额
        orderId = getIntent().getStringExtra("orderId");
        String costFee = getIntent().getStringExtra("cost_fee");

        // A non-empty fee replaces the intent's order info with a new one that holds the fee as
        // both paid and total amount, plus the orderId extra.
        if (costFee == null || "".equals(costFee)) {

        } else {
            orderInfo = new OrderInfo2();
            orderInfo.order.paidFee = costFee;
            orderInfo.order.totalFee = costFee;
            orderInfo.order.orderId = orderId;
        }
        System.out.println("金额存好了" + orderInfo.order.totalFee);
        // 中文字符集参数要单独处理编码
        if (url.contains("{") && url.contains("}")) {
            int paramStart = url.indexOf("{");
            int paramEnd = url.indexOf("}");
            String param = url.substring(paramStart, paramEnd + 1);

            String tempUrl = url.substring(0, paramStart);
            String lastUrl = url.substring(paramEnd + 1, url.length());
            param = encoder.encode(param);
            param = URLEncoder.encode(param, "UTF-8");
            url = tempUrl + param + lastUrl;
        }

        WebView webView = (WebView) findViewById(R.id.web);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持javascript
        webSettings.setUseWideViewPort(true);// 适应分辨率
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        webSettings.setBuiltInZoomControls(false);//不使用内置的缩放控件
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存，可以做到前进后退刷新的效果
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        // Sets an 8 MB app cache limit (1024 * 1024 * 8 bytes) and stores that cache in the app's
        // own cache directory.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);

        webView.setWebChromeClient(new WebChromeClient());

        // Page navigation inside the WebView is handled by PayWebViewClient, which is given this
        // activity.
        webView.setWebViewClient(new PayWebViewClient(this));

        webView.loadUrl(url);

    }
}
