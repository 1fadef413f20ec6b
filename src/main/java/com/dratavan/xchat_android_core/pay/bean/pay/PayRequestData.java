/*
 * Read-only order data parsed from the server; payRoute holds an int of the kind
 * PayRoute.getValue() returns.
 */
package com.dratavan.xchat_android_core.pay.bean.pay;

/**
 * /charge/pay/apply 的 data：payData 为渠道要的下单参数（微信为 JSON，支付宝为订单串）
 */
public class PayRequestData {
    private String appId;
    private String payData;
    private int payRoute;

    public String getAppId() {
        return appId;
    }

    public String getPayData() {
        return payData;
    }

    public int getPayRoute() {
        return payRoute;
    }
}
