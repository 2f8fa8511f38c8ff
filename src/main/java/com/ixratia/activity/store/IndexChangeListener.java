/*
 * Reacts to a letter picked on the side index bar. It shows the letter in the overlay text and
 * scrolls the city list to that group.
 */
package com.ixratia.activity.store;

import android.view.View;
import android.widget.TextView;

import com.ixratia.widget.RightFastIndexViewNew;

/**
 * 右侧索引条选中字母：在屏幕中间显示该字母，城市列表滚到该分组
 */
class IndexChangeListener implements RightFastIndexViewNew.OnIndexListener {
	private ActivitySelectCity activity;
	private TextView indexText;

	IndexChangeListener(ActivitySelectCity activity, TextView indexText) {
		this.activity = activity;
		this.indexText = indexText;
	}

	@Override
	public void onIndexChanged(String key) {
		indexText.setText(key);
		indexText.setVisibility(View.VISIBLE);
		activity.scrollToSection(key);
	}
}
