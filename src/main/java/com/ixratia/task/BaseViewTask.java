/*
 * Base for requests whose result goes to a BaseViewLoader; a subclass sets the operation, parses
 * the response in onResponse and returns the parsed value from getResult, and start wraps the
 * loader in an HttpListener.
 */
package com.ixratia.task;

import android.content.Context;
import android.widget.Toast;

import com.ixratia.request.BaseHttpRequest;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 结果交给 BaseViewLoader 的请求：start(loader) 或 setCallback(loader) 发送请求，
 * 成功时把读出的结果交给 onLoadingFinish，失败时把提示信息交给 onLoadingError。
 */
public abstract class BaseViewTask<T> extends BaseHttpRequest {

	protected BaseViewTask(Context context, String op) {
		super(context, op);
	}

	/**
	 * 成功返回后读出的结果
	 */
	protected abstract T getResult();

	public void start(final BaseViewLoader<T> loader) {
		// Called before the request is sent, on the caller's thread.
		loader.onLoadingStart();
		send(new HttpListener() {
			@Override
			public void beforeHandleResult() {
			}

			@Override
			public void onHandleSuccess(XmlNode xml) {
				// Passes whatever getResult returns at this point, which may be null if the
				// subclass has not stored a result.
				loader.onLoadingFinish(getResult());
			}

			@Override
			public void onHandleFailure(String message) {
				// Failures always report error code -1 together with the server or network
				// message.
				loader.onLoadingError(-1, message);
			}
		});
	}

	/**
	 * Same as start(loader): it sends the request.
	 */
	public void setCallback(BaseViewLoader<T> loader) {
		start(loader);
	}

	public void setShowProgress(boolean show) {
		setShowLoading(show);
	}

	public void showError(String message) {
		// Uses the context held by the base request.
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
