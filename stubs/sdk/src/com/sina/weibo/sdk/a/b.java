// Stand-in for Sina Weibo SDK 2.x WeiboAuth (obfuscated name com.sina.weibo.sdk.a.b as the app calls it): the app's key, redirect and scope.
package com.sina.weibo.sdk.a;

import android.content.Context;

public class b {

    private final String appKey;
    private final String redirectUrl;
    private final String scope;

    public b(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
