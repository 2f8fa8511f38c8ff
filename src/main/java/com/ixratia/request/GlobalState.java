/*
 * Holds one static flag that all code in the process shares.
 */
package com.ixratia.request;

/**
 * 全局状态：网络异常对话框是否正在显示，避免同时弹出多个。
 */
public class GlobalState {

	/**
	 * Starts as false.
	 */
	public static boolean networkDialogShowing = false;
}
