/*
 * Serializable review with a float score and a photo list that stays null until assigned.
 */
package com.ixratia.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 门店评价
 */
public class Evaluate implements Serializable {
	private static final long serialVersionUID = 1L;

	// 评价人（手机号中间四位隐藏）、评价时间、评分、内容
	public String userName;
	public String time;
	public float score;
	public String content;
	public ArrayList<StoreImage> photos;
}
