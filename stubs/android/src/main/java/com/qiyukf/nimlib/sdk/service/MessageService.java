package com.qiyukf.nimlib.sdk.service;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

/**
 * Stand-in for the Qiyu customer-service SDK's message service (the SDK is not served): changes
 * to stored messages.
 */
public interface MessageService {
    void updateStatus(IMMessage message, boolean notify);

    void delete(IMMessage message);
}
