/*
 * Custom chat attachment built with codes 43 and 431. Its three public fields round-trip through
 * JSON: packData writes them and parseData reads them back under the same keys.
 */
package com.dratavan.xchat_android_core.room.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

/**
 * 房主离开模式（43/431）
 */
public class LeaveModeAttachment extends CustomAttachment {

    public String nick;
    public int gender;
    public String avatar;

    public LeaveModeAttachment() {
        super(43, 431);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("nick", nick);
        data.put("gender", gender);
        data.put("avatar", avatar);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // The superclass parse runs first, then the fields are read. fastjson's getIntValue gives
        // 0 when gender is absent, while getString gives null.
        super.parseData(data);
        nick = data.getString("nick");
        gender = data.getIntValue("gender");
        avatar = data.getString("avatar");
    }
}
