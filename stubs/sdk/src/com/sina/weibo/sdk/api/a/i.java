// Stand-in for Sina Weibo SDK 2.x SendMultiMessageToWeiboRequest (obfuscated name com.sina.weibo.sdk.api.a.i as the app calls it).
package com.sina.weibo.sdk.api.a;

public class i {

    /** transaction */
    public String a;
    /** multiMessage */
    public com.sina.weibo.sdk.api.h b;
}
