// Stand-in for Sina Weibo SDK 2.x WeiboException (obfuscated name com.sina.weibo.sdk.b.c as the app calls it).
package com.sina.weibo.sdk.b;

public class c extends RuntimeException {

    public c(String message) {
        super(message);
    }
}
