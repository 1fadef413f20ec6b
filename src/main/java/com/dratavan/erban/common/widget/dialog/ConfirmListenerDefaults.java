package com.dratavan.erban.common.widget.dialog;

/**
 * The default bodies of ConfirmDialog2.ConfirmListener, for listeners that spell out their
 * onCancel by calling here: cancel does nothing by default.
 */
public final class ConfirmListenerDefaults {

    private ConfirmListenerDefaults() {
    }

    public static void onCancel(ConfirmDialog2.ConfirmListener listener) {
    }

    public static void apply(ConfirmDialog2.ConfirmListener listener) {
    }
}
