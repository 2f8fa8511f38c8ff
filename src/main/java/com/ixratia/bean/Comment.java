/*
 * Holds one review: author name, text, score and time, all kept as unparsed strings.
 */
package com.ixratia.bean;

import java.io.Serializable;

public class Comment implements Serializable {
	private static final long serialVersionUID = 1L;
	private String memberName;
	private String content;
	/**
	 * The score is text, so sorting by it compares characters: "10" sorts before "9".
	 */
	private String score;
	/**
	 * Stored as given, with no format enforced here.
	 */
	private String commentTime;

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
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

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}
}
