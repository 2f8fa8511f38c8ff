// Stand-in for Sina Weibo SDK 2.x IWeiboShareAPI (obfuscated name com.sina.weibo.sdk.api.a.g as the app calls it).
package com.sina.weibo.sdk.api.a;

import android.content.Intent;

public interface g {

    /** registerApp */
    boolean a();

    /** checkEnvironment */
    boolean a(boolean showDownloadDialog);

    /** handleWeiboResponse */
    boolean a(Intent intent, f.a handler);

    /** sendRequest */
    boolean a(i request);
}
