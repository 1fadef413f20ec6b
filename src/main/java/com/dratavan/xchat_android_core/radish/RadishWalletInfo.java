/*
 * A single long balance with a getter and setter, so amounts are whole numbers, unlike the
 * double-based WalletInfo.
 */
package com.dratavan.xchat_android_core.radish;

/**
 * 萝卜钱包：/wallet/get（currencyType=1）的 data
 */
public class RadishWalletInfo {
    private long amount;

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
