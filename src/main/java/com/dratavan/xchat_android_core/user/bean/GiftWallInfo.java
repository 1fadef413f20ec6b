/*
 * A gift on the gift wall: id, name, picture and how many were received; Lombok writes the
 * accessors.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 礼物墙上的礼物和收到的数量
 */
@Data
public class GiftWallInfo implements Serializable {
    private int giftId;
    private String giftName;
    private String picUrl;
    private int reciveCount;
}
