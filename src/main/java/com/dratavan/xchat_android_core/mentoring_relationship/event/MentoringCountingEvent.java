/*
 * Posted by the mission-three countdown on each one-second tick, with Lombok accessors.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.event;

import lombok.Data;

/**
 * 师徒任务倒计时的一次计时，剩余毫秒数。
 */
@Data
public class MentoringCountingEvent {
    private long millisUntilFinished;
}
