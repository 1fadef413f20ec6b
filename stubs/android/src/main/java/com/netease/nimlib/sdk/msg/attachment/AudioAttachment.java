package com.netease.nimlib.sdk.msg.attachment;

/** Stand-in for the NIM SDK's attachment of a voice message (the app only tests for it). */
public class AudioAttachment implements MsgAttachment {
    @Override
    public String toJson(boolean send) {
        return "{}";
    }
}
