/*
 * IM custom attachment of first type 52 whose second type comes from the caller; it carries one
 * ErbanSysMsgInfo, packed under the key erbanSysMsgInfo and read back by parseData.
 */
package com.dratavan.xchat_android_core.community.attachment;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.msg.sys.ErbanSysMsgInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 动态被禁、删除或审核通过（52/522、52/523）
 */
@Getter
@Setter
public class DynamicSysAttachment extends CustomAttachment {

    private ErbanSysMsgInfo erbanSysMsgInfo;

    public DynamicSysAttachment(int second) {
        super(52, second);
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
        // Without the key, the field keeps its previous value instead of being overwritten.
        if (data.containsKey("erbanSysMsgInfo")) {
            erbanSysMsgInfo = data.getObject("erbanSysMsgInfo", ErbanSysMsgInfo.class);
        }
    }
}
