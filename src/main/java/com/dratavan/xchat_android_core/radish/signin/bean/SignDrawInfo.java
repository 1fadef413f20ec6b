/*
 * Single-field result of a draw: goldNum, the gold coins it gave.
 */
package com.dratavan.xchat_android_core.radish.signin.bean;

import lombok.Data;

/**
 * 瓜分结果
 */
@Data
public class SignDrawInfo {
    private long goldNum;
}
