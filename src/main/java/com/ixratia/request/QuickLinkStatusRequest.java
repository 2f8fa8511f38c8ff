/*
 * Sends an action string that opens or closes the quick-link service.
 */
package com.ixratia.request;

import android.content.Context;

/**
 * 开通（open）或关闭（close）快捷通
 */
public class QuickLinkStatusRequest extends BaseHttpRequest {

	public QuickLinkStatusRequest(Context context) {
		super(context, "QuickLinkStatus");
	}

	public void setAction(String action) {
		setParam("action", action);
	}
}
