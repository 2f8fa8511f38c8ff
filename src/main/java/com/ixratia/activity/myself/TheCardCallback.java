/*
 * Opens the membership card screen with the loaded card list, or shows a message and stays on the
 * home screen when the list is empty.
 */
package com.ixratia.activity.myself;

import android.content.Intent;

import com.ixratia.R;
import com.ixratia.request.CardInfoRequest;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 会员卡已取得：打开会员卡页，没有会员卡时提示
 */
class TheCardCallback implements HttpListener {
	private ActivityMySelfHome activity;
	private CardInfoRequest request;

	TheCardCallback(ActivityMySelfHome activity, CardInfoRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		if (request.getCards().isEmpty()) {
			activity.showToast(activity.getString(R.string.myself_thecard_empty));
			return;
		}
		Intent intent = new Intent(activity, ActivityTheCard.class);
		// The whole card list travels under the key "MySelfCardInfoEntry".
		intent.putExtra("MySelfCardInfoEntry", request.getCards());
		activity.startActivity(intent);
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
