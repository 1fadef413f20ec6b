/*
 * One gift line of a member's income: gift, picture, price and count.
 */
package com.dratavan.xchat_android_core.module_hall.income.bean;

import lombok.Data;

/**
 * 成员按礼物分的收入
 */
@Data
public class IncomeGiftInfo {
    private String giftName;
    private String picUrl;
    private long goldPrice;
    private int giftNum;
}
