// Stand-in for Sina Weibo SDK 2.x com.sina.weibo.sdk.api.ImageObject (method names as the app calls them).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {

    private Bitmap image;

    /** setImageObject */
    public void a(Bitmap bitmap) {
        image = bitmap;
    }
}
