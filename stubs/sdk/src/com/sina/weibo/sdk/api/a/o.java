// Stand-in for Sina Weibo SDK 2.x WeiboShareSDK (obfuscated name com.sina.weibo.sdk.api.a.o as the app calls it): the Weibo app is not installed here, so nothing is shared.
package com.sina.weibo.sdk.api.a;

import android.content.Context;
import android.content.Intent;

public class o {

    /** createWeiboAPI */
    public static g a(Context context, String appKey) {
        return new g() {
            public boolean a() {
                return false;
            }

            public boolean a(boolean showDownloadDialog) {
                return false;
            }

            public boolean a(Intent intent, f.a handler) {
                return false;
            }

            public boolean a(i request) {
                return false;
            }
        };
    }
}
