/*
 * Loads the income and spending records of one membership card, named by the id passed to
 * setCardId, into a list of AccountRecord.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.model.AccountRecord;

import java.util.ArrayList;

/**
 * 一张会员卡的收支明细
 */
public class CardDetailRequest extends BaseHttpRequest {

	/**
	 * Empty until a response arrives; after that, each record node becomes one entry, in reply
	 * order.
	 */
	private ArrayList<AccountRecord> records = new ArrayList<AccountRecord>();

	public CardDetailRequest(Context context) {
		super(context, "CardDetail");
	}

	public void setCardId(String cardId) {
		setParam("cardId", cardId);
	}

	public void execute(HttpListener listener) {
		send(listener);
	}

	@Override
	protected void onResponse(XmlNode response) {
		records = response.toList("record", AccountRecord.class);
	}

	public ArrayList<AccountRecord> getRecords() {
		return records;
	}
}
