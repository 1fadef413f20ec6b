/*
 * Wraps a MultiMagicReceivedInfo for the fixed 16/162 message, packed under a key equal to the
 * field name and converted back with getObject.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 全麦魔法表情（16/162）
 */
@Getter
@Setter
public class MagicAllMicAttachment extends CustomAttachment {

    private MultiMagicReceivedInfo multiMagicReceivedInfo;

    public MagicAllMicAttachment() {
        super(16, 162);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("multiMagicReceivedInfo", multiMagicReceivedInfo);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // Without the key, the field is not reset and keeps any value it held before this parse.
        if (data.containsKey("multiMagicReceivedInfo")) {
            multiMagicReceivedInfo = data.getObject("multiMagicReceivedInfo", MultiMagicReceivedInfo.class);
        }
    }
}
