/*
 * Sends the stored content as a POST body to the stored URL and passes the response text to the
 * interpreter, if one was given; on NetworkException the interpreter is not called.
 */
package com.ixratia.protocol;

import android.content.Context;

/**
 * http协议的POST的请求
 */

public class HttpRequestPost extends HttpRequest {

    static final String TAG = "HttpsRequestPost";

    public HttpRequestPost(Context context, String content, XMLInterpret
    		jsonInterpret, String url) {
        super(context, content, jsonInterpret, url);
    }

    @Override
    public void execute() {
        try {
            String data = mRequest.requestUrl(mUrl, "POST", mContent);
            if (mXMLInterpret != null) {
            	mXMLInterpret.interpret(data);
            }
        } catch (NetworkException e) {
            e.printStackTrace();
        }
    }
}
