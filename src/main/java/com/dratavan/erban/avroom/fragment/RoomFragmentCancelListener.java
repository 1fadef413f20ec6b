/*
 * Cancel-or-ok dialog listener bound to a room fragment: confirming calls the fragment's
 * leaveRoom, while cancelling hands this listener to DialogActionF.
 */
package com.dratavan.erban.avroom.fragment;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.DialogActionF;

public final class RoomFragmentCancelListener
        implements DialogManager.CancelOkListener {

    private final BaseRoomFragment fragment;

    public RoomFragmentCancelListener(BaseRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        DialogActionF.apply(this);
    }

    @Override
    public final void onOk() {
        fragment.leaveRoom();
    }

}
