/*
 * Does nothing on click; the activity argument is not kept and no state changes.
 */
package com.ixratia.activity.shortlease;

import android.content.DialogInterface;

/**
 * 提示框的“取消”：对话框已关闭，留在套餐预订页修改条件
 */
class DialogCancelListener implements DialogInterface.OnClickListener {

	DialogCancelListener(SpecialPriceSetMainActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
