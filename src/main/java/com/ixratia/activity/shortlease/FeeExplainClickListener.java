/*
 * On each click, shows a new dialog with the fee item's title and explanation and a single
 * acknowledge button.
 */
package com.ixratia.activity.shortlease;

import android.view.View;

import com.ixratia.model.OrderDetail;
import com.ixratia.widget.CustomDialog;

/**
 * 点费用后的说明图标：显示该项费用的说明
 */
class FeeExplainClickListener implements View.OnClickListener {
	private ConfirmOrderActivity activity;
	/**
	 * The fee row whose title and text the dialog shows, fixed for each listener.
	 */
	private OrderDetail.CashDetail cashDetail;

	FeeExplainClickListener(ConfirmOrderActivity activity, OrderDetail.CashDetail cashDetail) {
		this.activity = activity;
		this.cashDetail = cashDetail;
	}

	@Override
	public void onClick(View v) {
		CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(activity);
		builder.setTitle(cashDetail.title);
		builder.setMessage(cashDetail.explain);
		builder.setCancelButton("知道了", null);
		builder.create().show();
	}
}
