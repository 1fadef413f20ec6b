/*
 * Custom IM attachment that carries one AitMeInfo. packData writes it under the key aitMeInfo, and
 * parseData reads it back from that same key, so both sides have to agree on it.
 */
package com.dratavan.xchat_android_core.public_chat_hall.attachment;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.bean.AitMeInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 交友大厅 @ 我（28/284）
 */
@Getter
@Setter
public class AitMeAttachment extends CustomAttachment {

    private AitMeInfo aitMeInfo;

    public AitMeAttachment() {
        super(28, 284);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // A null aitMeInfo is written as it stands, so the key is present even when nothing was
        // set.
        data.put("aitMeInfo", aitMeInfo);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // Without the key, the field keeps its current value, which is null on a fresh instance.
        if (data.containsKey("aitMeInfo")) {
            aitMeInfo = data.getObject("aitMeInfo", AitMeInfo.class);
        }
    }
}
