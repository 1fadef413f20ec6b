/*
 * Carries the world id and a boxed actionType, which may be null.
 */
package com.dratavan.xchat_android_core.miniworld.event;

import lombok.Data;

/**
 * 加入世界的申请已审核，actionType 为审核结果。
 */
@Data
public class MiniWorldJoinVerifiedEvent {
    private long worldId;
    private Integer actionType;
}
