/*
 * Serializable holder of two long values, limitTime and runawayTime, each 0 until set and reached
 * only through plain getters and setters; the code fixes no unit for either.
 */
package com.dratavan.xchat_android_core.room.activitytimer;

import java.io.Serializable;

public class TimerBean implements Serializable {
    //限制时间
    private long limitTime;
    //失控时间
    private long runawayTime;

    public long getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(long limitTime) {
        this.limitTime = limitTime;
    }

    public long getRunawayTime() {
        return runawayTime;
    }

    public void setRunawayTime(long runawayTime) {
        this.runawayTime = runawayTime;
    }
}
