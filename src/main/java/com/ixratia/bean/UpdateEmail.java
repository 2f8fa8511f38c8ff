/*
 * Acts only as a container for the nested UpdateUser, which pairs a member id with a new email
 * address string.
 */
package com.ixratia.bean;

public class UpdateEmail {

	public static class UpdateUser {
		private String memberId;
		private String emailaddress;

		public String getEmailaddress() {
			return emailaddress;
		}

		public void setEmailaddress(String emailaddress) {
			this.emailaddress = emailaddress;
		}

		public String getMemberId() {
			return memberId;
		}

		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}

	}

}
