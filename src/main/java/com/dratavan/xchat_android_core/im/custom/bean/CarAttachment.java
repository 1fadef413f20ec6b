/*
 * Maps a user's nick, uid, avatar, effect and mp4 fields to and from a JSON object for a custom
 * attachment. The constructor's second value is also kept in mSecond.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class CarAttachment extends CustomAttachment {

    public String msg;
    public String nick;
    public long uid;
    public String avatar;
    public String mp4Url;
    public String mp4Key;
    public String effect;
    public int mSecond;

    public CarAttachment(int type, int second) {
        super(type, second);
        // Keeps a copy of the second value in a public field that callers can read directly.
        mSecond = second;
    }

    @Override
    protected JSONObject packData() {
        // Built fresh from the current public fields on each call.
        JSONObject data = new JSONObject();
        data.put("effect", effect);
        data.put("nick", nick);
        data.put("uid", uid);
        data.put("avatar", avatar);
        data.put("mp4Url", mp4Url);
        data.put("mp4Key", mp4Key);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Runs the superclass parse first. Each field is then overwritten only when its key is
        // present, so absent keys keep their current values.
        super.parseData(data);
        if (data != null) {
            if (data.containsKey("msg")) {
                msg = data.getString("msg");
            }

            if (data.containsKey("nick")) {
                nick = data.getString("nick");
            }

            if (data.containsKey("uid")) {
                uid = data.getLong("uid");
            }

            if (data.containsKey("effect")) {
                effect = data.getString("effect");
            }

            if (data.containsKey("avatar")) {
                avatar = data.getString("avatar");
            }

            if (data.containsKey("mp4Url")) {
                mp4Url = data.getString("mp4Url");
            }

            if (data.containsKey("mp4Key")) {
                mp4Key = data.getString("mp4Key");
            }
        }
    }



}
