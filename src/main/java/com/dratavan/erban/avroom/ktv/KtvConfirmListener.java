package com.dratavan.erban.avroom.ktv;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.ConfirmListenerDefaults;

/**
 * Shared stateless listener. OK closes KTV through KtvView and cancel keeps the default behaviour.
 */
public final class KtvConfirmListener implements DialogManager.ConfirmListener {
    public static final KtvConfirmListener INSTANCE = new KtvConfirmListener();

    private KtvConfirmListener() {}

    @Override
    public void onCancel() {
        ConfirmListenerDefaults.onCancel(this);
    }

    @Override
    public final void onOk() {
        KtvView.closeKtv();
    }
}
