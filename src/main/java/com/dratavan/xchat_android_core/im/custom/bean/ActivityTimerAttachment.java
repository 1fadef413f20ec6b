/*
 * Carries a TimerBean as the payload of the fixed 53/531 message. It is written under key
 * timerBean and read back with getObject, and Lombok generates the accessors.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.room.activitytimer.TimerBean;
import lombok.Getter;
import lombok.Setter;

/**
 * 主播任务活动定时器到时间了（53/531）
 */
@Getter
@Setter
public class ActivityTimerAttachment extends CustomAttachment {

    private TimerBean timerBean;

    public ActivityTimerAttachment() {
        super(53, 531);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("timerBean", timerBean);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // If the key is absent, the field keeps whatever it held before.
        if (data.containsKey("timerBean")) {
            timerBean = data.getObject("timerBean", TimerBean.class);
        }
    }
}
