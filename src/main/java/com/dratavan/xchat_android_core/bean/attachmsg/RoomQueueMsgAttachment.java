/*
 * Custom IM attachment holding the operated user, the operator, the seat and a group type.
 * packData writes them into a fastjson object, and parseData reads them back from one. The
 * constructor hands the first and second type numbers to CustomAttachment.
 */
package com.dratavan.xchat_android_core.bean.attachmsg;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

/**
 * 麦位和进出房间的操作消息（抱上麦、踢下麦、踢出房间、拉黑）：被操作的人和操作的人
 */
public class RoomQueueMsgAttachment extends CustomAttachment {

    /**
     * 被操作用户的 uid
     */
    public String uid;

    public String targetNick;

    /**
     * 操作者的 uid
     */
    public long handleUid;

    public String handleNick;

    public int micPosition;

    public int groupType;

    public RoomQueueMsgAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        // super.parseData runs before the null check, so the superclass also receives a null
        // object; a null object then leaves every field here unchanged.
        super.parseData(data);
        if (data == null) {
            return;
        }
        // Each key is read only when present, so a message lacking a key keeps that field's
        // current value. fastjson's getLongValue and getIntValue turn a present null into 0.
        if (data.containsKey("uid")) {
            uid = data.getString("uid");
        }
        if (data.containsKey("targetNick")) {
            targetNick = data.getString("targetNick");
        }
        if (data.containsKey("handleUid")) {
            handleUid = data.getLongValue("handleUid");
        }
        if (data.containsKey("handleNick")) {
            handleNick = data.getString("handleNick");
        }
        if (data.containsKey("micPosition")) {
            micPosition = data.getIntValue("micPosition");
        }
        if (data.containsKey("groupType")) {
            groupType = data.getIntValue("groupType");
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // All six keys are written every time, null nicknames included, matching the keys
        // parseData looks for.
        data.put("uid", uid);
        data.put("targetNick", targetNick);
        data.put("handleUid", handleUid);
        data.put("handleNick", handleNick);
        data.put("micPosition", micPosition);
        data.put("groupType", groupType);
        return data;
    }
}
