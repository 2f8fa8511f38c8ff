/*
 * Delivers banner results to the home fragment; on failure it shows an empty banner list instead.
 */
package com.ixratia.activity.index;

import com.ixratia.model.Banner;
import com.ixratia.request.BannerRequest;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

import java.util.ArrayList;

/**
 * 广告图加载完成后显示；失败时显示默认背景，下次回到首页再加载
 */
class BannerCallback implements HttpListener {
	private FragmentMain fragment;
	private BannerRequest request;

	BannerCallback(FragmentMain fragment, BannerRequest request) {
		this.fragment = fragment;
		this.request = request;
	}

	@Override
	public void beforeHandleResult() {
		// The flag is cleared before either outcome is handled, so a new banner load can start
		// once any response has arrived, whether it succeeded or failed.
		fragment.loadingBanners = false;
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		fragment.showBanners(request.getBanners());
	}

	@Override
	public void onHandleFailure(String message) {
		fragment.showBanners(new ArrayList<Banner>());
	}
}
