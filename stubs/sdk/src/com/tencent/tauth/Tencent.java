// Stand-in for QQ Connect SDK com.tencent.tauth.Tencent: QQ is not installed here, so sign-in and sharing answer with an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import sdkstandin.StandInData;

/**
 * Keeps open id, token and expiry time; login and both shares never reach QQ but post onError,
 * code -1, to the listener on the main thread; onActivityResult always returns false.
 */
public class Tencent {

    private String openId;
    private String accessToken;
    private long expireTime;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** A session is valid with a token whose time has not run out. */
    public boolean isSessionValid() {
        return accessToken != null && System.currentTimeMillis() < expireTime;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** expiresIn counts seconds from now. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        try {
            expireTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        } catch (NumberFormatException e) {
            expireTime = 0;
        }
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        notInstalled(listener);
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
        expireTime = 0;
    }

    private static void notInstalled(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        StandInData.post(new Runnable() {
            public void run() {
                listener.onError(new UiError(-1, "未安装QQ", null));
            }
        });
    }
}
