/*
 * Enum whose single constant carries the int route value that the server sends, exposed through
 * getValue.
 */
package com.dratavan.xchat_android_core.pay.bean.pay;

/**
 * 下单返回的支付路线：UNIPAY 表示 payData 交给银联商务插件
 */
public enum PayRoute {
    UNIPAY(1);

    private final int value;

    PayRoute(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
