/*
 * Attachment for a room red-packet send notice with nick, title, prompt and start time strings,
 * read by parseData only from keys that are present.
 */
package com.dratavan.room_red_packet.attachment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

public class RoomSendRedPacketAttachment extends CustomAttachment {

    // 发送人昵称
    public String nick;

    // 标题
    public String title;

    // 提示语
    public String notifyText;

    // 开始时间
    public String startTime;

    public RoomSendRedPacketAttachment() {
        // Shares first type 59 with the other room red-packet attachments and uses 591 as its
        // second type.
        super(59, 591);
    }


    /**
     * Title is left out of this check, so a notice without a title still counts as complete; an
     * empty nick, notifyText or startTime makes it empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(nick) || TextUtils.isEmpty(notifyText) || TextUtils.isEmpty(startTime);
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        if (data.containsKey("nick")) {
            this.nick = data.getString("nick");
        }
        if (data.containsKey("title")) {
            this.title = data.getString("title");
        }
        if (data.containsKey("notifyText")) {
            this.notifyText = data.getString("notifyText");
        }
        // startTime stays a string here, unlike the long startTime in RedPacketBaseBean.
        if (data.containsKey("startTime")) {
            this.startTime = data.getString("startTime");
        }
    }
}
