/*
 * Serializable bid entry: a user id and an int amount.
 */
package com.dratavan.xchat_android_core.room.auction.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 竞拍里出过价的用户和他的出价（金币）
 */
@Data
public class AuctionUser implements Serializable {
    private long uid;
    private int auctMoney;
}
