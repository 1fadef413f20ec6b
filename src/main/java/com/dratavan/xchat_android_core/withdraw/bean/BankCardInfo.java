/*
 * Holds the bank card account record returned after adding or updating one, including card type,
 * bank name and logo. Lombok @Data generates its accessors.
 */
package com.dratavan.xchat_android_core.withdraw.bean;

import lombok.Data;

/**
 * 添加或者更新银行卡账号 返回的BEAN
 *
 */
@Data
public class BankCardInfo {
    private int id;
    private long uid;
    private String bankCardNum;
    private String bankCardName;
    private String phone;
    private String idCardNo;
    private int defaultAccount;
    private String bankCardType;
    private String bankName;
    private String logo;
}
