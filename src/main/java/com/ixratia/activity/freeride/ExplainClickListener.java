/*
 * Shows a dialog with one cash-detail item's name as the title and its explain text as the
 * message. Each listener is bound to one item at construction. The OK button's null listener just
 * dismisses the dialog.
 */
package com.ixratia.activity.freeride;

import android.app.AlertDialog;
import android.view.View;

import com.ixratia.R;
import com.ixratia.model.OrderDetail;

/**
 * 显示一项费用的说明
 */
class ExplainClickListener implements View.OnClickListener {
	private ActivityFreeOrder activity;
	private OrderDetail.CashDetail cashDetail;

	ExplainClickListener(ActivityFreeOrder activity, OrderDetail.CashDetail cashDetail) {
		this.activity = activity;
		this.cashDetail = cashDetail;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(activity).setTitle(cashDetail.name).setMessage(cashDetail.explain)
				.setPositiveButton(R.string.free_car_help_ok, null).show();
	}
}
