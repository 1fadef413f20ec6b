/*
 * Confirm-dialog listener for leaving a family: OK calls exitFamily on the MenuClickHandler it was
 * built with, and cancel passes this listener to DialogActionG.apply.
 */
package com.dratavan.erban.family.view.activity;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.DialogActionG;

public final class FamilyHomeDialogListener implements DialogManager.ConfirmListener {
    private final FamilyHomeActivity.MenuClickHandler host;

    public FamilyHomeDialogListener(FamilyHomeActivity.MenuClickHandler h) {
        this.host = h;
    }

    @Override
    public void onCancel() {
        DialogActionG.apply(this);
    }

    @Override
    public final void onOk() {
        this.host.exitFamily();
    }
}
