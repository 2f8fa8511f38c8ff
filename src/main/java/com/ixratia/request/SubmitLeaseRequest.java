/*
 * Sends a long-lease application built from a LeaseInfo and, on response, writes the returned
 * application number back into that same object.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.model.LeaseInfo;

import java.text.SimpleDateFormat;

/**
 * 提交长租申请。成功后申请单号写入所提交的 LeaseInfo
 */
public class SubmitLeaseRequest extends BaseHttpRequest {

	private LeaseInfo leaseInfo;

	public SubmitLeaseRequest(Context context) {
		super(context, "SubmitLease");
	}

	public void setLeaseInfo(LeaseInfo info) {
		// Keeps the caller's object so onResponse can set orderNumber on it; setLeaseInfo must
		// therefore run before any response.
		leaseInfo = info;
		// Needs info.city non-null; when customCar is false, info.brand and info.car must be
		// non-null too.
		setParam("cityId", info.city.cityId);
		setParam("customCar", info.customCar);
		// A custom car sends the free-text brand and model; otherwise the catalogue brand and car
		// ids are sent.
		if (info.customCar) {
			setParam("customBrand", info.customBrand);
			setParam("customModel", info.customModel);
		} else {
			setParam("brandId", info.brand.brandId);
			setParam("carId", info.car.id);
		}
		setParam("amount", info.amount);
		setParam("rentMonths", info.rentMonths);
		if (info.fetchDate != null) {
			// Optional: formatted to minute precision with a 24-hour clock in the default time
			// zone, and omitted when null.
			setParam("fetchDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(info.fetchDate));
		}
		setParam("contact", info.contact);
	}

	public void execute(HttpListener listener) {
		send(listener);
	}

	@Override
	protected void onResponse(XmlNode response) {
		// Set to "" when the response has no orderNumber node.
		leaseInfo.orderNumber = response.getChildText("orderNumber");
	}
}
