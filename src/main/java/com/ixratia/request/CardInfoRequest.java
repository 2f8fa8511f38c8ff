/*
 * Loads the member's stored-value cards and their balances. request and execute both only call
 * send, so either one starts the request.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.model.MySelfCardInfoEntry;

import java.util.ArrayList;

/**
 * 会员的会员卡（储值卡）及余额
 */
public class CardInfoRequest extends BaseHttpRequest {

	/**
	 * An empty list before any reply; afterwards it holds one entry per card node of the response.
	 */
	private ArrayList<MySelfCardInfoEntry> cards = new ArrayList<MySelfCardInfoEntry>();

	public CardInfoRequest(Context context) {
		super(context, "CardList");
	}

	public void request(HttpListener listener) {
		send(listener);
	}

	public void execute(HttpListener listener) {
		send(listener);
	}

	@Override
	protected void onResponse(XmlNode response) {
		cards = response.toList("card", MySelfCardInfoEntry.class);
	}

	public ArrayList<MySelfCardInfoEntry> getCards() {
		return cards;
	}
}
