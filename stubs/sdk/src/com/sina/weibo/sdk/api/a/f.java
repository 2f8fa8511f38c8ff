// Stand-in for Sina Weibo SDK 2.x IWeiboHandler (obfuscated name com.sina.weibo.sdk.api.a.f as the app calls it).
package com.sina.weibo.sdk.api.a;

public interface f {

    /** IWeiboHandler.Response */
    interface a {
        /** onResponse */
        void a(d response);
    }
}
