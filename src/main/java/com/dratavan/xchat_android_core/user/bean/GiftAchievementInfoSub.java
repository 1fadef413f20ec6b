/*
 * One gift in an achievement group: id, name, picture, count received, lit status and a tip;
 * Lombok writes the accessors.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 礼物成就里的一个礼物：是否已点亮、收到的数量
 */
@Data
public class GiftAchievementInfoSub implements Serializable {
    private int giftId;
    private String giftName;
    private String picUrl;
    private int giftSum;
    private boolean status;
    private String tip;
}
