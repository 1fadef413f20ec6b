/*
 * Wraps an ErbanSysMsgInfo for caller-chosen codes, stored under key erbanSysMsgInfo and converted
 * back with getObject.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.msg.sys.ErbanSysMsgInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 系统消息（first 23 / 51）
 */
@Getter
@Setter
public class SysMsgAttachment extends CustomAttachment {

    private ErbanSysMsgInfo erbanSysMsgInfo;

    public SysMsgAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("erbanSysMsgInfo", erbanSysMsgInfo);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // Replaced only when the key exists, so a payload without it keeps the earlier info.
        if (data.containsKey("erbanSysMsgInfo")) {
            erbanSysMsgInfo = data.getObject("erbanSysMsgInfo", ErbanSysMsgInfo.class);
        }
    }
}
