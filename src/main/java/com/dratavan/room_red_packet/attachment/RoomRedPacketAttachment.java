/*
 * Custom IM attachment carrying the receiver nick, sender nick and claimed amount for a room
 * red-packet claim, filled from the message JSON by parseData.
 */
package com.dratavan.room_red_packet.attachment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

public class RoomRedPacketAttachment extends CustomAttachment {

    // 领取人昵称
    public String recvUserNick;

    // 发送人昵称
    public String sendUserNick;

    // 领取到的金额
    public String amount;

    public RoomRedPacketAttachment() {
        // Fixed types 59 and 593; the other room red-packet attachments share 59 and differ in the
        // second value.
        super(59, 593);
    }


    /**
     * True when any of the three fields is null or empty, e.g. when amount is missing from the
     * JSON.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(recvUserNick) || TextUtils.isEmpty(sendUserNick) || TextUtils.isEmpty(amount);
    }


    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // A missing key keeps the previous value, which is null on a fresh object.
        if (data.containsKey("recvUserNick")) {
            this.recvUserNick = data.getString("recvUserNick");
        }
        if (data.containsKey("sendUserNick")) {
            this.sendUserNick = data.getString("sendUserNick");
        }
        if (data.containsKey("amount")) {
            this.amount = data.getString("amount");
        }
    }
}
