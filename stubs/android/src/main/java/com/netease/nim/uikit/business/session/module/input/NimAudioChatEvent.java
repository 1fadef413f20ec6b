package com.netease.nim.uikit.business.session.module.input;

import io.reactivex.functions.Consumer;

/** Part of the app's customised NIM UIKit (stand-in): the voice button asks the host for permissions; success continues. */
public class NimAudioChatEvent {
    private final Consumer<Boolean> success;

    public NimAudioChatEvent(Consumer<Boolean> success) {
        this.success = success;
    }

    public Consumer<Boolean> getSuccess() {
        return success;
    }
}
