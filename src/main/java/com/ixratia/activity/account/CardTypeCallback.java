/*
 * Records the ID card type picked in a selector on the add-message screen: the item's code goes to
 * cardTypeCode and its display name to cardTypeText.
 */
package com.ixratia.activity.account;

import com.ixratia.base.DateSelectListener;
import com.ixratia.model.CardTypeItem;
import com.ixratia.model.DaiItem;

/**
 * 选定证件类型
 */
class CardTypeCallback extends DateSelectListener {
	private ActivityAddMessage activity;

	CardTypeCallback(ActivityAddMessage activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(DaiItem item) {
		// The cast means the selector must offer only CardTypeItem entries; any other DaiItem
		// throws ClassCastException here.
		activity.cardTypeCode = ((CardTypeItem) item).code;
		activity.cardTypeText.setText(item.displayName);
	}
}
