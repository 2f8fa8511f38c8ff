/*
 * Records one score log entry: id, time, type and score, each an unparsed String, laid out like
 * the rentautocoin log entry. It is Serializable with a fixed serialVersionUID of 1L.
 */
package com.ixratia.bean;

import java.io.Serializable;

public class ScoreLog implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String scoretime;
	private String scoretype;
	private String score;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getScoretime() {
		return scoretime;
	}

	public void setScoretime(String scoretime) {
		this.scoretime = scoretime;
	}

	public String getScoretype() {
		return scoretype;
	}

	public void setScoretype(String scoretype) {
		this.scoretype = scoretype;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
