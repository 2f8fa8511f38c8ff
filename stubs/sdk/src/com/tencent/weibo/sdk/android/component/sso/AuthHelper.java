// Stand-in for Tencent Weibo SDK com.tencent.weibo.sdk.android.component.sso.AuthHelper: the Tencent Weibo app is not installed here.
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

import sdkstandin.StandInData;

public class AuthHelper {

    private static OnAuthListener listener;

    public static void register(Context context, long appId, String appSecret, OnAuthListener authListener) {
        listener = authListener;
    }

    /** Tells the registered listener, later on the main thread, that the app is not installed. */
    public static boolean auth(Context context, String ext) {
        final OnAuthListener target = listener;
        if (target != null) {
            StandInData.post(new Runnable() {
                public void run() {
                    target.onWeiBoNotInstalled();
                }
            });
        }
        return false;
    }
}
