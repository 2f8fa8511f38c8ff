/*
 * Loads the points and rental-coin rules, together with the member's points records, from the
 * reply's rule node.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.model.IntegralRule;

/**
 * 积分与租车币规则及会员的积分明细
 */
public class IntegralRuleRequest extends BaseHttpRequest {

	/**
	 * A default IntegralRule, so getResult is non-null before the reply replaces it.
	 */
	private IntegralRule result = new IntegralRule();

	public IntegralRuleRequest(Context context) {
		super(context, "IntegralRule");
	}

	public void request(HttpListener listener) {
		send(listener);
	}

	@Override
	protected void onResponse(XmlNode response) {
		result = response.getChild("rule").toObject(IntegralRule.class);
	}

	public IntegralRule getResult() {
		return result;
	}
}
