package com.ixratia.utils;

/**
 * 接口与网页地址
 */
public class ApiConfig {

	/**
	 * 快捷通网页入口，后接加密后的会员参数
	 */
	public static final String quickLinkUrl = "http://m.carrental.example/html5/quickpay/appvip.html?p=";
}
