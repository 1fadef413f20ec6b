/*
 * One prize entry; rate and creation time are plain strings, not numbers or dates.
 */
package com.dratavan.treasure_box.bean;

import lombok.Data;

/**
 * 宝箱奖品：名称、图片、数量、价值、概率说明和开出的时间。
 */
@Data
public class PrizeInfo {
    private String prizeName;
    private String prizeImgUrl;
    private int prizeNum;
    private int platformValue;
    private String showRate;
    private String createTime;
}
