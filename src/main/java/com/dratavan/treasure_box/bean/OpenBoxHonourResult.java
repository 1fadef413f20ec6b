/*
 * Has the same two fields as OpenBoxResult; Lombok generates the accessors.
 */
package com.dratavan.treasure_box.bean;

import java.util.List;

import lombok.Data;

/**
 * 开荣耀宝箱的结果：开出的奖品和剩余钥匙数。
 */
@Data
public class OpenBoxHonourResult {
    private List<PrizeInfo> prizeItemList;
    private int remainKeyNum;
}
