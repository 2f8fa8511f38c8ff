// Stand-in for Webtrends analytics com.webtrends.mobile.analytics.bl (obfuscated name as the app calls it): records nothing.
package com.webtrends.mobile.analytics;

import android.app.Activity;

public class bl {

    public static void a(Activity activity) {
    }
}
