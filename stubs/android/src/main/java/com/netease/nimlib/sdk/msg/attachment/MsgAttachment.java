package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/** Stand-in for the NIM SDK's message attachment: toJson gives the text that travels with the message. */
public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
