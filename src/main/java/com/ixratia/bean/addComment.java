/*
 * Carries a new comment: the member id, the depId it belongs to, the content and a score. score is
 * a String, so no range is enforced here and a non-numeric value is kept as given.
 */
package com.ixratia.bean;

public class addComment {
	private String memberId;
	private String depId;
	private String content;
	private String score;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getDepId() {
		return depId;
	}

	public void setDepId(String depId) {
		this.depId = depId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
