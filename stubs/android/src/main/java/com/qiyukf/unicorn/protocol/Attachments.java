package com.qiyukf.unicorn.protocol;

import android.content.Context;

/**
 * Stand-in for the Qiyu customer-service SDK's attachment declarations (the SDK is not served): what an attachment
 * may offer.
 */
public final class Attachments {

    /**
     * An attachment that has a text to copy.
     */
    public interface MessageTextProvider {
        String getText(Context context);
    }
}
