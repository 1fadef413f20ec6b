/*
 * Holds an ImGameInfo as a custom message payload; packData serializes it with Gson and re-parses
 * the text into a fastjson JSONObject.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.im.game.ImGameInfo;

public class ImGameAttachment extends CustomAttachment {

    private ImGameInfo imGameInfo;

    public ImGameAttachment(int first, int second) {
        super(first, second);
    }

    public ImGameInfo getImGameInfo() {
        return imGameInfo;
    }

    @Override
    protected JSONObject packData() {
        return JSON.parseObject(new Gson().toJson(imGameInfo));
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // The entire payload is mapped onto ImGameInfo, so Gson skips unknown keys and missing
        // ones leave fields at their defaults.
        imGameInfo = new Gson().fromJson(data.toJSONString(), ImGameInfo.class);
    }

    public void setImGameInfo(ImGameInfo imGameInfo) {
        this.imGameInfo = imGameInfo;
    }
}
