/*
 * Wraps a public RoomInfo for caller-chosen codes, written under key roomInfo and parsed back to
 * that type.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;

/**
 * 房间信息变化（20/201-203）
 */
public class RoomInfoAttachment extends CustomAttachment {

    public RoomInfo roomInfo;

    public RoomInfoAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("roomInfo", roomInfo);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // An absent key leaves roomInfo unchanged.
        if (data.containsKey("roomInfo")) {
            roomInfo = data.getObject("roomInfo", RoomInfo.class);
        }
    }
}
