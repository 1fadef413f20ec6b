/*
 * Two plain int counts; Lombok @Data supplies the getters, setters and equality.
 */
package com.dratavan.treasure_box.bean;

import lombok.Data;

/**
 * 买荣耀宝箱钥匙的结果：剩余钥匙数和剩余金币。
 */
@Data
public class HonourBuyKeyResultInfo {
    private int keyNum;
    private int goldNum;
}
