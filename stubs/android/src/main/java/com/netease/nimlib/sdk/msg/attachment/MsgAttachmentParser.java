package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/** Stand-in for the NIM SDK's parser of custom attachments (the app registers its own). */
public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String attach);
}
