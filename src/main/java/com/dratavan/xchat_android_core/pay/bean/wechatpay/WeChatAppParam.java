/*
 * Read-only WeChat order parameters parsed from the payData JSON. No field has a setter, so
 * parsing is the only way the values get filled.
 */
package com.dratavan.xchat_android_core.pay.bean.wechatpay;

/**
 * 微信下单参数（PayRequestData.payData 的 JSON）；channel 为 "wx_mp" 时走小程序
 */
public class WeChatAppParam {
    private String appId;
    private String partnerId;
    private String prepayId;
    /**
     * The field is named packageValue because package is a reserved word in Java and cannot be a
     * field name.
     */
    private String packageValue;
    private String nonceStr;
    /**
     * The timestamp is kept as a String, not a number, so it is passed on exactly as the server
     * formatted it.
     */
    private String timestamp;
    private String sign;
    private String channel;
    private String originalId;
    private String chargePage;
    private int programType;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getChannel() {
        return channel;
    }

    public String getOriginalId() {
        return originalId;
    }

    public String getChargePage() {
        return chargePage;
    }

    public int getProgramType() {
        return programType;
    }
}
