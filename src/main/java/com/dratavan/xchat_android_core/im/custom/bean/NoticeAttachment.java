/*
 * Holds a title and content for caller-chosen codes, each written and read under its field name;
 * Lombok generates the accessors.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import lombok.Getter;
import lombok.Setter;

/**
 * 控制台发的通知（first 10）
 */
@Getter
@Setter
public class NoticeAttachment extends CustomAttachment {

    private String title;
    private String content;

    public NoticeAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("title", title);
        data.put("content", content);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // Neither key is guarded, so missing ones become null.
        title = data.getString("title");
        content = data.getString("content");
    }
}
