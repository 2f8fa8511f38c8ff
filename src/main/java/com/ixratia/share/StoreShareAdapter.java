package com.ixratia.share;

import com.ixratia.R;

/**
 * 门店、活动、折扣的分享渠道（第四项为 QQ 好友）
 */
class StoreShareAdapter extends HomeShareAdapter {

	StoreShareAdapter(ActivityShared activity, String addFrom) {
		super(activity, R.array.share_store_targets);
	}
}
