/*
 * Wraps a RedPacketInfo for caller-chosen codes, stored under key redPacketInfo and converted back
 * to that type on parse.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 红包（first 11）
 */
@Getter
@Setter
public class RedPacketAttachment extends CustomAttachment {

    private RedPacketInfo redPacketInfo;

    public RedPacketAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("redPacketInfo", redPacketInfo);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // Without the key, the existing redPacketInfo is left untouched.
        if (data.containsKey("redPacketInfo")) {
            redPacketInfo = data.getObject("redPacketInfo", RedPacketInfo.class);
        }
    }
}
