/*
 * Handles the reply of a CardInfoRequest for the card screen. On success it hands the request's
 * cards to the screen's adapter and opens the first group; on failure it only shows the message.
 */
package com.ixratia.activity.myself;

import com.ixratia.request.CardInfoRequest;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 会员卡已重新取得：更新列表（已加载的明细保留），展开第一张卡
 */
class CardLoadCallback implements HttpListener {
	private ActivityTheCard activity;
	private CardInfoRequest request;

	CardLoadCallback(ActivityTheCard activity, CardInfoRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		// setCards keeps records already loaded for matching cards, so a reload does not empty the
		// details that were open.
		activity.cardAdapter.setCards(request.getCards());
		if (activity.cardAdapter.getGroupCount() > 0 && !activity.cardList.isGroupExpanded(0)) {
			activity.cardList.expandGroup(0);
		}
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
