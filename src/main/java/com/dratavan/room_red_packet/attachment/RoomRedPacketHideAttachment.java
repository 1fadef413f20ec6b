/*
 * Attachment holding one flag, read from the message JSON, that says whether the room red-packet
 * entry is hidden.
 */
package com.dratavan.room_red_packet.attachment;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

public class RoomRedPacketHideAttachment extends CustomAttachment {

    // 是否隐藏房间红包入口
    public boolean hideRedPacket;

    /**
     * Unlike the other room red-packet attachments, the caller supplies the second type.
     */
    public RoomRedPacketHideAttachment(int secondType) {
        super(59, secondType);
    }


    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // A missing key leaves the flag false.
        if (data.containsKey("hideRedPacket")) {
            this.hideRedPacket = data.getBooleanValue("hideRedPacket");
        }
    }
}
