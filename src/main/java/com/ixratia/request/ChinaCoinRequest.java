/*
 * Loads the member's rental-coin records. sendRequest starts the call, and onResponse turns every
 * record node into an AccountRecord for getRecords.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.model.AccountRecord;

import java.util.ArrayList;

/**
 * 会员的租车币明细
 */
public class ChinaCoinRequest extends BaseHttpRequest {

	/**
	 * Never null: it stays empty until the reply replaces it.
	 */
	private ArrayList<AccountRecord> records = new ArrayList<AccountRecord>();

	public ChinaCoinRequest(Context context) {
		super(context, "ChinaCoinLog");
	}

	public void sendRequest(HttpListener listener) {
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
