/*
 * Serializable record of time, type and amount, all held as strings, so amount needs parsing
 * before any sum.
 */
package com.ixratia.model;

import java.io.Serializable;

/**
 * 积分、租车币、会员卡的一条收支记录
 */
public class AccountRecord implements Serializable {
	private static final long serialVersionUID = 1L;

	public String time;
	public String type;
	public String amount;
}
