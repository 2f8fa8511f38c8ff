/*
 * Card-unbinding request: setBindId adds the bindId parameter, and sendRequest just delegates to
 * send.
 */
package com.ixratia.request;

import android.content.Context;

/**
 * 解除绑定的信用卡
 */
public class BindInfoRequest extends BaseHttpRequest {

	public BindInfoRequest(Context context) {
		super(context, "UnbindCreditCard");
	}

	public void setBindId(String bindId) {
		setParam("bindId", bindId);
	}

	public void sendRequest(HttpListener listener) {
		send(listener);
	}
}
