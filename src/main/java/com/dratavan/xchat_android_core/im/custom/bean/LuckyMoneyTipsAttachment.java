/*
 * Uses the same two keys and types as LuckyMoneyAttachment but is fixed to 21/212, so the two
 * differ only by class and codes.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 领红包的提示（21/212）
 */
@Getter
@Setter
public class LuckyMoneyTipsAttachment extends CustomAttachment {

    private String uid;
    private LuckyMoneyInfo luckyMoneyInfo;

    public LuckyMoneyTipsAttachment() {
        super(21, 212);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("luckyMoneyInfo", luckyMoneyInfo);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // A missing uid becomes null; luckyMoneyInfo is converted only when its key exists and
        // otherwise keeps its earlier value.
        uid = data.getString("uid");
        if (data.containsKey("luckyMoneyInfo")) {
            luckyMoneyInfo = data.getObject("luckyMoneyInfo", LuckyMoneyInfo.class);
        }
    }
}
