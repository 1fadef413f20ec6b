package com.dratavan.xchat_android_core.room.blinddate.event;

/**
 * 相亲房倒计时变了，界面刷新剩余时间。
 */
public class UpdateCountTimeUiEvent {
}
