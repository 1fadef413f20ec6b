/*
 * Holds a nick and a gold amount for caller-chosen codes, with read-only getters. It is the base
 * of the second- and third-level variants.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 瓜分金币消息（41）：谁签到瓜分到了多少金币
 */
public class CarveUpGoldAttachment extends CustomAttachment {

    private String nick;
    private long goldNum;

    public CarveUpGoldAttachment(int first, int second) {
        super(first, second);
    }

    public String getNick() {
        return nick;
    }

    public long getGoldNum() {
        return goldNum;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("nick", nick);
        data.put("goldNum", goldNum);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Reads only these two keys and does not call super.parseData; missing keys give null and
        // 0.
        nick = data.getString("nick");
        goldNum = data.getLongValue("goldNum");
    }
}
