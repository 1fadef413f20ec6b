package com.qiyukf.unicorn.api.msg.attachment;

/**
 * Stand-in for the Qiyu customer-service SDK's AudioAttachment (the SDK is not served): a voice
 * message's file, remote and local, and its length in milliseconds.
 */
public class AudioAttachment implements MsgAttachment {
    private String url;
    private String path;
    private long duration;

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }
}
