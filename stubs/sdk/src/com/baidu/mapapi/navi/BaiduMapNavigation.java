// Stand-in for Baidu map SDK com.baidu.mapapi.navi.BaiduMapNavigation: the Baidu Maps app is not installed here.
package com.baidu.mapapi.navi;

import android.app.Activity;

public class BaiduMapNavigation {

    public static void openBaiduMapNavi(NaviPara para, Activity activity)
            throws BaiduMapAppNotSupportNaviException {
        throw new BaiduMapAppNotSupportNaviException("Baidu Maps app is not installed");
    }

    /** Would open the download page of the Baidu Maps app; there is none to reach here. */
    public static void GetLatestBaiduMapApp(Activity activity) {
    }
}
