package com.dratavan.xchat_android_core.room.auction.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 下麦拍卖行的一场拍卖
 */
@Data
public class AuctionInfo implements Serializable {
    private long uid;
    private long curMaxUid;
}
