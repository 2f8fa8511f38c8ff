/*
 * Shows a grid of share targets and sends a store's share content to WeChat chat or timeline, QQ,
 * Weibo or SMS. onCreate wires the grid and cancel button, then creates the WeChat, QQ and Weibo
 * clients and, when the launching intent carries a deptId, sends a department request. Each share
 * method reads its title, summary, link and image URL from the matching part of shareInfo.
 * Platform replies return through onNewIntent and onActivityResult, which forward to the SDK
 * handlers, and through the callback methods at the end of the class.
 */
package com.ixratia.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.request.DepartmentLoader;
import com.ixratia.model.StoreShareEntry;
import com.ixratia.model.OpenAuthToken;
import com.ixratia.utils.AppInstallChecker;
import com.ixratia.utils.PreferenceUtil;
import com.ixratia.utils.WeiboTokenStore;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreShareActivity extends BaseFragmentActivity implements
        View.OnClickListener, com.sina.weibo.sdk.api.a.f.a, IWXAPIEventHandler {

    private GridView shareGrid;

    // share info
    StoreShareEntry shareInfo = new StoreShareEntry();

    // Weixin API
    private IWXAPI wxApi;

    // QQ API
    public Tencent tencent;

    // Weibo API
    private com.sina.weibo.sdk.a.b weiboAuth;
    private com.sina.weibo.sdk.a.a.a weiboSsoHandler;
    private com.sina.weibo.sdk.api.a.g weiboApi;
    private a_2 weiboAccessToken;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        // The order matters: initAdapter sets the adapter on the grid that initViews looks up, and
        // initServices must run before any share or result callback uses tencent or wxApi.
        super.onCreate(saveInstanceState);
        setContentView(R.layout.share_fragment);
        initViews();
        initAdapter();
        initServices();
    }

    private void initServices() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                getApplicationContext());
        weiboAuth = new com.sina.weibo.sdk.a.b(this, "YOUR_WEIBO_APP_KEY",
                "http://redirect.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // Runs last, so the department request starts only after all clients exist.
        loadDepartment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which is what the WeChat handler below
        // reads.
        setIntent(intent);
        if (wxApi != null) {
            wxApi.handleIntent(getIntent(), StoreShareActivity.this);
        }
        // weiboApi stays null until shareToWeibo first runs, so earlier intents skip the Weibo
        // handler.
        if (weiboApi != null && intent != null) {
            weiboApi.a(intent, StoreShareActivity.this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // tencent is set in onCreate, so it is non-null here; every result, including the SMS
        // request code 1002, is forwarded to it.
        tencent.onActivityResult(requestCode, resultCode, data);
        // weiboSsoHandler exists only after shareToWeibo has started a sign-in.
        if (weiboSsoHandler != null) {
            weiboSsoHandler.a(requestCode, resultCode, data);
        }
    }

    final void restoreTencentSession() {
        OpenAuthToken tokenInfo = new OpenAuthToken();
        // Missing preferences read as empty strings, which the checks below treat as absent.
        tokenInfo.accessToken = PreferenceUtil.getString(
                "tx_access_token", "");
        tokenInfo.expiresIn = PreferenceUtil.getString(
                "tx_expires_in", "");
        tokenInfo.openId = PreferenceUtil.getString(
                "tx_openid", "");
        if (!TextUtils.isEmpty(tokenInfo.openId)) {
            tencent.setOpenId(tokenInfo.openId);
        }
        // The token is applied only when both the token and its expiry are non-empty; the open id
        // is applied on its own.
        if (!TextUtils.isEmpty(tokenInfo.accessToken)
                && !TextUtils.isEmpty(tokenInfo.expiresIn)) {
            tencent.setAccessToken(tokenInfo.accessToken, tokenInfo.expiresIn);
        }
    }

    final boolean isTencentLoggedIn() {
        // Both conditions must hold: a valid session and a non-null open id.
        return tencent.isSessionValid() && tencent.getOpenId() != null;
    }

    final void loginTencent() {
        LoginListener loginListener = new LoginListener(this);
        tencent.login(this,
                "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo",
                loginListener);
    }

    public OpenAuthToken parseTokenResponse(String tokenText) {
        OpenAuthToken openAuthToken = new OpenAuthToken();
        try {
            JSONObject tokenObj = new JSONObject(tokenText);
            // Missing keys give empty strings from optString rather than exceptions.
            openAuthToken.accessToken = tokenObj.optString("access_token");
            if (!TextUtils.isEmpty(tokenObj.optString("expires_in"))) {
                // stored as the absolute expiry time in milliseconds
                openAuthToken.expiresIn = (System.currentTimeMillis()
                        + Long.parseLong(tokenObj
                        .optString("expires_in")) * 1000)
                        + "";
            }
            openAuthToken.openId = tokenObj.optString("openid");
        } catch (JSONException e) {
            // On malformed JSON, the fields parsed before the failure are kept and the rest stay
            // unset.
            e.printStackTrace();
        }
        return openAuthToken;
    }

    final void shareToQq() {
        // When not logged in, the call does nothing; no login is started here.
        if (isTencentLoggedIn()) {
            Bundle bundle = new Bundle();
            bundle.putLong("req_type", 1);
            bundle.putString("title", shareInfo.qq.title);
            bundle.putString("summary", shareInfo.qq.summary);
            bundle.putString("targetUrl", shareInfo.qq.url);
            // The single image URL is sent as a one-element list, even when it is null.
            ArrayList<String> array = new ArrayList<String>();
            array.add(shareInfo.qq.imageUrl);
            bundle.putStringArrayList("imageUrl", array);
            // The share runs off the UI thread in QqShareTask, which gets the activity and the
            // prepared bundle.
            new Thread(new QqShareTask(this, bundle)).start();
        }
    }

    private void loadDepartment() {
        DepartmentLoader departmentLoader = new DepartmentLoader(this);
        String departmentId = getIntent().getStringExtra("deptId");
        // Without a non-empty deptId extra, no request is sent.
        if (!TextUtils.isEmpty(departmentId)) {
            departmentLoader.setDepartmentId(departmentId);
            departmentLoader.send(new DepartmentCallback(this, departmentLoader));
        }
    }

    private void initViews() {
        shareGrid = (GridView) findViewById(R.id.shared_list);
        this.findViewById(R.id.cancel_share).setOnClickListener(this);
        shareGrid.setOnItemClickListener(new GridItemClickListener(this));
    }

    void shareToWeixin(int type) {
        if (!isWeixinInstalled()) {
            showToast(getString(R.string.share_notice_not_installed_wx));
        } else {
            // Registration is repeated on every share call.
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = shareInfo.wechat.url;
            WXMediaMessage msg = new WXMediaMessage(webpageObject);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Example: "webpage" plus the current millis, such as "webpage12345".
            req.transaction = buildTransaction("webpage");

            // Type 0 targets chat and type 1 the timeline; any other value sends the request
            // without setting a scene, title, description or thumbnail.
            if (type == 0) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
                msg.title = shareInfo.wechat.title;
                msg.description = shareInfo.wechat.summary;
                // The download runs on the calling thread; a failed download yields null thumb
                // data.
                msg.thumbData = bitmapToPngBytes(
                        downloadBitmap(shareInfo.wechat.imageUrl), true);
            } else if (type == 1) {
                msg.thumbData = bitmapToPngBytes(
                        downloadBitmap(shareInfo.moments.imageUrl), true);
                msg.title = shareInfo.moments.title;
                msg.description = shareInfo.moments.summary;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }

            req.message = msg;
            wxApi.sendReq(req);
        }
    }

    /**
     * Returns null when the address, the connection or decoding fails. The loading indicator is visible only
     * while this call runs.
     */
    private Bitmap downloadBitmap(String url) {
        showLoading(true);
        Bitmap bmp = null;
        URL myFileUrl = null;
        try {
            // A malformed URL returns null before the try/finally below, so the indicator is
            // hidden here.
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            showLoading(false);
            return bmp;
        }

        try {
            HttpURLConnection conn;
            conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream returns null when the bytes are not a decodable image.
            bmp = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            showLoading(false);
            return bmp;
        } finally {
            // The finally block hides the indicator on success and on IOException; other runtime
            // exceptions pass through after it runs.
            showLoading(false);
        }
        return bmp;
    }

    private boolean isWeixinInstalled() {
        return AppInstallChecker.isAppInstalled(context,
                "com.tencent.mm");
    }

    private String buildTransaction(final String type) {
        // Current time in ms, prefixed by the type when one is given.
        return type == null ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    final void shareToWeibo() {
        if (!AppInstallChecker.isAppInstalled(context,
                "com.sina.weibo")) {
            showToast(getString(R.string.share_notice_not_installed_wb));
        } else {
            if (weiboApi == null) {
                // Created once and reused; onNewIntent relies on it being set.
                weiboApi = com.sina.weibo.sdk.api.a.o.a(this, "YOUR_WEIBO_APP_KEY");
            }

            weiboAccessToken = WeiboTokenStore.load(context);
            // Sends at once when the stored token is non-null and its a() returns true.
            if (weiboAccessToken != null && weiboAccessToken.a()) {
                sendWeiboMessage();
            } else if (!TextUtils.isEmpty(shareInfo.weibo.imageUrl)) {
                weiboSsoHandler = new com.sina.weibo.sdk.a.a.a(this,
                        weiboAuth);
                // The result arrives through onActivityResult, which forwards it to this handler.
                weiboSsoHandler.a(new WeiboAuthListener());
            }
        }
    }

    private byte[] bitmapToPngBytes(Bitmap bmp, boolean needRecycle) {
        // A null bitmap, such as a failed download, gives null rather than an empty array.
        if (bmp == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // After recycling, the bitmap can no longer be used; the bytes are already written to
            // the stream at this point.
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    final void sendWeiboMessage() {
        weiboApi.a();
        // Nothing is sent when this returns false.
        boolean isSupportWeiboApi = weiboApi.a(true);

        if (isSupportWeiboApi) {
            try {
                TextObject textObject = new TextObject();
                // The summary, link and resource text are joined with no separator between them.
                textObject.g = shareInfo.weibo.summary
                        + shareInfo.weibo.url
                        + getString(R.string.at_shenzhou_car);

                ImageObject imageObject = new ImageObject();
                // The image is downloaded on the calling thread and may be null on failure.
                imageObject.a(downloadBitmap(shareInfo.weibo.imageUrl));

                com.sina.weibo.sdk.api.h weiboMessage = new com.sina.weibo.sdk.api.h();
                weiboMessage.a_3 = textObject;
                weiboMessage.b = imageObject;

                com.sina.weibo.sdk.api.a.i request = new com.sina.weibo.sdk.api.a.i();
                // The current time in ms is used as the request's a value.
                request.a = String.valueOf(System.currentTimeMillis());
                request.b = weiboMessage;
                weiboApi.a(request);
            } catch (com.sina.weibo.sdk.b.d e) {
                e.printStackTrace();
            }
        }
    }

    final void sendSms() {
        // The smsto: URI carries no recipient, so the user picks one.
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
        intent.putExtra("sms_body", shareInfo.smsBody);
        // setType replaces the data URI given in the constructor, so the intent resolves by this
        // MIME type and carries the body as an extra.
        intent.setType("vnd.android-dir/mms-sms");
        startActivityForResult(intent, 1002);
    }

    private void initAdapter() {
        // The adapter is built with the literal "0" and this activity.
        StoreShareAdapter gridAdapter = new StoreShareAdapter(this, "0");
        shareGrid.setAdapter(gridAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is handled; the grid uses its own item listener.
        switch (v.getId()) {
            case R.id.cancel_share:
                finish();
                break;
        }
    }

    class WeiboAuthListener implements com.sina.weibo.sdk.a.c {

        @Override
        public void a(Bundle values) {
            if (values != null) {
                // A token is built from the returned bundle; it is saved and used only when its
                // a() returns true.
                weiboAccessToken = a_2.a(values);
                if (weiboAccessToken.a()) {
                    WeiboTokenStore.save(StoreShareActivity.this,
                            weiboAccessToken);
                    // send share message
                    new Thread(new TokenRequestTask(StoreShareActivity.this)).start();
                }
            }
        }

        /**
         * This callback is left empty, so that outcome gives the user no feedback.
         */
        @Override
        public void a() {

        }

        /**
         * Errors are ignored, so the user gets no message.
         */
        @Override
        public void a(com.sina.weibo.sdk.b.c e) {

        }
    }

    @Override
    public void a(com.sina.weibo.sdk.api.a.d baseResp) {
        if (baseResp != null) {
            // Only the value 0 gives the success toast; other values and a null response are
            // ignored.
            switch (baseResp.b) {
                case 0:
                    showToast(getString(R.string.share_send_success));
                    break;
            }

        }
    }

    /**
     * WeChat requests passed in by handleIntent are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * WeChat responses are ignored, so the WeChat path shows no result to the user.
     */
    @Override
    public void onResp(BaseResp baseResp) {
    }
}
