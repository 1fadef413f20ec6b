/*
 * Wraps a RoomMessageViewNoticeInfo for caller-chosen codes, with the field name as the JSON key
 * in both directions; Lombok generates the accessors.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.room.bean.RoomMessageViewNoticeInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 房间系统公告（20/204）
 */
@Getter
@Setter
public class RoomNoticeAttachment extends CustomAttachment {

    private RoomMessageViewNoticeInfo roomMessageViewNoticeInfo;

    public RoomNoticeAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("roomMessageViewNoticeInfo", roomMessageViewNoticeInfo);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // Converted only when the key is present; a payload without it keeps whatever notice
        // object was set before.
        if (data.containsKey("roomMessageViewNoticeInfo")) {
            roomMessageViewNoticeInfo = data.getObject("roomMessageViewNoticeInfo", RoomMessageViewNoticeInfo.class);
        }
    }
}
