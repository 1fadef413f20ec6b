package com.dratavan.xchat_android_core.room.queuing_mic.event;

import lombok.Data;

/**
 * 排麦队列有人了
 */
@Data
public class QueuingMicNotEmptyEvent {

}
