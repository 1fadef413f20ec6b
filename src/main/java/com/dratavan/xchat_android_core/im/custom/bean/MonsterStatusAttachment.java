/*
 * Carries one monster payload for messages whose first code is fixed at 17. The caller picks the
 * second code, and the payload is written under key dataBean and parsed back.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterInfo;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterProtocol;
import lombok.Getter;
import lombok.Setter;

/**
 * 怪兽状态（first 17，second 为状态）；dataBean 是该房间的怪兽（MonsterInfo：名称、血量、消失倒计时）
 */
@Getter
@Setter
public class MonsterStatusAttachment extends CustomAttachment {

    private MonsterProtocol.DataBean dataBean;

    /**
     * Only the second code is a parameter, so there is no (int, int) constructor.
     */
    public MonsterStatusAttachment(int second) {
        super(17, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("dataBean", dataBean);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        if (data.containsKey("dataBean")) {
            // The parsed object is built as MonsterInfo and stored through the DataBean type, so
            // code that needs MonsterInfo members has to cast it.
            dataBean = data.getObject("dataBean", MonsterInfo.class);
        }
    }
}
