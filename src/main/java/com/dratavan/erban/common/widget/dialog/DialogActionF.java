/*
 * Holds a no-op hook that accepts a cancel-or-ok listener and ignores it.
 */
package com.dratavan.erban.common.widget.dialog;

public final class DialogActionF {

    // Intentionally does nothing.
    public static void apply(DialogManager.CancelOkListener listener) {
    }
}
