/*
 * Carries a uid string and an InAppSharingMiniWorldInfo for the fixed 22/225 message, using the
 * keys uid and info in both packData and parseData.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.share.bean.InAppSharingMiniWorldInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * app 内分享世界（22/225）
 */
@Getter
@Setter
public class InAppSharingMiniWorldAttachment extends CustomAttachment {

    private String uid;
    private InAppSharingMiniWorldInfo info;

    public InAppSharingMiniWorldAttachment() {
        super(22, 225);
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
        // Read without a guard, so a missing uid becomes null; info is replaced only when the
        // payload contains its key.
        uid = data.getString("uid");
        if (data.containsKey("info")) {
            info = data.getObject("info", InAppSharingMiniWorldInfo.class);
        }
    }
}
