/*
 * Confirm-dialog callback tied to one MiniWorldGuestPageActivity: confirming asks that page to
 * request the audio party, while cancelling hands this listener to DialogActionG.apply and touches
 * the page not at all.
 */
package com.dratavan.erban.miniworld.activity;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.DialogActionG;

/**
 * Keeps a hard reference to the page, so the page stays reachable for as long as the dialog holds
 * this listener.
 */
public final class GuestPageFirstConfirmListener implements DialogManager.ConfirmListener {
    private final MiniWorldGuestPageActivity guestPage;

    public GuestPageFirstConfirmListener(MiniWorldGuestPageActivity guestPage) {
        this.guestPage = guestPage;
    }

    @Override
    public final void onOk() {
        guestPage.requestAudioParty();
    }

    @Override
    public void onCancel() {
        DialogActionG.apply(this);
    }
}
