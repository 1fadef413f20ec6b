/*
 * Base class for the server-wide gift banners. It keeps the gift passed at construction and a
 * level value that subclasses may overwrite.
 */
package com.dratavan.erban.ui.widget.giftdialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;

public class AllServiceGiftDialog extends BaseDialog {

    /**
     * Defaults to 1. The own-room dialog chooses its background from this value.
     */
    protected int dialogLevel = 1;
    protected AllServiceGiftProtocol.DataBean gift;

    public AllServiceGiftDialog(@NonNull Context context, int themeResId, AllServiceGiftProtocol.DataBean gift) {
        super(context, themeResId);
        this.gift = gift;
    }
}
