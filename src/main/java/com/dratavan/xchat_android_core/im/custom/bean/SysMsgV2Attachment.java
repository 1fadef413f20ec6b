/*
 * Wraps an ErbanSysMsgV2Info for caller-chosen codes, packed under key erbanSysMsgV2Info and
 * restored to that type on parse.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.msg.sysv2.ErbanSysMsgV2Info;
import lombok.Getter;
import lombok.Setter;

/**
 * 第二版系统消息（57/571、57/572）
 */
@Getter
@Setter
public class SysMsgV2Attachment extends CustomAttachment {

    private ErbanSysMsgV2Info erbanSysMsgV2Info;

    public SysMsgV2Attachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("erbanSysMsgV2Info", erbanSysMsgV2Info);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // Without the key, the field keeps its previous value rather than being cleared.
        if (data.containsKey("erbanSysMsgV2Info")) {
            erbanSysMsgV2Info = data.getObject("erbanSysMsgV2Info", ErbanSysMsgV2Info.class);
        }
    }
}
