/*
 * Checks a point against a city's service area and fetches nearby places. The constructor sets
 * every parameter, and request wraps a PoiCallback in an HttpListener.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.callback.PoiCallback;
import com.ixratia.model.PoiDataInfo;

import java.util.ArrayList;

/**
 * 检查地点是否在城市的上门送取车服务范围内，并取得其附近的地点
 */
public class NearbyPoiRequest extends BaseHttpRequest {

	private ArrayList<PoiDataInfo> pois = new ArrayList<PoiDataInfo>();

	public NearbyPoiRequest(Context context, int cityId, double longitude, double latitude) {
		super(context, "NearbyPoi");
		setParam("cityId", cityId);
		setParam("longitude", longitude);
		setParam("latitude", latitude);
	}

	public void request(final PoiCallback callback) {
		send(new HttpListener() {
			@Override
			public void beforeHandleResult() {
			}

			@Override
			public void onHandleSuccess(XmlNode xml) {
				// The xml argument is ignored. pois is the list that onResponse filled, or the
				// empty starting list if onResponse has not run.
				callback.onPoiLoaded(pois);
			}

			@Override
			public void onHandleFailure(String message) {
				callback.onPoiFailed(message);
			}
		});
	}

	@Override
	protected void onResponse(XmlNode response) {
		pois = response.toList("poi", PoiDataInfo.class);
	}
}
