/*
 * Host contract: initServices returns the id of the order that FragmentPayCenter pays when none
 * was set on it.
 */
package com.ixratia.paycenter;

/**
 * 放置支付中心（FragmentPayCenter）的界面提供要支付的订单id
 */
public interface OrderIdProvider {

	String initServices();
}
