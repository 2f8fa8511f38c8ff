package com.ixratia.task;

import android.content.Context;

import com.ixratia.model.OrderInfo2;
import com.ixratia.model.ServiceData;
import com.ixratia.request.BaseHttpRequest;
import com.ixratia.request.XmlNode;

/**
 * 订单可选的专享服务，以及是否显示发票提示和用车类型
 */
public class ServiceLoader extends BaseHttpRequest {

	private ServiceData serviceData = new ServiceData();

	public ServiceLoader(Context context) {
		super(context, "ServiceList");
	}

	public void setOrderInfo(OrderInfo2 order) {
		setParam("order", order);
	}

	@Override
	protected void onResponse(XmlNode response) {
		serviceData = response.toObject(ServiceData.class);
	}

	public ServiceData getServiceData() {
		return serviceData;
	}
}
