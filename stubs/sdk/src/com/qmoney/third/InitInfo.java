// Stand-in for 99bill payment SDK com.qmoney.third.InitInfo (the order to pay).
package com.qmoney.third;

/**
 * Holds one order's seven details as strings, fixed at construction.
 */
public class InitInfo {

    private final String merchantName;
    private final String productName;
    private final String unitPrice;
    private final String count;
    private final String amount;
    private final String orderTime;
    private final String orderId;

    public InitInfo(String merchantName, String productName, String unitPrice, String count,
            String amount, String orderTime, String orderId) {
        this.merchantName = merchantName;
        this.productName = productName;
        this.unitPrice = unitPrice;
        this.count = count;
        this.amount = amount;
        this.orderTime = orderTime;
        this.orderId = orderId;
    }
}
