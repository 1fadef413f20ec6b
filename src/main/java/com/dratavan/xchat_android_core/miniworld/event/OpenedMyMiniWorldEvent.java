package com.dratavan.xchat_android_core.miniworld.event;


/**
 * The user opened (created) a world of their own.
 */
public class OpenedMyMiniWorldEvent {
    public static OpenedMyMiniWorldEvent newInstance() {
        return new OpenedMyMiniWorldEvent();
    }
}
