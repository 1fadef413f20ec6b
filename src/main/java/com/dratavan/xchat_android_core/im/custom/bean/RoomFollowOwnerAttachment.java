/*
 * Builds the follow-the-owner tip with both codes set to the base constant CUSTOM_MSG_ROOM_FOLLOW,
 * carrying the owner uid and a follow flag.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import lombok.Getter;
import lombok.Setter;

/**
 * 公屏上的"关注房主"提示，只加在自己的公屏上：房主 uid、看到提示的用户，以及是否已关注。
 */
@Getter
@Setter
public class RoomFollowOwnerAttachment extends CustomAttachment {

    private long ownerUid;
    /**
     * Not packed or parsed, so it exists only on the local instance.
     */
    private UserInfo userInfo;
    private boolean follow;

    public RoomFollowOwnerAttachment() {
        super(CUSTOM_MSG_ROOM_FOLLOW, CUSTOM_MSG_ROOM_FOLLOW);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("ownerUid", ownerUid);
        data.put("follow", follow);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // Missing values read as 0 for ownerUid and false for follow.
        ownerUid = data.getLongValue("ownerUid");
        follow = data.getBooleanValue("follow");
    }
}
