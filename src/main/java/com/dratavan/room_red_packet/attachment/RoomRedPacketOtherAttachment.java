/*
 * Attachment for a room red-packet notice with sender and room uids, nick, title, prompt text and
 * start time. parseData copies each key only when it is present, and isEmpty checks the text
 * fields.
 */
package com.dratavan.room_red_packet.attachment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

public class RoomRedPacketOtherAttachment extends CustomAttachment {

    public long uid;

    // 房间uid
    public long roomUid;

    // 发送人昵称
    public String nick;

    // 标题
    public String title;

    // 提示语
    public String notifyText;

    // 开始时间
    public String startTime;

    public RoomRedPacketOtherAttachment() {
        // Shares first type 59 with the other room red-packet attachments; 592 sets this one
        // apart.
        super(59, 592);
    }



    /**
     * The uids are not checked, but all four text fields must be non-empty, so a missing title
     * alone makes the notice empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(nick) || TextUtils.isEmpty(title) || TextUtils.isEmpty(notifyText) || TextUtils.isEmpty(startTime);
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // A missing key keeps the earlier value: 0 for the uids and null for the strings on a
        // fresh object.
        if (data.containsKey("uid")) {
            this.uid = data.getLongValue("uid");
        }
        if (data.containsKey("roomUid")) {
            this.roomUid = data.getLongValue("roomUid");
        }
        if (data.containsKey("nick")) {
            this.nick = data.getString("nick");
        }
        if (data.containsKey("title")) {
            this.title = data.getString("title");
        }
        if (data.containsKey("notifyText")) {
            this.notifyText = data.getString("notifyText");
        }
        if (data.containsKey("startTime")) {
            this.startTime = data.getString("startTime");
        }
    }

}
