/*
 * Requests one page of a store's reviews through the shared BaseHttpRequest pipeline. onResponse
 * runs on the background thread only after a 200 code and replaces the list and the total. Until a
 * reply arrives, the getters return the initial empty list and 0.
 */
package com.ixratia.net;

import android.content.Context;

import com.ixratia.model.Evaluate;
import com.ixratia.request.BaseHttpRequest;
import com.ixratia.request.XmlNode;

import java.util.ArrayList;

/**
 * 门店的评价，分页（每页 10 条，最新的在前）；all 为 false 时只要好评（4 分及以上）
 */
public class EvaluateRequest extends BaseHttpRequest {

	private ArrayList<Evaluate> evaluates = new ArrayList<Evaluate>();
	private int totalCount;

	public EvaluateRequest(Context context) {
		super(context, "StoreEvaluate");
	}

	/**
	 * The page size is fixed at 10, so pageNo alone selects which slice is returned.
	 */
	public void setParams(int storeId, int pageNo, boolean all) {
		setParam("storeId", storeId);
		setParam("pageNo", pageNo);
		setParam("pageSize", 10);
		setParam("all", all);
	}

	@Override
	protected void onResponse(XmlNode response) {
		evaluates = response.toList("evaluate", Evaluate.class);
		String total = response.getChildText("totalCount");
		// An empty totalCount becomes 0; any other non-numeric text throws, and the base class
		// then reports the request as a failure with its generic network message.
		totalCount = total.length() == 0 ? 0 : Integer.parseInt(total);
	}

	public ArrayList<Evaluate> getEvaluates() {
		return evaluates;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
