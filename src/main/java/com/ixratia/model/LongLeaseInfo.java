/*
 * Serializable base holding only the order number; LeaseInfo extends it.
 */
package com.ixratia.model;

import java.io.Serializable;

/**
 * 提交成功的长租申请
 */
public class LongLeaseInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String orderNumber;
}
