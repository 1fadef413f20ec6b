package com.chinaums.pppay.unify;

/**
 * Stand-in for ChinaUMS pppay's UnifyPayRequest (billing; a vendor AAR, not served): a payment to
 * hand to a pay channel ("01" is WeChat) with the order data from the server.
 */
public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
