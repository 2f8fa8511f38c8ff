// Stand-in for Baidu map SDK com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {

    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
