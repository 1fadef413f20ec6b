package com.qiyukf.unicorn.api;

import android.content.Context;

/**
 * Stand-in for the Qiyu customer-service SDK's OnBotEventListener (the SDK is not served): the
 * host app opens a link from a bot message.
 */
public interface OnBotEventListener {
    boolean onUrlClick(Context context, String url);
}
