/*
 * Holds the result of an update check: a url, a description text and an update state string, each
 * stored exactly as set.
 */
package com.ixratia.bean;

public class UpdateInfo {
	private String url;
	private String updateDescription;
	private String updateState;

	// 更新说明
	public String getUpdateDescription() {
		return updateDescription;
	}

	public void setUpdateDescription(String description) {
		this.updateDescription = description;
	}

	// 是否需要更新
	public String getUpdateState() {
		return updateState;
	}

	/**
	 * The state stays a string, so callers decide by comparing its text.
	 */
	public void setUpdateState(String state) {
		this.updateState = state;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
