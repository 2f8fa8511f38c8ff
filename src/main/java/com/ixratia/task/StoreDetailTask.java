package com.ixratia.task;

import android.content.Context;

import com.ixratia.model.StoreInfo;
import com.ixratia.request.XmlNode;

/**
 * 门店详情：营业时间、评分、评价数、图片、最新的一条评价
 */
public class StoreDetailTask extends BaseViewTask<StoreInfo> {

	private StoreInfo store;

	public StoreDetailTask(Context context) {
		super(context, "StoreDetail");
	}

	/**
	 * 调用方有的只填了 id、storeId 或 deptId 中的一个
	 */
	public void setParams(StoreInfo store) {
		int id = store.storeId != 0 ? store.storeId : store.id != 0 ? store.id : store.deptId;
		setParam("storeId", id);
	}

	@Override
	protected void onResponse(XmlNode response) {
		store = response.getChild("store").toObject(StoreInfo.class);
	}

	@Override
	protected StoreInfo getResult() {
		return store;
	}
}
