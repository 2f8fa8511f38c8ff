/*
 * Fetches the banks available for card binding; onResponse parses the list on the worker thread
 * after a 200 reply.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.model.BankItem;

import java.util.ArrayList;

/**
 * 可绑定信用卡的银行
 */
public class BankListRequest extends BaseHttpRequest {

	private ArrayList<BankItem> banks = new ArrayList<BankItem>();

	public BankListRequest(Context context) {
		super(context, "BankList");
	}

	public void sendRequest(HttpListener listener) {
		send(listener);
	}

	@Override
	protected void onResponse(XmlNode response) {
		banks = response.toList("bank", BankItem.class);
		for (BankItem bank : banks) {
			// Each item's displayName is set from its name, so the label shown equals the bank
			// name.
			bank.displayName = bank.name;
		}
	}

	public ArrayList<BankItem> getBanks() {
		return banks;
	}
}
