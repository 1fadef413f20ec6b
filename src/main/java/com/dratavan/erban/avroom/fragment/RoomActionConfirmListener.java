/*
 * Dialog confirm listener that captures a room fragment and the arguments of a pending action.
 * Confirming forwards them unchanged to the fragment's switchMicAfterClearMusic, and cancelling
 * hands this listener to DialogActionG.
 */
package com.dratavan.erban.avroom.fragment;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.DialogActionG;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;

public final class RoomActionConfirmListener implements DialogManager.ConfirmListener {
    private final BaseRoomFragment fragment;

    private final int actionType;

    private final String content;

    private final boolean flag;

    private final RoomInfo roomInfo;

    public RoomActionConfirmListener(BaseRoomFragment fragment, int actionType, String content, boolean flag, RoomInfo roomInfo) {
        this.fragment = fragment;
        this.actionType = actionType;
        this.content = content;
        this.flag = flag;
        this.roomInfo = roomInfo;
    }

    @Override
    public void onCancel() {
        // Cancel handling is delegated entirely and touches none of the captured fields.
        DialogActionG.apply(this);
    }

    @Override
    public final void onOk() {
        fragment.switchMicAfterClearMusic(actionType, content, flag, roomInfo);
    }
}
