/*
 * Base click handler for the pickers; the confirm listeners here call super.onClick first, so the
 * picker closes before they report a selection.
 */
package com.ixratia.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 关闭底部弹出的选择器（取消、点击遮罩）：弹出返回栈
 */
public class PickerCloseListener implements View.OnClickListener {
	protected Fragment fragment;

	public PickerCloseListener(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getFragmentManager().popBackStack();
	}
}
