/*
 * Card record with getters for every field. Only defaultFlag has a setter, so the default mark can
 * be changed in place on an item already loaded.
 */
package com.dratavan.xchat_android_core.bank_card.bean;

/**
 * 快捷支付绑定的银行卡；defaultFlag 为 1 的是默认付款卡
 */
public class BankCardBean {
    private int recordId;
    private String bankName;
    private String bankCardNo;
    private String bankLogo;
    private int defaultFlag;

    public int getRecordId() {
        return recordId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    /**
     * Any value other than 1, including the unset default of 0, counts as not the default card.
     */
    public boolean isDefaultPaymentCard() {
        return defaultFlag == 1;
    }

    public void setDefaultFlag(int defaultFlag) {
        this.defaultFlag = defaultFlag;
    }
}
