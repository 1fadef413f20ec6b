/*
 * Wraps an ImNotice for caller-chosen codes, packed under key imNotice and converted back with
 * getObject; Lombok supplies the accessors.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.radish.signin.bean.ImNotice;
import lombok.Getter;
import lombok.Setter;

/**
 * 签到提醒（41/411）
 */
@Getter
@Setter
public class OpenSignInAttachment extends CustomAttachment {

    private ImNotice imNotice;

    public OpenSignInAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("imNotice", imNotice);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // The field is replaced only when the key exists, so an incomplete payload keeps the prior
        // notice.
        if (data.containsKey("imNotice")) {
            imNotice = data.getObject("imNotice", ImNotice.class);
        }
    }
}
