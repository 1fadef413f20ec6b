package com.qiyukf.nim.uikit.session.module.list;

import com.qiyukf.nim.uikit.api.callback.ClickCallback;

/**
 * Implements ClickCallback with no behavior of its own; the constructor ignores its MessageModule
 * argument.
 */
final class ClickCallbackStub implements ClickCallback {

    ClickCallbackStub(final MessageModule messageModule) {
    }

}
