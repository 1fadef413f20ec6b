/*
 * Wraps an AuctionInfo for messages whose first and second codes the caller picks, and stores it
 * under key auctionInfo in both directions.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.room.auction.bean.AuctionInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 下麦拍卖行消息（first 1）：开始、结束、更新
 */
@Getter
@Setter
public class AuctionAttachment extends CustomAttachment {

    private AuctionInfo auctionInfo;

    public AuctionAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("auctionInfo", auctionInfo);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // Guarded by containsKey, so a payload without auctionInfo leaves the field unchanged
        // rather than clearing it.
        if (data.containsKey("auctionInfo")) {
            auctionInfo = data.getObject("auctionInfo", AuctionInfo.class);
        }
    }
}
