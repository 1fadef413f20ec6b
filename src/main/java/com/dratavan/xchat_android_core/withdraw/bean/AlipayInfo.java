/*
 * Holds the Alipay account record returned after adding or updating one; Lombok @Data generates
 * accessors, equals, hashCode and toString.
 */
package com.dratavan.xchat_android_core.withdraw.bean;

import lombok.Data;

/**
 * 添加或者更新支付宝账号 返回的BEAN
 *
 */
@Data
public class AlipayInfo {
    private int id;
    private long uid;
    private String alipayAccount;
    private String alipayAccountName;
    private String phone;
    private String idCardNo;
    private int defaultAccount;
}
