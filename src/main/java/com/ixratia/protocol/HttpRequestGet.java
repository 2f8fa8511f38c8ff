/*
 * Fetches a resource through a fresh BaseRequest and returns its bytes, or null after printing the
 * trace on NetworkException.
 */
package com.ixratia.protocol;

import android.content.Context;

/**
 * http协议的GET请求
 */

public class HttpRequestGet{
    static final String TAG = "HttpRequestGet";
  
    public byte[] asyncRequestResource(Context context, String url) {
        byte[] result = null;
        try {
            BaseRequest request = new BaseRequest(context);
            result = request.requestResource(url);
        } catch (NetworkException e) {
            e.printStackTrace();
        }
        return result;
    }
}
