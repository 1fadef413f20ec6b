/*
 * Wraps a BlindDateMessage as a custom attachment. packData and parseData round-trip it through
 * Gson text and fastjson, and getMsg reads its text.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BlindDateMessageAttachment extends CustomAttachment{

    private BlindDateMessage blindDateMessage;

    public BlindDateMessageAttachment() {
        super(73, 731);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = null;
        try {
            if (blindDateMessage != null) {
                data = JSON.parseObject(new Gson().toJson(blindDateMessage));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An absent message or a conversion error leaves data null, so an empty object is returned
        // instead.
        if (data == null) {
            data = new JSONObject();
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            if(null != data) {
                // Exceptions are printed and swallowed, so a null payload or a parse failure
                // leaves the previous message in place.
                blindDateMessage = new Gson().fromJson(data.toJSONString(), BlindDateMessage.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no message has been set or parsed.
     */
    public String getMsg() {
        if (blindDateMessage != null) {
            return blindDateMessage.getMsg();
        }

        return null;
    }
}
