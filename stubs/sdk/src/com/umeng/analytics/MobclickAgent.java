// Stand-in for Umeng analytics com.umeng.analytics.MobclickAgent: records nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * Empty bodies: nothing is recorded, unlike Umeng, which logs sessions and events.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onError(Context context) {
    }
}
