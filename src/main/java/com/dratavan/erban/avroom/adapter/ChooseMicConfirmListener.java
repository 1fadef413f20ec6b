/*
 * Confirm handler for choosing a seat: on OK it sends the viewer's own mic position, the target
 * seat's position and the target member's parsed account id to AvRoomModel.blindDateChoose.
 */
package com.dratavan.erban.avroom.adapter;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.DialogActionG;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_library.utils.AccountUtil;

class ChooseMicConfirmListener implements DialogManager.ConfirmListener {

    final ChooseMicClickListener clickListener;

    ChooseMicConfirmListener(ChooseMicClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onOk() {
        // The chooser's own position is read when the user confirms, not when the label was bound.
        int admireronmicPosition = AvRoomDataManager.get().getMicPosition(AuthModel.get().getCurrentUid());
        // Subscribed without callbacks, so nothing here reacts to the request's result.
        AvRoomModel.get().blindDateChoose(admireronmicPosition, clickListener.position,
                AccountUtil.parseLong(clickListener.member.getAccount()))
                .subscribe();

    }

    @Override
    public void onCancel() {
        DialogActionG.apply(this);

    }
}
