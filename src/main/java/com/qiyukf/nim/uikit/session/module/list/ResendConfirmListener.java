/*
 * Receives the answer from the resend confirmation dialog opened by MenuClickListener, and resends
 * the stored message through menuHandler only when the first choice is picked.
 */
package com.qiyukf.nim.uikit.session.module.list;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.widget.dialog.DialogHelper;

final class ResendConfirmListener implements DialogHelper.ChoiceListener {

    final IMMessage message;

    final MessageModule.MenuHandler menuHandler;

    ResendConfirmListener(MessageModule.MenuHandler menuHandler, IMMessage message) {
        this.menuHandler = menuHandler;
        this.message = message;
    }

    @Override
    public void onSelect(int which) {
        // Any other index does nothing.
        if (which == 0) {
            menuHandler.resendMessage(message);
        }
    }

}
