/*
 * Carries the userId and password pair for a login request; both are Strings that stay null until
 * set.
 */
package com.ixratia.bean;

public class UserLogin {
	private String userId;
	private String password;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
