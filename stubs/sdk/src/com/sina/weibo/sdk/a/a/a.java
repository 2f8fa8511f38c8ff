// Stand-in for Sina Weibo SDK 2.x SsoHandler (obfuscated name com.sina.weibo.sdk.a.a.a as the app calls it): the Weibo app is not installed here, so sign-in is cancelled.
package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.a.b;
import com.sina.weibo.sdk.a.c;

import sdkstandin.StandInData;

public class a {

    public a(Activity activity, b weiboAuth) {
    }

    /** authorize: tells the listener, later on the main thread, that sign-in was cancelled. */
    public void a(final c listener) {
        StandInData.post(new Runnable() {
            public void run() {
                listener.a();
            }
        });
    }

    /** authorizeCallBack */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
