/*
 * Serializable auction state with Lombok accessors. The class keeps rivals in the order it
 * receives them and never sorts them.
 */
package com.dratavan.xchat_android_core.room.auction.bean;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 下麦拍卖行的一场拍卖
 */
@Data
public class AuctionInfo implements Serializable {
    private long uid;
    private long curMaxUid;
    /** 拍卖的对象（房主放上来拍的人） */
    private long auctUid;
    /** 出价的人，出价最高的在前 */
    private List<AuctionUser> rivals;
}
