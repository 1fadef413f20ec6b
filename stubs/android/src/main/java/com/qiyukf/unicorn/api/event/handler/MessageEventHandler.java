package com.qiyukf.unicorn.api.event.handler;

import android.content.Context;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

/**
 * Stand-in for the Qiyu customer-service SDK's MessageEventHandler (the SDK is not served): the
 * host app reacts to a message being shown; true marks it handled.
 */
public interface MessageEventHandler {
    boolean handle(Context context, IMMessage message, boolean hasRead);
}
