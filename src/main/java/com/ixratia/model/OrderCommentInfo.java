/*
 * Non-serializable model pairing the stored scores and text with page limits and hint strings;
 * scores and minWords default to zero, text to empty and photoUrls to an empty list.
 */
package com.ixratia.model;

import java.util.ArrayList;

/**
 * 订单的点评（尚未点评时为空）及点评页的字数限制和提示文字
 */
public class OrderCommentInfo {
	public int totalScore;
	public int serviceScore;
	public int formalitiesScore;
	public int cleanScore;
	public int stateScore;
	public String commentInfo = "";
	public ArrayList<String> photoUrls = new ArrayList<String>();

	public int minWords;
	/**
	 * Caps the comment at 140 characters unless a response overwrites it.
	 */
	public int maxWords = 140;
	public String noteHint = "";
	public String defaultHint = "";
	public String attitudeHint = "";
	public String formalitiesHint = "";
	public String cleanHint = "";
	public String vehicleHint = "";
	public String hintSuffix = "";
	public String shortCommentToast = "";
}
