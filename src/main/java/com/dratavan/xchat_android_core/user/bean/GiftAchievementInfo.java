/*
 * One group of gift achievements: its name, how many gifts are attained out of the total, three
 * group images and its gifts as GiftAchievementInfoSub entries.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 一类礼物成就
 */
@Data
public class GiftAchievementInfo implements Serializable {
    private String typeName;
    private int attainNum;
    private int totalNum;
    private String backgroundUrl;
    private String maskUrl;
    private String grayBgUrl;
    private List<GiftAchievementInfoSub> giftList;
}
