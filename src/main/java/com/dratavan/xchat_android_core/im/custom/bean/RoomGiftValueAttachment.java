/*
 * Wraps a RoomGiftValue for the fixed 42/421 message, packed under key roomGiftValue and converted
 * back with getObject.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.room.giftvalue.bean.RoomGiftValue;
import lombok.Getter;
import lombok.Setter;

/**
 * 房间礼物值变化（42/421）
 */
@Getter
@Setter
public class RoomGiftValueAttachment extends CustomAttachment {

    private RoomGiftValue roomGiftValue;

    public RoomGiftValueAttachment() {
        super(42, 421);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("roomGiftValue", roomGiftValue);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // Only a payload containing the key replaces the field, so the previous value survives an
        // incomplete message.
        if (data.containsKey("roomGiftValue")) {
            roomGiftValue = data.getObject("roomGiftValue", RoomGiftValue.class);
        }
    }
}
