package com.dratavan.xchat_android_core.music.event;

/**
 * Posted on EventBus by PlayerModel.
 */
public class MusicStopEvent {
}
