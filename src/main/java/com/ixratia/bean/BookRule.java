/*
 * Pairs a rule type with its text content, both strings, in a serializable holder.
 */
package com.ixratia.bean;

import java.io.Serializable;

public class BookRule implements Serializable {
	/**
	 * The fixed version id keeps serialized forms compatible while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private String ruletype;
	private String rulecontent;

	public String getRuletype() {
		return ruletype;
	}

	public void setRuletype(String ruletype) {
		this.ruletype = ruletype;
	}

	public String getRulecontent() {
		return rulecontent;
	}

	public void setRulecontent(String rulecontent) {
		this.rulecontent = rulecontent;
	}
}
