/*
 * Holds invoice request data as strings: company title, personal flag, mailing address, recipient
 * name, phone, postcode and apply status. A copy constructor builds a separate Invoice from an
 * existing one, and PreOrder.setInvoice relies on it. toString prints every field except
 * applyStatus.
 */
package com.ixratia.bean;

import java.io.Serializable;

public class Invoice implements Serializable {

	// 发票抬头
	private String companyTitle;
	// 是否为个人
	private String isPersonal;
	// 发票地址
	private String mailAddress;
	// 发票收件人
	private String mailName;
	// 收件人手机号
	private String mobile;
	// 收件人邮编
	private String zip;
	// 是否开具发票
	private String applyStatus;
	/**
	 * Copies all seven fields through the source's getters. A null argument throws
	 * NullPointerException on the first getter call. Because strings are immutable, later setter
	 * calls on either object do not affect the other.
	 */
	public Invoice(Invoice invoice) {
		this.companyTitle = invoice.getCompanyTitle();
		this.isPersonal = invoice.getIsPersonal();
		this.mailAddress = invoice.getMailAddress();
		this.mailName = invoice.getMailName();
		this.mobile = invoice.getMobile();
		this.zip = invoice.getZip();
		this.applyStatus = invoice.getApplyStatus();
	}

	/**
	 * Leaves every field null. It has to be written out, because declaring the copy constructor
	 * removes the implicit no-argument one.
	 */
	public Invoice() {
	}

	public String getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(String applyStatus) {
		this.applyStatus = applyStatus;
	}

	public String getCompanyTitle() {
		return companyTitle;
	}

	public void setCompanyTitle(String companyTitle) {
		this.companyTitle = companyTitle;
	}

	public String getIsPersonal() {
		return isPersonal;
	}

	public void setIsPersonal(String isPersonal) {
		this.isPersonal = isPersonal;
	}

	public String getMailAddress() {
		return mailAddress;
	}

	public void setMailAddress(String mailAddress) {
		this.mailAddress = mailAddress;
	}

	public String getMailName() {
		return mailName;
	}

	public void setMailName(String mailName) {
		this.mailName = mailName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	@Override
	public String toString() {
		return "Invoice [companyTitle=" + companyTitle + ", isPersonal="
				+ isPersonal + ", mailAddress=" + mailAddress + ", mailName="
				+ mailName + ", mobile=" + mobile + ", zip=" + zip + "]";
	}
	
	
}
