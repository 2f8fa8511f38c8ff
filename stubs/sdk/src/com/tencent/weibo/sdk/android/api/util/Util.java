// Stand-in for Tencent Weibo SDK com.tencent.weibo.sdk.android.api.util.Util.
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

import java.util.Properties;

public class Util {

    /** The SDK's configuration; no app key is configured for the stand-in. */
    public static Properties getConfig() {
        Properties config = new Properties();
        config.setProperty("APP_KEY", "0");
        config.setProperty("APP_KEY_SEC", "");
        return config;
    }

    /** A value the SDK stored after sign-in, or "" when there is none. */
    public static String getSharePersistent(Context context, String key) {
        return context.getSharedPreferences("ANDROID_SDK", Context.MODE_PRIVATE).getString(key, "");
    }
}
