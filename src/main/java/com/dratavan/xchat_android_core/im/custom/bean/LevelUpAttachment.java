/*
 * Wraps one public levelName string for caller-chosen codes, written and read under the key of the
 * same name.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 等级升级（first 24）
 */
public class LevelUpAttachment extends CustomAttachment {

    public String levelName;

    public LevelUpAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("levelName", levelName);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // There is no containsKey guard, so a missing key sets the field to null.
        levelName = data.getString("levelName");
    }
}
