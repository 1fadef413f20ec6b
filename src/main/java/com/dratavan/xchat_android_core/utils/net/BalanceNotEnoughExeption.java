/*
 * Checked exception for an insufficient balance; RxHelper.handleGoods raises it for result code
 * 2103.
 */
package com.dratavan.xchat_android_core.utils.net;

/**
 * 余额不足
 */
public class BalanceNotEnoughExeption extends Exception {

    public BalanceNotEnoughExeption(String message) {
        super(message);
    }
}
