/*
 * Not serializable; its strings start empty and records starts as an empty list, so nothing is
 * null at first.
 */
package com.ixratia.model;

import java.util.ArrayList;

/**
 * 积分与租车币规则：规则生效日期，金卡、白金卡会员每获赠1个租车币需消费的金额，以及会员的积分明细
 */
public class IntegralRule {
	public String date = "";
	public String buyAmount = "";
	public String giftAmount = "";
	public ArrayList<AccountRecord> records = new ArrayList<AccountRecord>();
}
