package com.ixratia.share;

import android.content.Context;

import com.ixratia.R;

/**
 * 门店、活动、折扣的分享渠道（第四项为 QQ 好友），ActivityShared 和 StoreShareActivity 共用
 */
class StoreShareAdapter extends HomeShareAdapter {

	StoreShareAdapter(Context context, String addFrom) {
		super(context, R.array.share_store_targets);
	}
}
