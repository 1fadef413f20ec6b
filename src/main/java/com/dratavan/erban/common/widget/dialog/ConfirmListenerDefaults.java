package com.dratavan.erban.common.widget.dialog;

/**
 * The default bodies of DialogManager.ConfirmListener, for listeners that spell out their
 * onCancel by calling here: cancel does nothing by default.
 */
public final class ConfirmListenerDefaults {

    private ConfirmListenerDefaults() {
    }

    public static void onCancel(DialogManager.ConfirmListener listener) {
    }

    public static void apply(DialogManager.ConfirmListener listener) {
    }
}
