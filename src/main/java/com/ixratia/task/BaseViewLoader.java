/*
 * Callbacks a screen receives while its data loads.
 */
package com.ixratia.task;

/**
 * 页面加载数据的回调：开始加载、加载完成（结果）、加载出错（错误码、提示信息）
 */
public interface BaseViewLoader<T> {

	void onLoadingStart();

	void onLoadingFinish(T result);

	void onLoadingError(int errCode, String errDescription);
}
