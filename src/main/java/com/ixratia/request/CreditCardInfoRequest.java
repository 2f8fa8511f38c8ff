/*
 * Loads the member's bound credit card, if there is one, once sendRequest has been called.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.model.BindCardInfo;

/**
 * 会员已绑定的信用卡，没有绑定时 getBindInfo 为 null
 */
public class CreditCardInfoRequest extends BaseHttpRequest {

	private BindCardInfo bindInfo;

	public CreditCardInfoRequest(Context context) {
		super(context, "CreditCardInfo");
	}

	public void sendRequest(HttpListener listener) {
		send(listener);
	}

	@Override
	protected void onResponse(XmlNode response) {
		XmlNode card = response.getChild("card");
		// A missing card node is how the reply reports that no card is bound; it yields null
		// rather than an empty object.
		bindInfo = card == null ? null : card.toObject(BindCardInfo.class);
	}

	public BindCardInfo getBindInfo() {
		return bindInfo;
	}
}
