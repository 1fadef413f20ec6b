package com.dratavan.xchat_android_library.bus;

/**
 * Another name of the app-wide {@link RxBus}.
 */
public final class EventBus {

    private EventBus() {
    }

    public static RxBus get() {
        return RxBus.get();
    }

    public static RxBus getDefault() {
        return RxBus.get();
    }
}
