/*
 * Plain, non-serializable pair of title and content strings.
 */
package com.ixratia.model;

/**
 * 服务器下发的提醒
 */
public class Notice {

	public String title;
	public String content;
}
