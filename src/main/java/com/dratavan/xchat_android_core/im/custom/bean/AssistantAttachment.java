/*
 * Packs and parses four public fields for the fixed 19/191 message, using each field name as its
 * JSON key.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 小助手消息（19/191）：标题、内容，点击按 routerType/routerValue 跳转
 */
public class AssistantAttachment extends CustomAttachment {

    public String title;
    public String msg;
    public int routerType;
    public String routerValue;

    public AssistantAttachment() {
        super(19, 191);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("title", title);
        data.put("msg", msg);
        data.put("routerType", routerType);
        data.put("routerValue", routerValue);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // None of these reads checks containsKey, so missing keys give null strings and 0 for
        // routerType.
        title = data.getString("title");
        msg = data.getString("msg");
        routerType = data.getIntValue("routerType");
        routerValue = data.getString("routerValue");
    }
}
