/*
 * Fetches the brands for a long-lease city: set the city id, call execute (which delegates to
 * send), then read getBrandList, which returns an empty list before any reply.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.model.Brand;

import java.util.ArrayList;

/**
 * 长租城市可选的品牌
 */
public class BrandListRequest extends BaseHttpRequest {

	private ArrayList<Brand> brands = new ArrayList<Brand>();

	public BrandListRequest(Context context) {
		super(context, "LongLeaseBrand");
	}

	public void setCityId(int cityId) {
		setParam("cityId", cityId);
	}

	public void execute(HttpListener listener) {
		send(listener);
	}

	@Override
	protected void onResponse(XmlNode response) {
		brands = response.toList("brand", Brand.class);
	}

	public ArrayList<Brand> getBrandList() {
		return brands;
	}
}
