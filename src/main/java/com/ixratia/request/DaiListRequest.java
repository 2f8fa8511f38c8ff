/*
 * Loads the chauffeur service list and the cities that offer each service by reading the whole
 * response node into one DriveCarItem.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.model.DriveCarItem;

/**
 * 代驾服务列表（时租、半日租、日租、接机、送机）及开通各项服务的城市
 */
public class DaiListRequest extends BaseHttpRequest {

	/**
	 * Starts as an empty item, so getResult is non-null before the reply.
	 */
	private DriveCarItem result = new DriveCarItem();

	public DaiListRequest(Context context) {
		super(context, "DriveService");
	}

	@Override
	protected void onResponse(XmlNode response) {
		result = response.toObject(DriveCarItem.class);
	}

	public DriveCarItem getResult() {
		return result;
	}
}
