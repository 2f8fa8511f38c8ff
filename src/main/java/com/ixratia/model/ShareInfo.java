/*
 * Per-channel share texts with one image URL common to every channel.
 */
package com.ixratia.model;

/**
 * 首页分享的文字和图片
 */
public class ShareInfo {

	public String imageUrl;
	public String weiboText;
	public String qqTitle;
	public String qqSummary;
	public String wechatTitle;
	public String wechatDescription;
}
