// Stand-in for Sina Weibo SDK 2.x WeiboMultiMessage (obfuscated name com.sina.weibo.sdk.api.h, fields as the app calls them).
package com.sina.weibo.sdk.api;

public class h {

    /** textObject */
    public TextObject a_3;
    /** imageObject */
    public ImageObject b;
}
