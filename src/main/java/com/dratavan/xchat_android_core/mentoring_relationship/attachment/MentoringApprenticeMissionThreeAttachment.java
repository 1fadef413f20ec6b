/*
 * Apprentice-side level-three mentoring task attachment, type 34/347. Its MissionVo goes into the
 * payload under missionVo and is read back after the base class parses.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.attachment;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MissionVo;
import lombok.Getter;
import lombok.Setter;

/**
 * 师徒三级任务：徒弟（34/347）
 */
@Getter
@Setter
public class MentoringApprenticeMissionThreeAttachment extends CustomAttachment {

    private MissionVo missionVo;

    public MentoringApprenticeMissionThreeAttachment() {
        super(34, 347);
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
