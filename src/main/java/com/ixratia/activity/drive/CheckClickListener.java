/*
 * Click handler that checks the given SzRadioButton, so tapping its icon selects it just like
 * tapping the button.
 */
package com.ixratia.activity.drive;

import android.view.View;

/**
 * 点击单选按钮的图标：选中该按钮
 */
class CheckClickListener implements View.OnClickListener {
	private SzRadioButton button;

	CheckClickListener(SzRadioButton button) {
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		button.setChecked(true);
	}
}
