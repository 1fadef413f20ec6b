/*
 * Lombok @Data generates the getter, setter, equals, hashCode and toString for the single field.
 */
package com.dratavan.xchat_android_core.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 座驾列表里按钮行的文字
 */
@Data
public class CarButtonInfo implements Serializable {
    private String context;
}
