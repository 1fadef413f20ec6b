/*
 * Wraps a LotteryInfo for caller-chosen codes, packed under key lotteryInfo and converted back
 * with getObject; Lombok supplies the accessors.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.activity.bean.LotteryInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 抽奖推送（first 13）
 */
@Getter
@Setter
public class LotteryAttachment extends CustomAttachment {

    private LotteryInfo lotteryInfo;

    public LotteryAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("lotteryInfo", lotteryInfo);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // Replaced only when the key exists, so a payload without it keeps the previous object.
        if (data.containsKey("lotteryInfo")) {
            lotteryInfo = data.getObject("lotteryInfo", LotteryInfo.class);
        }
    }
}
