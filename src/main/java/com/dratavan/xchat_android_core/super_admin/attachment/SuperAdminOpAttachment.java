/*
 * Custom chat message that carries one SaOpInfo, with both the first and second types chosen by
 * the caller. packData and parseData share the key info, so both must change together.
 */
package com.dratavan.xchat_android_core.super_admin.attachment;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.super_admin.bean.SaOpInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 超级管理员操作（first 50）
 */
@Getter
@Setter
public class SuperAdminOpAttachment extends CustomAttachment {

    private SaOpInfo info;

    public SuperAdminOpAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("info", info);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Base parsing runs first, and info is assigned only when the key is present.
        super.parseData(data);
        if (data.containsKey("info")) {
            info = data.getObject("info", SaOpInfo.class);
        }
    }
}
