package com.dratavan.xchat_android_core.room.event;

import lombok.Data;

/**
 * 强制刷新麦序
 */
@Data
public class ForceUpdateMicQueueEvent {

}
