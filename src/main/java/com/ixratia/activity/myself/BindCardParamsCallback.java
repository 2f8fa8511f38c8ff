/*
 * Fills the card-binding form from member data. On success it keeps the entry on the activity and
 * copies the name, certificate type, certificate number and phone into the form. On failure it
 * shows the message as a toast.
 */
package com.ixratia.activity.myself;

import com.ixratia.model.MySelfHomeEntry;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 会员资料已取得：持卡人姓名、证件、手机号按会员资料填写
 */
class BindCardParamsCallback implements HttpListener {
	private ActivityCreditPay activity;
	private MySelfHomeEntry entry;

	BindCardParamsCallback(ActivityCreditPay activity, MySelfHomeEntry entry) {
		this.activity = activity;
		this.entry = entry;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		// The entry comes from the constructor and is not parsed from the response, so it must
		// already hold the member data when this callback is created.
		activity.homeEntry = entry;
		activity.userNameEdit.setText(entry.name);
		activity.identificationText.setText(entry.cardType);
		activity.identificationEdit.setText(entry.idCard);
		activity.phoneEdit.setText(entry.phone);
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
