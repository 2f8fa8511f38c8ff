/*
 * Abstract request holding a URL, a body, an XMLInterpret callback and a BaseRequest to send with;
 * subclasses implement execute, which NetworkManager runs on a worker thread.
 */
package com.ixratia.protocol;

import android.content.Context;

/**
 * http请求基类
 */
public abstract class HttpRequest {

	protected String mUrl;
	protected String mContent;
	protected BaseRequest mRequest;
	protected XMLInterpret mXMLInterpret;

	public HttpRequest(Context context, String content, XMLInterpret xmlInterpret, String url) {
		mRequest = new BaseRequest(context);
		mContent = content;
		mXMLInterpret = xmlInterpret;
		mUrl = url;
	}

	public abstract void execute();
}
