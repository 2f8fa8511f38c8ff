/*
 * Opens the bank chooser fragment with the screen's banks. It also acts as the chooser's selection
 * listener, storing and showing the chosen bank.
 */
package com.ixratia.activity.myself;

import android.os.Bundle;
import android.view.View;

import com.ixratia.R;
import com.ixratia.base.DateSelectListener;
import com.ixratia.model.BankItem;
import com.ixratia.model.DaiItem;

/**
 * 选择发卡银行：弹出银行选择器，选定后显示
 */
class ChooseBankClickListener extends DateSelectListener implements View.OnClickListener {
	private ActivityCreditPay activity;

	ChooseBankClickListener(ActivityCreditPay activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// With no banks loaded, the chooser is not opened and the user gets a toast instead.
		if (activity.banks.isEmpty()) {
			activity.showToast(activity.getString(R.string.please_choose_bank));
			return;
		}
		Bundle b = new Bundle();
		b.putSerializable("bankMap", activity.banks);
		activity.switchFragment(true, "bank_choose_spinner", b, this);
	}

	@Override
	public void onItemSelected(DaiItem item) {
		// The chooser is expected to deliver BankItem instances; any other DaiItem would fail this
		// cast.
		activity.selectedBank = (BankItem) item;
		activity.chooseBankText.setText(item.displayName);
	}
}
