/*
 * Clickable span that opens the in-app web screen on the quick pay service agreement page. Each
 * tap passes the page's fixed address under the "web_url" extra.
 */
package com.ixratia.activity.myself;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixratia.activity.other.ActivityWeb;

/**
 * 说明中的协议链接：打开快捷支付服务协议
 */
class CreditNoteClickSpan extends ClickableSpan {
	private ActivityCreditPay activity;

	CreditNoteClickSpan(ActivityCreditPay activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(activity, ActivityWeb.class);
		intent.putExtra("web_url", "http://m.carrental.example/html5/quickpay/appservice.html");
		activity.startActivity(intent);
	}
}
