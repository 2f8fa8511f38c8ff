/*
 * Requests the service note of one drive order by orderId and keeps the returned text for getNote.
 */
package com.ixratia.request;

import android.content.Context;

/**
 * 代驾订单的服务说明
 */
public class ServiceNoteRequest extends BaseHttpRequest {

	private String note = "";

	public ServiceNoteRequest(Context context) {
		super(context, "DriveServiceNote");
	}

	public void setOrderId(String orderId) {
		setParam("orderId", orderId);
	}

	public void sendRequest(HttpListener listener) {
		send(listener);
	}

	@Override
	protected void onResponse(XmlNode response) {
		// Becomes "" when the response has no serviceNote node, matching the field's starting
		// value.
		note = response.getChildText("serviceNote");
	}

	public String getNote() {
		return note;
	}
}
