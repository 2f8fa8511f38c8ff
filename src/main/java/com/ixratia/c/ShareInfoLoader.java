/*
 * HTTP request named "ShareInfo" whose response handler replaces the held ShareInfo with one
 * parsed from the "shareInfo" child node; until then getShareInfo returns the freshly constructed
 * default.
 */
package com.ixratia.c;

import android.content.Context;

import com.ixratia.model.ShareInfo;
import com.ixratia.request.BaseHttpRequest;
import com.ixratia.request.XmlNode;

/**
 * 首页分享的内容
 */
public class ShareInfoLoader extends BaseHttpRequest {

	private ShareInfo shareInfo = new ShareInfo();

	public ShareInfoLoader(Context context) {
		super(context, "ShareInfo");
	}

	@Override
	protected void onResponse(XmlNode response) {
		shareInfo = response.getChild("shareInfo").toObject(ShareInfo.class);
	}

	public ShareInfo getShareInfo() {
		return shareInfo;
	}
}
