/*
 * Validates phone, password, e-mail and ID-card input by shape only; each check returns false for
 * null instead of throwing.
 */
package com.ixratia.util;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class CheckFormat {

	/** 11位手机号码 */
	public static boolean checkPhoneNumber(String phone) {
		// Eleven digits in all, the first being 1, so a number written with a +86 prefix or with
		// spaces fails.
		return phone != null && Pattern.matches("^1\\d{10}$", phone);
	}

	/** 密码为6-18位数字或字母 */
	public static boolean checkPassword(String password) {
		return password != null && Pattern.matches("^[a-zA-Z0-9]{6,18}$", password);
	}

	public static boolean checkEmail(String email) {
		// Null is screened here, so Utils.emailCheck only ever gets a non-null string.
		return email != null && Utils.emailCheck(email);
	}

	/** 15位或18位身份证号（18位末位可为X） */
	public static boolean checkIdCardNo(String idCardNo) {
		return idCardNo != null && Pattern.matches("^(\\d{15}|\\d{17}[0-9xX])$", idCardNo);
	}
}
