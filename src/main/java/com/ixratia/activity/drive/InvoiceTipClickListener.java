/*
 * Toggles whether an invoice is wanted: each tap flips needsInvoice, then shows or hides the
 * invoice fields and swaps the tip's arrow background to match.
 */
package com.ixratia.activity.drive;

import android.view.View;

import com.ixratia.R;

/**
 * 点击发票提示：展开或收起发票信息，箭头随之切换
 */
class InvoiceTipClickListener implements View.OnClickListener {
	private ActivityConfirmOrder activity;

	InvoiceTipClickListener(ActivityConfirmOrder activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The flag is flipped first, so the branch below follows the new value; going from false
		// to true shows the fields with the up arrow.
		activity.needsInvoice = !activity.needsInvoice;
		if (activity.needsInvoice) {
			activity.invoiceInfoLayout.setVisibility(View.VISIBLE);
			activity.invoiceTipText.setBackgroundResource(R.drawable.shortlease_confirm_price_up);
		} else {
			activity.invoiceInfoLayout.setVisibility(View.GONE);
			activity.invoiceTipText.setBackgroundResource(R.drawable.shortlease_confirm_price_down);
		}
	}
}
