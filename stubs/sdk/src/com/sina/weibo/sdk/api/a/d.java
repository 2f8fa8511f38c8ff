// Stand-in for Sina Weibo SDK 2.x BaseResponse (obfuscated name com.sina.weibo.sdk.api.a.d as the app calls it).
package com.sina.weibo.sdk.api.a;

public class d {

    /** errCode: 0 is success */
    public int b;
}
