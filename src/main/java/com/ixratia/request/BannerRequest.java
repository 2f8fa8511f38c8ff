/*
 * Fetches home-page banners without the loading indicator, because the constructor turns it off;
 * the list starts empty and is replaced after a 200 reply.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.model.Banner;

import java.util.ArrayList;

/**
 * 首页广告图
 */
public class BannerRequest extends BaseHttpRequest {

	private ArrayList<Banner> banners = new ArrayList<Banner>();

	public BannerRequest(Context context) {
		super(context, "Banners");
		setShowLoading(false);
	}

	public void execute(HttpListener listener) {
		send(listener);
	}

	@Override
	protected void onResponse(XmlNode response) {
		banners = response.toList("banner", Banner.class);
	}

	public ArrayList<Banner> getBanners() {
		return banners;
	}
}
