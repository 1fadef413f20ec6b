/*
 * Wraps a MonsterAttackInfo for the fixed 17/174 message. The JSON key is the field name
 * monsterAttackReceiveInfo, not the type name, so both sides must use that spelling.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterAttackInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 怪兽被攻击（17/174）
 */
@Getter
@Setter
public class MonsterAttackAttachment extends CustomAttachment {

    private MonsterAttackInfo monsterAttackReceiveInfo;

    public MonsterAttackAttachment() {
        super(17, 174);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("monsterAttackReceiveInfo", monsterAttackReceiveInfo);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // Converted with getObject only when present; an absent key leaves the field as it was.
        if (data.containsKey("monsterAttackReceiveInfo")) {
            monsterAttackReceiveInfo = data.getObject("monsterAttackReceiveInfo", MonsterAttackInfo.class);
        }
    }
}
