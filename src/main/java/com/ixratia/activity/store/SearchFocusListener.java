/*
 * When the search box gains focus, animates the panel and shows the search button.
 */
package com.ixratia.activity.store;

import android.view.View;

/**
 * 搜索框得到焦点：收起上方的面板，显示取消按钮
 */
class SearchFocusListener implements View.OnFocusChangeListener {
	private ActivityStoreList activity;

	SearchFocusListener(ActivityStoreList activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Acts only when focus is gained and panelExpanded is false; losing focus does nothing
		// here.
		if (hasFocus && !activity.panelExpanded) {
			activity.animatePanel(false);
			// Posted through the handler, so the button appears on a later turn of the message
			// loop, after this focus callback returns.
			activity.handler.post(activity.new ShowSearchButtonTask());
		}
	}
}
