/*
 * Event wrapping the TimerBean whose timer fired. The constructor sets it and Lombok adds the
 * accessors.
 */
package com.dratavan.xchat_android_core.room.activitytimer;

import com.dratavan.xchat_android_core.room.activitytimer.TimerBean;
import lombok.Data;

/**
 * 主播任务活动定时器到时间了
 */
@Data
public class ActivityTimerEvent {
    private TimerBean data;

    public ActivityTimerEvent(TimerBean data) {
        this.data = data;
    }
}
