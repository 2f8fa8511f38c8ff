/*
 * Holds three String values from a focus-picture response, each null until set.
 */
package com.ixratia.bean;

/**
 * getMobileFocusPic 响应
 * */
public class getMobileFocusPicResponse {

//	"result":{
//	"picList":[],
//	"picPath":"...",
//	"picPointUrl":"...",
//	"useCache":"0"
//	},
	
	private String picPath;//图片所在网址前缀
	
	private String picPointUrl;//点击后访问链接的前缀
	
	/**
	 * A String rather than a number or boolean, so callers compare the text 0 or 1, and any other
	 * text is stored too.
	 */
	private String useCache;//使用缓存的标志位，0代表使用，1代表不使用

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getPicPointUrl() {
		return picPointUrl;
	}

	public void setPicPointUrl(String picPointUrl) {
		this.picPointUrl = picPointUrl;
	}

	public String getUseCache() {
		return useCache;
	}

	public void setUseCache(String useCache) {
		this.useCache = useCache;
	}
	
	
}
