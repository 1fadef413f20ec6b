/*
 * One radish gift kind on the wall, with its picture, name and the count received; accessors come
 * from Lombok's @Data.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 萝卜墙上的一种萝卜礼物：图片、名称和收到的个数
 */
@Data
public class RadishWallInfo implements Serializable {
    private String picUrl;
    private String giftName;
    private int receiveCount;
}
