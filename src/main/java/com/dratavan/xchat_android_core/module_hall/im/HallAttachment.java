/*
 * Keeps the whole JSON payload as it is: parseData stores it in data and packData returns that
 * same object, so it round-trips unchanged.
 */
package com.dratavan.xchat_android_core.module_hall.im;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

/**
 * 公会消息（first 32，second 321~325），内容原样保存在 data 中
 */
public class HallAttachment extends CustomAttachment {

    public HallAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        return getData();
    }

    @Override
    protected void parseData(JSONObject data) {
        setData(data);
    }
}
