/*
 * Announces that a user joined a world: packData serializes this whole object with fastjson, and
 * parseData reads back four keys, uid, nick, worldId and worldName.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class JoinMiniWorldNoticeAttachment extends CustomAttachment {
    private String nick;
    private long uid;
    private long worldId;
    private String worldName;

    public JoinMiniWorldNoticeAttachment() {
        // Uses the fixed type pair 46 and 465 when none is given.
        this(46, 465);
    }

    public JoinMiniWorldNoticeAttachment(int type, int sub) {
        super(type, sub);
    }

    public String getNick() {
        return nick;
    }

    public long getUid() {
        return uid;
    }

    public long getWorldId() {
        return worldId;
    }

    public String getWorldName() {
        return worldName;
    }

    @Override
    protected JSONObject packData() {
        // Keys come from the getters fastjson finds on this object, so adding a getter adds a key
        // to the payload.
        return JSON.parseObject(JSON.toJSONString(this));
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // A null payload leaves all four fields unchanged.
        if (data == null) {
            return;
        }
        // getLongValue yields 0 for a missing uid or worldId, while missing strings become null.
        uid = data.getLongValue("uid");
        nick = data.getString("nick");
        worldId = data.getLongValue("worldId");
        worldName = data.getString("worldName");
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setWorldId(long worldId) {
        this.worldId = worldId;
    }

    public void setWorldName(String worldName) {
        this.worldName = worldName;
    }
}
