package com.qiyukf.nimlib.sdk.media;

import com.qiyukf.nimlib.sdk.AbortableCall;

/**
 * Stand-in for the Qiyu customer-service SDK's media service (the SDK is not served).
 */
public interface MediaService {
    /**
     * Turns a voice file into text on the SDK's server.
     */
    AbortableCall<String> transVoiceToText(String url, String path, long duration);
}
