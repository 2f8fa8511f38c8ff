/*
 * Sends a card to bind and reads the bound card back from the response.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.model.BindCardInfo;

/**
 * 绑定信用卡（需短信验证码），成功返回绑定的卡
 */
public class SubmitBindRequest extends BaseHttpRequest {

	/**
	 * Stays null until a response arrives; setBindInfo only sends the card and does not store it
	 * here.
	 */
	private BindCardInfo bindInfo;

	public SubmitBindRequest(Context context) {
		super(context, "BindCreditCard");
	}

	public void setBindInfo(BindCardInfo bindInfo) {
		setParam("card", bindInfo);
	}

	public void sendRequest(HttpListener listener) {
		send(listener);
	}

	@Override
	protected void onResponse(XmlNode response) {
		// Expects a card node; getChild returns null without one and this call then throws.
		bindInfo = response.getChild("card").toObject(BindCardInfo.class);
	}

	public BindCardInfo getBindInfo() {
		return bindInfo;
	}
}
