/*
 * Opens store details for the store id given at construction, with commitIsShow passed as false.
 */
package com.ixratia.activity.shortlease;

import android.content.Intent;
import android.view.View;

import com.ixratia.activity.store.detail.ActivityStoreDetail;
import com.ixratia.model.StoreInfo;

/**
 * 点还车门店：打开门店详情
 */
class ReturnLocationClickListener implements View.OnClickListener {
	private ConfirmOrderActivity activity;
	private int deptId;

	ReturnLocationClickListener(ConfirmOrderActivity activity, int deptId) {
		this.activity = activity;
		this.deptId = deptId;
	}

	@Override
	public void onClick(View v) {
		// Only storeId is filled in, so the detail page gets just the id to work from.
		StoreInfo store = new StoreInfo();
		store.storeId = deptId;
		Intent intent = new Intent(activity, ActivityStoreDetail.class);
		intent.putExtra("store_info", store);
		intent.putExtra("commitIsShow", false);
		activity.startActivity(intent);
	}
}
