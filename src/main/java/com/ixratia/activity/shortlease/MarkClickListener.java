/*
 * A tap on the mask calls CarPriceFragment.switchPage.
 */
package com.ixratia.activity.shortlease;

import android.view.View;

/**
 * 点击价格表外的遮罩：关闭价格表
 */
class MarkClickListener implements View.OnClickListener {
	private CarPriceFragment fragment;

	MarkClickListener(CarPriceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.switchPage();
	}
}
