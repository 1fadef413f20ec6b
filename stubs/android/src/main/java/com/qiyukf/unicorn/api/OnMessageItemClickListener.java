package com.qiyukf.unicorn.api;

import android.content.Context;

/**
 * Stand-in for the Qiyu customer-service SDK's OnMessageItemClickListener (the SDK is not served):
 * the host app opens a link from a message. Its callers use both names of the one callback.
 */
public interface OnMessageItemClickListener {
    void onUrlClick(Context context, String url);

    default void onUrlClicked(Context context, String url) {
        onUrlClick(context, url);
    }
}
