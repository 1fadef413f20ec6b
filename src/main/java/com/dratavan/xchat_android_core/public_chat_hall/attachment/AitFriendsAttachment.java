/*
 * Custom IM attachment that carries one AitFriendsInfo. packData puts it under the key
 * aitFriendsInfo, and parseData reads it back from the same key, so the key has to match on both
 * sides.
 */
package com.dratavan.xchat_android_core.public_chat_hall.attachment;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.bean.AitFriendsInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 交友大厅 @ 好友（28/282）
 */
@Getter
@Setter
public class AitFriendsAttachment extends CustomAttachment {

    private AitFriendsInfo aitFriendsInfo;

    public AitFriendsAttachment() {
        super(28, 282);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // A null aitFriendsInfo is put as it stands, so the key is present even when nothing was
        // set.
        data.put("aitFriendsInfo", aitFriendsInfo);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // Without the key, the field keeps its current value, which is null on a fresh instance.
        if (data.containsKey("aitFriendsInfo")) {
            aitFriendsInfo = data.getObject("aitFriendsInfo", AitFriendsInfo.class);
        }
    }
}
