/*
 * Lombok @Data bean for one kind of card, with its name, count, days, and validity and use times.
 */
package com.dratavan.xchat_android_core.room.recommendpos.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 背包里的一种推荐卡；时间都是毫秒时间戳
 */
@Data
public class RecommendCard implements Serializable {
    private String cardName;
    private int count;
    private int days;
    private long validEndTime;
    private long useStartTime;
    private long useEndTime;
}
