/*
 * Not serializable; all scores are strings, so numbers must be converted before being set.
 */
package com.ixratia.model;

/**
 * 提交的点评：总评 1-5，服务、手续、清洁、车况 1-5，点评内容
 */
public class CommentSubmitRequest {
	public String orderKey;
	public String totalScore;
	public String serviceScore;
	public String formalitiesScore;
	public String cleanScore;
	public String stateScore;
	public String commentInfo;
}
