/*
 * Account-details request with two parameter sets; a parameter that is never set is absent from
 * the body, and null values are skipped when the body is written.
 */
package com.ixratia.request;

import android.content.Context;

/**
 * 完善账户信息：姓名、邮箱、证件号、证件类型；只改邮箱时 type 为 0。成功返回 user 节点
 */
public class AddMessageRequest extends BaseHttpRequest {

	public AddMessageRequest(Context context) {
		super(context, "AddMessage");
	}

	public void setParams(String name, String email, String cardNo, int cardType, int type) {
		setParam("name", name);
		setParam("email", email);
		setParam("cardNo", cardNo);
		setParam("cardType", cardType);
		setParam("type", type);
	}

	public void setParams(String email, int type) {
		setParam("email", email);
		setParam("type", type);
	}
}
