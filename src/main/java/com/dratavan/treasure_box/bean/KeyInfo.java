/*
 * Three counts in plain ints; Lombok @Data generates getters, setters and equals.
 */
package com.dratavan.treasure_box.bean;

import lombok.Data;

/**
 * 买钥匙或查钥匙的结果：剩余钥匙数、钥匙单价和剩余金币。
 */
@Data
public class KeyInfo {
    private int keyNum;
    private int keyPrice;
    private int goldNum;
}
