/*
 * Confirmation listener for a dialog. Confirming enters the party chat room through RouterHelper
 * with the stored context, and cancelling hands this listener to DialogActionG.apply.
 */
package com.dratavan.erban.ui.im;

import android.content.Context;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.DialogActionG;

public final class ImClearConfirmListener implements DialogManager.ConfirmListener {
    private final Context context;

    public ImClearConfirmListener(Context context) {
        super();
        this.context = context;
    }

    @Override
    public final void onOk() {
        RouterHelper.enterPartyChatRoom(context);
    }

    @Override
    public void onCancel() {
        DialogActionG.apply(this);
    }
}
