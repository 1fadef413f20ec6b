package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/** Stand-in for the NIM SDK's filter of incoming messages: true drops the message before storing and observers. */
public interface IMMessageFilter {
    boolean shouldIgnore(IMMessage message);
}
