package com.netease.nimlib.sdk.media.player;

/** Stand-in for the NIM SDK's player callback. */
public interface OnPlayListener {
    void onPrepared();

    void onCompletion();

    void onInterrupt();

    void onError(String error);

    void onPlaying(long curPosition);
}
