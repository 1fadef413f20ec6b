package com.dratavan.xchat_android_library.bus;

/**
 * Another name of the app-wide {@link RxBus}.
 */
public final class AppBus {

    private AppBus() {
    }

    public static RxBus get() {
        return RxBus.get();
    }
}
