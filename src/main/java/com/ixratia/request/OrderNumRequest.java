/*
 * Sends the last saved count of open orders and gets back the current count plus an optional
 * notice.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.model.Notice;

/**
 * 未完成订单数；与上次看到的数目不同时服务器返回提醒
 */
public class OrderNumRequest extends BaseHttpRequest {

	/**
	 * An empty string until a reply replaces it.
	 */
	private String orderNum = "";
	private Notice notice;

	public OrderNumRequest(Context context) {
		super(context, "OrderNum");
		// Set once here, so every instance runs without the loading indicator.
		setShowLoading(false);
	}

	/**
	 * 上次保存的订单数
	 */
	public void setOrderNum(String orderNum) {
		setParam("orderNum", orderNum);
	}

	public void execute(HttpListener listener) {
		send(listener);
	}

	@Override
	protected void onResponse(XmlNode response) {
		// Whatever getChildText returns for orderNum replaces the field; a caller can save it and
		// pass it back through setOrderNum the next time.
		orderNum = response.getChildText("orderNum");
		XmlNode noticeNode = response.getChild("notice");
		notice = noticeNode == null ? null : noticeNode.toObject(Notice.class);
	}

	public String getOrderNum() {
		return orderNum;
	}

	/**
	 * 没有提醒时为 null
	 */
	public Notice getNotice() {
		return notice;
	}
}
