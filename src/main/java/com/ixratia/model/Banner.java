/*
 * Plain, non-serializable holder of a title, an image URL and a target URL.
 */
package com.ixratia.model;

/**
 * 首页广告：图片和点击打开的链接
 */
public class Banner {

	public String title;
	public String imageUrl;
	public String url;
}
