/*
 * Shows a bottom-sliding share panel whose grid sends either home-page share content or a store,
 * activity or discount entry to WeChat, Sina Weibo, QQ or SMS. The "shareType" intent extra picks
 * the mode: home mode fills shareInfo from a network loader, while list modes fill shareEntry from
 * a department lookup or an intent extra. The isHomeShare and isListShare flags then tell each
 * share method which content to read. initSdks must run first, because it creates the SDK handles
 * and finds the grid that the mode setup fills. Replies from the SDKs come back through
 * onNewIntent, onActivityResult and the listener methods this class implements.
 */
package com.ixratia.share;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.c.ShareInfoLoader;
import com.ixratia.request.DepartmentLoader;
import com.ixratia.model.ShareInfo;
import com.ixratia.model.StoreShareEntry;
import com.ixratia.model.OpenAuthToken;
import com.ixratia.utils.ViewAnimUtil;
import com.ixratia.utils.PreferenceUtil;
import com.ixratia.utils.AppInstallChecker;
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
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for grid and background taps, Weibo share responses, WeChat
 * events and the Tencent Weibo HTTP result, so each of those replies lands in a method below.
 */
public class ActivityShared extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        com.sina.weibo.sdk.api.a.f.a, IWXAPIEventHandler, HttpCallback {
    private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    private static final String REDIRECT_URL = "http://www.share.example";
    private static final String TENCENT_APP_ID = "YOUR_TENCENT_APP_ID";

    /**
     * Checked in shareWeibo before any Weibo share API is created, so a device without the app
     * only gets a toast.
     */
    private static final String PKG_NAME_WEIBO = "com.sina.weibo";
    private static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    /**
     * Comma-separated permission list handed to the Weibo auth info built in initSdks;
     * loginTencent declares its own local SCOPE that hides this one.
     */
    private static final String SCOPE = 
            "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";

    /**
     * Starts as a fresh instance so home-share methods never dereference null before the loader
     * answers; applyShareInfo replaces it with the loaded data.
     */
    private ShareInfo shareInfo = new ShareInfo();
    /**
     * Holds all list-mode content; loadShareList swaps it for the intent's StoreShareEntry extra
     * when addFrom is not "0".
     */
    StoreShareEntry shareEntry = new StoreShareEntry();
    private GridView shareGrid;
    private IWXAPI wxApi;
    public Tencent tencent;
    private HttpCallback httpCallback;
    private com.sina.weibo.sdk.a.b weiboAuthInfo;
    private a_2 weiboAuthToken;
    /**
     * When shareType matches none of the three known values, both flags stay false and the QQ
     * branch treats the share as a list share.
     */
    boolean isListShare = false, isHomeShare;
    private com.sina.weibo.sdk.api.a.g mWeiboShareAPI;
    private StoreShareEntry storeShareEntry;
    private com.sina.weibo.sdk.a.a.a ssoHandler;
    /**
     * getStringExtra can overwrite the empty default with null, which is why every comparison in
     * onCreate checks for null first.
     */
    private String shareType = "";
    /**
     * Cached Tencent Weibo token, read lazily from the SDK's persisted value the first time
     * shareTencentWeibo finds it empty.
     */
    String accessToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the system window transition so only the bottom_in slide from initServices is
        // seen.
        overridePendingTransition(0, 0);
        shareType = getIntent().getStringExtra("shareType");
        setContentView(R.layout.share_fragment);

        // Must come before the adapter setup below, because shareGrid is only assigned inside
        // initSdks.
        initSdks();
        if (shareType != null && shareType.equals("homeshare")) {
            HomeShareAdapter adapter = new HomeShareAdapter(this);
            shareGrid.setAdapter(adapter);
            loadHomeData();
            isHomeShare = true;
            isListShare = false;
        } else if (shareType != null && shareType.equals("focusshare")) {
            // "focusshare" reads the entry from the intent ("1"), while "storeshare" loads it by
            // department id ("0").
            loadShareList("1");
            isHomeShare = false;
            isListShare = true;
        } else if (shareType != null && shareType.equals("storeshare")) {
            loadShareList("0");
            isHomeShare = false;
            isListShare = true;
        }

