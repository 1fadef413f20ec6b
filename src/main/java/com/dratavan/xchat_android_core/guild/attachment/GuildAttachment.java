/*
 * Custom chat attachment carrying a title and a message text, which the CustomAttachment hooks
 * serialize to and from a JSON object with the keys "title" and "msg".
 */
package com.dratavan.xchat_android_core.guild.attachment;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

public class GuildAttachment extends CustomAttachment {

    public String msg;
    public String title;

    public GuildAttachment() {
        super(71, 711);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("msg", msg);
        data.put("title", title);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        if (data == null) return;

        // A key missing from the payload leaves its field unchanged, so a partial object keeps
        // earlier values. A null payload returns right after the superclass has seen it.
        if (data.containsKey("msg")) {
            msg = data.getString("msg");
        }

        if (data.containsKey("title")) {
            title = data.getString("title");
        }
    }
}
