package com.ixratia.activity.drive;

/**
 * 结果回调：status 为 200 表示成功
 */
public interface AppCallback {

	void onResult(int status, Object result);
}
