/*
 * Wraps one tip string for caller-chosen codes, written and read under key msg; Lombok generates
 * the accessors.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import lombok.Getter;
import lombok.Setter;

/**
 * 私聊里的提示（first 36）
 */
@Getter
@Setter
public class ImTipAttachment extends CustomAttachment {

    private String msg;

    public ImTipAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("msg", msg);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // An absent key yields null and overwrites any earlier value.
        msg = data.getString("msg");
    }
}
