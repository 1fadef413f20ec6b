package com.dratavan.xchat_android_library.bus;

/**
 * Posts protocol messages (system notices parsed from IM attachments) on the app-wide
 * {@link RxBus}.
 */
public final class ProtocolBus {

    private ProtocolBus() {
    }

    public static void post(Object protocol) {
        RxBus.get().post(protocol);
    }
}
