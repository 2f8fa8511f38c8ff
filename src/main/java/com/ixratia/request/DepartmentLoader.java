/*
 * Loads the share content of one store. The id is sent under the key deptId, and the reply's share
 * node becomes a StoreShareEntry.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.model.StoreShareEntry;

/**
 * 门店的分享内容
 */
public class DepartmentLoader extends BaseHttpRequest {

	/**
	 * Null until the reply arrives.
	 */
	private StoreShareEntry entry;

	public DepartmentLoader(Context context) {
		super(context, "DepartmentShare");
	}

	public void setDepartmentId(String departmentId) {
		setParam("deptId", departmentId);
	}

	@Override
	protected void onResponse(XmlNode response) {
		entry = response.getChild("share").toObject(StoreShareEntry.class);
	}

	public StoreShareEntry getEntry() {
		return entry;
	}
}
