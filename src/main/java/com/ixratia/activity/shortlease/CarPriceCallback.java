/*
 * Once the chosen price is calculated, closes the price page and opens service selection with the
 * fragment's order info. On failure it shows the message as a toast.
 */
package com.ixratia.activity.shortlease;

import android.content.Intent;

import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 所选价格已计价：关闭价格表，去选择服务；失败时提示
 */
class CarPriceCallback implements HttpListener {
	private CarPriceFragment fragment;

	CarPriceCallback(CarPriceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		fragment.switchPage();
		Intent intent = new Intent(fragment.context, SelectServiceActivity.class);
		intent.putExtra("car_info", fragment.orderInfo);
		fragment.context.startActivity(intent);
	}

	/**
	 * The fragment's context must be a BaseFragmentActivity, because the toast call casts it.
	 */
	@Override
	public void onHandleFailure(String message) {
		((BaseFragmentActivity) fragment.context).showToast(message);
	}
}
