/*
 * Non-serializable token holder; expiresIn is a string, not a number.
 */
package com.ixratia.model;

/**
 * 第三方登录授权
 */
public class OpenAuthToken {

	public String accessToken;
	public String expiresIn;
	public String openId;
}
