/*
 * Serializable bundle of the order code and key, comment status and source, and any existing
 * comment text.
 */
package com.ixratia.model;

import java.io.Serializable;

/**
 * 打开点评页时传入：commentStatus 1 可以点评，2 已点评
 */
public class CommentDataPass implements Serializable {
	private static final long serialVersionUID = 1L;

	public int commentStatus;
	public String orderCode;
	public String orderKey;
	public int commentSource;
	public String commentInfo;
}
