/*
 * Result of a sign-in or make-up sign-in, held in three Lombok-accessed fields.
 */
package com.dratavan.xchat_android_core.radish.signin.bean;

import lombok.Data;

/**
 * 签到 / 补签结果
 */
@Data
public class SignInfo {
    /** 签到往奖金池加入的金币 */
    private long signGoldNum;
    private String prizeName;
    /** 本轮第几次补签 */
    private int replenishSignNum;
}
