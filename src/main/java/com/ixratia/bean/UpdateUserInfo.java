/*
 * Wraps a static nested UpdateUser holding the member id plus the name, gender and identitycard
 * values to change. It shares the nested name UpdateUser with the password request, so code using
 * both has to qualify one of them.
 */
package com.ixratia.bean;

public class UpdateUserInfo {

	public static class UpdateUser {
		private String memberId;
		private String name;
		private String gender;
		private String identitycard;

		public String getMemberId() {
			return memberId;
		}

		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getGender() {
			return gender;
		}

		public void setGender(String gender) {
			this.gender = gender;
		}

		public String getIdentitycard() {
			return identitycard;
		}

		public void setIdentitycard(String identitycard) {
			this.identitycard = identitycard;
		}
	}
}
