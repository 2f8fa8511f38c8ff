// Stand-in for Sina Weibo SDK 2.x Oauth2AccessToken (obfuscated com.sina.weibo.sdk.a.a, named a_2 as the app calls it).
package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

public class a_2 {

    private String token = "";
    private String uid = "";
    private long expiresTime;

    /** parseAccessToken: reads access_token, uid and expires_in (seconds from now). */
    public static a_2 a(Bundle values) {
        a_2 accessToken = new a_2();
        accessToken.token = values.getString("access_token", "");
        accessToken.uid = values.getString("uid", "");
        try {
            accessToken.expiresTime = System.currentTimeMillis()
                    + Long.parseLong(values.getString("expires_in", "0")) * 1000;
        } catch (NumberFormatException e) {
            accessToken.expiresTime = 0;
        }
        return accessToken;
    }

    /** isSessionValid: a token whose time has not run out. */
    public boolean a() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    /** getToken */
    public String b() {
        return token;
    }

    /** getUid */
    public String c() {
        return uid;
    }

    /** getExpiresTime, in milliseconds */
    public long d() {
        return expiresTime;
    }
}
