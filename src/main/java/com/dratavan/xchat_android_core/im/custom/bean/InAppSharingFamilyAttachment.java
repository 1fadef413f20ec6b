/*
 * Carries a uid string and an InAppSharingFamilyInfo for the fixed 22/222 message, each under its
 * field name as the JSON key.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.share.bean.InAppSharingFamilyInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * app 内分享家族（22/222）
 */
@Getter
@Setter
public class InAppSharingFamilyAttachment extends CustomAttachment {

    private String uid;
    private InAppSharingFamilyInfo info;

    public InAppSharingFamilyAttachment() {
        super(22, 222);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("info", info);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // uid is overwritten on every parse, with null if absent, while info below is replaced
        // only when its key exists.
        uid = data.getString("uid");
        if (data.containsKey("info")) {
            info = data.getObject("info", InAppSharingFamilyInfo.class);
        }
    }
}
