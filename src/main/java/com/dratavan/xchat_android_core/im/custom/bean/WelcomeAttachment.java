/*
 * Welcome-message attachment fixed to type 56/561. packData writes welcomeInfo and needAddToMsg
 * into the JSON payload, and parseData reads both back after the base class has parsed its part.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.room.bean.WelcomeInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 公屏欢迎语（56/561），needAddToMsg 为真时收到后加到公屏
 */
@Getter
@Setter
public class WelcomeAttachment extends CustomAttachment {

    private WelcomeInfo welcomeInfo;
    private boolean needAddToMsg;

    public WelcomeAttachment() {
        super(56, 561);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("welcomeInfo", welcomeInfo);
        data.put("needAddToMsg", needAddToMsg);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        if (data.containsKey("welcomeInfo")) {
            // Guarded by containsKey, so a payload without the key keeps the current welcomeInfo.
            welcomeInfo = data.getObject("welcomeInfo", WelcomeInfo.class);
        }
        // No containsKey check is needed here because getBooleanValue returns false for a missing
        // key, so a payload without it sets needAddToMsg to false.
        needAddToMsg = data.getBooleanValue("needAddToMsg");
    }
}
