package com.netease.nim.uikit.business.session.module.input;

import io.reactivex.functions.Consumer;

/** Part of the app's customised NIM UIKit (stand-in): the image button asks the host for permissions; success continues the pick. */
public class NimImageActionEvent {
    private final Consumer<Boolean> success;

    public NimImageActionEvent(Consumer<Boolean> success) {
        this.success = success;
    }

    public Consumer<Boolean> getSuccess() {
        return success;
    }
}
