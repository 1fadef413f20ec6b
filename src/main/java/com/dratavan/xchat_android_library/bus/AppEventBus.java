package com.dratavan.xchat_android_library.bus;

/**
 * Another name of the app-wide {@link RxBus}.
 */
public final class AppEventBus {

    private AppEventBus() {
    }

    public static RxBus get() {
        return RxBus.get();
    }
}
