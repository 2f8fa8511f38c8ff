/*
 * Version-check result flags, message text and the package download URL.
 */
package com.ixratia.model;

/**
 * 版本更新信息
 */
public class UpdateInfo {

	public boolean hasUpdate;
	public boolean isForce;
	public String message;
	// 新版本安装包的下载地址
	public String url;
}
