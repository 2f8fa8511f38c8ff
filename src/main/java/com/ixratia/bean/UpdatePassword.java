/*
 * Wraps a static nested UpdateUser that carries a member id and a new password as Strings; the
 * outer class has no fields of its own.
 */
package com.ixratia.bean;

public class UpdatePassword {

	public static class UpdateUser {
		private String memberId;
		private String password;

		public String getMemberId() {
			return memberId;
		}

		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}
	}
}
