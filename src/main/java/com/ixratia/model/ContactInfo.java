/*
 * Serializable contact record of five strings, all null until set, including free-form extra
 * information.
 */
package com.ixratia.model;

import java.io.Serializable;

/**
 * 长租申请的联系人
 */
public class ContactInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String company;
	public String userName;
	public String telephone;
	public String email;
	public String extraInfo;
}
