/*
 * Turns a chauffeur order draft into price-query parameters and reads back the fee lines and the
 * total exactly as the server sends them.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.model.DriveInfo;
import com.ixratia.model.FeeItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 按代驾订单草稿计算预计费用：费用明细和合计
 */
public class OrderPriceRequest extends BaseHttpRequest {

	private ArrayList<FeeItem> fees = new ArrayList<FeeItem>();
	private String totalPrice = "";

	public OrderPriceRequest(Context context) {
		super(context, "DriveOrderPrice");
	}

	public void setDriveInfo(DriveInfo info) {
		// serverCity, city, car, dropoffLocation, flight and invoice are used without null checks,
		// so each must be non-null before this method is called.
		setParam("serviceType", info.serverCity.serviceType);
		setParam("cityId", info.city.cityId);
		setParam("carTypeId", info.car.typeId);
		if (info.rentTime != null) {
			// The time is formatted to the minute in the default locale, so any seconds in
			// rentTime are not sent; when rentTime is null, no useTime is sent at all.
			setParam("useTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(info.rentTime));
		}
		setParam("hours", info.hours);
		if (info.pickupLocation != null) {
			// Only the place name is sent, not its coordinates.
			setParam("pickupAddress", info.pickupLocation.name);
		}
		setParam("pickupDetail", info.locationAppend);
		setParam("dropoffAddress", info.dropoffLocation.name);
		// 接机为到达的机场，送机为送达的机场
		if (info.flight.airport != null) {
			setParam("airport", info.flight.airport.name);
		}
		if (info.deliverAirport != null) {
			setParam("deliverAirport", info.deliverAirport.name);
		}
		if (info.flightInfo != null) {
			setParam("flightNo", info.flightInfo.flightNo);
		}
		setParam("userName", info.userName);
		setParam("userPhone", info.userPhone);
		setParam("useType", info.useType);
		setParam("payFor", info.payFor);
		setParam("needInvoice", info.invoice.needed);
		// The invoice details go out only when needed is true; otherwise only needInvoice with the
		// value false is sent.
		if (info.invoice.needed) {
			setParam("invoiceTitle", info.invoice.title);
			setParam("invoiceAddress", info.invoice.address);
			setParam("invoicePostcode", info.invoice.postcode);
			setParam("invoiceReceiver", info.invoice.recipients);
			setParam("invoicePhone", info.invoice.phone);
		}
	}

	@Override
	protected void onResponse(XmlNode response) throws Exception {
		fees = response.toList("fee", FeeItem.class);
		// Kept as text without parsing, so no number format is assumed here.
		totalPrice = response.getChildText("totalPrice");
	}

	public ArrayList<FeeItem> getFees() {
		return fees;
	}

	public String getTotalPrice() {
		return totalPrice;
	}
}
