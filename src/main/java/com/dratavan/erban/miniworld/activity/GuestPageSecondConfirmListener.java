/*
 * Confirm-dialog callback tied to one MiniWorldGuestPageActivity: confirming asks that page to
 * request the world detail, while cancelling hands this listener to DialogActionG.apply and
 * touches the page not at all.
 */
package com.dratavan.erban.miniworld.activity;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.DialogActionG;

public final class GuestPageSecondConfirmListener implements DialogManager.ConfirmListener {
    private final MiniWorldGuestPageActivity guestPage;

    public GuestPageSecondConfirmListener(MiniWorldGuestPageActivity guestPage) {
        this.guestPage = guestPage;
    }

    @Override
    public final void onOk() {
        guestPage.requestWorldDetail();
    }

    @Override
    public void onCancel() {
        DialogActionG.apply(this);
    }
}
