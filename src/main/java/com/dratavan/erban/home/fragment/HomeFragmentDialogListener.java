/*
 * Confirm listener owned by a PartyContentFragment: OK makes the owner request its data again, and
 * cancel passes this listener to DialogActionG.apply.
 */
package com.dratavan.erban.home.fragment;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.DialogActionG;

public final class HomeFragmentDialogListener implements DialogManager.ConfirmListener {
    private final PartyContentFragment owner;

    public HomeFragmentDialogListener(PartyContentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        DialogActionG.apply(this);
    }

    @Override
    public final void onOk() {
        this.owner.requestData();
    }
}
