/*
 * Holds an actor's uid and nick and a target's uid and nick for caller-chosen codes, each stored
 * under its field name.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import lombok.Getter;
import lombok.Setter;

/**
 * 房间提示（first 2）：谁分享了房间、关注了房主
 */
@Getter
@Setter
public class RoomTipAttachment extends CustomAttachment {

    private long uid;
    private String nick;
    private long targetUid;
    private String targetNick;

    public RoomTipAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("nick", nick);
        data.put("targetUid", targetUid);
        data.put("targetNick", targetNick);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // No key is guarded: missing uids read as 0 and missing nicks as null, replacing earlier
        // values.
        uid = data.getLongValue("uid");
        nick = data.getString("nick");
        targetUid = data.getLongValue("targetUid");
        targetNick = data.getString("targetNick");
    }
}
