/*
 * Key count and unit price as ints, with Lombok-generated accessors.
 */
package com.dratavan.treasure_box.bean;

import lombok.Data;

/**
 * 荣耀宝箱的钥匙数和钥匙单价。
 */
@Data
public class HonourKeyInfo {
    private int keyNum;
    private int keyPrice;
}
