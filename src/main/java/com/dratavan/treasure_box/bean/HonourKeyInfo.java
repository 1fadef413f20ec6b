package com.dratavan.treasure_box.bean;

import lombok.Data;

/**
 * 荣耀宝箱的钥匙数。
 */
@Data
public class HonourKeyInfo {
    private int keyNum;
}
