/*
 * Serializable card record whose fields are all strings, so card number, CVV2 and the two-digit
 * expiry parts keep any leading zeros.
 */
package com.ixratia.model;

import java.io.Serializable;

/**
 * 绑定的信用卡：提交绑定时的卡信息，查询时返回 bindId、银行名、卡号
 */
public class BindCardInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String bindId;
	public String bankName;
	public String bankCode;
	public String userName;
	public String cardNumber;
	public String cvv2;
	public String idNumber;
	public String phone;
	// 有效期 MM、yy
	public String expireMonth;
	public String expireYear;
	public String verifyCode;
}
