// Stand-in for Sina Weibo SDK 2.x com.sina.weibo.sdk.api.TextObject (field names as the app calls them).
package com.sina.weibo.sdk.api;

public class TextObject {

    /** text */
    public String g;
}
