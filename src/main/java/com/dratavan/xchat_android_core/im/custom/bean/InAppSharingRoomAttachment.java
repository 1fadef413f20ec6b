/*
 * Carries a uid string and an InAppSharingRoomInfo for the fixed 22/221 message, using the keys
 * uid and info in both directions.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.share.bean.InAppSharingRoomInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * app 内分享房间（22/221）
 */
@Getter
@Setter
public class InAppSharingRoomAttachment extends CustomAttachment {

    private String uid;
    private InAppSharingRoomInfo info;

    public InAppSharingRoomAttachment() {
        super(22, 221);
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
        // A missing uid becomes null, but a missing info key leaves the previous info object in
        // place.
        uid = data.getString("uid");
        if (data.containsKey("info")) {
            info = data.getObject("info", InAppSharingRoomInfo.class);
        }
    }
}
