// Stand-in for Sina Weibo SDK 2.x WeiboShareException (obfuscated name com.sina.weibo.sdk.b.d as the app calls it).
package com.sina.weibo.sdk.b;

public class d extends c {

    public d(String message) {
        super(message);
    }
}
