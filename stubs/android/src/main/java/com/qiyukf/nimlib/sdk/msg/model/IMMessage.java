package com.qiyukf.nimlib.sdk.msg.model;

import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;
import com.qiyukf.unicorn.api.msg.UnicornMessage;

import java.io.Serializable;

/**
 * Stand-in for the Qiyu customer-service SDK's IMMessage (the SDK is not served): one message of a
 * customer-service session.
 */
public interface IMMessage extends UnicornMessage, Serializable {
    String getUuid();

    String getSessionId();

    long getTime();

    MsgDirectionEnum getDirect();

    MsgStatusEnum getStatus();

    void setStatus(MsgStatusEnum status);

    AttachStatusEnum getAttachStatus();

    boolean isTheSame(IMMessage message);
}
