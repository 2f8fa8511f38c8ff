// Stand-in for Sina Weibo SDK 2.x WeiboAuthListener (obfuscated name com.sina.weibo.sdk.a.c as the app calls it).
package com.sina.weibo.sdk.a;

public interface c {

    /** onComplete */
    void a(android.os.Bundle values);

    /** onCancel */
    void a();

    /** onWeiboException */
    void a(com.sina.weibo.sdk.b.c e);
}
