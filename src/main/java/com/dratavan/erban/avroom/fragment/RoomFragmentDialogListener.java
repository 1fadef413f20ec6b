/*
 * Confirm-dialog listener bound to one BaseRoomFragment: confirming makes that fragment exit the
 * room, and cancelling passes this listener to DialogActionG.apply.
 */
package com.dratavan.erban.avroom.fragment;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.DialogActionG;

public final class RoomFragmentDialogListener implements DialogManager.ConfirmListener {
    private final BaseRoomFragment fragment;

    public RoomFragmentDialogListener(BaseRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        DialogActionG.apply(this);
    }

    @Override
    public final void onOk() {
        fragment.exitRoom();
    }
}
