/*
 * Master-side level-one mentoring task attachment, type 34/341. It carries a MissionVo of
 * SimpleUserVo under simpleUserVoMissionVo, written by packData and read back by parseData after
 * the base class.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.attachment;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MissionVo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.SimpleUserVo;
import lombok.Getter;
import lombok.Setter;

/**
 * 师徒一级任务：师傅（34/341）
 */
@Getter
@Setter
public class MentoringMasterMissionOneAttachment extends CustomAttachment {

    private MissionVo<SimpleUserVo> simpleUserVoMissionVo;

    public MentoringMasterMissionOneAttachment() {
        super(34, 341);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("simpleUserVoMissionVo", simpleUserVoMissionVo);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // A missing key leaves the field as it was.
        if (data.containsKey("simpleUserVoMissionVo")) {
            // The anonymous TypeReference keeps the generic argument, so fastjson builds
            // SimpleUserVo for the inner data; the plain MissionVo.class would not give it that
            // type.
            simpleUserVoMissionVo = data.getObject("simpleUserVoMissionVo", new TypeReference<MissionVo<SimpleUserVo>>() {
            }.getType());
        }
    }
}
