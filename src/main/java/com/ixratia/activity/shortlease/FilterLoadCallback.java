/*
 * Base class for filter option loads. Failures show a toast through the hosting
 * BaseFragmentActivity, while subclasses must supply success handling and beforeHandleResult.
 */
package com.ixratia.activity.shortlease;

import android.content.Context;

import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 筛选项加载结果：成功后由子类填充列表，失败时提示
 */
abstract class FilterLoadCallback implements HttpListener {
	/**
	 * Must be a BaseFragmentActivity, because the failure toast casts it.
	 */
	private Context context;

	FilterLoadCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onHandleFailure(String message) {
		((BaseFragmentActivity) context).showToast(message);
	}

	@Override
	public abstract void onHandleSuccess(XmlNode xml);
}
