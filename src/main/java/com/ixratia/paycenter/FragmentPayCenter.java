/*
 * Headless fragment that starts payment for one order and then opens the result screen or the web
 * pay screen. The host sets the order id, fee and booking state through setters before calling
 * startPay or startWebPayCenter. When no id was set, a host that implements OrderIdProvider
 * supplies one on first use, and that id is cached. Each start sends a BaseHttpRequest, whose
 * callbacks arrive on the main thread; on success it launches ActivityPayResult or
 * ActivityPayCenterWeb with the order id in the extras. On failure it shows a toast through the
 * host, cast to BaseFragmentActivity.
 */
package com.ixratia.paycenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.OrderInfo2;
import com.ixratia.request.HttpListener;
import com.ixratia.request.PayOrderRequest;
import com.ixratia.request.WebPayUrlRequest;
import com.ixratia.request.XmlNode;

/**
 * 支付中心：按所选方式支付订单（0 支付宝，1 微信，2 快钱，3 信用卡），支付结果在支付结果页显示；
 * 或打开订单的网页支付。没有设置订单id时由所在界面（OrderIdProvider）提供
 */
public class FragmentPayCenter extends Fragment {

	private String orderId;
	private String orderNumber;
	private String costFee;
	private OrderInfo2 orderInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns an empty View because the fragment has no UI of its own.
		return new View(getActivity());
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setCostFee(String costFee) {
		this.costFee = costFee;
	}

	public void setOrderInfo(OrderInfo2 orderInfo) {
		this.orderInfo = orderInfo;
	}

	/**
	 * Asks the host only while the id is still null, and stores the answer so later calls reuse
	 * it; a host without OrderIdProvider leaves the id null.
	 */
	private String getPayOrderId() {
		if (orderId == null && getActivity() instanceof OrderIdProvider) {
			orderId = ((OrderIdProvider) getActivity()).initServices();
		}
		return orderId;
	}

	/**
	 * The id is captured before sending, so the result screen receives the same id the request
	 * used.
	 */
	public void startPay(final int type) {
		final String id = getPayOrderId();
		PayOrderRequest request = new PayOrderRequest(getActivity());
		request.setParams(id, type);
		request.send(new HttpListener() {
			@Override
			public void beforeHandleResult() {
			}

			@Override
			public void onHandleSuccess(XmlNode xml) {
				showPayResult(id, type, xml.getChildText("payResult"));
			}

			@Override
			public void onHandleFailure(String message) {
				// The reply may arrive after the fragment is detached, and with no activity there
				// is nothing to show a toast on.
				if (getActivity() == null) return;
				((BaseFragmentActivity) getActivity()).showToast(message);
			}
		});
	}

	/**
	 * 微信、快钱的结果按 PAY_TYPE 交给结果页，其他方式按 payResult
	 */
	private void showPayResult(String id, int type, String payResult) {
		if (getActivity() == null) return;
		Intent intent = new Intent(getActivity(), ActivityPayResult.class);
		intent.putExtra("orderId", id);
		// For example, type 1 sends PAY_TYPE "weixin" with PAY_CENTER_RESULT true only when
		// payResult is exactly "1", while type 0 or 3 passes the raw payResult text instead.
		if (type == 1 || type == 2) {
			intent.putExtra("PAY_TYPE", type == 1 ? "weixin" : "quicky");
			intent.putExtra("PAY_CENTER_RESULT", "1".equals(payResult));
		} else {
			intent.putExtra("payResult", payResult);
		}
		startActivity(intent);
	}

	public void startWebPayCenter() {
		final String id = getPayOrderId();
		WebPayUrlRequest request = new WebPayUrlRequest(getActivity());
		request.setOrderId(id);
		request.send(new HttpListener() {
			@Override
			public void beforeHandleResult() {
			}

			@Override
			public void onHandleSuccess(XmlNode xml) {
				if (getActivity() == null) return;
				Intent intent = new Intent(getActivity(), ActivityPayCenterWeb.class);
				intent.putExtra("web_url", xml.getChildText("url"));
				intent.putExtra("orderId", id);
				if (orderInfo != null) {
					intent.putExtra("order_info", orderInfo);
				}
				// A fee set through setCostFee takes precedence; otherwise payment.amount from the
				// booking is used, and with neither available no cost_fee extra is added.
				if (costFee != null) {
					intent.putExtra("cost_fee", costFee);
				} else if (orderInfo != null && orderInfo.payment != null) {
					intent.putExtra("cost_fee", orderInfo.payment.amount);
				}
				startActivity(intent);
			}

			@Override
			public void onHandleFailure(String message) {
				if (getActivity() == null) return;
				((BaseFragmentActivity) getActivity()).showToast(message);
			}
		});
	}
}
