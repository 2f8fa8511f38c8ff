/*
 * Serializable holder for a single name string.
 */
package com.ixratia.model;

import java.io.Serializable;

/**
 * 地址（区域）
 */
public class AddressInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
}
