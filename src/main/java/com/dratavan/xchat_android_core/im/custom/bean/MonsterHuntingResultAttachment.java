/*
 * Wraps a MonsterHuntingResult for the fixed 17/173 message under the plain key result in both
 * directions.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterHuntingResult;
import lombok.Getter;
import lombok.Setter;

/**
 * 打怪兽结果（17/173）
 */
@Getter
@Setter
public class MonsterHuntingResultAttachment extends CustomAttachment {

    private MonsterHuntingResult result;

    public MonsterHuntingResultAttachment() {
        super(17, 173);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("result", result);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // Guarded by containsKey, so a payload without result keeps the earlier value.
        if (data.containsKey("result")) {
            result = data.getObject("result", MonsterHuntingResult.class);
        }
    }
}