        initServices();

    }

    private void initServices() {
        // Plays only the slide-in animation; despite the name, no service is started here.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.bottom_in);
        findViewById(R.id.animation_layout).startAnimation(anim);
    }

    private void slideOut() {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.bottom_out);
        findViewById(R.id.animation_layout).startAnimation(anim);
        // The listener is attached right after starting the animation, which still catches its end
        // because the animation cannot advance before this method returns on the UI thread.
        Animation.AnimationListener listener = new SlideOutListener(this);
        anim.setAnimationListener(listener);
    }


    // 分享关注的门店，或某个活动，或某一条折扣信息
    private void loadShareList(String addFrom) {
        // addFrom goes to the adapter and also picks the data source: "0" starts a network lookup
        // by deptId, any other value copies the intent extra into both storeShareEntry and
        // shareEntry.
        StoreShareAdapter adapter = new StoreShareAdapter(this, addFrom);
        shareGrid.setAdapter(adapter);

        if (addFrom.equals("0")) {
            loadDepartmentInfo();// 门店列表分享的数据
        } else {// 活动\折扣s 分享的数据
            storeShareEntry = (StoreShareEntry) getIntent().getSerializableExtra("StoreShareEntry");
            this.shareEntry = storeShareEntry;
        }

    }

    /** 分享门店、活动 */
    void shareStoreEntryToWeixin(int toWhere) {
        // downloadBitmap does blocking network I/O, so this method must run off the UI thread.
        // With toWhere 0 it uses sessionContent, with 1 it uses timelineContent; any other value
        // skips both branches and sends the request with no title, description or thumbnail.
        boolean installed = isWeixinInstalled();
        if (!installed) {
            showToast(getString(R.string.share_notice_not_installed_wx));
            return;
        }
        wxApi.registerApp(WEIXIN_APP_ID);
        WXWebpageObject webpageObj = new WXWebpageObject();
        // The page URL always comes from timelineContent, even when the message goes to a single
        // friend.
        webpageObj.webpageUrl = shareEntry.timelineContent.url;
        WXMediaMessage msg = new WXMediaMessage(webpageObj);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tags the request so WeChat replies can be matched; with a clock of 12345 ms it yields
        // "webpage12345".
        req.transaction = buildTransaction("webpage");
        switch (toWhere) {
            case 0:
                req.scene = SendMessageToWX.Req.WXSceneSession; // 发送到微信好友
                msg.title = shareEntry.sessionContent.title;
                msg.description = shareEntry.sessionContent.description;
                Bitmap bitmap = downloadBitmap(shareEntry.sessionContent.imageUrl);
                attachThumbnail(bitmap, msg);
                break;
            case 1:
                Bitmap bitmap2 = downloadBitmap(shareEntry.timelineContent.imageUrl);
                attachThumbnail(bitmap2, msg);
                msg.title = shareEntry.timelineContent.title;
                msg.description = shareEntry.timelineContent.description;
                req.scene = SendMessageToWX.Req.WXSceneTimeline; // 发送到朋友圈
                break;
        }

        req.message = msg;
        wxApi.sendReq(req);
    }

    /**
     * 短信分享（号码都不用填，虽然也能填但没有必要）
     */
    private void sendSms() {
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, smsToUri);
        // An empty "smsto:" leaves the recipient blank and only the body is filled in. Request
        // code 1002 comes back to onActivityResult, which just forwards it to the SDK handlers.
        intent.putExtra("sms_body", shareEntry.smsContent);
        intent.setType("vnd.android-dir/mms-sms");
        startActivityForResult(intent, 1002);
    }

    /** qq分享 */
    private void shareToQq() {
        // Does nothing when the session is invalid; onItemClick calls loginTencent instead of this
        // in that case.
        if (isTencentSessionValid()) {
            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", shareEntry.qqContent.title);
            params.putString("summary", shareEntry.qqContent.description);
            params.putString("targetUrl", shareEntry.qqContent.url);
            params.putString("imageUrl", shareEntry.qqContent.imageUrl);

            // The QQ request is sent from a new thread, so this method returns at once.
            new Thread(new QqShareTask(this, params)).start();
        }
    }

    /** 门店、活动分享到微博 */
    final void shareWeiboText() {
        // List-mode Weibo post: the text joins description, URL and the at-string with no
        // separators, and the picture is downloaded from weiboContent.imageUrl, so this too must
        // run off the UI thread.
        mWeiboShareAPI.a();
        final boolean isSupportWeibo = mWeiboShareAPI.a(true);
        if (isSupportWeibo) {
            try {
                // 初始化文本[微博]对象
                TextObject mMediaObject = new TextObject();
                mMediaObject.g = shareEntry.weiboContent.description + shareEntry.weiboContent.url + getString(R.string.at_shenzhou_car);

                // 初始化图片[微博]对象
                ImageObject imgObject = new ImageObject();
                Bitmap bitmap = downloadBitmap(shareEntry.weiboContent.imageUrl);
                imgObject.a(bitmap);
                // 初始化多媒体[微博]对象
                com.sina.weibo.sdk.api.h weiboMessage = new com.sina.weibo.sdk.api.h();

                weiboMessage.a_3 = mMediaObject;
                weiboMessage.b = imgObject;
                // 初始化发送消息请求
                com.sina.weibo.sdk.api.a.i sendMessage = new com.sina.weibo.sdk.api.a.i();
                // The current time in milliseconds as a string serves as a per-request id.
                sendMessage.a = String.valueOf(System.currentTimeMillis()); // 请求ID
                sendMessage.b = weiboMessage;

                // 发送请求
                mWeiboShareAPI.a(sendMessage);
            } catch (com.sina.weibo.sdk.b.d e) {
                // The exception is only printed, so the user gets no message when sending fails.
                e.printStackTrace();
            }
        }
    }

    private void loadDepartmentInfo() {
        // An empty or missing deptId sends no request, and shareEntry stays the blank instance
        // created with the field.
        final DepartmentLoader dl = new DepartmentLoader(this);
        String deptId = getIntent().getStringExtra("deptId");
        if (!TextUtils.isEmpty(deptId)) {
            dl.setDepartmentId(deptId);
            dl.send(new DepartmentLoadListener(this, dl));
        }
    }

    private void loadHomeData() {
        // The listener gets the loader itself so it can call applyShareInfo once data has arrived.
        final ShareInfoLoader sl = new ShareInfoLoader(this);
        sl.send(new ShareInfoLoadListener(this, sl));
    }

    void applyShareInfo(ShareInfoLoader sl) {
        shareInfo = sl.getShareInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so getIntent below hands the new callback intent, not the
        // launching one, to the WeChat handler.
        setIntent(intent);
        // 从微信回调使用
        if (wxApi != null) {
            // WeChat routes replies to onReq and onResp, which are both empty, so a WeChat result
            // shows nothing.
            wxApi.handleIntent(getIntent(), this);
        }

        // 从微博回调使用
        if (mWeiboShareAPI != null && intent != null) {
            mWeiboShareAPI.a(intent, this);
        }
    }

    private void initSdks() {
        wxApi = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, false);

        tencent = Tencent.createInstance(TENCENT_APP_ID, getApplicationContext());
        // Kept as a field so shareTencentWeibo hands this activity to the Tencent Weibo request
        // and its reply reaches onResult.
        httpCallback = this;
        weiboAuthInfo = new com.sina.weibo.sdk.a.b(this, WEIBO_APP_KEY, REDIRECT_URL, SCOPE);

        shareGrid = (GridView) findViewById(R.id.shared_list);

        findViewById(R.id.base_content_).setOnClickListener(this);
        findViewById(R.id.cancel_share).setOnClickListener(this);
        shareGrid.setOnItemClickListener(this);
    }

    // 首页分享到微博
    final void shareWeiboImage() {
        // Home-mode Weibo post: the text is shareInfo.weiboText plus the at-string, and the
        // picture is the bundled app icon, so no download happens here.
        mWeiboShareAPI.a();
        boolean isSupportWeibo = mWeiboShareAPI.a(true);
        if (isSupportWeibo) {
            try {

                // 初始化文本[微博]对象
                TextObject mMediaObject = new TextObject();
                mMediaObject.g = shareInfo.weiboText + getString(R.string.at_shenzhou_car);

                // 初始化图片[微博]对象
                ImageObject imgObject = new ImageObject();
                Bitmap bitmap = loadIconBitmap();
                imgObject.a(bitmap);
                // 初始化多媒体[微博]对象
                com.sina.weibo.sdk.api.h weiboMessage = new com.sina.weibo.sdk.api.h();

                weiboMessage.a_3 = mMediaObject;
                weiboMessage.b = imgObject;
                // 初始化发送消息请求
                com.sina.weibo.sdk.api.a.i sendMessage = new com.sina.weibo.sdk.api.a.i();
                sendMessage.a = String.valueOf(System.currentTimeMillis()); // 请求ID
                sendMessage.b = weiboMessage;

                // 发送请求
                mWeiboShareAPI.a(sendMessage);
            } catch (com.sina.weibo.sdk.b.d e) {
                e.printStackTrace();
            }
        }
    }

    /** 分享到新浪微博 */
    final void shareWeibo() {
        // Flow: require the app, create the share API once, then post at once if a stored token
        // passes its check; list mode posts text with a downloaded image, home mode posts with the
        // icon.
        boolean weiboInstalled = AppInstallChecker.isAppInstalled(context, PKG_NAME_WEIBO);
        if (!weiboInstalled) {
            showToast(getString(R.string.share_notice_not_installed_wb));
            return;
        } else {
            if (mWeiboShareAPI == null) {
                mWeiboShareAPI = com.sina.weibo.sdk.api.a.o.a(this, WEIBO_APP_KEY);
            }
            weiboAuthToken = WeiboTokenStore.load(context);
            if (weiboAuthToken != null && weiboAuthToken.a()) {
                if (isListShare) {
                    shareWeiboText();
                } else {
                    shareWeiboImage();
                }
            } else {
                // Without a usable token, SSO starts only if the active mode has an image URL: in
                // list mode weiboContent.imageUrl must be non-empty, in home mode
                // shareInfo.imageUrl must be; otherwise nothing happens and no toast is shown.
                if ((isListShare || !TextUtils.isEmpty(shareInfo.imageUrl)) && (!isListShare || !TextUtils.isEmpty(shareEntry.weiboContent.imageUrl))) {
                    // Kept in a field so onActivityResult can pass the SSO result back to it.
                    ssoHandler = new com.sina.weibo.sdk.a.a.a(this, weiboAuthInfo);
                    ssoHandler.a(new WeiboAuthListener());
                }
            }
        }
    }

    /**
     * @param thumbImgFromNet
     *            如果从网络获取失败，也可以使用assets本地图片
     */
    private void attachThumbnail(Bitmap thumbImgFromNet, WXMediaMessage msg) {
        try {
            // A null bitmap, as downloadBitmap returns on any failure, is replaced by the logo
            // from assets; an IOException while opening it leaves thumbData unset and the message
            // is sent without a thumbnail.
            if (thumbImgFromNet == null) {
                InputStream assetStream = getResources().getAssets().open("phone_szzc_logo.png"); // assets本地图片
                try {
                    thumbImgFromNet = BitmapFactory.decodeStream(assetStream);
                } finally {
                    // Closed in finally so the asset stream is released even when decoding throws.
                    assetStream.close();
                }
                msg.thumbData = compressBitmap(thumbImgFromNet, true);
            } else {
                msg.thumbData = compressBitmap(thumbImgFromNet, true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Home-mode WeChat share: a fixed page URL with the same title, description and image for both
     * scenes; toWhere picks only the scene.
     */
    void shareHomeInfoToWeixin(int toWhere) {
        boolean installed = isWeixinInstalled();
        if (!installed) {
            showToast(getString(R.string.share_notice_not_installed_wx));
            return;
        }
        wxApi.registerApp(WEIXIN_APP_ID);
        WXWebpageObject webpageObj = new WXWebpageObject();
        webpageObj.webpageUrl = "http://m.share.example";
        WXMediaMessage msg = new WXMediaMessage(webpageObj);
        msg.title = shareInfo.wechatTitle;// 分享消息标题
        msg.description = shareInfo.wechatDescription;// 分享消息描述

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");

        switch (toWhere) {
            case 0:
                attachThumbnail(downloadBitmap(shareInfo.imageUrl), msg);
                req.scene = SendMessageToWX.Req.WXSceneSession; // 发送到微信好友
                break;
            case 1:
                attachThumbnail(downloadBitmap(shareInfo.imageUrl), msg);
                req.scene = SendMessageToWX.Req.WXSceneTimeline; // 发送到微信朋友圈
                break;
        }

        req.message = msg;
        wxApi.sendReq(req);
    }

    private boolean isWeixinInstalled() {
        return AppInstallChecker.isAppInstalled(context, "com.tencent.mm");
    }

    private Bitmap loadIconBitmap() {
        // Decodes the bundled icon, used as the picture for home-mode Weibo posts.
        return BitmapFactory.decodeResource(getResources(), R.drawable.icon);
    }

    /**
     * 下载网络图片
     *
     * @param urlStr（图片的地址链接）
     * @return bitmap（要返回的bitmap对象）
     */
    private Bitmap downloadBitmap(String urlStr) {
        // Shows the loading indicator before connecting; the finally block hides it again on every
        // path, including failures.
        showLoading(true);
        URL url = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            // decodeStream returns null when the body is not a decodable image, and that null is
            // passed on to the caller.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // A malformed URL or an I/O error yields null instead of an exception, which
            // attachThumbnail handles by falling back to the asset logo.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            showLoading(false);
        }
    }

    /** 由于微信分享有限制，所以缩略图得压缩；由于本来就很小，这里图片不作压缩了 */
    private byte[] compressBitmap(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        // PNG is lossless, so the quality value has no effect and the byte size depends only on
        // the bitmap's pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream); // 100，表示不压缩质量
        if (needRecycle) {
            // With needRecycle true the bitmap is freed here, so callers must not use it
            // afterwards; both shown callers pass true.
            bitmap.recycle();
        }

        byte[] result = outputStream.toByteArray();
        try {
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private String buildTransaction(final String type) {
        // A null type gives the bare millisecond count; otherwise the type is prefixed to it.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private boolean isTencentSessionValid() {
        // Requires both a valid session and a known openId; restoreTencentSession is what sets
        // these from stored preferences.
        return tencent.isSessionValid() && tencent.getOpenId() != null;
    }

    final void shareToQqZone() {
        // Same bundle shape as shareToQq, but filled from home-page shareInfo with a fixed target
        // URL, and sent through QzoneShareTask on a new thread.
        if (isTencentSessionValid()) {
            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", shareInfo.qqTitle);
            params.putString("summary", shareInfo.qqSummary);
            params.putString("targetUrl", "http://m.share.example");
            params.putString("imageUrl", shareInfo.imageUrl);

            new Thread(new QzoneShareTask(this, params)).start();
        }
    }

    /** 登陆QQ（腾讯） */
    private void loginTencent() {
        // The login result goes to TencentLoginListener; this method does not retry the share
        // itself.
        final TencentLoginListener listener = new TencentLoginListener(this);
        String SCOPE = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,"
                + "add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,"
                + "get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo";

        tencent.login(this, SCOPE, listener);
    }

    /**
     * 分享到腾讯微博
     */
    private WeiboAPI tencentWeiboApi;
    /**
     * Created lazily in shareTencentWeibo and set back to null in onResult, so each share after a
     * reply builds a fresh dialog.
     */
    private ProgressDialog progressDialog;

    private void registerWeiboSdk() {
        // Reads the key and secret from the Tencent Weibo SDK config; a missing or non-numeric
        // APP_KEY makes Long.valueOf throw NumberFormatException.
        registerAndAuthWeibo(Long.valueOf(Util.getConfig().getProperty("APP_KEY")),Util.getConfig().getProperty("APP_KEY_SEC"));
    }
    final void shareTencentWeibo() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(true);
            progressDialog.setTitle(getString(R.string.share_loading));
            progressDialog.setIcon(android.R.drawable.ic_dialog_info);
            progressDialog.setMessage(getString(R.string.share_news_ing));
        }
        // Shown before the request so it stays visible until onResult dismisses it.
        progressDialog.show();
        if (TextUtils.isEmpty(accessToken)) {
            accessToken = Util.getSharePersistent(getApplicationContext(), "ACCESS_TOKEN");
        }
        AccountModel account = new AccountModel(accessToken);
        tencentWeiboApi = new WeiboAPI(account);
        String picPath = shareInfo.imageUrl;
        // Posts home-page weiboText with the image URL as its picture; the reply comes back
        // through httpCallback to onResult.
        tencentWeiboApi.addPicUrl(context, shareInfo.weiboText, "json", 0.0, 0.0, picPath, 0, 0, httpCallback, null, 4);
    }

    private void registerAndAuthWeibo(long weiboAppId, String weiboAppKey) {
        final Context ctx = getApplicationContext();
        // Registers first with a listener for the auth outcome, then starts authorisation; the
        // order matters since auth needs the registered app.
        AuthHelper.register(ActivityShared.this, weiboAppId, weiboAppKey, new TencentWeiboAuthListener(this, ctx));
        AuthHelper.auth(ActivityShared.this, "");
    }

    private void restoreTencentSession() {
        OpenAuthToken token = new OpenAuthToken();
        // Each value defaults to an empty string, which the checks below treat as absent.
        token.accessToken = PreferenceUtil.getString("tx_access_token", "");
        token.expiresIn = PreferenceUtil.getString("tx_expires_in", "");
        token.openId = PreferenceUtil.getString("tx_openid", "");
        if (!TextUtils.isEmpty(token.openId))
            tencent.setOpenId(token.openId);
        // Token and expiry are applied only as a pair, so a half-saved pair leaves the tencent
        // object as it was.
        if (!TextUtils.isEmpty(token.accessToken) && !TextUtils.isEmpty(token.expiresIn))
            tencent.setAccessToken(token.accessToken, token.expiresIn);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 to 4 map to the grid's targets and any other position is ignored. The WeChat
        // and Sina cases run on new threads since their share methods may download images.
        switch (position) {
            case 0:// 分享到微信朋友圈
                new Thread(new WechatTimelineShareTask(this)).start();
                break;
            case 1:// 分享到微信好友
                new Thread(new WechatFriendShareTask(this)).start();
                break;
            case 2:// 分享到新浪微博
                new Thread(new SinaWeiboShareTask(this)).start();
                break;
            case 3:// 分享到腾讯QQ好友
                // 获取存储的腾讯qq的登录信息并尝试设置到tencent对象
                restoreTencentSession();
                if (isHomeShare) {// 首页分享到qq空间
                    if (isTencentSessionValid()) {
                        shareToQqZone();
                    } else {
                        loginTencent();
                    }
                } else {
                    // 门店/折扣/活动——的信息统一的分享逻辑
                    if (isTencentSessionValid()) {
                        shareToQq();
                    } else {
                        loginTencent();
                    }
                }
                break;
            case 4:// 短信分享（号码都不用填，虽然也能填但没有必要）
                sendSms();
                break;
        }
    }

    @Override
    public void a(com.sina.weibo.sdk.api.a.d baseResponse) {
        if (baseResponse != null) {
            // Only a value of 0 shows the success toast; a null response or any other value is
            // ignored without a message.
            switch (baseResponse.b) {
                case 0:// 分享成功
                    showToast(getString(R.string.share_send_success));
                    break;
            }
        }
    }

    // 腾讯微博共享回调
    @Override
    public void onResult(Object object) {
        // Dismissed and cleared before the result is checked, so the dialog closes even when the
        // result is null.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (object != null) {
            // The cast assumes the Tencent Weibo SDK always delivers a ModelResult here.
            ModelResult result = (ModelResult) object;
            if (result.isSuccess()) {
                showToast(getString(R.string.share_send_success));
            } else {
                if (result.isExpires()) {// token过期
                    showToast(getString(R.string.share_token_isExpires));
                    // On an expired token the SDK is registered and authorised again; the post is
                    // not resent automatically.
                    registerWeiboSdk(); // 重新授权
                } else {
                    showToast(getString(R.string.share_send_failed));
                }
            }
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_content_:
                // A tap on the background runs the extra fade through ViewAnimUtil before the
                // slide-out, while the cancel button only slides out.
                ViewAnimUtil.animateOut(findViewById(R.id.animation_layout), 250L);
                slideOut();
                break;
            case R.id.cancel_share:
                slideOut();
                break;
        }
    }

    class WeiboAuthListener implements com.sina.weibo.sdk.a.c {

        @Override
        public void a(Bundle values) {
            if (values != null) {
                // Builds the token from the returned bundle; only when it passes its check is it
                // stored and the post sent on a new thread.
                weiboAuthToken = a_2.a(values);
                if (weiboAuthToken.a()) {
                    WeiboTokenStore.save(ActivityShared.this, weiboAuthToken);
                    new Thread(new WeiboSendTask(ActivityShared.this)).start();
                }
            }
        }

        /**
         * This callback and the next are empty, so those outcomes leave the panel unchanged and
         * show no message.
         */
        @Override
        public void a() {
        }

        @Override
        public void a(com.sina.weibo.sdk.b.c e) {
        }
    }

    public OpenAuthToken parseWeiboToken(String content) {
        OpenAuthToken token = new OpenAuthToken();
        try {
            JSONObject json = new JSONObject(content);
            // optString gives an empty string for missing keys, so absent fields become empty
            // rather than null.
            token.accessToken = json.optString("access_token");
            if (!TextUtils.isEmpty(json.optString("expires_in")))
                token.expiresIn = (System.currentTimeMillis() + Long.parseLong(json.optString("expires_in")) * 1000) + "";
            token.openId = json.optString("openid");
        } catch (JSONException e) {
            // Malformed JSON is only printed, and the token is returned with whatever fields were
            // set before the error.
            e.printStackTrace();
        }
        return token;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Always forwarded to the QQ SDK; the Weibo SSO handler gets it only once shareWeibo has
        // started an SSO login.
        tencent.onActivityResult(requestCode, resultCode, data);
        if (ssoHandler != null) {
            ssoHandler.a(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the tencent object out each time the activity is destroyed; the saved preference
        // values are not touched here.
        tencent.logout(this);
    }
}
