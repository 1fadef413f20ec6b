/*
 * IM attachment of fixed type 52/521 that carries one unread total, packed and parsed under the
 * key total.
 */
package com.dratavan.xchat_android_core.community.attachment;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import lombok.Getter;
import lombok.Setter;

/**
 * 动态未读数（52/521）
 */
@Getter
@Setter
public class UnReadCountAttachment extends CustomAttachment {

    private int total;

    public UnReadCountAttachment() {
        super(52, 521);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("total", total);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // fastjson's getIntValue yields 0 when the key is absent, so a missing total reads as no
        // unread notices.
        total = data.getIntValue("total");
    }
}
