/*
 * Carries one image address field; Lombok @Data generates its getter and setter.
 */
package com.dratavan.treasure_box.bean;

import lombok.Data;

/**
 * 宝箱规则说明图片的地址。
 */
@Data
public class ConfigImgUrl {
    private String ruleUrl;
}
