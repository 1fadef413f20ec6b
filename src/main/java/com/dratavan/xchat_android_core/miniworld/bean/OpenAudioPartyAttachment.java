/*
 * An IM card of kind first 46, second 463 that announces an audio party opened in a world.
 * packData writes roomUid, worldId and ownerFlag, and parseData reads the same three keys.
 */
package com.dratavan.xchat_android_core.miniworld.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import lombok.Getter;
import lombok.Setter;

/**
 * 世界里开了语音派对（46/463）
 */
@Getter
@Setter
public class OpenAudioPartyAttachment extends CustomAttachment {

    private long roomUid;
    private long worldId;
    private boolean ownerFlag;

    public OpenAudioPartyAttachment() {
        super(46, 463);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("roomUid", roomUid);
        data.put("worldId", worldId);
        data.put("ownerFlag", ownerFlag);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // getLongValue and getBooleanValue yield 0 and false for an absent key, so a missing field
        // is reset rather than keeping its old value.
        roomUid = data.getLongValue("roomUid");
        worldId = data.getLongValue("worldId");
        ownerFlag = data.getBooleanValue("ownerFlag");
    }
}
