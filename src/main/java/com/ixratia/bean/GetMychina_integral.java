/*
 * Wraps a list of ScoreLog entries. Serializing works only if the list and its elements are
 * serializable; otherwise it throws NotSerializableException.
 */
package com.ixratia.bean;

import java.io.Serializable;
import java.util.List;

public class GetMychina_integral implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<ScoreLog> scoreQuerylist;

	public List<ScoreLog> getScoreQuerylist() {
		return scoreQuerylist;
	}

	public void setScoreQuerylist(List<ScoreLog> scoreQuerylist) {
		this.scoreQuerylist = scoreQuerylist;
	}
}
