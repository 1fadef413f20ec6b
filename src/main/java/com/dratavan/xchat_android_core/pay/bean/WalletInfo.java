/*
 * Serializable wallet balances held as doubles in public fields; only gold and diamond have
 * accessors, so chargeGoldNum and nobleGoldNum are reached through the fields themselves.
 */
package com.dratavan.xchat_android_core.pay.bean;

import java.io.Serializable;

/**
 * 钱包：/wallet/get 的 data
 */
public class WalletInfo implements Serializable {
    public double goldNum;
    public double diamondNum;
    public double chargeGoldNum;
    public double nobleGoldNum;

    public double getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(double goldNum) {
        this.goldNum = goldNum;
    }

    public double getDiamondNum() {
        return diamondNum;
    }

    public void setDiamondNum(double diamondNum) {
        this.diamondNum = diamondNum;
    }
}
