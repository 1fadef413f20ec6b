/*
 * An IM card of kind first 34, second 3413 that carries the room a master shares with an
 * apprentice. packData and parseData move the whole info object under one key,
 * mentoringSharingRoomInfo.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.attachment;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringSharingRoomInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 师傅分享房间给徒弟（34/3413）
 */
@Getter
@Setter
public class MentoringSharingRoomAttachment extends CustomAttachment {

    private MentoringSharingRoomInfo mentoringSharingRoomInfo;

    public MentoringSharingRoomAttachment() {
        super(34, 3413);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("mentoringSharingRoomInfo", mentoringSharingRoomInfo);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        if (data.containsKey("mentoringSharingRoomInfo")) {
            // fastjson builds the info bean from the nested object. An absent key leaves the field
            // unchanged, which is null on a new card.
            mentoringSharingRoomInfo = data.getObject("mentoringSharingRoomInfo", MentoringSharingRoomInfo.class);
        }
    }
}
