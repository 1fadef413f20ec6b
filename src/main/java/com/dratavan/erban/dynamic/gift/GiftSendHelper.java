package com.dratavan.erban.dynamic.gift;

import android.content.Context;

import com.dratavan.erban.ui.widget.GiftDialog;

/**
 * Sends a gift to the author of a dynamic: opens the gift dialog aimed at that user.
 */
public class GiftSendHelper {

    private final Context context;

    public GiftSendHelper(Context context) {
        this.context = context;
    }

    public void sendGift(long uid) {
        new GiftDialog(context, uid, false).show();
    }
}
