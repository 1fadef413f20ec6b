/*
 * Holds the result of binding Alipay; Lombok @Data generates its getters, setters, equals and
 * toString.
 */
package com.dratavan.xchat_android_core.withdraw.bean;

import lombok.Data;

/**
 * 绑定支付宝回调的对象
 *
 */
@Data
public class BindAliInfo {
    private long uid;
    private boolean hasRegPacket;
    private String alipayAccount;
    private String alipayAccountName;
}
