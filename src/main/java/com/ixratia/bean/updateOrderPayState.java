/*
 * Request body for one-tap payment that carries the order number and the amount to send, both as
 * unvalidated strings with plain getters and setters.
 */
package com.ixratia.bean;

/**
 * @Description: updateOrderPayState->一键支付请求实体
 */
public class updateOrderPayState {

    private String sendmoney;
    private String orderNO;

    public String getSendmoney() {
        return sendmoney;
    }

    public void setSendmoney(String sendmoney) {
        this.sendmoney = sendmoney;
    }

    public String getOrderNO() {
        return orderNO;
    }

    public void setOrderNO(String orderNO) {
        this.orderNO = orderNO;
    }

}
