/*
 * Wraps a MagicMultiReceiverInfo for the fixed 16/163 message, packed under key
 * magicMultiReceiverInfo and converted back to that type on parse.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.magic.bean.MagicMultiReceiverInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 批量魔法表情（16/163）
 */
@Getter
@Setter
public class MagicBatchAttachment extends CustomAttachment {

    private MagicMultiReceiverInfo magicMultiReceiverInfo;

    public MagicBatchAttachment() {
        super(16, 163);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("magicMultiReceiverInfo", magicMultiReceiverInfo);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // Only a payload containing the key replaces the field; otherwise the previous object
        // stays.
        if (data.containsKey("magicMultiReceiverInfo")) {
            magicMultiReceiverInfo = data.getObject("magicMultiReceiverInfo", MagicMultiReceiverInfo.class);
        }
    }
}
