/*
 * Adds nothing to PickerCloseListener; it only passes it the data-empty fragment.
 */
package com.ixratia.activity.shortlease;

import com.ixratia.fragment.PickerCloseListener;

/**
 * 点击无数据提示的遮罩：关闭提示
 */
class NoDataClickListener extends PickerCloseListener {

	NoDataClickListener(DataEmptyFragment fragment) {
		super(fragment);
	}
}
