/*
 * Carries a uid string and an InAppSharingTeamInfo for the fixed 22/223 message, stored under the
 * keys uid and info.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.share.bean.InAppSharingTeamInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * app 内分享群（22/223）
 */
@Getter
@Setter
public class InAppSharingTeamAttachment extends CustomAttachment {

    private String uid;
    private InAppSharingTeamInfo info;

    public InAppSharingTeamAttachment() {
        super(22, 223);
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
        // uid is set on every parse, null when absent, while info is converted with getObject only
        // if its key exists.
        uid = data.getString("uid");
        if (data.containsKey("info")) {
            info = data.getObject("info", InAppSharingTeamInfo.class);
        }
    }
}
