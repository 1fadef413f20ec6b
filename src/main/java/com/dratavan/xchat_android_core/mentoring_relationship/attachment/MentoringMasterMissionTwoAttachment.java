/*
 * An IM card of the fixed kind first 34, second 344 that carries one mission. packData writes the
 * mission under the key missionVo, and parseData reads it back from the same key.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.attachment;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MissionVo;
import lombok.Getter;
import lombok.Setter;

/**
 * 师徒二级任务：师傅（34/344）
 */
@Getter
@Setter
public class MentoringMasterMissionTwoAttachment extends CustomAttachment {

    private MissionVo missionVo;

    public MentoringMasterMissionTwoAttachment() {
        super(34, 344);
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
        // When the key is absent, missionVo keeps its current value, which is null on a new card.
        if (data.containsKey("missionVo")) {
            missionVo = data.getObject("missionVo", MissionVo.class);
        }
    }
}
