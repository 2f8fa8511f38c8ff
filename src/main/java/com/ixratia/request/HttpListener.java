package com.ixratia.request;

/**
 * 请求结果回调，在主线程调用：先 beforeHandleResult，再 onHandleSuccess 或 onHandleFailure。
 */
public interface HttpListener {

	void beforeHandleResult();

	/**
	 * 服务器返回 code 200，参数为整个 response 节点
	 */
	void onHandleSuccess(XmlNode xml);

	/**
	 * 服务器返回其他 code 或网络出错，参数为提示信息
	 */
	void onHandleFailure(String message);
}
