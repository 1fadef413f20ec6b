/*
 * Apprentice-side level-four mentoring task attachment, type 34/349. Its single MissionVo goes
 * into the JSON payload under missionVo and is read back after the base class parses.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.attachment;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MissionVo;
import lombok.Getter;
import lombok.Setter;

/**
 * 师徒四级任务：徒弟（34/349）
 */
@Getter
@Setter
public class MentoringApprenticeMissionFourAttachment extends CustomAttachment {

    private MissionVo missionVo;

    public MentoringApprenticeMissionFourAttachment() {
        super(34, 349);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("missionVo", missionVo);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // A missing key keeps the current value. The raw MissionVo class gives no type for the
        // generic part.
        if (data.containsKey("missionVo")) {
            missionVo = data.getObject("missionVo", MissionVo.class);
        }
    }
}
