/*
 * Wraps a MagicReceivedInfo for the fixed 16/161 message, stored under key magicReceivedInfo and
 * restored with getObject.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.magic.bean.MagicReceivedInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 发送魔法表情（16/161）
 */
@Getter
@Setter
public class MagicAttachment extends CustomAttachment {

    private MagicReceivedInfo magicReceivedInfo;

    public MagicAttachment() {
        super(16, 161);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("magicReceivedInfo", magicReceivedInfo);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // A payload lacking the key leaves the field unchanged instead of setting it to null.
        if (data.containsKey("magicReceivedInfo")) {
            magicReceivedInfo = data.getObject("magicReceivedInfo", MagicReceivedInfo.class);
        }
    }
}
