/*
 * Lombok @Data generates accessors and equality. num is a String, so it must be parsed before any
 * arithmetic.
 */
package com.dratavan.xchat_android_core.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 礼物区块的标题行：标题和个数
 */
@Data
public class GiftTitleInfo implements Serializable {
    private String title;
    private String num;
}
